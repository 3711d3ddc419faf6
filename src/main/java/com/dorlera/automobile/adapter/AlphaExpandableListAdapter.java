/*
 * Base for two-level expandable lists. Groups come from setData, and children are looked up in
 * secondLayer by the int key a subclass derives from each group. Group rows show an optional
 * letter header, a logo, the title and an up or down arrow for the expanded state; child rows show
 * only a title. Callers fill secondLayer themselves, then call setData or notifyDataSetChanged so
 * the counts are read again.
 */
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
import com.dorlera.automobile.entity.ImgSize;

import java.util.ArrayList;
import java.util.List;

import unnamed.ImageLoader;

/**
 * Groups listed by letter, each group's children stored under the group's key. Sorted by alpha,
 * the first group of each letter shows the letter above it. Subclasses say what a group's key,
 * letter, logo and title and a child's title are.
 */
public abstract class AlphaExpandableListAdapter<G, C> extends BaseExpandableListAdapter {

    /**
     * When false, no group shows a letter header.
     */
    private final boolean isSortByAlpha;
    /**
     * Order here is the display order; setData keeps the caller's list by reference, not a copy.
     */
    private List<G> firstLayer = new ArrayList<>();
    /**
     * Keyed by groupKey; a group with no entry has no children.
     */
    protected final SparseArray<List<C>> secondLayer = new SparseArray<>();

    protected AlphaExpandableListAdapter(boolean isSortByAlpha) {
        this.isSortByAlpha = isSortByAlpha;
    }

    protected abstract int groupKey(G group);

    protected abstract String letter(G group);

    protected abstract String logo(G group);

    protected abstract String title(G group);

    protected abstract String childTitle(C child);

    public void setData(List<G> groups) {
        // Null becomes an empty list, so the counts below need no null checks.
        firstLayer = groups == null ? new ArrayList<G>() : groups;
        notifyDataSetChanged();
    }

    public List<G> getFirstLayer() {
        return firstLayer;
    }

    /**
     * Index of the first group whose letter starts with section, or -1.
     */
    public int getPositionForSection(char section) {
        // Only the first character, upper-cased, is compared, so a group lettered "b" matches
        // section 'B'. Each letter must be non-empty, since charAt(0) is read.
        for (int i = 0; i < firstLayer.size(); i++) {
            if (letter(firstLayer.get(i)).toUpperCase().charAt(0) == section) {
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
    public int getChildrenCount(int groupPosition) {
        // An out-of-range position yields 0 children rather than failing.
        if (firstLayer.size() <= groupPosition) {
            return 0;
        }
        List<C> list = secondLayer.get(groupKey(firstLayer.get(groupPosition)));
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return firstLayer.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return secondLayer.get(groupKey(firstLayer.get(groupPosition))).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are positions, so they change when the list changes, which hasStableIds reports.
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

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.alpha_group_item, viewGroup, false);
        }
        TextView letterView = (TextView) view.findViewById(R.id.alpha_group_letter);
        ImageView iconView = (ImageView) view.findViewById(R.id.alpha_group_image);
        TextView titleView = (TextView) view.findViewById(R.id.alpha_group_title);

        G group = firstLayer.get(groupPosition);
        String letter = letter(group);
        // The header shows before the first group and wherever the letter differs from the
        // previous group's. For example, letters A, A, B show it at positions 0 and 2; whole
        // strings are compared here, unlike getPositionForSection.
        boolean showLetter = isSortByAlpha && (groupPosition == 0 || !letter.equals(letter(firstLayer.get(groupPosition - 1))));
        letterView.setVisibility(showLetter ? View.VISIBLE : View.GONE);
        letterView.setText(letter);
        ImageLoader.with(view.getContext())
                .load(BaseBean.filterImagePath(logo(group), ImgSize.Small))
                .placeholder(R.drawable.default_img_small)
                .error(R.drawable.default_img_small)
                .into(iconView);
        titleView.setText(title(group));
        // Set on every bind, either way, so a recycled view does not keep another group's arrow.
        titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, isExpanded ? R.drawable.arrow_up : R.drawable.arrow_down, 0);
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.main_category_child_item, viewGroup, false);
        }
        // The child list must hold C values for this unchecked cast; a null child is shown with an
        // empty title.
        C child = (C) getChild(groupPosition, childPosition);
        ((TextView) view.findViewById(R.id.main_category_child_item_title))
                .setText(child == null ? "" : childTitle(child));
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
