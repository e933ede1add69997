/*
 * Binds the view_employer_detail layout: a FrameLayout root holding an action button, a circular
 * icon, three LinearLayout containers and nine text views. Callers either inflate the layout or
 * pass an existing root to bind. bind resolves all fourteen ids one after another and builds the
 * binding only when every lookup succeeds. As a result, each public field is non-null for as long
 * as the binding lives. A single missing id aborts the whole bind with a NullPointerException
 * naming that id.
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

public final class ViewEmployerDetailBinding implements ViewBinding {
  /**
   * Private and reached through getRoot, which is typed as FrameLayout because bind casts the root
   * to that class.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatButton btnAction;

  /**
   * A view class from soft.eac.startup.views. The view under ivIcon must really be of that type,
   * or the typed assignment in bind fails with a ClassCastException.
   */
  @NonNull
  public final CircleImageView ivIcon;

  /**
   * llConditions, llLanguage and llProperties are plain containers. The binding only holds them,
   * and what goes inside is left to callers.
   */
  @NonNull
  public final LinearLayout llConditions;

  @NonNull
  public final LinearLayout llLanguage;

  @NonNull
  public final LinearLayout llProperties;

  @NonNull
  public final TextView tvBiography;

  @NonNull
  public final TextView tvConditions;

  @NonNull
  public final TextView tvExperience;

  @NonNull
  public final TextView tvLanguages;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvOtherOptions;

  @NonNull
  public final TextView tvQualification;

  @NonNull
  public final TextView tvSalary;

  @NonNull
  public final TextView tvYearsOld;

  /**
   * Private, so instances come only from bind, which has already checked that every argument was
   * found.
   */
  private ViewEmployerDetailBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatButton btnAction, @NonNull CircleImageView ivIcon,
      @NonNull LinearLayout llConditions, @NonNull LinearLayout llLanguage,
      @NonNull LinearLayout llProperties, @NonNull TextView tvBiography,
      @NonNull TextView tvConditions, @NonNull TextView tvExperience, @NonNull TextView tvLanguages,
      @NonNull TextView tvName, @NonNull TextView tvOtherOptions, @NonNull TextView tvQualification,
      @NonNull TextView tvSalary, @NonNull TextView tvYearsOld) {
    this.rootView = rootView;
    this.btnAction = btnAction;
    this.ivIcon = ivIcon;
    this.llConditions = llConditions;
    this.llLanguage = llLanguage;
    this.llProperties = llProperties;
    this.tvBiography = tvBiography;
    this.tvConditions = tvConditions;
    this.tvExperience = tvExperience;
    this.tvLanguages = tvLanguages;
    this.tvName = tvName;
    this.tvOtherOptions = tvOtherOptions;
    this.tvQualification = tvQualification;
    this.tvSalary = tvSalary;
    this.tvYearsOld = tvYearsOld;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewEmployerDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params generated from a parent and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewEmployerDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false hands back the layout's root, which bind expects, instead
    // of parent. Attaching is then done by hand, and it needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.view_employer_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewEmployerDetailBinding bind(@NonNull View rootView) {
    // id holds the view being looked up so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.btnAction;
      AppCompatButton btnAction = ViewBindings.findChildViewById(rootView, id);
      // The checks run in field order, and the first absent view stops the search. Later ids are
      // never looked up and so never show up in the message.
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

      id = R.id.llLanguage;
      LinearLayout llLanguage = ViewBindings.findChildViewById(rootView, id);
      if (llLanguage == null) {
        break missingId;
      }

      id = R.id.llProperties;
      LinearLayout llProperties = ViewBindings.findChildViewById(rootView, id);
      if (llProperties == null) {
        break missingId;
      }

      id = R.id.tvBiography;
      TextView tvBiography = ViewBindings.findChildViewById(rootView, id);
      if (tvBiography == null) {
        break missingId;
      }

      id = R.id.tvConditions;
      TextView tvConditions = ViewBindings.findChildViewById(rootView, id);
      if (tvConditions == null) {
        break missingId;
      }

      id = R.id.tvExperience;
      TextView tvExperience = ViewBindings.findChildViewById(rootView, id);
      if (tvExperience == null) {
        break missingId;
      }

      id = R.id.tvLanguages;
      TextView tvLanguages = ViewBindings.findChildViewById(rootView, id);
      if (tvLanguages == null) {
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

      id = R.id.tvQualification;
      TextView tvQualification = ViewBindings.findChildViewById(rootView, id);
      if (tvQualification == null) {
        break missingId;
      }

      id = R.id.tvSalary;
      TextView tvSalary = ViewBindings.findChildViewById(rootView, id);
      if (tvSalary == null) {
        break missingId;
      }

      id = R.id.tvYearsOld;
      TextView tvYearsOld = ViewBindings.findChildViewById(rootView, id);
      if (tvYearsOld == null) {
        break missingId;
      }

      // The cast throws a ClassCastException if the given root is not a FrameLayout, even when all
      // fourteen children were found.
      return new ViewEmployerDetailBinding((FrameLayout) rootView, btnAction, ivIcon, llConditions,
          llLanguage, llProperties, tvBiography, tvConditions, tvExperience, tvLanguages, tvName,
          tvOtherOptions, tvQualification, tvSalary, tvYearsOld);
    }
    // Reached only through a break, with id holding the lookup that failed. For example, a layout
    // lacking tvSalary but having every earlier view yields a message ending in id/tvSalary.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
