/*
 * Wraps R.layout.view_accelerate, a FrameLayout root with a text container, two images, a
 * RelativeLayout and two point text views. inflate builds the tree and bind resolves the six
 * children by id before calling the private constructor, so an instance never has a null field.
 * The first id that is not found makes bind throw a NullPointerException naming it. Lookups run in
 * the order text container, check image, image, container, game points, real points.
 */
package soft.eac.startup.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import soft.eac.startup.R;

/**
 * @noinspection ALL
 */
public final class ViewAccelerateBinding implements ViewBinding {
  /**
   * Returned by getRoot as FrameLayout; bind casts the root to this type when building an
   * instance.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout flTextContainer;

  @NonNull
  public final ImageView ivCheck;

  @NonNull
  public final ImageView ivImage;

  @NonNull
  public final RelativeLayout rlContainer;

  @NonNull
  public final TextView tvGamePoints;

  @NonNull
  public final TextView tvRealPoints;

  /**
   * Private, so the six child references are set only by bind after every lookup succeeded.
   */
  private ViewAccelerateBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout flTextContainer, @NonNull ImageView ivCheck, @NonNull ImageView ivImage,
      @NonNull RelativeLayout rlContainer, @NonNull TextView tvGamePoints,
      @NonNull TextView tvRealPoints) {
    this.rootView = rootView;
    this.flTextContainer = flTextContainer;
    this.ivCheck = ivCheck;
    this.ivImage = ivImage;
    this.rlContainer = rlContainer;
    this.tvGamePoints = tvGamePoints;
    this.tvRealPoints = tvRealPoints;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewAccelerateBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root is detached and carries no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewAccelerateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so that the returned value is the FrameLayout root rather than
    // the parent.
    View root = inflater.inflate(R.layout.view_accelerate, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewAccelerateBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error below can name the missing view.
    int id;
    // Each null lookup breaks out with id set to that view's id. For example, if flTextContainer
    // and ivCheck are found but ivImage is not, id equals R.id.ivImage when the break happens, and
    // the message names ivImage.
    missingId: {
      id = R.id.flTextContainer;
      FrameLayout flTextContainer = ViewBindings.findChildViewById(rootView, id);
      if (flTextContainer == null) {
        break missingId;
      }

      id = R.id.ivCheck;
      ImageView ivCheck = ViewBindings.findChildViewById(rootView, id);
      if (ivCheck == null) {
        break missingId;
      }

      id = R.id.ivImage;
      ImageView ivImage = ViewBindings.findChildViewById(rootView, id);
      if (ivImage == null) {
        break missingId;
      }

      id = R.id.rlContainer;
      RelativeLayout rlContainer = ViewBindings.findChildViewById(rootView, id);
      if (rlContainer == null) {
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

      // The cast requires the root to be a FrameLayout, or binding throws ClassCastException.
      return new ViewAccelerateBinding((FrameLayout) rootView, flTextContainer, ivCheck, ivImage,
          rlContainer, tvGamePoints, tvRealPoints);
    }
    // Reached only after a break, so id names a view whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
