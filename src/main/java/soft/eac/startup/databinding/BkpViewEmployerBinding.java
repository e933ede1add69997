/*
 * Wraps the root FrameLayout of the bkp_view_employer layout in a binding that exposes no child
 * views, only the root through getRoot. Both inflate methods end in bind, which checks the view
 * for null and casts it, so a root of any other type fails with a ClassCastException.
 */
package soft.eac.startup.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import soft.eac.startup.R;

public final class BkpViewEmployerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private BkpViewEmployerBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BkpViewEmployerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BkpViewEmployerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent false the parent still supplies layout params for the root.
    View root = inflater.inflate(R.layout.bkp_view_employer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BkpViewEmployerBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new BkpViewEmployerBinding((FrameLayout) rootView);
  }
}
