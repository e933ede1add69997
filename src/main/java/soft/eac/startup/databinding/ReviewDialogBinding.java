/*
 * Wraps the rating dialog layout, a CardView holding a text view and a RatingBar. inflate builds
 * R.layout.review_dialog and passes its root to bind. bind returns an instance only if both
 * children are found; otherwise it throws a NullPointerException naming the missing id, with
 * displayTextView checked first.
 */
package soft.eac.startup.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import soft.eac.startup.R;

/**
 * @noinspection ALL
 */
public final class ReviewDialogBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView displayTextView;

  @NonNull
  public final RatingBar ratingBar;

  private ReviewDialogBinding(@NonNull CardView rootView, @NonNull TextView displayTextView,
      @NonNull RatingBar ratingBar) {
    this.rootView = rootView;
    this.displayTextView = displayTextView;
    this.ratingBar = ratingBar;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ReviewDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching, which suits a view handed to a dialog as its content.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReviewDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is kept out of inflate so the returned root is the CardView itself, as the cast in
    // bind needs.
    View root = inflater.inflate(R.layout.review_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReviewDialogBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error below can name the missing view.
    int id;
    // A failed lookup breaks to the error path; if both views were missing, only displayTextView
    // is named.
    missingId: {
      id = R.id.displayTextView;
      TextView displayTextView = ViewBindings.findChildViewById(rootView, id);
      if (displayTextView == null) {
        break missingId;
      }

      id = R.id.ratingBar;
      RatingBar ratingBar = ViewBindings.findChildViewById(rootView, id);
      if (ratingBar == null) {
        break missingId;
      }

      // The root must be a CardView, or the cast throws ClassCastException.
      return new ReviewDialogBinding((CardView) rootView, displayTextView, ratingBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
