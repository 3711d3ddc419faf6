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
import com.dorlera.automobile.entity.CarType;
import com.dorlera.automobile.entity.ImgSize;

import java.util.ArrayList;
import java.util.List;

import unnamed.ImageLoader;

/**
 * Car types as groups, each one's sub-types as children, stored under its carTypeId. Sorted by
 * alpha, the first type of each letter shows the letter above it. With isJustView the children
 * cannot be picked.
 */
public class CarTypeExpandableListAdapter extends BaseExpandableListAdapter {

    private final boolean isSortByAlpha;
    private final boolean isJustView;
    private List<CarType> firstLayer = new ArrayList<>();
    private final SparseArray<List<CarType>> secondLayerMap = new SparseArray<>();

    public CarTypeExpandableListAdapter(boolean isSortByAlpha, boolean isJustView) {
        this.isSortByAlpha = isSortByAlpha;
        this.isJustView = isJustView;
    }

    public void setData(List<CarType> carTypes) {
        firstLayer = carTypes == null ? new ArrayList<CarType>() : carTypes;
        notifyDataSetChanged();
    }

    public List<CarType> getFirstLayer() {
        return firstLayer;
    }

    public SparseArray<List<CarType>> getSecondLayerMap() {
        return secondLayerMap;
    }

    /**
     * Index of the first car type whose letter starts with section, or -1.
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
        List<CarType> list = secondLayerMap.get(firstLayer.get(i).carTypeId);
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getGroup(int i) {
        return firstLayer.get(i);
    }

    @Override
    public Object getChild(int i, int i1) {
        return secondLayerMap.get(firstLayer.get(i).carTypeId).get(i1);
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

        CarType carType = firstLayer.get(i);
        String letter = carType.getFirstWord();
        boolean showLetter = isSortByAlpha && (i == 0 || !letter.equals(firstLayer.get(i - 1).getFirstWord()));
        letterView.setVisibility(showLetter ? View.VISIBLE : View.GONE);
        letterView.setText(letter);
        ImageLoader.with(view.getContext())
                .load(BaseBean.filterImagePath(carType.carLogo, ImgSize.Small))
                .placeholder(R.drawable.default_img_small)
                .error(R.drawable.default_img_small)
                .into(iconView);
        titleView.setText(carType.carName);
        titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, b ? R.drawable.arrow_up : R.drawable.arrow_down, 0);
        return view;
    }

    @Override
    public View getChildView(int i, int i1, boolean b, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.main_category_child_item, viewGroup, false);
        }
        CarType carType = (CarType) getChild(i, i1);
        ((TextView) view.findViewById(R.id.main_category_child_item_title))
                .setText(carType == null ? "" : carType.carName);
        return view;
    }

    @Override
    public boolean isChildSelectable(int i, int i1) {
        return !isJustView;
    }
}
