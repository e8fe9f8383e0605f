/*
 * Maps this module's two data-binding layouts to their binding classes for the androidx
 * data-binding library. getDataBinder turns a layout resource id into a local code through
 * INTERNAL_LAYOUT_ID_LOOKUP, checks the root view's tag and builds the matching binding.
 * getLayoutId goes the other way from a tag string, and convertBrIdToString turns a BR id into its
 * property name. Unknown layouts, tags and ids give null or 0 rather than an error, and
 * collectDependencies adds the base adapters mapper.
 */
package com.renvodex.android.te2.user;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.renvodex.android.te2.user.databinding.Te2UserActivityForgotPasswordVerificationBindingImpl;
import com.renvodex.android.te2.user.databinding.Te2UserFragmentEditPasswordBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local codes start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 marks a
   * layout this mapper does not handle.
   */
  private static final int LAYOUT_TE2USERACTIVITYFORGOTPASSWORDVERIFICATION = 1;

  private static final int LAYOUT_TE2USERFRAGMENTEDITPASSWORD = 2;

  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(2);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.te2_user_activity_forgot_password_verification, LAYOUT_TE2USERACTIVITYFORGOTPASSWORDVERIFICATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.te2_user_fragment_edit_password, LAYOUT_TE2USERFRAGMENTEDITPASSWORD);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // A layout id from another module is not a key, yields 0, skips the block and returns null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A known layout whose root view has no tag is an error rather than a null result.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_TE2USERACTIVITYFORGOTPASSWORDVERIFICATION: {
          // Example: the edit password layout id maps to code 2, and only the exact tag
          // "layout/te2_user_fragment_edit_password_0" builds
          // Te2UserFragmentEditPasswordBindingImpl; any other tag throws with the received value
          // in the message.
          if ("layout/te2_user_activity_forgot_password_verification_0".equals(tag)) {
            return new Te2UserActivityForgotPasswordVerificationBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for te2_user_activity_forgot_password_verification is invalid. Received: " + tag);
        }
        case  LAYOUT_TE2USERFRAGMENTEDITPASSWORD: {
          if ("layout/te2_user_fragment_edit_password_0".equals(tag)) {
            return new Te2UserFragmentEditPasswordBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for te2_user_fragment_edit_password is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Checked first so views[0] below is never read from an empty array.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // No case is listed, so even for a known layout this returns null once the first view's tag
      // is present.
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // Both a null tag and a tag missing from InnerLayoutIdLookup give 0.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for ids outside 0 to 30; for example 8 gives "email".
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Held in a nested class so the table is filled on first use of convertBrIdToString rather than
   * when this mapper loads.
   */
  private static class InnerBrLookup {
    /**
     * Keys and names match the constants in BR, ids 0 to 30.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(31);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "barcodeNumber");
      sKeys.put(2, "currentPasswordError");
      sKeys.put(3, "currentPasswordFocusChangedListener");
      sKeys.put(4, "currentPasswordLabel");
      sKeys.put(5, "currentPasswordShowHideToggleEnabled");
      sKeys.put(6, "currentPasswordText");
      sKeys.put(7, "delegate");
      sKeys.put(8, "email");
      sKeys.put(9, "emailError");
      sKeys.put(10, "message");
      sKeys.put(11, "newPasswordError");
      sKeys.put(12, "newPasswordFocusChangedListener");
      sKeys.put(13, "newPasswordLabel");
      sKeys.put(14, "newPasswordShowHideToggleEnabled");
      sKeys.put(15, "newPasswordText");
      sKeys.put(16, "notificationMessage");
      sKeys.put(17, "notificationTitle");
      sKeys.put(18, "notificationType");
      sKeys.put(19, "orderIDNumber");
      sKeys.put(20, "orderIdNumberError");
      sKeys.put(21, "resetButtonEnabled");
      sKeys.put(22, "resetButtonText");
      sKeys.put(23, "showNotification");
      sKeys.put(24, "showNotificationDismiss");
      sKeys.put(25, "showNotificationNo");
      sKeys.put(26, "showNotificationYes");
      sKeys.put(27, "tooltipDisplayed");
      sKeys.put(28, "validateTicketViewModel");
      sKeys.put(29, "verification");
      sKeys.put(30, "viewModel");
    }
  }

  private static class InnerLayoutIdLookup {
    /**
     * Keys are the same tag strings getDataBinder compares against, and values are the layout ids
     * used as keys of INTERNAL_LAYOUT_ID_LOOKUP, so these places change together.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(2);

    static {
      sKeys.put("layout/te2_user_activity_forgot_password_verification_0", com.renvodex.android.te2.user.R.layout.te2_user_activity_forgot_password_verification);
      sKeys.put("layout/te2_user_fragment_edit_password_0", com.renvodex.android.te2.user.R.layout.te2_user_fragment_edit_password);
    }
  }
}
