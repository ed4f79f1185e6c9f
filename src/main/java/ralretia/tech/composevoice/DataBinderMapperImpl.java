/*
 * Builds data-binding objects for this module's two bound layouts, dialog_inter_full and
 * dialog_native_after_show_inter. A layout resource id is first mapped to a small local id. The
 * root view's tag must then match the layout's expected tag before the matching BindingImpl is
 * built. The reverse tag-to-layout lookup and the BR id-to-name table serve the data-binding
 * runtime. collectDependencies lists the library mappers that sit alongside this one.
 */
package ralretia.tech.composevoice;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import ralretia.tech.composevoice.databinding.DialogInterFullBindingImpl;
import ralretia.tech.composevoice.databinding.DialogNativeAfterShowInterBindingImpl;

public class DataBinderMapperImpl extends DataBinderMapper {
  private static final int LAYOUT_DIALOGINTERFULL = 1;

  private static final int LAYOUT_DIALOGNATIVEAFTERSHOWINTER = 2;

  /**
   * Local ids start at 1 because SparseIntArray.get returns 0 for an absent key, so 0 means the
   * layout is not one of these two.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(2);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_inter_full, LAYOUT_DIALOGINTERFULL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_native_after_show_inter, LAYOUT_DIALOGNATIVEAFTERSHOWINTER);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // A layout id from elsewhere yields 0 here, skips the switch and ends in null, reporting the
    // layout as not handled by this mapper.
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A known layout whose root has no tag is treated as an error rather than a miss, so it
      // throws instead of returning null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_DIALOGINTERFULL: {
          // Example: a dialog_inter_full root tagged "layout/dialog_inter_full_0" yields
          // DialogInterFullBindingImpl, and any other tag throws with the received value.
          if ("layout/dialog_inter_full_0".equals(tag)) {
            return new DialogInterFullBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_inter_full is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGNATIVEAFTERSHOWINTER: {
          if ("layout/dialog_native_after_show_inter_0".equals(tag)) {
            return new DialogNativeAfterShowInterBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_native_after_show_inter is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // For the view-array variant, only the first view's tag is checked. No case here builds a
    // binding from several views, so a known, tagged layout still returns null.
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
    // This is the inverse of the id lookup, keyed by tag string. Unknown tags return 0, the same
    // as a null tag.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Returns null for any id outside 0 to 6, since the table mirrors the BR constants one for
    // one.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 3 matches the library mappers added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.android.hdteam.backup_transfer.DataBinderMapperImpl());
    result.add(new com.ralretia.rate_feedback.DataBinderMapperImpl());
    return result;
  }

  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(7);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "buttonColor");
      sKeys.put(2, "fontRes");
      sKeys.put(3, "fontResTitle");
      sKeys.put(4, "isDarkTheme");
      sKeys.put(5, "isSelect");
      sKeys.put(6, "title");
    }
  }

  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(2);

    static {
      sKeys.put("layout/dialog_inter_full_0", R.layout.dialog_inter_full);
      sKeys.put("layout/dialog_native_after_show_inter_0", R.layout.dialog_native_after_show_inter);
    }
  }
}
