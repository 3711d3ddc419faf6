package com.dorlera.automobile.adapter;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlera.automobile.R;
import com.dorlera.automobile.entity.BaseBean;
import com.dorlera.automobile.entity.Brand;
import com.dorlera.automobile.entity.Category;
import com.dorlera.automobile.entity.ImgSize;

import java.util.ArrayList;
import java.util.List;

import unnamed.ImageLoader;

/**
 * Brands as groups, each brand's categories as children, stored under the brandId. Sorted by
 * alpha, the first brand of each letter shows the letter above it.
 */
public class BrandListAdapter extends BaseExpandableListAdapter {

    private final boolean isSortByAlpha;
    private List<Brand> firstLayer = new ArrayList<>();
    private final SparseArray<List<Category>> secondLayerCategory = new SparseArray<>();

    public BrandListAdapter(boolean isSortByAlpha) {
        this.isSortByAlpha = isSortByAlpha;
    }

    public void setData(List<Brand> brands) {
        firstLayer = brands == null ? new ArrayList<Brand>() : brands;
        notifyDataSetChanged();
    }

    public List<Brand> getFirstLayer() {
        return firstLayer;
    }

    public SparseArray<List<Category>> getSecondLayerCategory() {
        return secondLayerCategory;
    }

    /**
     * Index of the first brand whose letter starts with section, or -1.
     */
    public int getPositionForSection(char section) {
        for (int i = 0; i < firstLayer.size(); i++) {
            if (firstLayer.get(i).getFirstWord().toUpperCase().charAt(0) == section) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getGroupCount() {
        return firstLayer.size();
    }

    @Override
    public int getChildrenCount(int i) {
        if (firstLayer.size() <= i) {
            return 0;
        }
        List<Category> list = secondLayerCategory.get(firstLayer.get(i).brandId);
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getGroup(int i) {
        return firstLayer.get(i);
    }

    @Override
    public Object getChild(int i, int i1) {
        return secondLayerCategory.get(firstLayer.get(i).brandId).get(i1);
    }

    @Override
    public long getGroupId(int i) {
        return i;
    }

    @Override
    public long getChildId(int i, int i1) {
        return i1;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int i, boolean b, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.alpha_group_item, viewGroup, false);
        }
        TextView letterView = (TextView) view.findViewById(R.id.alpha_group_letter);
        ImageView iconView = (ImageView) view.findViewById(R.id.alpha_group_image);
        TextView titleView = (TextView) view.findViewById(R.id.alpha_group_title);

        Brand brand = firstLayer.get(i);
        String letter = brand.getFirstWord();
        boolean showLetter = isSortByAlpha && (i == 0 || !letter.equals(firstLayer.get(i - 1).getFirstWord()));
        letterView.setVisibility(showLetter ? View.VISIBLE : View.GONE);
        letterView.setText(letter);
        ImageLoader.with(view.getContext())
                .load(BaseBean.filterImagePath(brand.brandLogo, ImgSize.Small))
                .placeholder(R.drawable.default_img_small)
                .error(R.drawable.default_img_small)
                .into(iconView);
        titleView.setText(brand.brandName);
        titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, b ? R.drawable.arrow_up : R.drawable.arrow_down, 0);
        return view;
    }

    @Override
    public View getChildView(int i, int i1, boolean b, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.main_category_child_item, viewGroup, false);
        }
        Category category = (Category) getChild(i, i1);
        ((TextView) view.findViewById(R.id.main_category_child_item_title))
                .setText(category == null ? "" : category.cateName);
        return view;
    }

    @Override
    public boolean isChildSelectable(int i, int i1) {
        return true;
    }
}
