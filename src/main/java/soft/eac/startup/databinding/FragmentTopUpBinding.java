/*
 * Wraps the top-up screen layout in typed fields: inflate builds R.layout.fragment_top_up and
 * passes its root to bind, which looks up nine child views by id and keeps them with the
 * FrameLayout root. Callers either inflate a fresh tree or call bind on a root that is already
 * inflated, and both paths end in the private constructor. So every public field is non-null once
 * an instance exists. A missing child stops construction with a NullPointerException carrying the
 * resource name of the first absent id.
 */
package soft.eac.startup.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import soft.eac.startup.R;
import soft.eac.startup.views.AccelerateView;
import soft.eac.startup.views.GoldAccelerateView;

/**
 * @noinspection ALL
 */
public final class FragmentTopUpBinding implements ViewBinding {
  /**
   * Held privately and returned by getRoot with the narrower FrameLayout type, so callers get the
   * layout's root without casting.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AccelerateView avBig;

  @NonNull
  public final AccelerateView avHuge;

  @NonNull
  public final AccelerateView avMedium;

  @NonNull
  public final AccelerateView avSmall;

  @NonNull
  public final AppCompatButton btnTopUp;

  @NonNull
  public final GoldAccelerateView gavSuper;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final LinearLayout llNotEnoughMoney;

  @NonNull
  public final TextView tvMoney;

  /**
   * Private, so instances come only from bind, which has already checked every argument against
   * the layout.
   */
  private FragmentTopUpBinding(@NonNull FrameLayout rootView, @NonNull AccelerateView avBig,
      @NonNull AccelerateView avHuge, @NonNull AccelerateView avMedium,
      @NonNull AccelerateView avSmall, @NonNull AppCompatButton btnTopUp,
      @NonNull GoldAccelerateView gavSuper, @NonNull ImageView ivBack,
      @NonNull LinearLayout llNotEnoughMoney, @NonNull TextView tvMoney) {
    this.rootView = rootView;
    this.avBig = avBig;
    this.avHuge = avHuge;
    this.avMedium = avMedium;
    this.avSmall = avSmall;
    this.btnTopUp = btnTopUp;
    this.gavSuper = gavSuper;
    this.ivBack = ivBack;
    this.llNotEnoughMoney = llNotEnoughMoney;
    this.tvMoney = tvMoney;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTopUpBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root gets no container layout params and is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTopUpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, supplies only layout params here; attaching is done separately
    // below, so the view is added at most once and the returned root is the inflated layout rather
    // than the parent.
    View root = inflater.inflate(R.layout.fragment_top_up, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTopUpBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error below can name the missing view.
    int id;
    // Any failed lookup breaks out of this block, skipping the return and falling through to the
    // shared error path with id still set. For example, if avBig is found but avHuge is not, the
    // break leaves id equal to R.id.avHuge, and the message names that view rather than any later
    // one.
    missingId: {
      id = R.id.avBig;
      AccelerateView avBig = ViewBindings.findChildViewById(rootView, id);
      if (avBig == null) {
        break missingId;
      }

      id = R.id.avHuge;
      AccelerateView avHuge = ViewBindings.findChildViewById(rootView, id);
      if (avHuge == null) {
        break missingId;
      }

      id = R.id.avMedium;
      AccelerateView avMedium = ViewBindings.findChildViewById(rootView, id);
      if (avMedium == null) {
        break missingId;
      }

      id = R.id.avSmall;
      AccelerateView avSmall = ViewBindings.findChildViewById(rootView, id);
      if (avSmall == null) {
        break missingId;
      }

      id = R.id.btnTopUp;
      AppCompatButton btnTopUp = ViewBindings.findChildViewById(rootView, id);
      if (btnTopUp == null) {
        break missingId;
      }

      id = R.id.gavSuper;
      GoldAccelerateView gavSuper = ViewBindings.findChildViewById(rootView, id);
      if (gavSuper == null) {
        break missingId;
      }

      id = R.id.ivBack;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.llNotEnoughMoney;
      LinearLayout llNotEnoughMoney = ViewBindings.findChildViewById(rootView, id);
      if (llNotEnoughMoney == null) {
        break missingId;
      }

      id = R.id.tvMoney;
      TextView tvMoney = ViewBindings.findChildViewById(rootView, id);
      if (tvMoney == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a FrameLayout; any other root type throws
      // ClassCastException here.
      return new FragmentTopUpBinding((FrameLayout) rootView, avBig, avHuge, avMedium, avSmall,
          btnTopUp, gavSuper, ivBack, llNotEnoughMoney, tvMoney);
    }
    // Reached only after a break; converts the numeric id into its resource name for a readable
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
