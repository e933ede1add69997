/*
 * Binds the view_employer_item layout, whose root is a LinearLayout rather than a FrameLayout,
 * together with an action button, a circular icon and five text views. inflate creates the views
 * and passes them to bind. bind looks up the seven ids in sequence and constructs the binding only
 * if none is missing. Otherwise it throws a NullPointerException naming the first id not found, so
 * no half-filled binding ever exists.
 */
package soft.eac.startup.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import soft.eac.startup.R;
import soft.eac.startup.views.CircleImageView;

public final class ViewEmployerItemBinding implements ViewBinding {
  /**
   * Typed as LinearLayout to match getRoot and the cast in bind. Passing a root of any other class
   * to bind throws a ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton btnAction;

  @NonNull
  public final CircleImageView ivIcon;

  @NonNull
  public final TextView tvExperience;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvQualification;

  @NonNull
  public final TextView tvSalary;

  @NonNull
  public final TextView tvYearsOld;

  /**
   * Only bind calls this constructor, and only after all seven lookups returned non-null views.
   */
  private ViewEmployerItemBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton btnAction, @NonNull CircleImageView ivIcon,
      @NonNull TextView tvExperience, @NonNull TextView tvName, @NonNull TextView tvQualification,
      @NonNull TextView tvSalary, @NonNull TextView tvYearsOld) {
    this.rootView = rootView;
    this.btnAction = btnAction;
    this.ivIcon = ivIcon;
    this.tvExperience = tvExperience;
    this.tvName = tvName;
    this.tvQualification = tvQualification;
    this.tvSalary = tvSalary;
    this.tvYearsOld = tvYearsOld;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewEmployerItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewEmployerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns the layout root, not parent, because attachToRoot is false. The root is added to
    // parent afterwards only when attachToParent is true, so parent must not be null in that case.
    View root = inflater.inflate(R.layout.view_employer_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewEmployerItemBinding bind(@NonNull View rootView) {
    // id holds the view being looked up so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.btnAction;
      AppCompatButton btnAction = ViewBindings.findChildViewById(rootView, id);
      if (btnAction == null) {
        // Skips the remaining lookups and the return. Control lands on the throw with id still
        // equal to R.id.btnAction.
        break missingId;
      }

      id = R.id.ivIcon;
      CircleImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.tvExperience;
      TextView tvExperience = ViewBindings.findChildViewById(rootView, id);
      if (tvExperience == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvQualification;
      TextView tvQualification = ViewBindings.findChildViewById(rootView, id);
      if (tvQualification == null) {
        break missingId;
      }

      id = R.id.tvSalary;
      TextView tvSalary = ViewBindings.findChildViewById(rootView, id);
      if (tvSalary == null) {
        break missingId;
      }

      id = R.id.tvYearsOld;
      TextView tvYearsOld = ViewBindings.findChildViewById(rootView, id);
      if (tvYearsOld == null) {
        break missingId;
      }

      // Each field gets the exact view found above. The layout is searched once here, and callers
      // then reuse these references.
      return new ViewEmployerItemBinding((LinearLayout) rootView, btnAction, ivIcon, tvExperience,
          tvName, tvQualification, tvSalary, tvYearsOld);
    }
    // id names the first failed lookup. If tvName and tvSalary are both absent, only tvName is
    // reported, because its check comes first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
