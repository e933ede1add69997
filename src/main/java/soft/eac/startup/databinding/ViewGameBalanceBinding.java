/*
 * Binds the view_game_balance layout: a LinearLayout root holding one text view, tvBalance.
 * inflate and bind work together so that a binding exists only when that view was found. Otherwise
 * bind throws a NullPointerException naming the id.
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

public final class ViewGameBalanceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvBalance;

  private ViewGameBalanceBinding(@NonNull LinearLayout rootView, @NonNull TextView tvBalance) {
    this.rootView = rootView;
    this.tvBalance = tvBalance;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewGameBalanceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewGameBalanceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach, so the root it returns is the layout's own LinearLayout. It is
    // added to parent only when attachToParent is true, and then parent must be non-null.
    View root = inflater.inflate(R.layout.view_game_balance, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewGameBalanceBinding bind(@NonNull View rootView) {
    // id holds the view being looked up so a missing one can be reported by name.
    int id;
    missingId: {
      // The only required child. Its absence leads straight to the throw with id set to tvBalance.
      id = R.id.tvBalance;
      TextView tvBalance = ViewBindings.findChildViewById(rootView, id);
      if (tvBalance == null) {
        break missingId;
      }

      // Casting to LinearLayout means a root of another class throws a ClassCastException here,
      // after the lookup has succeeded.
      return new ViewGameBalanceBinding((LinearLayout) rootView, tvBalance);
    }
    // Formats the failed id as its resource name, ending in id/tvBalance, since that is the only
    // id this bind checks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
