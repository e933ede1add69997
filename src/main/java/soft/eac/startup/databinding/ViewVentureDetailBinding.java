/*
 * Builds typed access to the view_venture_detail tree: a FrameLayout root with ten required
 * children, including a CircleImageView, a LinearLayout, an AppCompatButton and seven TextViews.
 * Both inflate overloads produce the root and delegate to bind, so every path to a binding goes
 * through the same checks. bind resolves the ids in the order of their names and throws
 * NullPointerException at the first one that comes back null. A successful binding keeps final
 * references to exactly those ten views.
 */
package soft.eac.startup.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import soft.eac.startup.R;
import soft.eac.startup.views.CircleImageView;

/**
 * Binds view_venture_detail with a FrameLayout root and its required children; bind fails if any is
 * absent.
 */
public final class ViewVentureDetailBinding implements ViewBinding {
  /**
   * The cast in bind gives this field its FrameLayout type. A different root class throws
   * ClassCastException there.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatButton btnAction;

  /**
   * Declared as the app's own CircleImageView, so the id's view must be that class or a subclass.
   * The assignment in bind throws ClassCastException otherwise.
   */
  @NonNull
  public final CircleImageView ivIcon;

  /**
   * Typed as LinearLayout. A view with this id of another layout class fails at the assignment in
   * bind.
   */
  @NonNull
  public final LinearLayout llConditions;

  @NonNull
  public final TextView tvAllocations;

  @NonNull
  public final TextView tvAssets;

  @NonNull
  public final TextView tvConditions;

  @NonNull
  public final TextView tvFounded;

  @NonNull
  public final TextView tvHistory;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvOtherOptions;

  private ViewVentureDetailBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatButton btnAction, @NonNull CircleImageView ivIcon,
      @NonNull LinearLayout llConditions, @NonNull TextView tvAllocations,
      @NonNull TextView tvAssets, @NonNull TextView tvConditions, @NonNull TextView tvFounded,
      @NonNull TextView tvHistory, @NonNull TextView tvName, @NonNull TextView tvOtherOptions) {
    this.rootView = rootView;
    this.btnAction = btnAction;
    this.ivIcon = ivIcon;
    this.llConditions = llConditions;
    this.tvAllocations = tvAllocations;
    this.tvAssets = tvAssets;
    this.tvConditions = tvConditions;
    this.tvFounded = tvFounded;
    this.tvHistory = tvHistory;
    this.tvName = tvName;
    this.tvOtherOptions = tvOtherOptions;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewVentureDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached and with no parent, leaving placement and layout params to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewVentureDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns this layout's root. With true it would return
    // the parent and bind would look in the wrong tree.
    View root = inflater.inflate(R.layout.view_venture_detail, parent, false);
    // The parent is added to by hand only when asked. A true flag with a null parent throws
    // NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewVentureDetailBinding bind(@NonNull View rootView) {
    // The id of the last lookup is kept so the error can name the missing view.
    int id;
    // Each lookup overwrites id before it runs, so whichever lookup breaks out leaves its own id
    // for the message below.
    missingId: {
      // The ten lookups run in the order of the ids' names and stop at the first null. If both
      // tvFounded and tvName are missing, only tvFounded is reported, because tvName is never
      // reached.
      id = R.id.btnAction;
      AppCompatButton btnAction = ViewBindings.findChildViewById(rootView, id);
      if (btnAction == null) {
        break missingId;
      }

      id = R.id.ivIcon;
      CircleImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.llConditions;
      LinearLayout llConditions = ViewBindings.findChildViewById(rootView, id);
      if (llConditions == null) {
        break missingId;
      }

      id = R.id.tvAllocations;
      TextView tvAllocations = ViewBindings.findChildViewById(rootView, id);
      if (tvAllocations == null) {
        break missingId;
      }

      id = R.id.tvAssets;
      TextView tvAssets = ViewBindings.findChildViewById(rootView, id);
      if (tvAssets == null) {
        break missingId;
      }

      id = R.id.tvConditions;
      TextView tvConditions = ViewBindings.findChildViewById(rootView, id);
      if (tvConditions == null) {
        break missingId;
      }

      id = R.id.tvFounded;
      TextView tvFounded = ViewBindings.findChildViewById(rootView, id);
      if (tvFounded == null) {
        break missingId;
      }

      id = R.id.tvHistory;
      TextView tvHistory = ViewBindings.findChildViewById(rootView, id);
      if (tvHistory == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvOtherOptions;
      TextView tvOtherOptions = ViewBindings.findChildViewById(rootView, id);
      if (tvOtherOptions == null) {
        break missingId;
      }

      // All ten views are non-null here. Only the root cast can still fail, with
      // ClassCastException.
      return new ViewVentureDetailBinding((FrameLayout) rootView, btnAction, ivIcon, llConditions,
          tvAllocations, tvAssets, tvConditions, tvFounded, tvHistory, tvName, tvOtherOptions);
    }
    // getResourceName turns the failing id into its package:type/entry name for the exception
    // text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
