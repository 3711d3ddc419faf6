/*
 * Shows car types in two levels in an ExpandableListView. The top level is loaded either by parent
 * id or as the hot list for the user's chosen city. The second level is fetched only when a group
 * expands, then kept in the adapter's second-layer map under the parent type id. The build
 * factories set the configuration flags before any view exists, and afterViews reads them. Tapping
 * a child does one of three things, depending on its level and the flags: it broadcasts the chosen
 * car and closes the host activity, opens the filter screen, or opens another car type list one
 * level deeper.
 */
package com.dorlera.automobile.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dorlera.automobile.MyApplicationLike;
import com.dorlera.automobile.R;
import com.dorlera.automobile.adapter.CarTypeExpandableListAdapter;
import com.dorlera.automobile.base.BaseActivity;
import com.dorlera.automobile.base.BaseFragment;
import com.dorlera.automobile.entity.CarType;
import com.dorlera.automobile.entity.ErrorType;
import com.dorlera.automobile.entity.FilterComeFrom;
import com.dorlera.automobile.rest.model.Result;
import com.dorlera.automobile.rest.service.CarTypeService;
import com.dorlera.automobile.view.SideBar;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.Navigator;
import unnamed.ResultCallback;
import unnamed.ServiceFactory;

/**
 * 车型排序fragment
 */
public class CarTypeAlphaFragment extends BaseFragment {
	/**
	 * One service instance per fragment, used by all three loading paths.
	 */
	private CarTypeService carTypeService = ServiceFactory.getInstance().create(CarTypeService.class); //车型service
	@BindView(R.id.cartype_alpha_list)
	ExpandableListView mExpandableListView; //车型列表view
	@BindView(R.id.loading_fail_layout)
	LinearLayout mFailedLayout; //数据加载失败layout
	@BindView(R.id.sidebar)
	SideBar mSideBar;
	/**
	 * The progress bar id is resolved from another package's R class, not this app's R.
	 */
	@BindView(com.gunner4life.im.R.id.progress)
	ProgressBar mProgressBar; //进度条
	@BindView(R.id.dialog)
	TextView mdialogTextView;
	private CarTypeExpandableListAdapter mAdapter; //列表adapter
	/**
	 * Only the build factories write these flags. A fragment made any other way keeps false and 0
	 * for all of them, so it loads the full list for parent id 0.
	 */
	private boolean isSortByAlpha; //是否按字母顺序排
	private boolean isChooseUserCar; //是不是选择用户车辆
	private boolean isHotList; //是否热门车型列表
	private boolean isJustView; //是否只用于浏览
	private int goodsId; //配件id
	private int pid; //父类id

	/**
	 * Leaves isJustView false and goodsId 0, so every list load goes through
	 * getCarTypeListByParentId.
	 */
	public static CarTypeAlphaFragment build(boolean isSortByAlpha, int pid, boolean isChooseUserCar, boolean isHotList) {
		CarTypeAlphaFragment fragment = new CarTypeAlphaFragment();
		fragment.isSortByAlpha = isSortByAlpha;
		fragment.pid = pid;
		fragment.isChooseUserCar = isChooseUserCar;
		fragment.isHotList = isHotList;
		return fragment;
	}

	/**
	 * Reuses the shorter factory, then adds view-only mode and the part id. With isJustView true,
	 * loads are filtered by goodsId and child taps are swallowed.
	 */
	public static CarTypeAlphaFragment build(boolean isSortByAlpha, int pid, int goodsId, boolean isChooseUserCar, boolean isJustView, boolean isHotList) {
		CarTypeAlphaFragment fragment = build(isSortByAlpha, pid, isChooseUserCar, isHotList);
		fragment.isJustView = isJustView;
		fragment.goodsId = goodsId;
		return fragment;
	}

	@Override
	protected int getContentLayout() {
		return R.layout.cartype_alpha;
	}

	/**
	 * Retry repeats only the first-level load that afterViews started. A failed second-level fetch
	 * never shows this layout, so it cannot be retried from here.
	 */
	@OnClick({R.id.loading_fail_retry,})
	void clickListener(View view) {
		switch (view.getId()) {
			case R.id.loading_fail_retry: //重新加载
				mProgressBar.setVisibility(View.VISIBLE);
				if (isHotList) {
					getHotCarTypeList();
				} else {
					getCarTypeListByPid(pid, false);
				}
				break;
		}
	}

