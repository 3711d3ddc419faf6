/*
 * Feeds an expandable list of product filter groups, where each group header shows the group name
 * and an arrow that points up when the group is expanded and down when it is collapsed. A group
 * whose id is "0" has exactly one child row. That row is a single multi-select grid
 * (filterGridLayout), built once in the constructor and reused, and its checked names are stored
 * comma-joined in childSelectedName. Every other group shows one text row per child filter, and
 * tapping a row stores that child's name as the group's single choice and redraws the list.
 * setData is the only place that swaps the groups and discards the cached grid lists and checked
 * cells.
 */
package com.dorlera.automobile.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.dorlera.automobile.MyApplicationLike;
import com.dorlera.automobile.R;
import com.dorlera.automobile.base.BaseActivity;
import com.dorlera.automobile.entity.ProductFilter;
import com.dorlera.automobile.view.BaseGridLayout;
import com.dorlera.automobile.view.FilterGridLayout;

import java.util.ArrayList;
import java.util.List;

import unnamed.CommonUtils;

public class FilterListAdapter extends BaseExpandableListAdapter {
	/**
	 * Held by reference: getData hands back this same list, and setData replaces it rather than
	 * copying into it.
	 */
	private ArrayList<ProductFilter> productFilterList;
	/**
	 * Cached grid item lists built by getProductFilterList: the expanded list, and the collapsed
	 * list of nine children plus a toggle. They hold the children of whichever "0" group first
	 * needed them, and they stay until setData clears them.
	 */
	private List<ProductFilter> mProductFilterListAll;
	private List<ProductFilter> mProductFilterListPart;
	/**
	 * One grid instance serves every "0" group row. Its isOpen flag and checked cells outlive
	 * individual binds.
	 */
	private FilterGridLayout filterGridLayout;
	private LayoutInflater mInflater = LayoutInflater.from(MyApplicationLike.mContext);
	private BaseActivity mActivity;

	public void setData(ArrayList<ProductFilter> productFilterList) {
		this.productFilterList = productFilterList;
		// Dropping the caches forces the next grid bind to rebuild its lists from the new children
		// instead of showing the old ones.
		mProductFilterListAll = null;
		mProductFilterListPart = null;
		// Checks are cleared before notifyDataSetChanged so the redrawn grid does not briefly show
		// selections from the previous data.
		clearFilterGridLayoutDate();
		notifyDataSetChanged();
	}

	public ArrayList<ProductFilter> getData() {
		return productFilterList;
	}

	public FilterListAdapter(BaseActivity mActivity) {
		this.mActivity = mActivity;
		productFilterList = new ArrayList<ProductFilter>();
		// Five columns with 8dp gaps, converted to pixels, both horizontally and vertically.
		filterGridLayout = new FilterGridLayout(MyApplicationLike.mContext);
		filterGridLayout.setColumnCount(5);
		filterGridLayout.setHorizontalSpace(CommonUtils.dip2px(8.0F));
		filterGridLayout.setVerticalSpace(CommonUtils.dip2px(8.0F));
	}

	/**
	 * 获取父元素数量，覆写此函数
	 */
	@Override
	public int getGroupCount() {
		return productFilterList.size();
	}

	/**
	 * 获取子元素数量，覆写此函数
	 */
	@Override
	public int getChildrenCount(int groupPosition) {
		// A "0" group's children all live inside one grid row, so it reports 1. Other groups
		// report one row per child filter.
		return "0".equals(productFilterList.get(groupPosition).id) ? 1 : productFilterList.get(groupPosition)
				.childFilterList.size();
	}

	/**
	 * 获取父元素项，覆写此函数
	 */
	@Override
	public Object getGroup(int groupPosition) {
		return productFilterList.get(groupPosition);
	}

