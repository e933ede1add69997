/*
 * Inflates activity_top_up and binds its FrameLayout root, flContainer and llWait. Every inflate
 * ends in bind, which looks up flContainer and then llWait, and throws a NullPointerException for
 * the first id it cannot find. A returned binding therefore always holds both views.
 */
package soft.eac.startup.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import soft.eac.startup.R;

/**
 * Binds activity_top_up: the fragment container and the wait overlay; llWait is a FrameLayout
 * despite its ll prefix.
 */
public final class ActivityTopUpBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout flContainer;

  @NonNull
  public final FrameLayout llWait;

  private ActivityTopUpBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout flContainer,
      @NonNull FrameLayout llWait) {
    this.rootView = rootView;
    this.flContainer = flContainer;
    this.llWait = llWait;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTopUpBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is neither attached nor given a container's layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTopUpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach the root; it is added to parent by hand only when asked, and
    // parent must be non-null then.
    View root = inflater.inflate(R.layout.activity_top_up, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTopUpBinding bind(@NonNull View rootView) {
    // The id of the last lookup is kept so the error can name the missing view.
    int id;
    // Each break leaves with id still naming the lookup that failed.
    missingId: {
      id = R.id.flContainer;
      FrameLayout flContainer = ViewBindings.findChildViewById(rootView, id);
      if (flContainer == null) {
        break missingId;
      }

      // Reached only when flContainer was found; if this lookup fails, id names llWait.
      id = R.id.llWait;
      FrameLayout llWait = ViewBindings.findChildViewById(rootView, id);
      if (llWait == null) {
        break missingId;
      }

      // The cast requires the root of the layout to be a FrameLayout.
      return new ActivityTopUpBinding((FrameLayout) rootView, flContainer, llWait);
    }
    // For example, package:id/llWait when the wait overlay is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
