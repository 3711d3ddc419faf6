/*
 * A horizontal sort bar that inflates a layout with a filter tab, a sales-count tab and a price
 * tab, and keeps one current SortType. A click on the sales or price tab switches that sort's
 * direction, redraws the arrow icons through refreshUI, then tells the listener if one is set.
 * setSortType changes state and icons without notifying. The filter tab gets no click handling
 * here; callers reach it through the text, icon and view accessors.
 */
package com.dorlera.automobile.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorlera.automobile.R;
import com.dorlera.automobile.entity.SortType;

public class ProductTabLayout extends LinearLayout {
	private RelativeLayout filterLayout, saleCountLayout, cutoffLayout;
	private TextView filterBtn, saleCountBtn, cutoffBtn;
	private SortChangedListener listener;
	/**
	 * Default means neither sort tab shows an arrow once refreshUI runs.
	 */
	private SortType mSortType = SortType.Default;

	public ProductTabLayout(Context context) {
		super(context);
		init(context);
	}

	public ProductTabLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	/**
	 * defStyle is ignored; delegating to the two-argument constructor keeps init running once.
	 */
	public ProductTabLayout(Context context, AttributeSet attrs, int defStyle) {
		this(context, attrs);
	}

	private void init(Context context) {
		setOrientation(LinearLayout.HORIZONTAL);
		// With a null root the inflated layout's own params are dropped, so addView below supplies
		// full width and wrapped height.
		View view = inflate(context, R.layout.product_tab_layout, null);
		filterLayout = (RelativeLayout) view.findViewById(R.id.tab_filter_layout);
		filterBtn = (TextView) view.findViewById(R.id.tab_filter_btn);

		saleCountLayout = (RelativeLayout) view.findViewById(R.id.tab_salecount_layout);
		saleCountBtn = (TextView) view.findViewById(R.id.tab_salecount_btn);

		cutoffLayout = (RelativeLayout) view.findViewById(R.id.tab_cutoff_layout);
		cutoffBtn = (TextView) view.findViewById(R.id.tab_cutoff_btn);
		saleCountLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// From Default or any price sort the first click gives SaleDesc, the next SaleAsc,
				// the next SaleDesc again.
				if (mSortType != SortType.SaleDesc) {
					mSortType = SortType.SaleDesc;
				} else {
					mSortType = SortType.SaleAsc;
				}
				refreshUI();
				if (listener != null) {
					listener.sortChanged();
				}
			}
		});
		cutoffLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Price starts ascending instead: Default or any sales sort gives PriceAsc, then
				// PriceDesc, then PriceAsc.
				if (mSortType != SortType.PriceAsc) {
					mSortType = SortType.PriceAsc;
				} else {
					mSortType = SortType.PriceDesc;
				}
				refreshUI();
				if (listener != null) {
					listener.sortChanged();
				}
			}
		});
		addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	public void setTabContentEnable(boolean enable) {
		filterLayout.setEnabled(enable);
		saleCountLayout.setEnabled(enable);
		cutoffLayout.setEnabled(enable);
	}

	private void refreshUI() {
		// Each branch sets both sort tabs, so at most one arrow shows; the filter tab's icon is
		// never touched.
		switch (mSortType) {
			case Default:
				saleCountBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				cutoffBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				break;
			case SaleAsc:
				saleCountBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.tab_up_icon, 0);
				cutoffBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				break;
			case SaleDesc:
				saleCountBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.tab_down_icon, 0);
				cutoffBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				break;
			case PriceAsc:
				cutoffBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.tab_up_icon, 0);
				saleCountBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				break;
			case PriceDesc:
				cutoffBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.tab_down_icon, 0);
				saleCountBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				break;
		}
	}

	public void setFilterBtnText(String text) {
		filterBtn.setText(text);
	}

	public void setFilterBtnDrawable(int id) {
		// id is a drawable resource shown on the right; 0 removes it.
		filterBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, id, 0);
	}

	public SortType getSortType() {
		return mSortType;
	}

	/**
	 * A null sortType makes the switch in refreshUI throw a NullPointerException.
	 */
	public void setSortType(SortType sortType) {
		this.mSortType = sortType;
		refreshUI();
	}

	public View getFilterLayout() {
		return filterLayout;
	}


	public interface SortChangedListener {
		public void sortChanged();
	}

	/**
	 * Only one listener is kept; a new one replaces it and null stops notifications.
	 */
	public void setOnSortChangedListener(SortChangedListener listener) {
		this.listener = listener;
	}

}
