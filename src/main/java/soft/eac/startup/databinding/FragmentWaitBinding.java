/*
 * Wraps the waiting screen layout, whose RelativeLayout root holds eleven views: two buttons, a
 * notification image, four LinearLayouts, one FrameLayout and three text views. inflate builds
 * R.layout.fragment_wait and calls bind. bind looks the views up in a fixed order and builds an
 * instance only if every one is present, so all public fields are non-null. The first missing id
 * ends binding with a NullPointerException carrying that id's resource name.
 */
package soft.eac.startup.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import soft.eac.startup.R;

/**
 * @noinspection ALL
 */
public final class FragmentWaitBinding implements ViewBinding {
  /**
   * Returned by getRoot typed as RelativeLayout, so callers can use RelativeLayout methods on the
   * root without a cast.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatButton btnAction;

  @NonNull
  public final AppCompatButton btnSkipTimer;

  @NonNull
  public final ImageView ivNotify;

  @NonNull
  public final LinearLayout llAnnual;

  @NonNull
  public final LinearLayout llBtnContainer;

  @NonNull
  public final LinearLayout llSkipTimer;

  /**
   * Unlike the other ll fields this one is a FrameLayout; bind assigns the lookup result to a
   * FrameLayout, so a view of another type under this id fails with ClassCastException there.
   */
  @NonNull
  public final FrameLayout llWait;

  @NonNull
  public final LinearLayout llWeekly;

  @NonNull
  public final TextView tvPrivacyPolicy;

  @NonNull
  public final TextView tvTermsOfUse;

  @NonNull
  public final TextView tvTime;

  /**
   * Private, so each instance is built only after bind has resolved all eleven views.
   */
  private FragmentWaitBinding(@NonNull RelativeLayout rootView, @NonNull AppCompatButton btnAction,
      @NonNull AppCompatButton btnSkipTimer, @NonNull ImageView ivNotify,
      @NonNull LinearLayout llAnnual, @NonNull LinearLayout llBtnContainer,
      @NonNull LinearLayout llSkipTimer, @NonNull FrameLayout llWait,
      @NonNull LinearLayout llWeekly, @NonNull TextView tvPrivacyPolicy,
      @NonNull TextView tvTermsOfUse, @NonNull TextView tvTime) {
    this.rootView = rootView;
    this.btnAction = btnAction;
    this.btnSkipTimer = btnSkipTimer;
    this.ivNotify = ivNotify;
    this.llAnnual = llAnnual;
    this.llBtnContainer = llBtnContainer;
    this.llSkipTimer = llSkipTimer;
    this.llWait = llWait;
    this.llWeekly = llWeekly;
    this.tvPrivacyPolicy = tvPrivacyPolicy;
    this.tvTermsOfUse = tvTermsOfUse;
    this.tvTime = tvTime;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWaitBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the returned root is detached and has no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWaitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attached here; attaching manually afterwards keeps the returned view the layout's own
    // root.
    View root = inflater.inflate(R.layout.fragment_wait, parent, false);
    // Only true requests attaching, so a caller passing false must add getRoot to a container
    // itself.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWaitBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error below can name the missing view.
    int id;
    // Each failed check below breaks out of this block, skipping the constructor with id left on
    // the failing lookup. With eleven lookups, if btnAction and tvTime were both missing, only
    // btnAction would be reported, because it is checked first and the break stops the rest.
    missingId: {
      id = R.id.btnAction;
      AppCompatButton btnAction = ViewBindings.findChildViewById(rootView, id);
      if (btnAction == null) {
        break missingId;
      }

      id = R.id.btnSkipTimer;
      AppCompatButton btnSkipTimer = ViewBindings.findChildViewById(rootView, id);
      if (btnSkipTimer == null) {
        break missingId;
      }

      id = R.id.ivNotify;
      ImageView ivNotify = ViewBindings.findChildViewById(rootView, id);
      if (ivNotify == null) {
        break missingId;
      }

      id = R.id.llAnnual;
      LinearLayout llAnnual = ViewBindings.findChildViewById(rootView, id);
      if (llAnnual == null) {
        break missingId;
      }

      id = R.id.llBtnContainer;
      LinearLayout llBtnContainer = ViewBindings.findChildViewById(rootView, id);
      if (llBtnContainer == null) {
        break missingId;
      }

      id = R.id.llSkipTimer;
      LinearLayout llSkipTimer = ViewBindings.findChildViewById(rootView, id);
      if (llSkipTimer == null) {
        break missingId;
      }

      id = R.id.llWait;
      // The local is typed FrameLayout, which forces a type check on the found view at this point.
      FrameLayout llWait = ViewBindings.findChildViewById(rootView, id);
      if (llWait == null) {
        break missingId;
      }

      id = R.id.llWeekly;
      LinearLayout llWeekly = ViewBindings.findChildViewById(rootView, id);
      if (llWeekly == null) {
        break missingId;
      }

      id = R.id.tvPrivacyPolicy;
      TextView tvPrivacyPolicy = ViewBindings.findChildViewById(rootView, id);
      if (tvPrivacyPolicy == null) {
        break missingId;
      }

      id = R.id.tvTermsOfUse;
      TextView tvTermsOfUse = ViewBindings.findChildViewById(rootView, id);
      if (tvTermsOfUse == null) {
        break missingId;
      }

      id = R.id.tvTime;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a RelativeLayout; any other root throws
      // ClassCastException.
      return new FragmentWaitBinding((RelativeLayout) rootView, btnAction, btnSkipTimer, ivNotify,
          llAnnual, llBtnContainer, llSkipTimer, llWait, llWeekly, tvPrivacyPolicy, tvTermsOfUse,
          tvTime);
    }
    // Reached only after a break; the id is turned into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
