/*
 * Wraps R.layout.view_ben_item_action_button, a FrameLayout holding one AppCompatButton: inflate
 * builds the view, and bind resolves the button and throws a NullPointerException naming its id if
 * the button is absent.
 */
package soft.eac.startup.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import soft.eac.startup.R;

/**
 * @noinspection ALL
 */
public final class ViewBenItemActionButtonBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatButton btnAction;

  private ViewBenItemActionButtonBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatButton btnAction) {
    this.rootView = rootView;
    this.btnAction = btnAction;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewBenItemActionButtonBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching; the caller places the returned root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewBenItemActionButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the check below so that the value passed to bind is the inflated root,
    // not the parent.
    View root = inflater.inflate(R.layout.view_ben_item_action_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewBenItemActionButtonBinding bind(@NonNull View rootView) {
    // With a single child no labeled block is needed: the one lookup either succeeds or throws at
    // once.
    int id = R.id.btnAction;
    AppCompatButton btnAction = ViewBindings.findChildViewById(rootView, id);
    if (btnAction == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // Casting requires the layout's root to be a FrameLayout.
    return new ViewBenItemActionButtonBinding((FrameLayout) rootView, btnAction);
  }
}
