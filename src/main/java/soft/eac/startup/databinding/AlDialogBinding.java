/*
 * Holds typed references to the root and the two text views of the al_dialog layout, so callers
 * reach them without their own id lookups. The one-argument inflate delegates to the
 * three-argument one, which inflates the layout, optionally attaches it and passes the root to
 * bind. bind looks up each child in a fixed order and either builds the holder or throws, naming
 * the first view it could not find. Fields are final and set once in the private constructor.
 */
package soft.eac.startup.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import soft.eac.startup.R;

public final class AlDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView messageTextView;

  @NonNull
  public final TextView proceedTextView;

  private AlDialogBinding(@NonNull ConstraintLayout rootView, @NonNull TextView messageTextView,
      @NonNull TextView proceedTextView) {
    this.rootView = rootView;
    this.messageTextView = messageTextView;
    this.proceedTextView = proceedTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AlDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is given only so the inflater can build layout params for the root; attaching is left
    // to the next step, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.al_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlDialogBinding bind(@NonNull View rootView) {
    // The id of the last lookup is kept so the error can name the missing view.
    int id;
    missingId: {
      id = R.id.messageTextView;
      TextView messageTextView = ViewBindings.findChildViewById(rootView, id);
      if (messageTextView == null) {
        break missingId;
      }

      id = R.id.proceedTextView;
      TextView proceedTextView = ViewBindings.findChildViewById(rootView, id);
      if (proceedTextView == null) {
        break missingId;
      }

      return new AlDialogBinding((ConstraintLayout) rootView, messageTextView, proceedTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
