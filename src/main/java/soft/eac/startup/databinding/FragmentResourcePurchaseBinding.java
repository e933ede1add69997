/*
 * Binds the fragment_resource_purchase layout: a FrameLayout root holding a balance view, three
 * image views and a ViewPager2, each exposed as a final field. inflate builds the tree and passes
 * its root to bind. bind looks up the five ids in order and builds the holder only when all exist;
 * otherwise it throws with the name of the first absent id.
 */
package soft.eac.startup.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import soft.eac.startup.R;
import soft.eac.startup.views.GameBalanceView;

public final class FragmentResourcePurchaseBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final GameBalanceView gameBalance;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivToLeft;

  @NonNull
  public final ImageView ivToRight;

  @NonNull
  public final ViewPager2 viewPager;

  private FragmentResourcePurchaseBinding(@NonNull FrameLayout rootView,
      @NonNull GameBalanceView gameBalance, @NonNull ImageView ivBack, @NonNull ImageView ivToLeft,
      @NonNull ImageView ivToRight, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.gameBalance = gameBalance;
    this.ivBack = ivBack;
    this.ivToLeft = ivToLeft;
    this.ivToRight = ivToRight;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentResourcePurchaseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentResourcePurchaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Layout params for the root come from parent when one is given; attaching waits for the
    // addView below.
    View root = inflater.inflate(R.layout.fragment_resource_purchase, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentResourcePurchaseBinding bind(@NonNull View rootView) {
    // The id of the last lookup is kept so the error can name the missing view.
    int id;
    // Failure of any lookup jumps past the return to the message code after this block.
    missingId: {
      id = R.id.gameBalance;
      GameBalanceView gameBalance = ViewBindings.findChildViewById(rootView, id);
      if (gameBalance == null) {
        break missingId;
      }

      id = R.id.ivBack;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ivToLeft;
      ImageView ivToLeft = ViewBindings.findChildViewById(rootView, id);
      if (ivToLeft == null) {
        break missingId;
      }

      id = R.id.ivToRight;
      ImageView ivToRight = ViewBindings.findChildViewById(rootView, id);
      if (ivToRight == null) {
        break missingId;
      }

      id = R.id.viewPager;
      // The pager is the last lookup; if it alone is missing, id is still R.id.viewPager when the
      // block is left, and the message names it.
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      return new FragmentResourcePurchaseBinding((FrameLayout) rootView, gameBalance, ivBack,
          ivToLeft, ivToRight, viewPager);
    }
    // getResourceName converts the saved int id into its resource name, so the error names the
    // view rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
