/*
 * Resolves data-binding lookups for this module: layout ids and tags map to binding classes, and
 * BR ids map to property names. The layout table and the tag table are both empty, so layout and
 * tag lookups find nothing. Only convertBrIdToString returns real data, read from the static BR
 * table that is filled once when its holder class loads.
 */
package com.renvodex.android.te2.infos;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Data-binding mapper for the info module. Its layouts are all view-binding ones, so it registers
 * no layouts or tags; it contributes the property-name table of its BR.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * With no entries, get returns SparseIntArray's default of 0 for every layout id.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(0);

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Because the lookup is empty, localizedLayoutId is always 0 here, so the tag check is skipped
    // and the method returns null.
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
    // A null or empty array returns null before views[0] would be read.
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
    // A null tag returns 0 without touching the map; an unknown tag also returns 0, because
    // HashMap.get gives null for it.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Ids 0 through 30 return a property name, for example 8 returns "email"; any other id returns
    // null.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The app's mappers already list the base adapters' mapper.
    return new ArrayList<DataBinderMapper>(0);
  }

  private static class InnerBrLookup {
    /**
     * The initial capacity of 31 matches the 31 entries put below, ids 0 through 30.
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
     * Nothing is ever put into this map, so getLayoutId resolves no tag.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(0);
  }
}
