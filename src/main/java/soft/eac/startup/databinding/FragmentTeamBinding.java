/*
 * Binds the fragment_team layout, keeping the FrameLayout root and seven children. These are an
 * EmployerDetailView, a RollerView, a FrameLayout, a back image, two LinearLayout containers and a
 * title. Both inflate paths end in bind, which checks the ids one after another and calls the
 * private constructor only when none is missing. The first missing id ends binding at once, and
 * its resource name goes into the NullPointerException message.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import soft.eac.customviews.RollerView;
import soft.eac.startup.R;
import soft.eac.startup.views.EmployerDetailView;

public final class FragmentTeamBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final EmployerDetailView employerDetail;

  @NonNull
  public final FrameLayout flRollerBackground;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final LinearLayout llContainer;

  @NonNull
  public final LinearLayout llTabContainer;

  @NonNull
  public final RollerView rollerView;

  @NonNull
  public final TextView tvTitle;

  /**
   * Every argument comes from a successful lookup in bind, so no field is null after construction.
   */
  private FragmentTeamBinding(@NonNull FrameLayout rootView,
      @NonNull EmployerDetailView employerDetail, @NonNull FrameLayout flRollerBackground,
      @NonNull ImageView ivBack, @NonNull LinearLayout llContainer, @NonNull LinearLayout llTabContainer,
      @NonNull RollerView rollerView, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.employerDetail = employerDetail;
    this.flRollerBackground = flRollerBackground;
    this.ivBack = ivBack;
    this.llContainer = llContainer;
    this.llTabContainer = llTabContainer;
    this.rollerView = rollerView;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTeamBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root's own layout_ attributes are not turned into layout
    // params and the caller must attach it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTeamBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_team, parent, false);
    if (attachToParent) {
      // Attaching happens here rather than in the inflater, so true with a null parent throws a
      // NullPointerException at this call.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTeamBinding bind(@NonNull View rootView) {
    // The id of the last lookup is kept so the error can name the missing view.
    int id;
    // Success returns from inside the block; only a break reaches the lines after it.
    missingId: {
      id = R.id.employerDetail;
      // findChildViewById looks for the id under rootView and gives null when absent, which is the
      // signal each check tests.
      EmployerDetailView employerDetail = ViewBindings.findChildViewById(rootView, id);
      if (employerDetail == null) {
        break missingId;
      }

      id = R.id.flRollerBackground;
      FrameLayout flRollerBackground = ViewBindings.findChildViewById(rootView, id);
      if (flRollerBackground == null) {
        break missingId;
      }

      id = R.id.ivBack;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.llContainer;
      LinearLayout llContainer = ViewBindings.findChildViewById(rootView, id);
      if (llContainer == null) {
        break missingId;
      }

      id = R.id.llTabContainer;
      LinearLayout llTabContainer = ViewBindings.findChildViewById(rootView, id);
      if (llTabContainer == null) {
        break missingId;
      }

      id = R.id.rollerView;
      RollerView rollerView = ViewBindings.findChildViewById(rootView, id);
      if (rollerView == null) {
        break missingId;
      }

      // Example: with every other view present but tvTitle absent, id ends as R.id.tvTitle, the
      // break fires, and the message names tvTitle.
      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new FragmentTeamBinding((FrameLayout) rootView, employerDetail, flRollerBackground,
          ivBack, llContainer, llTabContainer, rollerView, tvTitle);
    }
    // getResourceName on the saved id gives the resource name placed after the fixed prefix of the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
