/*
 * Binds the view_employer_type layout: a FrameLayout root holding two FrameLayouts, an icon and a
 * title. Callers get a binding either by inflating the layout or by handing an existing root to
 * bind. bind checks the four ids in order and throws a NullPointerException naming the first
 * absent one, so every public field is filled whenever a binding exists.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import soft.eac.startup.R;

public final class ViewEmployerTypeBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * flBackground and flBackgroundSelected are separate views with separate ids. Each must be
   * present in the layout, or bind fails.
   */
  @NonNull
  public final FrameLayout flBackground;

  @NonNull
  public final FrameLayout flBackgroundSelected;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final TextView tvTitle;

  private ViewEmployerTypeBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout flBackground, @NonNull FrameLayout flBackgroundSelected,
      @NonNull ImageView ivIcon, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.flBackground = flBackground;
    this.flBackgroundSelected = flBackgroundSelected;
    this.ivIcon = ivIcon;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewEmployerTypeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewEmployerTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching, so the returned view is the layout root that bind
    // casts. Attaching happens only on request.
    View root = inflater.inflate(R.layout.view_employer_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewEmployerTypeBinding bind(@NonNull View rootView) {
    // id holds the view being looked up so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.flBackground;
      FrameLayout flBackground = ViewBindings.findChildViewById(rootView, id);
      if (flBackground == null) {
        // Leaves the labeled block at once with id set to flBackground, so a layout missing every
        // child reports flBackground.
        break missingId;
      }

      id = R.id.flBackgroundSelected;
      FrameLayout flBackgroundSelected = ViewBindings.findChildViewById(rootView, id);
      if (flBackgroundSelected == null) {
        break missingId;
      }

      id = R.id.ivIcon;
      ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when all four lookups succeeded. A root that is not a FrameLayout still fails
      // here, on the cast.
      return new ViewEmployerTypeBinding((FrameLayout) rootView, flBackground,
          flBackgroundSelected, ivIcon, tvTitle);
    }
    // Builds the message from the resource name of the id that failed, giving a package:id/entry
    // name such as one ending in id/tvTitle.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
