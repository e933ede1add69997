/*
 * Binds the view_entity_description layout: a ConstraintLayout root with an action button, an
 * icon, three LinearLayouts, a title and subtitle, and three ViewSwitcherView instances from
 * soft.eac.customviews. The inflate overloads create the view tree and delegate to bind. bind
 * resolves the ten ids in a fixed sequence and only then calls the private constructor. A missing
 * view stops bind before any binding is made and raises a NullPointerException naming the id.
 * Because of this, callers can use every public field without null checks.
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
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import soft.eac.customviews.ViewSwitcherView;
import soft.eac.startup.R;

public final class ViewEntityDescriptionBinding implements ViewBinding {
  /**
   * A ConstraintLayout, unlike the FrameLayout and LinearLayout roots of the other bindings.
   * bind's cast requires the given root to be of this class.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton btnAction;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final LinearLayout llContainer;

  @NonNull
  public final LinearLayout llParams;

  @NonNull
  public final LinearLayout llSupporting;

  @NonNull
  public final TextView tvSubTitle;

  @NonNull
  public final TextView tvTitle;

  /**
   * vsvComputer, vsvConsole and vsvMobile share the custom ViewSwitcherView type, so each must be
   * declared with that class in the layout, or the typed assignment in bind fails.
   */
  @NonNull
  public final ViewSwitcherView vsvComputer;

  @NonNull
  public final ViewSwitcherView vsvConsole;

  @NonNull
  public final ViewSwitcherView vsvMobile;

  private ViewEntityDescriptionBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton btnAction, @NonNull ImageView ivIcon,
      @NonNull LinearLayout llContainer, @NonNull LinearLayout llParams,
      @NonNull LinearLayout llSupporting, @NonNull TextView tvSubTitle, @NonNull TextView tvTitle,
      @NonNull ViewSwitcherView vsvComputer, @NonNull ViewSwitcherView vsvConsole,
      @NonNull ViewSwitcherView vsvMobile) {
    this.rootView = rootView;
    this.btnAction = btnAction;
    this.ivIcon = ivIcon;
    this.llContainer = llContainer;
    this.llParams = llParams;
    this.llSupporting = llSupporting;
    this.tvSubTitle = tvSubTitle;
    this.tvTitle = tvTitle;
    this.vsvComputer = vsvComputer;
    this.vsvConsole = vsvConsole;
    this.vsvMobile = vsvMobile;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewEntityDescriptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewEntityDescriptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, inflate returns the ConstraintLayout root itself rather than
    // parent. The root is then added to parent only if attachToParent is true, which needs parent
    // to be non-null.
    View root = inflater.inflate(R.layout.view_entity_description, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewEntityDescriptionBinding bind(@NonNull View rootView) {
    // id holds the view being looked up so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.btnAction;
      AppCompatButton btnAction = ViewBindings.findChildViewById(rootView, id);
      if (btnAction == null) {
        // Every failed lookup breaks to the same throw. The id assigned just before it is
        // therefore the one reported, and later views are not checked.
        break missingId;
      }

      id = R.id.ivIcon;
      ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.llContainer;
      LinearLayout llContainer = ViewBindings.findChildViewById(rootView, id);
      if (llContainer == null) {
        break missingId;
      }

      id = R.id.llParams;
      LinearLayout llParams = ViewBindings.findChildViewById(rootView, id);
      if (llParams == null) {
        break missingId;
      }

      id = R.id.llSupporting;
      LinearLayout llSupporting = ViewBindings.findChildViewById(rootView, id);
      if (llSupporting == null) {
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

      id = R.id.vsvComputer;
      ViewSwitcherView vsvComputer = ViewBindings.findChildViewById(rootView, id);
      if (vsvComputer == null) {
        break missingId;
      }

      id = R.id.vsvConsole;
      ViewSwitcherView vsvConsole = ViewBindings.findChildViewById(rootView, id);
      if (vsvConsole == null) {
        break missingId;
      }

      id = R.id.vsvMobile;
      ViewSwitcherView vsvMobile = ViewBindings.findChildViewById(rootView, id);
      if (vsvMobile == null) {
        break missingId;
      }

      // By this point all ten children are known to be non-null, so the constructor never receives
      // a missing view.
      return new ViewEntityDescriptionBinding((ConstraintLayout) rootView, btnAction, ivIcon,
          llContainer, llParams, llSupporting, tvSubTitle, tvTitle, vsvComputer, vsvConsole,
          vsvMobile);
    }
    // getResourceName turns the numeric id into a readable name, for example one ending in
    // id/vsvConsole when that switcher is the first missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
