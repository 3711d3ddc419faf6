/*
 * Specializes AlphaExpandableListAdapter for CarType at both levels. The group's carTypeId keys
 * its children in secondLayer, and both group and child rows use carName.
 */
package com.dorlera.automobile.adapter;

import android.util.SparseArray;

import com.dorlera.automobile.entity.CarType;

import java.util.List;

/**
 * Car types as groups, each one's sub-types as children, stored under its carTypeId. With
 * isJustView the children cannot be picked.
 */
public class CarTypeExpandableListAdapter extends AlphaExpandableListAdapter<CarType, CarType> {

    /**
     * Set once at construction; it affects only whether children can be selected.
     */
    private final boolean isJustView;

    public CarTypeExpandableListAdapter(boolean isSortByAlpha, boolean isJustView) {
        super(isSortByAlpha);
        this.isJustView = isJustView;
    }

    /**
     * Returns the live map the adapter reads, not a copy; sub-types put here under a carTypeId are
     * read by getChildrenCount and getChild.
     */
    public SparseArray<List<CarType>> getSecondLayerMap() {
        return secondLayer;
    }

    @Override
    protected int groupKey(CarType carType) {
        return carType.carTypeId;
    }

    @Override
    protected String letter(CarType carType) {
        return carType.getFirstWord();
    }

    @Override
    protected String logo(CarType carType) {
        return carType.carLogo;
    }

    @Override
    protected String title(CarType carType) {
        return carType.carName;
    }

    @Override
    protected String childTitle(CarType carType) {
        return carType.carName;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return !isJustView;
    }
}
