/*
 * Binds the view_game_subscribers layout: a LinearLayout root with a single text view,
 * tvSubscribers. Both inflate overloads end in bind. bind either returns a binding holding that
 * view or throws a NullPointerException naming the missing id.
 */
package soft.eac.startup.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import soft.eac.startup.R;

public final class ViewGameSubscribersBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvSubscribers;

  private ViewGameSubscribersBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvSubscribers) {
    this.rootView = rootView;
    this.tvSubscribers = tvSubscribers;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewGameSubscribersBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so no layout params are generated from a parent, and the root is
    // returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewGameSubscribersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Keeps attachToRoot false so the returned view is the LinearLayout root rather than parent.
    // Attaching, if asked for, is done by hand with addView on a parent that must be non-null.
    View root = inflater.inflate(R.layout.view_game_subscribers, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewGameSubscribersBinding bind(@NonNull View rootView) {
    // id holds the view being looked up so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.tvSubscribers;
      TextView tvSubscribers = ViewBindings.findChildViewById(rootView, id);
      // A null result means the layout has no view with this id under rootView. Control goes to
      // the throw with id set to tvSubscribers.
      if (tvSubscribers == null) {
        break missingId;
      }

      return new ViewGameSubscribersBinding((LinearLayout) rootView, tvSubscribers);
    }
    // The message is built from the id's full resource name, ending in id/tvSubscribers, the only
    // id checked here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
