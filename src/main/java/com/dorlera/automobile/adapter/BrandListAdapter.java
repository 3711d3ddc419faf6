/*
 * Fills AlphaExpandableListAdapter's hooks from Brand fields for groups and from Category names
 * for children.
 */
package com.dorlera.automobile.adapter;

import android.util.SparseArray;

import com.dorlera.automobile.entity.Brand;
import com.dorlera.automobile.entity.Category;

import java.util.List;

/**
 * Brands as groups, each brand's categories as children, stored under the brandId.
 */
public class BrandListAdapter extends AlphaExpandableListAdapter<Brand, Category> {

    public BrandListAdapter(boolean isSortByAlpha) {
        super(isSortByAlpha);
    }

    /**
     * Returns the adapter's own map, not a copy; categories put here under a brand's brandId
     * become that group's children.
     */
    public SparseArray<List<Category>> getSecondLayerCategory() {
        return secondLayer;
    }

    @Override
    protected int groupKey(Brand brand) {
        // Callers must store each brand's categories under this key.
        return brand.brandId;
    }

    @Override
    protected String letter(Brand brand) {
        return brand.getFirstWord();
    }

    @Override
    protected String logo(Brand brand) {
        return brand.brandLogo;
    }

    @Override
    protected String title(Brand brand) {
        return brand.brandName;
    }

    @Override
    protected String childTitle(Category category) {
        return category.cateName;
    }
}
