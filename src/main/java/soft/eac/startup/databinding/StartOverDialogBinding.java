/*
 * Wraps the start-over dialog layout, a RelativeLayout root holding four text views:
 * cancelTextView, messageTextView, proceedTextView and titleTextView. inflate builds
 * R.layout.start_over_dialog and hands it to bind. bind checks the views in the order cancel,
 * message, proceed, title. An instance is created only when all four resolve; the first one
 * missing ends binding with a NullPointerException naming its id.
 */
package soft.eac.startup.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import soft.eac.startup.R;

/**
 * @noinspection ALL
 */
public final class StartOverDialogBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView cancelTextView;

  @NonNull
  public final TextView messageTextView;

  @NonNull
  public final TextView proceedTextView;

  @NonNull
  public final TextView titleTextView;

  /**
   * Private, so the four text view references always come from a successful bind.
   */
  private StartOverDialogBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView cancelTextView, @NonNull TextView messageTextView,
      @NonNull TextView proceedTextView, @NonNull TextView titleTextView) {
    this.rootView = rootView;
    this.cancelTextView = cancelTextView;
    this.messageTextView = messageTextView;
    this.proceedTextView = proceedTextView;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StartOverDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, so the caller decides where the root goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StartOverDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only shapes layout params; adding to it happens below, and only on
    // request.
    View root = inflater.inflate(R.layout.start_over_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StartOverDialogBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error below can name the missing view.
    int id;
    // All four lookups share one error path: a null result breaks out with id left on the failing
    // view, so the message names exactly that view.
    missingId: {
      id = R.id.cancelTextView;
      TextView cancelTextView = ViewBindings.findChildViewById(rootView, id);
      if (cancelTextView == null) {
        break missingId;
      }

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

      id = R.id.titleTextView;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      // A RelativeLayout root is a precondition; another root type throws ClassCastException here.
      return new StartOverDialogBinding((RelativeLayout) rootView, cancelTextView, messageTextView,
          proceedTextView, titleTextView);
    }
    // Turns the failed id into a resource name so the exception text identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
