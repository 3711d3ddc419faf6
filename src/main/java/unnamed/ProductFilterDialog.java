/*
 * Shows the filter groups in an ExpandableListView inside a dialog pinned to the top of the
 * window, and turns the user's choices into the listener's two maps. Each group's choice is a
 * text, childSelectedName, which clear-all blanks. On confirm, each group's options are matched
 * against that text through isChosen, and the maps are filled before the dialog is dismissed and
 * the listener called.
 */
package unnamed;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ExpandableListView;

import com.dorlera.automobile.R;
import com.dorlera.automobile.adapter.FilterListAdapter;
import com.dorlera.automobile.base.BaseActivity;
import com.dorlera.automobile.entity.ProductFilter;
import com.dorlera.automobile.interfaces.FilterListListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The product list's filter groups in a dialog under the action bar (topOffset). "Confirm" hands
 * the chosen filters to the listener as filter and attribute parameters, the way the filter screen's
 * result is read: "attr" groups give attribute name to value, "brandId" groups one comma list of
 * ids, any other group its type to the chosen id. isCheckBox is the server's multi-choice flag.
 */
public class ProductFilterDialog {
    private final Dialog dialog;
    private final FilterListAdapter adapter;
    private final ExpandableListView listView;
    private final FilterListListener listener;
    /**
     * When false, only the first matching brand id is kept.
     */
    private final boolean isCheckBox;

    public ProductFilterDialog(BaseActivity activity, FilterListListener listener, boolean isCheckBox, int topOffset) {
        this.listener = listener;
        this.isCheckBox = isCheckBox;
        dialog = new Dialog(activity, R.style.myDialogTheme);
        View content = LayoutInflater.from(activity).inflate(R.layout.filter_layout, null);
        listView = (ExpandableListView) content.findViewById(R.id.filter_list);
        adapter = new FilterListAdapter(activity);
        listView.setAdapter(adapter);
        content.findViewById(R.id.filter_clear_all).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The adapter's groups are the objects given to setData, so clearing their names
                // here also clears them for the caller.
                for (ProductFilter filter : adapter.getData()) {
                    filter.childSelectedName = "";
                }
                adapter.setData(adapter.getData());
            }
        });
        content.findViewById(R.id.filter_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm();
            }
        });
        dialog.setContentView(content);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.gravity = Gravity.TOP;
        // With TOP gravity, y is the distance from the top of the window; for example, 120 places
        // the dialog 120 px down.
        params.y = topOffset;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setAttributes(params);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
    }

    /** The groups to show; their choices (childSelectedName) are kept in the given objects. */
    public void setData(List<ProductFilter> filters) {
        // The list is copied so that later changes to the caller's list do not alter the shown
        // groups; null shows no groups.
        adapter.setData(filters == null ? new ArrayList<ProductFilter>() : new ArrayList<>(filters));
        // Only the first group is opened, and only when at least one exists.
        if (adapter.getGroupCount() > 0) {
            listView.expandGroup(0);
        }
    }

    public void show() {
        dialog.show();
    }

    private void confirm() {
        Map<String, Object> filterParams = new HashMap<>();
        Map<String, Object> attrParams = new HashMap<>();
        StringBuilder brandIds = new StringBuilder();
        for (ProductFilter filter : adapter.getData()) {
            String chosen = filter.childSelectedName;
            // A group with no choice or no options adds nothing.
            if (TextUtils.isEmpty(chosen) || filter.childFilterList == null) {
                continue;
            }
            for (ProductFilter child : filter.childFilterList) {
                if (!isChosen(chosen, child, filter.childFilterList)) {
                    continue;
                }
                if ("attr".equals(filter.type)) {
                    // Keyed by the group's id; a later match in the same group overwrites the
                    // earlier one, so each attribute has one value.
                    attrParams.put(filter.id, child.name);
                } else if ("brandId".equals(filter.type)) {
                    // If ids 3 and 7 both match, multi-choice gives "3,7" and single choice gives
                    // "3".
                    if (brandIds.length() > 0 && !isCheckBox) {
                        continue;
                    }
                    brandIds.append(brandIds.length() > 0 ? "," : "").append(child.id);
                } else {
                    // One entry per group type; a later match overwrites the earlier one.
                    filterParams.put(filter.type, child.id);
                }
            }
        }
        // The brandId entry is added only when a brand matched, so it is never an empty string.
        if (brandIds.length() > 0) {
            filterParams.put("brandId", brandIds.toString());
        }
        dialog.dismiss();
        listener.filterChoosedFinished(filterParams, attrParams);
    }

    /** True if the option's name occurs in chosen other than as part of a longer sibling's name. */
    public static boolean isChosen(String chosen, ProductFilter child, List<ProductFilter> siblings) {
        String name = child.name;
        if (name.isEmpty()) {
            return true;
        }
        occurrences:
        for (int i = chosen.indexOf(name); i >= 0; i = chosen.indexOf(name, i + 1)) {
            for (ProductFilter other : siblings) {
                String longer = other.name;
                // Only a sibling whose name is strictly longer and contains this name can hide an
                // occurrence.
                if (longer == null || longer.length() <= name.length() || !longer.contains(name)) {
                    continue;
                }
                // k covers every start at which the longer name would span the occurrence. For
                // chosen "Dark Red", name "Red" (i = 5) and longer "Dark Red" (length 8), k runs
                // from max(0, 5 + 3 - 8) = 0 to 5, and the match at 0 hides it.
                for (int k = Math.max(0, i + name.length() - longer.length()); k <= i; k++) {
                    if (chosen.startsWith(longer, k)) {
                        continue occurrences;
                    }
                }
            }
            // The occurrence lies inside no longer sibling's name, so the option counts as chosen.
            return true;
        }
        // Either there is no occurrence, or every occurrence lies inside a longer sibling's name.
        return false;
    }
}
