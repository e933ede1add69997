/*
 * Turns an inflated view_gold_accelerate tree into one object with a final, typed field for each
 * required child. Both inflate overloads build the tree, add it to a parent when asked, and pass
 * the root to bind. bind looks the children up by id in a fixed order: ivCheck, ivImage,
 * llContainer, tvGamePoints, tvRealPoints. It throws at the first one that is absent, or else
 * returns a binding that keeps those views for its whole life.
 */
package soft.eac.startup.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import soft.eac.startup.R;

/**
 * Binds view_gold_accelerate; unlike view_accelerate its selectable container is a LinearLayout.
 */
public final class ViewGoldAccelerateBinding implements ViewBinding {
  /**
   * Private and exposed only through getRoot. bind casts the root to FrameLayout, so a layout with
   * any other root type fails there with ClassCastException.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivCheck;

  @NonNull
  public final ImageView ivImage;

  @NonNull
  public final LinearLayout llContainer;

  @NonNull
  public final TextView tvGamePoints;

  @NonNull
  public final TextView tvRealPoints;

  private ViewGoldAccelerateBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivCheck,
      @NonNull ImageView ivImage, @NonNull LinearLayout llContainer, @NonNull TextView tvGamePoints,
      @NonNull TextView tvRealPoints) {
    this.rootView = rootView;
    this.ivCheck = ivCheck;
    this.ivImage = ivImage;
    this.llContainer = llContainer;
    this.tvGamePoints = tvGamePoints;
    this.tvRealPoints = tvRealPoints;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewGoldAccelerateBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewGoldAccelerateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params. Attaching here would make
    // inflate return the parent instead of the new root, so the add is done by hand below and bind
    // still gets this layout's root.
    View root = inflater.inflate(R.layout.view_gold_accelerate, parent, false);
    // If attachToParent is true while parent is null, parent.addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewGoldAccelerateBinding bind(@NonNull View rootView) {
    // The id of the last lookup is kept so the error can name the missing view.
    int id;
    missingId: {
      id = R.id.ivCheck;
      // findChildViewById returns null when no descendant of the root has the id. That null is
      // what breaks out of the labelled block.
      ImageView ivCheck = ViewBindings.findChildViewById(rootView, id);
      if (ivCheck == null) {
        break missingId;
      }

      id = R.id.ivImage;
      ImageView ivImage = ViewBindings.findChildViewById(rootView, id);
      if (ivImage == null) {
        break missingId;
      }

      id = R.id.llContainer;
      LinearLayout llContainer = ViewBindings.findChildViewById(rootView, id);
      if (llContainer == null) {
        break missingId;
      }

      id = R.id.tvGamePoints;
      TextView tvGamePoints = ViewBindings.findChildViewById(rootView, id);
      if (tvGamePoints == null) {
        break missingId;
      }

      id = R.id.tvRealPoints;
      TextView tvRealPoints = ViewBindings.findChildViewById(rootView, id);
      if (tvRealPoints == null) {
        break missingId;
      }

      return new ViewGoldAccelerateBinding((FrameLayout) rootView, ivCheck, ivImage, llContainer,
          tvGamePoints, tvRealPoints);
    }
    // id still holds the id that failed. getResourceName turns it into the package:type/entry form
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
