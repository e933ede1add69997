/*
 * Binds the view_learn_more_unit tree into four final child fields plus a private root. The
 * inflate overloads create the tree, attach it when asked, and call bind. bind looks up btnAction,
 * ivImage, tvSubTitle and tvTitle in that order. A missing child ends the lookups and raises
 * NullPointerException with the child's resource name. Once built, a binding's fields never
 * change.
 */
package soft.eac.startup.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import soft.eac.startup.R;

/**
 * Binds view_learn_more_unit: a product's image, title, subtitle and action button, all required.
 */
public final class ViewLearnMoreUnitBinding implements ViewBinding {
  /**
   * Returned by getRoot. Its FrameLayout type comes from the cast in bind, which fails for a root
   * of any other class.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatButton btnAction;

  @NonNull
  public final ImageView ivImage;

  @NonNull
  public final TextView tvSubTitle;

  @NonNull
  public final TextView tvTitle;

  private ViewLearnMoreUnitBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatButton btnAction, @NonNull ImageView ivImage, @NonNull TextView tvSubTitle,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnAction = btnAction;
    this.ivImage = ivImage;
    this.tvSubTitle = tvSubTitle;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewLearnMoreUnitBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent here, so no layout params come from a container and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewLearnMoreUnitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so inflate returns the new root. The add is done by hand below
    // instead.
    View root = inflater.inflate(R.layout.view_learn_more_unit, parent, false);
    // A true flag with a null parent fails at addView with NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewLearnMoreUnitBinding bind(@NonNull View rootView) {
    // The id of the last lookup is kept so the error can name the missing view.
    int id;
    missingId: {
      id = R.id.btnAction;
      // The generic result is cast at this assignment, so a view with this id but another class
      // throws ClassCastException rather than yielding null.
      AppCompatButton btnAction = ViewBindings.findChildViewById(rootView, id);
      if (btnAction == null) {
        break missingId;
      }

      id = R.id.ivImage;
      ImageView ivImage = ViewBindings.findChildViewById(rootView, id);
      if (ivImage == null) {
        break missingId;
      }

      id = R.id.tvSubTitle;
      TextView tvSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubTitle == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when none of the four lookups returned null.
      return new ViewLearnMoreUnitBinding((FrameLayout) rootView, btnAction, ivImage, tvSubTitle,
          tvTitle);
    }
    // id is left at the lookup that failed. For example, if only tvSubTitle is absent, the message
    // names tvSubTitle, not tvTitle.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
