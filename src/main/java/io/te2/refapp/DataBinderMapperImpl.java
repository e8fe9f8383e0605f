/*
 * Answers data binding lookups for this module and lists the mappers of the modules it depends on.
 * Its layout tables are empty, so this mapper produces no bindings itself: both getDataBinder
 * overloads return null, and getLayoutId returns 0 for any tag. convertBrIdToString reads a name
 * table that mirrors BR. collectDependencies names the five other mappers.
 */
package io.te2.refapp;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Empty, so get returns the default 0 for every layout id and the tag checks below never fire.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(0);

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // A positive id would mean this module knows the layout, and binding would then require a
    // tagged root view.
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before views[0] is read, which avoids an index error.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // A missing key gives null, which is turned into 0 rather than unboxed.
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for any id outside 0 to 30.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The capacity of 5 matches the five mappers added below, which stay in the order they are
    // added.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(5);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.renvodex.android.te2.infos.DataBinderMapperImpl());
    result.add(new com.renvodex.android.te2.user.DataBinderMapperImpl());
    result.add(new io.te2.defaults.DataBinderMapperImpl());
    result.add(new io.te2.tickets.DataBinderMapperImpl());
    return result;
  }

  private static class InnerBrLookup {
    /**
     * Capacity 31 covers ids 0 to 30; each entry must match the BR constant with the same name.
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
     * Empty, so every tag falls back to layout id 0.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(0);
  }
}
