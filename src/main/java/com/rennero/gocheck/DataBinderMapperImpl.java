/*
 * Maps the app's ten data-binding layouts to their generated binding classes and translates
 * between layout ids, root-view tag strings and variable names. getDataBinder turns an R.layout id
 * into a small local constant through INTERNAL_LAYOUT_ID_LOOKUP, checks the root view's tag
 * against the one expected string and constructs the matching binding. getLayoutId goes the other
 * way, from tag string to R.layout id, and convertBrIdToString turns a variable id into its name.
 * collectDependencies returns the base-adapters mapper as the one other mapper consulted alongside
 * this one.
 */
package com.rennero.gocheck;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.rennero.gocheck.databinding.BatchListBindingImpl;
import com.rennero.gocheck.databinding.FragmentItemDetailsBindingImpl;
import com.rennero.gocheck.databinding.FragmentLoyalityBindingImpl;
import com.rennero.gocheck.databinding.FragmentSpHomeBindingImpl;
import com.rennero.gocheck.databinding.ItemListBindingImpl;
import com.rennero.gocheck.databinding.LayoutBatchListBindingImpl;
import com.rennero.gocheck.databinding.OfferCardLayoutBindingImpl;
import com.rennero.gocheck.databinding.RecommendedProductListBindingImpl;
import com.rennero.gocheck.databinding.SearchLayoutBindingImpl;
import com.rennero.gocheck.databinding.SettingOptionsBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local constants start at 1, not 0, because SparseIntArray.get returns 0 for an absent key, and
   * getDataBinder uses that 0 to recognise layout ids this mapper does not own.
   */
  private static final int LAYOUT_BATCHLIST = 1;

  private static final int LAYOUT_FRAGMENTITEMDETAILS = 2;

  private static final int LAYOUT_FRAGMENTLOYALITY = 3;

  private static final int LAYOUT_FRAGMENTSPHOME = 4;

  private static final int LAYOUT_ITEMLIST = 5;

  private static final int LAYOUT_LAYOUTBATCHLIST = 6;

  private static final int LAYOUT_OFFERCARDLAYOUT = 7;

  private static final int LAYOUT_RECOMMENDEDPRODUCTLIST = 8;

  private static final int LAYOUT_SEARCHLAYOUT = 9;

  private static final int LAYOUT_SETTINGOPTIONS = 10;

  /**
   * Keyed by R.layout id with the local constant as value; it is filled once, with ten entries,
   * when the class loads.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(10);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.rennero.gocheck.release.R.layout.batch_list, LAYOUT_BATCHLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.rennero.gocheck.release.R.layout.fragment_item_details, LAYOUT_FRAGMENTITEMDETAILS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.rennero.gocheck.release.R.layout.fragment_loyality, LAYOUT_FRAGMENTLOYALITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.rennero.gocheck.release.R.layout.fragment_sp_home, LAYOUT_FRAGMENTSPHOME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.rennero.gocheck.release.R.layout.item_list, LAYOUT_ITEMLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.rennero.gocheck.release.R.layout.layout_batch_list, LAYOUT_LAYOUTBATCHLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.rennero.gocheck.release.R.layout.offer_card_layout, LAYOUT_OFFERCARDLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.rennero.gocheck.release.R.layout.recommended_product_list, LAYOUT_RECOMMENDEDPRODUCTLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.rennero.gocheck.release.R.layout.search_layout, LAYOUT_SEARCHLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.rennero.gocheck.release.R.layout.setting_options, LAYOUT_SETTINGOPTIONS);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Example: an id from another module is absent, so get returns 0, the if is skipped and the
    // method returns null instead of throwing.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // A known layout whose root view has no tag cannot be matched to a binding, so it fails with
      // a RuntimeException rather than returning null.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case accepts exactly one tag string, the layout name with a _0 suffix, and any other
      // tag under that layout id throws IllegalArgumentException naming the received tag.
      switch(localizedLayoutId) {
        case  LAYOUT_BATCHLIST: {
          // Example: R.layout.batch_list maps to 1, and a root tagged "layout/batch_list_0" yields
          // a new BatchListBindingImpl bound to that view.
          if ("layout/batch_list_0".equals(tag)) {
            return new BatchListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for batch_list is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTITEMDETAILS: {
          if ("layout/fragment_item_details_0".equals(tag)) {
            return new FragmentItemDetailsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_item_details is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTLOYALITY: {
          if ("layout/fragment_loyality_0".equals(tag)) {
            return new FragmentLoyalityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_loyality is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSPHOME: {
          if ("layout/fragment_sp_home_0".equals(tag)) {
            return new FragmentSpHomeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_sp_home is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMLIST: {
          if ("layout/item_list_0".equals(tag)) {
            return new ItemListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_list is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTBATCHLIST: {
          if ("layout/layout_batch_list_0".equals(tag)) {
            return new LayoutBatchListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_batch_list is invalid. Received: " + tag);
        }
        case  LAYOUT_OFFERCARDLAYOUT: {
          if ("layout/offer_card_layout_0".equals(tag)) {
            return new OfferCardLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for offer_card_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_RECOMMENDEDPRODUCTLIST: {
          if ("layout/recommended_product_list_0".equals(tag)) {
            return new RecommendedProductListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for recommended_product_list is invalid. Received: " + tag);
        }
        case  LAYOUT_SEARCHLAYOUT: {
          if ("layout/search_layout_0".equals(tag)) {
            return new SearchLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for search_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_SETTINGOPTIONS: {
          if ("layout/setting_options_0".equals(tag)) {
            return new SettingOptionsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for setting_options is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for ids absent from the table, since every local constant has a case that
    // returns or throws.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array yields null before any lookup, so views[0] is read only when at least
    // one view exists.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // For a known layout only the first view's tag is checked; no case builds a binding here, so a
    // tagged view still leads to null.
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
    // Null maps to 0, the same value given for an unknown tag, so 0 means no layout to callers.
    if (tag == null) {
      return 0;
    }
    // First use of InnerLayoutIdLookup initializes that holder class, so its map is built on the
    // first tag lookup. Example: "layout/item_list_0" returns R.layout.item_list.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get gives null for an id not in the table: 3 gives "loyaltyCardDetail", 12 gives
    // null.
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
   * The names of the variable ids that the binding classes' setVariable and notifyPropertyChanged
   * use.
   */
  private static class InnerBrLookup {
    /**
     * Id 0 holds "_all"; ids 1 to 11 list the variable names in alphabetical order, twelve entries
     * matching the initial capacity.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(12);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "cardDetails");
      sKeys.put(2, "constants");
      sKeys.put(3, "loyaltyCardDetail");
      sKeys.put(4, "offerAndLoyaltyData");
      sKeys.put(5, "offerNames");
      sKeys.put(6, "offersStatus");
      sKeys.put(7, "productCode");
      sKeys.put(8, "productName");
      sKeys.put(9, "scanCode");
      sKeys.put(10, "sellingValue");
      sKeys.put(11, "settingFragment");
    }
  }

  /**
   * Every tag that getDataBinder accepts maps back to its R.layout id here, so the two tables must
   * change together.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(10);

    static {
      sKeys.put("layout/batch_list_0", com.rennero.gocheck.release.R.layout.batch_list);
      sKeys.put("layout/fragment_item_details_0", com.rennero.gocheck.release.R.layout.fragment_item_details);
      sKeys.put("layout/fragment_loyality_0", com.rennero.gocheck.release.R.layout.fragment_loyality);
      sKeys.put("layout/fragment_sp_home_0", com.rennero.gocheck.release.R.layout.fragment_sp_home);
      sKeys.put("layout/item_list_0", com.rennero.gocheck.release.R.layout.item_list);
      sKeys.put("layout/layout_batch_list_0", com.rennero.gocheck.release.R.layout.layout_batch_list);
      sKeys.put("layout/offer_card_layout_0", com.rennero.gocheck.release.R.layout.offer_card_layout);
      sKeys.put("layout/recommended_product_list_0", com.rennero.gocheck.release.R.layout.recommended_product_list);
      sKeys.put("layout/search_layout_0", com.rennero.gocheck.release.R.layout.search_layout);
      sKeys.put("layout/setting_options_0", com.rennero.gocheck.release.R.layout.setting_options);
    }
  }
}
