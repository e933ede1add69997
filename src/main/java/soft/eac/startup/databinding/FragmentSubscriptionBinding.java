/*
 * Binds the fragment_subscription layout, whose root is a RelativeLayout rather than a
 * FrameLayout. It exposes eight child views: a back icon, an action button, four containers, and
 * two text views. The three-argument inflate inflates the layout and optionally adds the root to
 * parent, then bind resolves every id in order. A complete set goes to the private constructor,
 * and the first absent id stops binding with a NullPointerException naming it.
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

public final class FragmentSubscriptionBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView backIcon;

  @NonNull
  public final AppCompatButton btnAction;

  @NonNull
  public final LinearLayout llAnnual;

  @NonNull
  public final LinearLayout llBtnContainer;

  /**
   * Typed as FrameLayout although llAnnual, llBtnContainer and llWeekly are LinearLayout; bind
   * looks it up with that type, so the layout must declare this id on a FrameLayout or a subclass.
   */
  @NonNull
  public final FrameLayout llWait;

  @NonNull
  public final LinearLayout llWeekly;

  @NonNull
  public final TextView tvPrivacyPolicy;

  @NonNull
  public final TextView tvTermsOfUse;

  private FragmentSubscriptionBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView backIcon, @NonNull AppCompatButton btnAction,
      @NonNull LinearLayout llAnnual, @NonNull LinearLayout llBtnContainer,
      @NonNull FrameLayout llWait, @NonNull LinearLayout llWeekly,
      @NonNull TextView tvPrivacyPolicy, @NonNull TextView tvTermsOfUse) {
    this.rootView = rootView;
    this.backIcon = backIcon;
    this.btnAction = btnAction;
    this.llAnnual = llAnnual;
    this.llBtnContainer = llBtnContainer;
    this.llWait = llWait;
    this.llWeekly = llWeekly;
    this.tvPrivacyPolicy = tvPrivacyPolicy;
    this.tvTermsOfUse = tvTermsOfUse;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSubscriptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSubscriptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false third argument keeps the inflater from attaching; with a non-null parent it still
    // uses parent to build the root's layout params.
    View root = inflater.inflate(R.layout.fragment_subscription, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSubscriptionBinding bind(@NonNull View rootView) {
    // The id of the last lookup is kept so the error can name the missing view.
    int id;
    // A break from any check below leaves the block with id set to the view that was not found.
    missingId: {
      id = R.id.backIcon;
      ImageView backIcon = ViewBindings.findChildViewById(rootView, id);
      if (backIcon == null) {
        break missingId;
      }

      id = R.id.btnAction;
      AppCompatButton btnAction = ViewBindings.findChildViewById(rootView, id);
      if (btnAction == null) {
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

      id = R.id.llWait;
      // The lookup is typed FrameLayout here, so a view of another class under this id fails with
      // ClassCastException instead of returning null.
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

      // Reached only when all eight lookups succeeded; the cast requires the inflated root to be a
      // RelativeLayout.
      return new FragmentSubscriptionBinding((RelativeLayout) rootView, backIcon, btnAction,
          llAnnual, llBtnContainer, llWait, llWeekly, tvPrivacyPolicy, tvTermsOfUse);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
