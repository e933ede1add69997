/*
 * Binds the view_buy_item layout: a FrameLayout root plus a button and an image view found by id.
 * Both inflate overloads funnel into bind. bind looks up each id in a fixed order, then either
 * builds the binding or throws an exception naming the first id it could not find.
 */
package soft.eac.startup.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import soft.eac.startup.R;

public final class ViewBuyItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatButton btnAction;

  @NonNull
  public final ImageView ivImages;

  private ViewBuyItemBinding(@NonNull FrameLayout rootView, @NonNull AppCompatButton btnAction,
      @NonNull ImageView ivImages) {
    this.rootView = rootView;
    this.btnAction = btnAction;
    this.ivImages = ivImages;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewBuyItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewBuyItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With false, inflate returns the layout root itself rather than parent, so bind always
    // receives the view it casts. When attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.view_buy_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewBuyItemBinding bind(@NonNull View rootView) {
    // id holds the view being looked up so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.btnAction;
      AppCompatButton btnAction = ViewBindings.findChildViewById(rootView, id);
      if (btnAction == null) {
        // Jumps past the return to the throw below with id still set to btnAction. So if both
        // views are absent, the message names btnAction, not ivImages.
        break missingId;
      }

      id = R.id.ivImages;
      ImageView ivImages = ViewBindings.findChildViewById(rootView, id);
      if (ivImages == null) {
        break missingId;
      }

      return new ViewBuyItemBinding((FrameLayout) rootView, btnAction, ivImages);
    }
    // getResourceName yields a package:type/entry name, such as one ending in id/ivImages when
    // only the image view was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
