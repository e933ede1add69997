/*
 * Gives typed, non-null access to sixteen child views of the fragment_main_action layout, plus its
 * FrameLayout root. These include balance and subscriber views, several RollerView instances,
 * detail views, containers and text views. inflate builds the view tree from the layout and hands
 * its root to bind, which resolves each child id in declaration order. All sixteen must be present
 * before the private constructor is called, so a holder never carries a null field. If a lookup
 * fails, bind stops at once, leaves the later ids unchecked, and the exception names the first
 * missing view.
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

import soft.eac.customviews.RollerView;
import soft.eac.startup.R;
import soft.eac.startup.views.EmployerDetailView;
import soft.eac.startup.views.GameBalanceView;
import soft.eac.startup.views.GameSubscribersView;
import soft.eac.startup.views.MainToolbar;
import soft.eac.startup.views.VentureDetailView;

public final class FragmentMainActionBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final GameBalanceView gameBalance;

  @NonNull
  public final GameSubscribersView gameSubscribers;

  @NonNull
  public final AppCompatButton infoAction;

  @NonNull
  public final RollerView infoRoller;

  @NonNull
  public final TextView infoTitle;

  @NonNull
  public final EmployerDetailView investorDetail;

  @NonNull
  public final LinearLayout llBenContainer;

  @NonNull
  public final LinearLayout llContainer;

  @NonNull
  public final MainToolbar mainToolbar;

  @NonNull
  public final RollerView rollerBenDialog;

  @NonNull
  public final RollerView rollerBenImage;

  @NonNull
  public final RollerView rollerInvestor;

  @NonNull
  public final RollerView rollerVenture;

  @NonNull
  public final TextView tvBenMessage;

  @NonNull
  public final TextView tvMessage;

  @NonNull
  public final VentureDetailView ventureDetail;

  /**
   * Only bind calls this, after every lookup has returned non-null, so the arguments arrive in the
   * same order as the lookups.
   */
  private FragmentMainActionBinding(@NonNull FrameLayout rootView,
      @NonNull GameBalanceView gameBalance, @NonNull GameSubscribersView gameSubscribers,
      @NonNull AppCompatButton infoAction, @NonNull RollerView infoRoller,
      @NonNull TextView infoTitle, @NonNull EmployerDetailView investorDetail,
      @NonNull LinearLayout llBenContainer, @NonNull LinearLayout llContainer,
      @NonNull MainToolbar mainToolbar, @NonNull RollerView rollerBenDialog,
      @NonNull RollerView rollerBenImage, @NonNull RollerView rollerInvestor,
      @NonNull RollerView rollerVenture, @NonNull TextView tvBenMessage, @NonNull TextView tvMessage,
      @NonNull VentureDetailView ventureDetail) {
    this.rootView = rootView;
    this.gameBalance = gameBalance;
    this.gameSubscribers = gameSubscribers;
    this.infoAction = infoAction;
    this.infoRoller = infoRoller;
    this.infoTitle = infoTitle;
    this.investorDetail = investorDetail;
    this.llBenContainer = llBenContainer;
    this.llContainer = llContainer;
    this.mainToolbar = mainToolbar;
    this.rollerBenDialog = rollerBenDialog;
    this.rollerBenImage = rollerBenImage;
    this.rollerInvestor = rollerInvestor;
    this.rollerVenture = rollerVenture;
    this.tvBenMessage = tvBenMessage;
    this.tvMessage = tvMessage;
    this.ventureDetail = ventureDetail;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMainActionBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with attachToParent false leaves the root unattached and without
    // parent-derived layout params; the caller adds it to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMainActionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach even when attachToParent is true; the explicit addView
    // below does it, and that call needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_main_action, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMainActionBinding bind(@NonNull View rootView) {
    // The id of the last lookup is kept so the error can name the missing view.
    int id;
    // The labelled block acts as a single exit: any failed lookup breaks out to the error path
    // below, while success returns from inside the block, so the code after it runs only on
    // failure.
    missingId: {
      id = R.id.gameBalance;
      // findChildViewById searches below rootView and returns null when no view has the id; the
      // result is taken as the declared type, so a view of another class there fails with
      // ClassCastException at this assignment.
      GameBalanceView gameBalance = ViewBindings.findChildViewById(rootView, id);
      if (gameBalance == null) {
        break missingId;
      }

      id = R.id.gameSubscribers;
      GameSubscribersView gameSubscribers = ViewBindings.findChildViewById(rootView, id);
      if (gameSubscribers == null) {
        break missingId;
      }

      id = R.id.infoAction;
      AppCompatButton infoAction = ViewBindings.findChildViewById(rootView, id);
      if (infoAction == null) {
        break missingId;
      }

      id = R.id.infoRoller;
      RollerView infoRoller = ViewBindings.findChildViewById(rootView, id);
      if (infoRoller == null) {
        break missingId;
      }

      id = R.id.infoTitle;
      TextView infoTitle = ViewBindings.findChildViewById(rootView, id);
      if (infoTitle == null) {
        break missingId;
      }

      id = R.id.investorDetail;
      EmployerDetailView investorDetail = ViewBindings.findChildViewById(rootView, id);
      if (investorDetail == null) {
        break missingId;
      }

      id = R.id.llBenContainer;
      LinearLayout llBenContainer = ViewBindings.findChildViewById(rootView, id);
      if (llBenContainer == null) {
        break missingId;
      }

      id = R.id.llContainer;
      LinearLayout llContainer = ViewBindings.findChildViewById(rootView, id);
      if (llContainer == null) {
        break missingId;
      }

      id = R.id.mainToolbar;
      MainToolbar mainToolbar = ViewBindings.findChildViewById(rootView, id);
      if (mainToolbar == null) {
        break missingId;
      }

      id = R.id.rollerBenDialog;
      RollerView rollerBenDialog = ViewBindings.findChildViewById(rootView, id);
      if (rollerBenDialog == null) {
        break missingId;
      }

      id = R.id.rollerBenImage;
      RollerView rollerBenImage = ViewBindings.findChildViewById(rootView, id);
      if (rollerBenImage == null) {
        break missingId;
      }

      id = R.id.rollerInvestor;
      RollerView rollerInvestor = ViewBindings.findChildViewById(rootView, id);
      if (rollerInvestor == null) {
        break missingId;
      }

      id = R.id.rollerVenture;
      RollerView rollerVenture = ViewBindings.findChildViewById(rootView, id);
      if (rollerVenture == null) {
        break missingId;
      }

      id = R.id.tvBenMessage;
      TextView tvBenMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvBenMessage == null) {
        break missingId;
      }

      // Example: if both tvBenMessage and tvMessage were missing, the break at the earlier check
      // fires first, so the error names tvBenMessage and this lookup never runs.
      id = R.id.tvMessage;
      TextView tvMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }

      id = R.id.ventureDetail;
      VentureDetailView ventureDetail = ViewBindings.findChildViewById(rootView, id);
      if (ventureDetail == null) {
        break missingId;
      }

      // The root is cast to FrameLayout, the type getRoot promises; a root of any other class
      // would throw ClassCastException here, after all lookups succeeded.
      return new FragmentMainActionBinding((FrameLayout) rootView, gameBalance, gameSubscribers,
          infoAction, infoRoller, infoTitle, investorDetail, llBenContainer, llContainer,
          mainToolbar, rollerBenDialog, rollerBenImage, rollerInvestor, rollerVenture, tvBenMessage,
          tvMessage, ventureDetail);
    }
    // id still holds the value set just before the failed lookup, so getResourceName turns it into
    // the resource name of that view for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException signals the missing view, matching the non-null contract of every
    // field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