	/**
	 * 获取子元素项，覆写此函数
	 */
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Child rows read their data straight from the group's childFilterList, so no child object
		// is returned here.
		return null;
	}

	/**
	 * 父元素id
	 */
	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	/**
	 * 子元素id
	 */
	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		GroupViewHolder gHolder = null;
		if (convertView == null) {
			gHolder = new GroupViewHolder();
			convertView = mInflater.inflate(R.layout.filter_list_item_parent, parent, false);
			gHolder.text = (TextView) convertView.findViewById(R.id.filter_list_item_parent_text);
			gHolder.chosen = (TextView) convertView.findViewById(R.id.filter_list_item_parent_chosed);
			convertView.setTag(gHolder);
		} else {
			gHolder = (GroupViewHolder) convertView.getTag();
		}
		ProductFilter group = (ProductFilter) getGroup(groupPosition);
		if (group != null) {
			gHolder.text.setText(group.name);
			// Only list-style groups get their chosen name written to the header here.
			if (!"0".equals(group.id)) {
				gHolder.chosen.setText(group.childSelectedName);
			}
			if (isExpanded) {
				gHolder.chosen.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_up, 0);
			} else {
				gHolder.chosen.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_down, 0);
			}
		}
		return convertView;
	}

	public void clearFilterGridLayoutDate() {
		if (filterGridLayout != null) {
			filterGridLayout.clearCheckState();
		}
	}

	/**
	 * Picks the list the grid displays. For example, with 14 children the grid shows 9 children
	 * plus "更多" (10 items) while closed, and 14 children plus "收起" (15 items) while open. With 10
	 * or fewer children it gets childFilterList itself and no toggle item.
	 */
	private List<ProductFilter> getProductFilterList(final ProductFilter productFilter) {
		List<ProductFilter> mProductFilterList = null;
		// Groups with more than 10 filters show either the first 9 plus a "更多" item (id "-1") or
		// all filters plus a "收起" item (id "-2"). filterGridLayout.isOpen picks which. Each list
		// is built on first use and reused until setData is called again.
		if (productFilter.childFilterList.size() > 10) {
			if (filterGridLayout.isOpen) {
				if (mProductFilterListAll == null) {
					mProductFilterListAll = new ArrayList<>();
					mProductFilterListAll.addAll(productFilter.childFilterList);
					ProductFilter productFilter1 = new ProductFilter();
					productFilter1.id = "-2";
					productFilter1.name = "收起";
					mProductFilterListAll.add(productFilter1);
				}
				mProductFilterList = mProductFilterListAll;
			} else {
				if (mProductFilterListPart == null) {
					mProductFilterListPart = new ArrayList<>();
					// Because this branch runs only when there are more than 10 children, indices
					// 0 to 8 always exist. Nine children plus the toggle fill exactly two rows of
					// the five-column grid.
					for (int i = 0; i < 9; i++) {
						mProductFilterListPart.add(productFilter.childFilterList.get(i));
					}
					ProductFilter productFilter1 = new ProductFilter();
					productFilter1.id = "-1";
					productFilter1.name = "更多";
					mProductFilterListPart.add(productFilter1);
				}
				mProductFilterList = mProductFilterListPart;
			}
		} else {
			mProductFilterList = productFilter.childFilterList;
		}

		return mProductFilterList;
	}

	@Override
	public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		final ProductFilter productFilter = (ProductFilter) getGroup(groupPosition);
		if (productFilter != null) {
			if ("0".equals(productFilter.id)) {
				// The grid is handed its list and a fresh listener on every bind. The recycled
				// convertView is ignored and replaced by the shared grid.
				filterGridLayout.setDataList(mActivity, getProductFilterList(productFilter),
						new BaseGridLayout.ItemChangedListener() {
							@Override
							public void itemChanged(int position, Object object) {
								ProductFilter childFilter = (ProductFilter) object;
								StringBuilder sb = new StringBuilder();
								// Each cell i is mapped to childFilterList.get(i), relying on the
								// grid listing the children in order from index 0. For example, if
								// cells 0 and 2 are selected, the result is child 0's name, a
								// comma, then child 2's name.
								for (int i = 0; i < filterGridLayout.getChildCount(); i++) {
									boolean selectedState = filterGridLayout.getChildAt(i)
											.isSelected();
									if (selectedState) {
										if (sb.length() == 0) {
											sb.append(productFilter.childFilterList.get(i)
													.name);
										} else {
											sb.append(",")
													.append(productFilter.childFilterList.get(i).name);
										}
									}
								}
								productFilter.childSelectedName = sb.toString();
								// When the tapped item is a toggle, the grid reloads whichever
								// cached list matches filterGridLayout.isOpen. It then re-applies
								// the saved names so the selections carry over to the new layout.
								if ("-2".equals(childFilter.id) || "-1".equals(childFilter.id)) {
									filterGridLayout.setDataList(getProductFilterList(productFilter));
									filterGridLayout.setCheckedPositionList(productFilter.childSelectedName);
								}
							}
						});
				// Checks are restored from the saved names after every bind, because the shared
				// grid was just given a list again.
				filterGridLayout.setCheckedPositionList(productFilter.childSelectedName);
				convertView = filterGridLayout;
			} else {
				ChildViewHolder cHolder = null;
				// A recycled view is reused only when it carries a holder tag. Otherwise a fresh
				// row is inflated.
				if (convertView == null || convertView.getTag() == null) {
					cHolder = new ChildViewHolder();
					convertView = mInflater.inflate(R.layout.filter_list_item_child, parent, false);
					cHolder.text = (TextView) convertView.findViewById(R.id.filter_list_item_child_text);
					convertView.setTag(cHolder);
				} else {
					cHolder = (ChildViewHolder) convertView.getTag();
				}
				cHolder.text.setText(productFilter.childFilterList.get(childPosition).name);
				// An exact name match with the group's choice is drawn in orange (#ef9e17). Every
				// other row is drawn in dark gray (#333333).
				if (productFilter.childFilterList.get(childPosition).name
						.equals(productFilter.childSelectedName)) {
					cHolder.text.setTextColor(Color.parseColor("#ef9e17"));
				} else {
					cHolder.text.setTextColor(Color.parseColor("#333333"));
				}

				// The listener is replaced on each bind and captures this row's group and
				// position. notifyDataSetChanged then recolors every row against the new choice.
				cHolder.text.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						productFilter.childSelectedName = productFilter.childFilterList.get(childPosition)
								.name;
						notifyDataSetChanged();
					}
				});
			}
		}
		return convertView;
	}

	/**
	 * 子元素是否可选中
	 */
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Grid rows report as not selectable, while list-style child rows report as selectable.
		return !"0".equals(productFilterList.get(groupPosition).id);
	}

	class GroupViewHolder {
		TextView text;
		TextView chosen;

		private GroupViewHolder() {}
	}

	class ChildViewHolder {
		TextView text;

		private ChildViewHolder() {}
	}
}
