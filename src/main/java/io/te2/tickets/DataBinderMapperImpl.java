/*
 * Turns an inflated layout into its data-binding object for three ticket layouts, and translates
 * between layout tags, layout resource ids and property names. A static table maps each R.layout
 * id to a local number 1 to 3; getDataBinder uses that number to pick a case, checks the root
 * view's tag against the expected string, and constructs the matching binding implementation.
 * getLayoutId and convertBrIdToString are reverse lookups through two nested tables, and
 * collectDependencies names two further mappers that cover layouts outside this module.
 */
package io.te2.tickets;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import io.te2.tickets.databinding.FragmentAddManualTicketBindingImpl;
import io.te2.tickets.databinding.FragmentAddManualTicketLegacyBindingImpl;
import io.te2.tickets.databinding.FragmentValidateTicketBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  private static final int LAYOUT_FRAGMENTADDMANUALTICKET = 1;

  private static final int LAYOUT_FRAGMENTADDMANUALTICKETLEGACY = 2;

  private static final int LAYOUT_FRAGMENTVALIDATETICKET = 3;

  /**
   * SparseIntArray.get yields 0 for an absent key, so local numbers start at 1 and 0 means the
   * layout is not handled here.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(3);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(io.te2.tickets.R.layout.fragment_add_manual_ticket, LAYOUT_FRAGMENTADDMANUALTICKET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(io.te2.tickets.R.layout.fragment_add_manual_ticket_legacy, LAYOUT_FRAGMENTADDMANUALTICKETLEGACY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(io.te2.tickets.R.layout.fragment_validate_ticket, LAYOUT_FRAGMENTVALIDATETICKET);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The root view's tag must match the case's string exactly; a known layout with a null tag
      // or a different tag throws instead of returning null.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_FRAGMENTADDMANUALTICKET: {
          if ("layout/fragment_add_manual_ticket_0".equals(tag)) {
            return new FragmentAddManualTicketBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_add_manual_ticket is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTADDMANUALTICKETLEGACY: {
          if ("layout/fragment_add_manual_ticket_legacy_0".equals(tag)) {
            return new FragmentAddManualTicketLegacyBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_add_manual_ticket_legacy is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTVALIDATETICKET: {
          // Example: layoutId R.layout.fragment_validate_ticket maps to 3, and a tag of
          // layout/fragment_validate_ticket_0 then yields a FragmentValidateTicketBindingImpl.
          if ("layout/fragment_validate_ticket_0".equals(tag)) {
            return new FragmentValidateTicketBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_validate_ticket is invalid. Received: " + tag);
        }
      }
    }
    // Null tells the caller that this mapper does not handle the layout id.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // No layout here has a case for several root views, so after the tag check on the first view
    // every call returns null.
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
    // Tags come from InnerLayoutIdLookup; a null or unknown tag gives 0 rather than an exception.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Returns null for any id outside 0 to 7, the eight entries of InnerBrLookup.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new io.te2.DataBinderMapperImpl());
    return result;
  }

  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(8);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "barcodeNumber");
      sKeys.put(2, "email");
      sKeys.put(3, "emailError");
      sKeys.put(4, "orderIDNumber");
      sKeys.put(5, "orderIdNumberError");
      sKeys.put(6, "validateTicketViewModel");
      sKeys.put(7, "viewModel");
    }
  }

  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(3);

    static {
      sKeys.put("layout/fragment_add_manual_ticket_0", io.te2.tickets.R.layout.fragment_add_manual_ticket);
      sKeys.put("layout/fragment_add_manual_ticket_legacy_0", io.te2.tickets.R.layout.fragment_add_manual_ticket_legacy);
      sKeys.put("layout/fragment_validate_ticket_0", io.te2.tickets.R.layout.fragment_validate_ticket);
    }
  }
}
