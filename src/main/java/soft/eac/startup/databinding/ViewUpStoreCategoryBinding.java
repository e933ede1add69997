/*
 * Maps view_up_store_category to a binding with final fields for ivIcon, tvDescription and tvTitle
 * under a LinearLayout root. inflate creates the tree, optionally adds it to the parent, and
 * forwards the root to bind. bind checks the three ids in order and fails with
 * NullPointerException at the first one it cannot find.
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
 * Binds view_up_store_category: a LinearLayout root with the category icon, title and description.
 */
public final class ViewUpStoreCategoryBinding implements ViewBinding {
  /**
   * Cast to LinearLayout in bind. A layout whose root has another type fails there before a
   * binding exists.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final TextView tvDescription;

  @NonNull
  public final TextView tvTitle;

  private ViewUpStoreCategoryBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivIcon,
      @NonNull TextView tvDescription, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivIcon = ivIcon;
    this.tvDescription = tvDescription;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewUpStoreCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent and no attach, the caller places the root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewUpStoreCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot true would return the parent, not this root, so the parent is
    // used only for layout params here.
    View root = inflater.inflate(R.layout.view_up_store_category, parent, false);
    // attachToParent true with a null parent throws NullPointerException from addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewUpStoreCategoryBinding bind(@NonNull View rootView) {
    // The id of the last lookup is kept so the error can name the missing view.
    int id;
    missingId: {
      id = R.id.ivIcon;
      // The generic result is cast at this assignment, so an ivIcon id on a view that is not an
      // ImageView throws ClassCastException here.
      ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.tvDescription;
      TextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Only reached after all three lookups returned views.
      return new ViewUpStoreCategoryBinding((LinearLayout) rootView, ivIcon, tvDescription,
          tvTitle);
    }
    // id holds the failing lookup. If ivIcon is present but tvDescription is missing, tvTitle is
    // never looked up and the message names tvDescription.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
