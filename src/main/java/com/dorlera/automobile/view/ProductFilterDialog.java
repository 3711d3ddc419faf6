/*
 * Shows a category picker as a Dialog pinned to the top-left of the window and pushed down by
 * topOffset. Callers set the categories and then call openPopup(ByCategory), which shows nothing
 * when the list is null or empty. The content view is built once on the first show and reused
 * afterwards. Picking a row records its id, updates the adapter's highlight, reports the id to the
 * FilterProductListListener and closes the dialog, and a tap elsewhere on the content also closes
 * it.
 */
package com.dorlera.automobile.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dorlera.automobile.R;
import com.dorlera.automobile.adapter.FilterCategoryAdapter;
import com.dorlera.automobile.entity.Category;
import com.dorlera.automobile.interfaces.FilterProductListListener;

import java.util.List;

import unnamed.CommonUtils;

public class ProductFilterDialog {
    private List<Category> categories;
    private LayoutInflater inflater;
    private Dialog dialog;
    private View contentView;
    /**
     * Starts as the id given to the constructor and is replaced by each pick.
     */
    private int selectedCategoryId;
    /**
     * Used both as the window's y offset and as the content view's top padding.
     */
    private int topOffset;

    public void setCategories(List<Category> categories) {
        this.categories = categories;
    }

    public enum PopupType {
        ByCategory
    }

    private PopupType popupType;


    public ProductFilterDialog(final Activity activity, FilterProductListListener listener, int selectedCategoryId, int topOffset) {
        this.listener = listener;
        inflater = LayoutInflater.from(activity);
        this.selectedCategoryId = selectedCategoryId;
        this.topOffset = topOffset;
        this.dialog = new Dialog(activity, R.style.myDialogTheme);
        WindowManager.LayoutParams wmlp = this.dialog.getWindow().getAttributes();
        // With top-left gravity, x and y are offsets from that corner: 8dp from the left and
        // topOffset down.
        wmlp.gravity = Gravity.TOP | Gravity.LEFT;
        wmlp.y = topOffset;
        wmlp.x = CommonUtils.dpToPx(8.0F);
        this.dialog.getWindow().setAttributes(wmlp);
        this.dialog.setCancelable(true);
        this.dialog.setCanceledOnTouchOutside(true);
    }

    /**
     * popupType must already be set, as openPopup does, before this switch runs.
     */
    public void setupAndShow() {
        switch (this.popupType) {
            case ByCategory:
                initContentView();
                break;
        }
        dialog.setContentView(contentView);
        showDialog();
    }


    public void showDialog() {
        if (dialog != null) {
            // A failure to show is printed and swallowed, leaving the dialog hidden.
            try {
                dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    private FilterProductListListener listener;

    private void initContentView() {
        // Runs only once, so categories set after the first show never reach the adapter.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.filter_popup, null);
            ListView firstLayer = (ListView) contentView.findViewById(R.id.filter_popup_left_list);
            // Only the left list is used; the right panel is hidden but still takes its space.
            contentView.findViewById(R.id.filter_popup_right_layout).setVisibility(View.INVISIBLE);
            final FilterCategoryAdapter firstLayerAdapter = new FilterCategoryAdapter(true);
            firstLayerAdapter.isSingle = true;
            contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissDialog();
                }
            });
            firstLayer.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The row position indexes categories directly, so the adapter must show that
                    // list in the same order.
                    selectedCategoryId = categories.get(position).cateId;
                    firstLayerAdapter.setCurrentSelectedItemPosition(position);
                    firstLayerAdapter.notifyDataSetChanged();
                    // The listener gets the id before the dialog closes.
                    listener.setChoosedCategoryId(selectedCategoryId);
                    firstLayerAdapter.setCurrentCateId(selectedCategoryId);
                    dismissDialog();
                }
            });
            firstLayer.setAdapter(firstLayerAdapter);

            firstLayerAdapter.refreshUIByReplaceData(categories);
            // The content is padded 8dp on the left, right and bottom, and by topOffset at the
            // top.
            contentView.setPadding(CommonUtils.dpToPx(8.0F), topOffset, CommonUtils.dpToPx(8.0F), CommonUtils.dpToPx(8.0F));
        }
    }

    public void openPopup(PopupType popupType) {
        this.popupType = popupType;
        switch (popupType) {
            case ByCategory:
                if (categories != null && this.categories.size() > 0) {
                    setupAndShow();
                }
                break;
        }
    }
}
