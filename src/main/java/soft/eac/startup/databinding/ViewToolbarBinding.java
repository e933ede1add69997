/*
 * Holds typed references to the view_toolbar tree: four ImageViews and a TextView under a
 * LinearLayout root. Callers either inflate the layout here or bind a root they already have. bind
 * fetches ivHome, ivPremium, ivPurchases, ivRestart and tvStatus in that order. It returns a
 * binding only if all five exist, and otherwise throws with the name of the first missing id.
 */
package soft.eac.startup.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import soft.eac.startup.R;

/**
 * Binds view_toolbar: a LinearLayout root with four icons and the stability text, all required.
 */
public final class ViewToolbarBinding implements ViewBinding {
  /**
   * Private and typed as LinearLayout, matching the cast in bind. getRoot returns this same object
   * every time.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivHome;

  @NonNull
  public final ImageView ivPremium;

  @NonNull
  public final ImageView ivPurchases;

  @NonNull
  public final ImageView ivRestart;

  @NonNull
  public final TextView tvStatus;

  private ViewToolbarBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivHome,
      @NonNull ImageView ivPremium, @NonNull ImageView ivPurchases, @NonNull ImageView ivRestart,
      @NonNull TextView tvStatus) {
    this.rootView = rootView;
    this.ivHome = ivHome;
    this.ivPremium = ivPremium;
    this.ivPurchases = ivPurchases;
    this.ivRestart = ivRestart;
    this.tvStatus = tvStatus;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attachment, so the caller adds the root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false lets the inflater create layout params from it,
    // while still returning the toolbar's root instead of the parent.
    View root = inflater.inflate(R.layout.view_toolbar, parent, false);
    // Adding after inflation keeps the same root flowing into bind whether or not the view was
    // attached. A null parent with true throws at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewToolbarBinding bind(@NonNull View rootView) {
    // The id of the last lookup is kept so the error can name the missing view.
    int id;
    missingId: {
      // The lookups run in a fixed order and stop at the first null. When ivHome is present but
      // ivPremium is missing, the later three ids are never checked.
      id = R.id.ivHome;
      ImageView ivHome = ViewBindings.findChildViewById(rootView, id);
      if (ivHome == null) {
        break missingId;
      }

      id = R.id.ivPremium;
      ImageView ivPremium = ViewBindings.findChildViewById(rootView, id);
      if (ivPremium == null) {
        break missingId;
      }

      id = R.id.ivPurchases;
      ImageView ivPurchases = ViewBindings.findChildViewById(rootView, id);
      if (ivPurchases == null) {
        break missingId;
      }

      id = R.id.ivRestart;
      ImageView ivRestart = ViewBindings.findChildViewById(rootView, id);
      if (ivRestart == null) {
        break missingId;
      }

      id = R.id.tvStatus;
      TextView tvStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here, even after every child
      // was found.
      return new ViewToolbarBinding((LinearLayout) rootView, ivHome, ivPremium, ivPurchases,
          ivRestart, tvStatus);
    }
    // The message uses the resource name of the last id assigned, which is the one that came back
    // null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