	@Override
	protected void afterViews() {
		// The adapter is built here rather than at field init because it needs flags that are set
		// after construction.
		mAdapter = new CarTypeExpandableListAdapter(isSortByAlpha, isJustView);
		mExpandableListView.setAdapter(mAdapter);
		if (isSortByAlpha) { //按字母排序时显示sidebar并设置监听事件
			mSideBar.setVisibility(View.VISIBLE);
			mSideBar.setTextView(mdialogTextView);
			mSideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
				@Override
				public void onTouchingLetter(String s) {
					// Maps the touched letter's first char to a group index. A negative result
					// means no group starts with that letter, so the list stays where it is.
					int position = mAdapter.getPositionForSection(s.charAt(0));
					if (position >= 0) {
						mExpandableListView.setSelectedGroup(position);
					}
				}
			});
		}
		if (isHotList) { //如果是热门车型
			getHotCarTypeList();
		} else {
			getCarTypeListByPid(pid, false);
		}
		// Children are fetched only while a group's cached list is missing or empty. On first
		// expand, a second-level load is queued and the group is scrolled to the top. Later
		// expands reuse the map entry.
		mExpandableListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
			@Override
			public void onGroupExpand(int groupPosition) {
				List<CarType> data = mAdapter.getFirstLayer();
				if (data.size() >= groupPosition) {
					int typeId = data.get(groupPosition).carTypeId;
					Map<String, Object> fundebugKV = new HashMap<>();
					fundebugKV.put("categoryId", typeId);
					((BaseActivity) getActivity()).addToOperationLog(4, 1, 40005, fundebugKV);
					List<CarType> secondList = mAdapter.getSecondLayerMap().get(typeId);
					if (secondList == null || secondList.size() <= 0) {
						getCarTypeListByPid(typeId, true); //展开一层车型
						mExpandableListView.setSelectedGroup(groupPosition);
					}
				}
			}
		});
		mExpandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
				// In view-only mode, returning true consumes the click so nothing opens.
				if (isJustView) {
					return true;
				}
				int firstTypeId = mAdapter.getFirstLayer().get(groupPosition).carTypeId;
				List<CarType> data = mAdapter.getSecondLayerMap().get(firstTypeId);
				if (data.size() >= childPosition) {
					int typeId = data.get(childPosition).carTypeId;
					// Levels above 2 are final choices, for example level 3. Levels 1 and 2 open a
					// new list with this child's id as the parent.
					if (data.get(childPosition).level > 2) {
						if (isChooseUserCar) {
							CarType carType = data.get(childPosition);
							// Group "A" with child "B" gives "A B". The change is made on the
							// CarType object held in the adapter's map.
							carType.carName = mAdapter.getFirstLayer().get(groupPosition).carName + " " + carType.carName;
							sendUpdateUserBroadcast(carType);
						} else {
							Map<String, Object> fundebugKV = new HashMap<>();
							fundebugKV.put("carId", typeId);
							((BaseActivity) getActivity()).addToOperationLog(4, 1, 27, fundebugKV);
							// The chosen type id is passed as the filter's car id, with
							// FilterComeFrom.CarType as the source.
							Navigator.openFilter(getActivity(), 0, 0, typeId, 0, FilterComeFrom.CarType, null, null, null, null);
						}
					} else {
						Navigator.openCarTypeList(getActivity(), typeId, isChooseUserCar, null);//进入下一层级list
					}
					return true;
				}
				return false;
			}
		});
	}

	/**
	 * 获取车型列表
	 */
	private void getCarTypeListByPid(final int parentId, final boolean isSecondLayer) {
		// The progress bar is shown for both levels, so a group expand also shows it.
		mProgressBar.setVisibility(View.VISIBLE);
		ResultCallback<List<CarType>> cb = new ResultCallback<List<CarType>>() {
			@Override
			public void onSuccess(Result<List<CarType>> result, List<CarType> data) {
				// Any success hides both the progress bar and the failure layout, even when data
				// is null.
				dismissProgress(false);
				if (data != null) { //加载成功处理
					if (isSecondLayer) { //加载下级车型
						mAdapter.getSecondLayerMap().put(parentId, data);
					} else {
						// A first-level load replaces the adapter data and rebuilds the sidebar
						// letters from each type's first word, in list order.
						mAdapter.setData(data);
						mSideBar.resetLetters();
						for (CarType ct : data) {
							mSideBar.addLetter(ct.getFirstWord());
						}
					}
					// One refresh covers both branches. A second-level put alone does not redraw
					// the expanded group.
					mAdapter.notifyDataSetChanged();
				}
			}
			@Override
			public void onError(ErrorType errorType) {
				// A failed second-level fetch only hides the progress bar. A failed first-level
				// fetch shows the retry layout.
				dismissProgress(!isSecondLayer);
			}
		};
		// View-only mode asks for the types under parentId that fit the part goodsId.
		if (isJustView) {
			carTypeService.getCarTypeListByGoodsAndModel(goodsId, parentId)
					.enqueue(cb);
		} else {
			carTypeService.getCarTypeListByParentId(parentId)
					.enqueue(cb);
		}
	}

	/**
	 * Broadcasts the chosen CarType under "carType" with action "update_car_receiver_action", then
	 * finishes the host activity.
	 */
	private void sendUpdateUserBroadcast(CarType carType) {
		Intent intent = new Intent();
		intent.setAction("update_car_receiver_action");
		intent.putExtra("carType", carType);
		getActivity().sendBroadcast(intent);
		getActivity().finish();
	}

	/**
	 * 加载热门车型
	 */
	private void getHotCarTypeList() {
		// The hot list is keyed by the user's chosen city id, not by a parent id.
		carTypeService.getHotCarTypeList(MyApplicationLike.getUserChooseCityId())
			.enqueue(new ResultCallback<List<CarType>>() {
				@Override
				public void onSuccess(Result<List<CarType>> result, List<CarType> data) {
					dismissProgress(false);
					if (data != null) {
						mAdapter.setData(data);
						mAdapter.notifyDataSetChanged();
						// The sidebar is hidden after a hot list loads, even if alpha sorting
						// showed it in afterViews.
						mSideBar.setVisibility(View.GONE);
					}
				}
				@Override
				public void onError(ErrorType errorType) {
					dismissProgress(true);
				}
			});
	}

	/**
	 * The failure layout is set on every call, so a later success hides a failure layout shown
	 * earlier.
	 */
	private void dismissProgress(boolean error) {
		if (mProgressBar != null && mProgressBar.getVisibility() == View.VISIBLE) {
			mProgressBar.setVisibility(View.GONE);
		}
		mFailedLayout.setVisibility(error ? View.VISIBLE : View.GONE);
	}
}
