/*
 * Feeds a two-level expandable list of categories. Groups come from the list given to the
 * constructor, and children come from a SparseArray keyed by each group's cateId. The adapter
 * never fills that array itself: callers reach it through getSecondLayerSparseArray, put lists
 * into it and then refresh the list view. Group rows show a thumbnail, a name and an up or down
 * arrow, while child rows show only a name.
 */
package com.dorlera.automobile.adapter;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlera.automobile.MyApplicationLike;
import com.dorlera.automobile.R;
import com.dorlera.automobile.entity.BaseBean;
import com.dorlera.automobile.entity.Category;
import com.dorlera.automobile.entity.ImgSize;

import java.util.ArrayList;
import java.util.List;

import unnamed.ImageLoader;

public class CategoryListAdapter extends BaseExpandableListAdapter {

    private List<Category> firstLayerCategory;
    private SparseArray<List<Category>> secondLayerCategoryArray;

    /**
     * Built from the application context held by MyApplicationLike rather than from a parent view,
     * so the adapter is constructed without being given any context.
     */
    private LayoutInflater inflater = LayoutInflater.from(MyApplicationLike.mContext);

    /**
     * A null list becomes an empty one, so getGroupCount returns 0 instead of throwing. A non-null
     * list is kept as given, not copied, so changes the caller makes to it appear on the next
     * refresh.
     */
    public CategoryListAdapter(List<Category> categories) {
        if (categories == null) {
            this.firstLayerCategory = new ArrayList<>();
        } else {
            this.firstLayerCategory = categories;
        }
        this.secondLayerCategoryArray = new SparseArray<>();
    }

    public List<Category> getFirstLayer() {
        return firstLayerCategory;
    }

    /**
     * Returns the live map, not a copy, so a list put under a group's cateId becomes that group's
     * children on the next refresh.
     */
    public SparseArray<List<Category>> getSecondLayerSparseArray() {
        return secondLayerCategoryArray;
    }

    @Override
    public int getGroupCount() {
        return firstLayerCategory.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A position past the end of the group list gets no children instead of an index error.
        if (firstLayerCategory.size() <= groupPosition) {
            return 0;
        }

        int cateId = firstLayerCategory.get(groupPosition).cateId;
        // A group whose cateId has no entry yet has zero children, for example before its
        // sub-categories have been put into the map.
        List<Category> list = secondLayerCategoryArray.get(cateId);
        return (list == null ? 0 : list.size());
    }

    @Override
    public Object getGroup(int groupPosition) {
        return null;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    /**
     * The isExpanded flag chooses the arrow. Both branches set it, so a recycled group view never
     * keeps another group's arrow.
     */
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View view, ViewGroup viewGroup) {
        CategoryGroupViewHolder holder = null;

        if (view == null) {
            holder = new CategoryGroupViewHolder();
            view = inflater.inflate(R.layout.main_category_parent_item, viewGroup, false);
            holder.iconView = (ImageView) view.findViewById(R.id.main_category_parent_item_image);
            holder.titleView = (TextView) view.findViewById(R.id.main_category_parent_item_title);
            view.setTag(holder);
        } else {
            holder = (CategoryGroupViewHolder) view.getTag();
        }

        Category category = firstLayerCategory.get(groupPosition);
        if (category != null) {
            ImageLoader.with(view.getContext())
                    .load(BaseBean.filterImagePath(category.categoryThumb, ImgSize.Small))
                    .placeholder(R.drawable.default_img_small)
                    .error(R.drawable.default_img_small)
                    .into(holder.iconView);
            holder.titleView.setText(category.cateName);

            if (isExpanded) {
                holder.titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_up, 0);
            } else {
                holder.titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_down, 0);
            }
        }

        return view;

    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View view, ViewGroup viewGroup) {
        CategoryChildViewHolder holder = null;

        if (view == null) {
            holder = new CategoryChildViewHolder();
            view = inflater.inflate(R.layout.main_category_child_item, viewGroup, false);
            holder.titleView = (TextView) view.findViewById(R.id.main_category_child_item_title);
            view.setTag(holder);
        } else {
            holder = (CategoryChildViewHolder) view.getTag();
        }

        // Looks up the group's cateId and then the child list stored under it. The get call below
        // has no null check, so it depends on getChildrenCount reporting children only for groups
        // that already have a list.
        int cateId = firstLayerCategory.get(groupPosition).cateId;
        Category category = secondLayerCategoryArray.get(cateId).get(childPosition);
        if (category != null) {
            holder.titleView.setText(category.cateName);
        }

        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Stored in the row view's tag on creation, so recycled group views skip the findViewById
     * lookups.
     */
    class CategoryGroupViewHolder {
        ImageView iconView;
        TextView titleView;

        private CategoryGroupViewHolder() {}
    }

    class CategoryChildViewHolder {
        TextView titleView;

        private CategoryChildViewHolder() {}
    }


}
