/*
 * Binds the account verification screen, whose root is a ScrollView, and exposes nine views as
 * typed final fields. Either inflate overload inflates the layout unattached and then calls bind.
 * bind finds each view by ID in a fixed order, throws NullPointerException naming the first ID
 * that is absent, and otherwise builds the instance. Every field is set once in the private
 * constructor, so a binding reflects only the tree given to bind.
 */
package com.renvodex.android.te2.user.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.renvodex.android.te2.user.R;
import com.renvodex.te2.core.view.CustomButton;
import com.renvodex.te2.core.view.CustomTextView;

public final class Te2UserActivityAccountVerificationBinding implements ViewBinding {
  /**
   * The ScrollView root, reachable through getRoot; it is a different object from
   * accountVerificationRoot, which is a LinearLayout found by ID within the tree.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final CustomTextView accountVerificationDescriptionTextView;

  @NonNull
  public final CustomTextView accountVerificationFooterEmailTextView;

  @NonNull
  public final CustomTextView accountVerificationFooterMessage;

  /**
   * A ViewStub replaces itself in its parent when inflated, so after that this field points at a
   * detached stub, and the middle section's content comes from the stub's inflate return value.
   */
  @NonNull
  public final ViewStub accountVerificationMiddleSectionStub;

  /**
   * Typed as LinearLayout, not as CustomButton, so only View and LinearLayout members are
   * reachable through this field.
   */
  @NonNull
  public final LinearLayout accountVerificationResendEmailButton;

  @NonNull
  public final CustomTextView accountVerificationResendEmailTextView;

  @NonNull
  public final LinearLayout accountVerificationRoot;

  @NonNull
  public final CustomButton accountVerificationSubmitButton;

  @NonNull
  public final CustomTextView accountVerificationTitleTextView;

  /**
   * Private; it is called only from bind, after every lookup has passed its null check, so none of
   * the fields is null.
   */
  private Te2UserActivityAccountVerificationBinding(@NonNull ScrollView rootView,
      @NonNull CustomTextView accountVerificationDescriptionTextView,
      @NonNull CustomTextView accountVerificationFooterEmailTextView,
      @NonNull CustomTextView accountVerificationFooterMessage,
      @NonNull ViewStub accountVerificationMiddleSectionStub,
      @NonNull LinearLayout accountVerificationResendEmailButton,
      @NonNull CustomTextView accountVerificationResendEmailTextView,
      @NonNull LinearLayout accountVerificationRoot,
      @NonNull CustomButton accountVerificationSubmitButton,
      @NonNull CustomTextView accountVerificationTitleTextView) {
    this.rootView = rootView;
    this.accountVerificationDescriptionTextView = accountVerificationDescriptionTextView;
    this.accountVerificationFooterEmailTextView = accountVerificationFooterEmailTextView;
    this.accountVerificationFooterMessage = accountVerificationFooterMessage;
    this.accountVerificationMiddleSectionStub = accountVerificationMiddleSectionStub;
    this.accountVerificationResendEmailButton = accountVerificationResendEmailButton;
    this.accountVerificationResendEmailTextView = accountVerificationResendEmailTextView;
    this.accountVerificationRoot = accountVerificationRoot;
    this.accountVerificationSubmitButton = accountVerificationSubmitButton;
    this.accountVerificationTitleTextView = accountVerificationTitleTextView;
  }

  /**
   * Narrows ViewBinding's View return type to the ScrollView at the layout's root.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static Te2UserActivityAccountVerificationBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the inflater has no parent from which to build layout params for the
    // root, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Te2UserActivityAccountVerificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns the layout's own root, which bind expects,
    // while parent, if given, still supplies layout params.
    View root = inflater.inflate(R.layout.te2_user_activity_account_verification, parent, false);
    // With attachToParent true, parent must be non-null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Te2UserActivityAccountVerificationBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view so its ID can be reported.
    int id;
    missingId: {
      // Each id assignment comes before its lookup so that after a break, id names the failed
      // view; if only accountVerificationRoot is missing, the six lookups before it succeed and
      // the message names accountVerificationRoot.
      id = R.id.accountVerificationDescriptionTextView;
      CustomTextView accountVerificationDescriptionTextView = rootView.findViewById(id);
      if (accountVerificationDescriptionTextView == null) {
        break missingId;
      }

      id = R.id.accountVerificationFooterEmailTextView;
      CustomTextView accountVerificationFooterEmailTextView = rootView.findViewById(id);
      if (accountVerificationFooterEmailTextView == null) {
        break missingId;
      }

      id = R.id.accountVerificationFooterMessage;
      CustomTextView accountVerificationFooterMessage = rootView.findViewById(id);
      if (accountVerificationFooterMessage == null) {
        break missingId;
      }

      id = R.id.accountVerificationMiddleSectionStub;
      ViewStub accountVerificationMiddleSectionStub = rootView.findViewById(id);
      if (accountVerificationMiddleSectionStub == null) {
        break missingId;
      }

      id = R.id.accountVerificationResendEmailButton;
      // A view with this ID that is not a LinearLayout makes this assignment throw
      // ClassCastException instead of reaching the null check.
      LinearLayout accountVerificationResendEmailButton = rootView.findViewById(id);
      if (accountVerificationResendEmailButton == null) {
        break missingId;
      }

      id = R.id.accountVerificationResendEmailTextView;
      CustomTextView accountVerificationResendEmailTextView = rootView.findViewById(id);
      if (accountVerificationResendEmailTextView == null) {
        break missingId;
      }

      id = R.id.accountVerificationRoot;
      LinearLayout accountVerificationRoot = rootView.findViewById(id);
      if (accountVerificationRoot == null) {
        break missingId;
      }

      id = R.id.accountVerificationSubmitButton;
      CustomButton accountVerificationSubmitButton = rootView.findViewById(id);
      if (accountVerificationSubmitButton == null) {
        break missingId;
      }

      id = R.id.accountVerificationTitleTextView;
      CustomTextView accountVerificationTitleTextView = rootView.findViewById(id);
      if (accountVerificationTitleTextView == null) {
        break missingId;
      }

      // Casts the root to ScrollView; a tree with another root type throws ClassCastException even
      // after all nine lookups pass.
      return new Te2UserActivityAccountVerificationBinding((ScrollView) rootView,
          accountVerificationDescriptionTextView, accountVerificationFooterEmailTextView,
          accountVerificationFooterMessage, accountVerificationMiddleSectionStub,
          accountVerificationResendEmailButton, accountVerificationResendEmailTextView,
          accountVerificationRoot, accountVerificationSubmitButton, accountVerificationTitleTextView);
    }
    // Reached only by a break; getResourceName turns id into its package:type/entry form and
    // throws Resources.NotFoundException if no resource has that ID.
    String missingId = rootView.getResources().getResourceName(id);
    // The message joins the fixed prefix with that name, naming exactly one view even when several
    // are missing.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
