/*
 * Shows the home screen: a pull-to-refresh two-column grid with a header, category and hot-sale
 * sections, paged recommended goods and a footer, under a top bar that fades in as the list
 * scrolls. afterViews wires the views and calls initData, which loads the page for the chosen city
 * or first settles a city by GPS, a pick dialog or the default. Loading runs as a chain:
 * loadInitInfo, then loadhotSaleList, then loadCommonList, each moving on whether its request
 * succeeds or fails. mPageIndex and mIsAddNullData are shared by refreshes, which restart at page
 * 0, and scroll-to-bottom paging.
 */
package com.dorlera.automobile.fragment;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dorlera.automobile.rest.util.TQNetworkCallback;
import com.dorlera.automobile.MyApplicationLike;
import com.dorlera.automobile.R;
import com.dorlera.automobile.activity.MainActivity;
import com.dorlera.automobile.adapter.BaseRecyclerListAdapter;
import com.dorlera.automobile.adapter.MainListAdapter;
import com.dorlera.automobile.adapter.SwitchCityListAdapter;
import com.dorlera.automobile.base.BaseActivity;
import com.dorlera.automobile.base.BaseFragment;
import com.dorlera.automobile.entity.BaseBean;
import com.dorlera.automobile.entity.CategoryData;
import com.dorlera.automobile.entity.ErrorType;
import com.dorlera.automobile.entity.ImgSize;
import com.dorlera.automobile.entity.PopupData;
import com.dorlera.automobile.entity.Region;
import com.dorlera.automobile.entity.User;
import com.dorlera.automobile.rest.model.LocationCityResult;
import com.dorlera.automobile.rest.model.PersonalStartResult;
import com.dorlera.automobile.rest.model.RegionCityResult;
import com.dorlera.automobile.rest.model.Result;
import com.dorlera.automobile.rest.service.CategoryService;
import com.dorlera.automobile.rest.service.ProductService;
import com.dorlera.automobile.rest.service.RegionService;
import com.dorlera.automobile.rest.service.UserService;
import com.dorlera.automobile.view.BadgeView;
import com.dorlera.automobile.view.GridDividerItemDecoration;
import com.dorlera.automobile.view.ListRecyclerView;
import com.dorlera.automobile.view.MySwipeRefreshLayout;

import java.util.List;

import unnamed.ImageLoader;
import unnamed.ServiceFactory;
import unnamed.ResultCallback;
import unnamed.Navigator;
import unnamed.CommonUtils;
import unnamed.ColorUtils;

public class MainFragment extends BaseFragment {

	@BindView(R.id.shop)
	ImageView mShopImageView;
	@BindView(R.id.main_index_list)
	ListRecyclerView mListView;
	@BindView(R.id.swipeRefresh)
	MySwipeRefreshLayout mSwipeRefresh;
	@BindView(R.id.main_index_input_layout)
	LinearLayout mMainIndexInputLayout;
	@BindView(R.id.main_index_input)
	TextView mMainIndexInputTextView;
	@BindView(R.id.position)
	TextView mPositionTextView;
	@BindView(R.id.qr_code)
	ImageView mQrCodeImageView;

	/**
	 * Scroll distance in pixels, measured only while the header is visible; it keeps its last
	 * value once the header scrolls away, so the top bar stays in its scrolled state.
	 */
	private int mScrollY = 0;

	private BadgeView mBadgeView;
	private MainListAdapter mAdapter;
	private static final String NOLEGENDBG = "#f48d17";
	private static final String NOLEGENDTEXT = "#ffD285";
	private static final String LEGENDBG = "#3c67e7";
	private static final String LEGENDTEXT = "#a2c2ff";
	/**
	 * Current fill and text colours of the search box; they start as the NOLEGEND pair,
	 * refreshTopLayout switches them to the LEGEND pair, and the scroll listener restores
	 * whichever pair is current near the top.
	 */
	private String mTopSearchBgColor = NOLEGENDBG;
	private String mTopSearchTextColor = NOLEGENDTEXT;
	//弹出窗口
	private PopupWindow mActivityPopupWindow;

	/**
	 * Each tap records an operation-log entry through the host activity and then opens the
	 * matching screen; the casts require the host to be a BaseActivity, and a MainActivity for the
	 * search box.
	 */
	@OnClick({R.id.shop, R.id.main_index_input, R.id.qr_code, R.id.position})
	void OnClick(View view) {
		switch (view.getId()) {
			case R.id.position:
				((BaseActivity) getActivity()).addToOperationLog(2, 1, 20007, null);
				Navigator.toSwitchCity(getActivity(), 49, null);
				break;
			case R.id.qr_code:
				((BaseActivity) getActivity()).addToOperationLog(3, 1, 30001, null);
				Navigator.toQrCodeScan(getActivity(), null);
				break;
			case R.id.shop:
				((BaseActivity) getActivity()).addToOperationLog(0, 1, 6, null);
				MyApplicationLike.pushToCart(getActivity());
				break;
			case R.id.main_index_input:
				((MainActivity) getActivity()).addToOperationLog(2, 1, 20008, null);
				Navigator.toSearch(getActivity(), false, null);
				break;
		}
	}

	@Override
	protected void afterViews() {

		Log.i("pxTosp", CommonUtils.pxToSp(34) + "," + CommonUtils.pxToSp(52) + "," + CommonUtils.pxToSp(46));

		mMainIndexInputTextView.setText(MyApplicationLike.getMainHintText());

		mSwipeRefresh.setColorSchemeResources(R.color.compat_holo_blue_bright, R.color.compat_holo_green_light,
				R.color.compat_holo_orange_light, R.color.compat_holo_red_light);
		// A pull-to-refresh restarts paging at page 0 and reruns the whole load chain.
		mSwipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				startLoadingIndexPage();
			}
		});
		mPositionTextView.setText(MyApplicationLike.getUserChooseCity());

		mAdapter = new MainListAdapter(getActivity());
		mAdapter.setHasHeader(true);
		mAdapter.setOnRecyclerViewItemClickListener(new BaseRecyclerListAdapter.OnRecyclerViewItemClickListener() {
			@Override
			public void onItemClickListener(View view, int position) {
				CategoryData.PromotionGoodsItem mPromotionGoodsItem = mAdapter.getData().get(position);
				Navigator.toGoodsDetail(getActivity(), mPromotionGoodsItem.goodsId, null, null);
			}
		});
		mAdapter.setMainListHelper(new MainListAdapter.MainListHelper() {
			@Override
			public void refreshTopLayout() {
				mTopSearchBgColor = LEGENDBG;
				mTopSearchTextColor = LEGENDTEXT;
				((GradientDrawable) mMainIndexInputTextView.getBackground()).setColor(Color.parseColor(mTopSearchBgColor));
				mMainIndexInputTextView.setTextColor(Color.parseColor(mTopSearchTextColor));
			}
		});
		mListView.setAdapter(mAdapter);

		mAdapter.setHasFooter(true);

		// With a header, 8 goods and a footer the adapter reports 10 items, so positions 0 and 9
		// span both columns and positions 1 to 8 fill four rows of two.
		GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
		gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
			@Override
			public int getSpanSize(int position) {
				// Position 0 is the header and the last position is the footer; both span both
				// columns. Every other position takes one column.
				return (position == 0 || position == mAdapter.getItemCount() - 1) ? 2 : 1;
			}
		});
		mListView.setLayoutManager(gridLayoutManager);
		final GridDividerItemDecoration itemDecoration = new GridDividerItemDecoration();
		mListView.removeItemDecoration();
		mListView.addItemDecoration(itemDecoration);
		mListView.setOnRecyclerViewScrollBottomListener(new ListRecyclerView.OnRecyclerViewScrollBottomListener() {
			@Override
			public void requestNextPage() {
				// The footer shows the loading text from here on; loadCommonList changes it only
				// when a page comes back empty or the request fails.
				mListView.onLoadNextComplete();
				mAdapter.updataFooter(true, "正在加载更多");
				loadCommonList();
			}
		});

		mListView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				itemDecoration.setHeaderViewShown(mAdapter.getHeaderView().isShown());
				// The offset is the negated top of the first child, so a child top at -120 px
				// gives mScrollY 120.
				if (mAdapter.getHeaderView().isShown()) {
					// 控制滑动的距离
					mScrollY = -recyclerView.getChildAt(0).getTop();
				}

				// Fading starts after 10 dp and completes over a further 150 dp: at 85 dp worth of
				// pixels the ratio is 75/150 = 0.5, giving alpha 127 and a search-box colour
				// halfway between mTopSearchBgColor and the grey; past 160 dp alpha is clamped to
				// 255 and the ratio to 1.
				if (mScrollY > CommonUtils.dpToPx(10)) {
					// fade the top bar in as the list scrolls
					float ratio = ((float) mScrollY - CommonUtils.dpToPx(10)) / CommonUtils.dpToPx(150);
					int alpha = (int) (255 * ratio);
					alpha = (alpha > 255) ? 255 : alpha;
					mMainIndexInputLayout.setBackgroundColor(Color.argb(alpha, 255, 255, 255));
					ratio = (ratio > 1) ? 1 : ratio;
					((GradientDrawable) mMainIndexInputTextView.getBackground()).setColor(
							ColorUtils.blendColor(mTopSearchBgColor, "#d8d8d8", ratio));
				} else {
					mMainIndexInputLayout.setBackgroundColor(Color.argb(0, 255, 255, 255));
				}

				// Past 50 dp the city label, arrow and icons switch to their dark variants and the
				// search text turns white; below that the light variants return and the search box
				// reverts to the current top colours, overwriting the blend set above.
				if (mScrollY > CommonUtils.dpToPx(50)) {
					mPositionTextView.setTextColor(Color.parseColor("#333333"));
					Drawable drawable = getResources().getDrawable(R.drawable.deep_arrow_down_dark);
					// setCompoundDrawables does not size the drawable itself, so its bounds are
					// set to its minimum size first.
					drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
					mPositionTextView.setCompoundDrawables(null, null, drawable, null);
					mQrCodeImageView.setImageResource(R.drawable.icon_main_qr_dark);
					mShopImageView.setImageResource(R.drawable.icon_main_shop_dark);
					mMainIndexInputTextView.setTextColor(Color.parseColor("#ffffff"));
				} else {
					mPositionTextView.setTextColor(Color.parseColor("#FFFFFF"));
					Drawable drawable = getResources().getDrawable(R.drawable.deep_arrow_down);
					drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
					mPositionTextView.setCompoundDrawables(null, null, drawable, null);
					mQrCodeImageView.setImageResource(R.drawable.icon_main_qr);
					mShopImageView.setImageResource(R.drawable.icon_main_shop);
					mMainIndexInputTextView.setTextColor(Color.parseColor(mTopSearchTextColor));
					((GradientDrawable) mMainIndexInputTextView.getBackground()).setColor(Color.parseColor(mTopSearchBgColor));
				}
			}
		});

		initData();
	}

	/**
	 * A saved city id above 0 loads the page and popup at once; otherwise a stored GPS position
	 * with both coordinates non-empty is resolved to a city, and without one the user picks from
	 * the available cities. Those city paths end in saveCityAndLoadViewData, and the badge is
	 * refreshed in every case.
	 */
	public void initData() {
		if (MyApplicationLike.getUserChooseCityId() > 0) {
			mSwipeRefresh.setRefreshing(true);
			startLoadingIndexPage();
			getPopupData();
		} else {
			String latitude = MyApplicationLike.getUserLocationLatitude();
			String longitude = MyApplicationLike.getUserLocationLongitude();
			if (!TextUtils.isEmpty(latitude) && !TextUtils.isEmpty(longitude)) {
				parseGpsInfo(latitude, longitude);
			} else {
				loadAvailableCityList();
			}
		}
		refreshBadgeView(true);
	}

	private int mPageIndex = 0;

	/**
	 * Resetting mPageIndex to 0 makes loadCommonList replace the list instead of appending to it.
	 */
	private void startLoadingIndexPage() {
		mPageIndex = 0;
		loadInitInfo();
	}

	/**
	 * Stores the server cart count, refreshes the badge and caches the user under the locally
	 * known id before updating the header; success or failure, the chain moves on to the hot-sale
	 * section.
	 */
	private void loadInitInfo() {
		ServiceFactory.getInstance().create(UserService.class)
				.getUserInitInfo()
				.enqueue(new ResultCallback<PersonalStartResult>() {
					@Override
					public void onSuccess(Result<PersonalStartResult> result, PersonalStartResult startResult) {
						if (startResult != null) {
							MyApplicationLike.config.edit().putInt("cart_count", startResult.cartCount).apply();
							refreshBadgeView(true);
							User user = startResult.user;
							if (user != null) {
								user.userId = MyApplicationLike.getUserId();
								MyApplicationLike.addUser(user);
								mAdapter.updateHeader(user);
							}
						}
						loadhotSaleList(false);
					}

					@Override
					public void onFailure(ErrorType type) {
						loadhotSaleList(false);
					}
				});
	}

	/**
	 * The category and hot-sale sections change only when data arrives, and the recommended list
	 * loads next in either outcome.
	 */
	private void loadhotSaleList(boolean resetCache) {
		ServiceFactory.getInstance().create(resetCache, CategoryService.class)
				.getHomePageCategory()
				.enqueue(new ResultCallback<CategoryData>() {
					@Override
					public void onSuccess(Result<CategoryData> result, CategoryData data) {
						if (data != null) {
							mAdapter.updateCategories(data.categories);
							mAdapter.updateHotSaleList(data.promotionGoods);
						}
						loadCommonList();
					}

					@Override
					public void onFailure(ErrorType type) {
						loadCommonList();
					}
				});
	}

	/**
	 * True while the adapter's data ends with a null added only to make the count even; that null
	 * must come out before the next page is merged.
	 */
	private boolean mIsAddNullData = false;

	/**
	 * Requests 8 goods from offset mPageIndex * 8, so page 2 asks from offset 16. mPageIndex
	 * advances after each non-null response, even an empty one, and stays put on failure so the
	 * same page is asked for again.
	 */
	private void loadCommonList() {
		ServiceFactory.getInstance().create(false, ProductService.class)
				.getRecommendGoods(mPageIndex * 8, 8)
				.enqueue(new ResultCallback<List<CategoryData.PromotionGoodsItem>>() {
					@Override
					public void onSuccess(Result<List<CategoryData.PromotionGoodsItem>> result,
										  List<CategoryData.PromotionGoodsItem> promotionGoodsItemList) {
						mSwipeRefresh.setRefreshing(false);
						if (promotionGoodsItemList != null) {
							if (mIsAddNullData) {
								// Dropping the padding null first keeps it from ending up between
								// two pages.
								mAdapter.getData().remove(mAdapter.getCount() - 1);
								mIsAddNullData = false;
							}
							if (mPageIndex == 0) {
								mAdapter.refreshViewByReplaceData(promotionGoodsItemList);
							} else {
								mAdapter.refreshViewByAddData(promotionGoodsItemList);
							}
							//如果是奇数，需要补null
							if (mAdapter.getData().size() % 2 != 0) {
								// For example a first page of 7 goods becomes 8 entries with one
								// null; the next page removes that null, appends 8 more for 15,
								// and pads again to 16.
								mAdapter.getData().add(null);
								mIsAddNullData = true;
							}
							// An empty page marks the end of the list in the footer; an empty page
							// 0 has also cleared the list through the replace above.
							if (promotionGoodsItemList.size() == 0) {
								mAdapter.updataFooter(false, "已全部加载");
							}
							mPageIndex++;
						}
					}

					@Override
					public void onFailure(ErrorType type) {
						mSwipeRefresh.setRefreshing(false);
						mAdapter.updataFooter(false, "网络不给力哦，请重试");
					}
				});
	}

	/**
	 * Persists the chosen city id and name, requests the popup, shows the city read back through
	 * MyApplicationLike and reloads from page 0.
	 */
	private void saveCityAndLoadViewData(int cityId, String cityName) {
		SharedPreferences.Editor prefs = MyApplicationLike.config.edit();
		prefs.putInt("choose_city_id", cityId);
		prefs.putString("choose_city", cityName);
		prefs.apply();

		getPopupData();

		mPositionTextView.setText(MyApplicationLike.getUserChooseCity());

		mSwipeRefresh.setRefreshing(true);
		startLoadingIndexPage();
	}

	private void parseGpsInfo(final String latitude, String longitude) {
		ServiceFactory.getInstance().create(RegionService.class)
				.parseGPS(latitude + "," + longitude)
				.enqueue(new ResultCallback<LocationCityResult>() {
					@Override
					public void onSuccess(Result<LocationCityResult> result, LocationCityResult locationCityResult) {
						// A success without a region loads nothing and asks for nothing further.
						if (locationCityResult != null && locationCityResult.region != null) {
							saveCityAndLoadViewData(locationCityResult.region.regionId, locationCityResult.region.regionName);
						}
					}

					@Override
					public void onFailure(ErrorType type) {
						// Only the two network error codes fall back to the default city; any
						// other error shows the city list instead.
						if (type.getErrorCode().intValue() == ErrorType.NETWORK_ERROR.intValue() ||
								type.getErrorCode().intValue() == ErrorType.NETWORK_REQUEST_ERROR.intValue()) {
							saveCityAndLoadViewData(MyApplicationLike.getDefaultCityId(),
									MyApplicationLike.getDefaultCityName());
						} else {
							loadAvailableCityList();
						}
					}
				});
	}

	private void loadAvailableCityList() {
		ServiceFactory.getInstance().create(RegionService.class)
				.getAvailableCityList()
				.enqueue(new ResultCallback<RegionCityResult>() {
					@Override
					public void onSuccess(Result<RegionCityResult> result, RegionCityResult regionCityResult) {
						// A missing or empty list falls back to the default city, as does a failed
						// request, so this path ends either in the pick dialog or with the default
						// city.
						if (regionCityResult != null
								&& regionCityResult.regionList != null
								&& regionCityResult.regionList.size() > 0) {
							showAlertDialog(regionCityResult.regionList);
						} else {
							saveCityAndLoadViewData(MyApplicationLike.getDefaultCityId(),
									MyApplicationLike.getDefaultCityName());
						}
					}

					@Override
					public void onFailure(ErrorType type) {
						saveCityAndLoadViewData(MyApplicationLike.getDefaultCityId(),
								MyApplicationLike.getDefaultCityName());
					}
				});
	}

	private void showAlertDialog(List<Region> cityList) {
		// The response can arrive after the fragment is detached, when getActivity() would be
		// null, so nothing is shown then.
		if (!isAdded()) return;

		LayoutInflater inflater = LayoutInflater.from(MyApplicationLike.mContext);
		// The switch-city layout is reused with everything but the available-city list hidden.
		View myView = inflater.inflate(R.layout.switch_city, null);
		myView.findViewById(R.id.switch_city_top_layout).setVisibility(View.GONE);
		myView.findViewById(R.id.hot_city_text).setVisibility(View.GONE);
		myView.findViewById(R.id.all_city_text).setVisibility(View.GONE);
		myView.findViewById(R.id.switch_city_gridlayout).setVisibility(View.GONE);

		final ListView listView = (ListView) myView.findViewById(R.id.available_city_listview);
		listView.setDivider(null);
		final SwitchCityListAdapter cityListAdapter = new SwitchCityListAdapter(cityList);
		listView.setAdapter(cityListAdapter);

		// The dialog cannot be cancelled, so it closes only through a tap on the list.
		final AlertDialog dialog = new AlertDialog.Builder(getActivity()).setTitle("选择城市")
				.setView(myView)
				.setCancelable(false).create();
		dialog.show();

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				// The index is bounds-checked and null entries are skipped; the dialog is
				// dismissed even when no city was saved, which leaves no city set.
				if (cityListAdapter.getCount() > i) {
					Region item = cityListAdapter.getData().get(i);
					if (item != null) {
						saveCityAndLoadViewData(item.regionId, item.regionName);
					}
				}
				dialog.dismiss();
			}
		});
	}

	/**
	 * Shows the stored city and restarts from page 0, without requesting the popup.
	 */
	public void refreshData() {
		mPositionTextView.setText(MyApplicationLike.getUserChooseCity());
		mSwipeRefresh.setRefreshing(true);
		startLoadingIndexPage();
	}

	/**
	 * With false the badge is only hidden; with true it is created on first use over the cart
	 * icon, set to the cart count from MyApplicationLike and hidden when that count is 0.
	 */
	private void refreshBadgeView(boolean isInitMap) {
		if (!isInitMap) {
			if (mBadgeView != null) {
				mBadgeView.hide();
			}
		} else {
			int num = MyApplicationLike.getOnlineCartCount();
			if (mBadgeView == null) {
				mBadgeView = new BadgeView(getActivity(), mShopImageView);
				mBadgeView.setBackgroundResource(R.drawable.red_notify);
				mBadgeView.setTextSize(8);
				mBadgeView.setBadgeMargin(CommonUtils.dpToPx(5), CommonUtils.dpToPx(10));
			}
			mBadgeView.setText(String.valueOf(num));
			if (num == 0) {
				mBadgeView.hide();
			} else {
				mBadgeView.show();
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// The count is read again on each resume, so the badge matches it after returning to this
		// screen.
		refreshBadgeView(true);
	}

	@Override
	protected int getContentLayout() {
		return R.layout.fragment_main;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Only a popup still on screen is dismissed and released.
		if (mActivityPopupWindow != null && mActivityPopupWindow.isShowing()) {
			mActivityPopupWindow.dismiss();
			mActivityPopupWindow = null;
		}
	}

	/**
	 * A popup is shown only when its id differs from the stored one, and the new id is stored
	 * before showing, so the same popup does not appear twice; failures are ignored.
	 */
	private void getPopupData() {
		ServiceFactory.getInstance().create(UserService.class)
				.getPopupData()
				.enqueue(new TQNetworkCallback<PopupData>(PopupData.class) {
					@Override
					public void onSuccess(com.dorlera.automobile.commonbusiness.http.entity.Result<PopupData> result, final PopupData data) {
						if (data != null &&
								MyApplicationLike.getPopupDataId().longValue() != data.id) {
							MyApplicationLike.addPopupDataId(data.id);
							showPopupWindow(mMainIndexInputLayout, data);
						}
					}

					@Override
					public void onFailure(com.dorlera.automobile.commonbusiness.http.entity.ErrorType type) {

					}
				});
	}

	private void showPopupWindow(View view, final PopupData popupData) {
		// Any earlier window is dismissed, and the window and its content are created for each
		// popup.
		if (mActivityPopupWindow != null) {
			mActivityPopupWindow.dismiss();
			mActivityPopupWindow = null;
		}
		if (mActivityPopupWindow == null) {
			LayoutInflater layoutInflater = getActivity().getLayoutInflater();
			View popupWindowView = layoutInflater.inflate(R.layout.fragment_pop_layout, null);

			ImageView imageView = (ImageView) popupWindowView.findViewById(R.id.pop_img);

			// The image is loaded at original size and cropped to fill the view.
			ImageLoader
					.with(getContext())
					.load(BaseBean.filterImagePath(popupData.resourceUrl, ImgSize.Original))
					.centerCrop()
					.into(imageView);

			// A tap on the image opens clickUrl, while a tap on the surrounding view or the cancel
			// button dismisses the window.
			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Navigator.openUrl(getActivity(), popupData.clickUrl, null, null);
				}
			});

			popupWindowView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mActivityPopupWindow.dismiss();
				}
			});

			popupWindowView.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mActivityPopupWindow.dismiss();
				}
			});

			// The window fills the screen and is focusable, so it takes input while shown.
			mActivityPopupWindow = new PopupWindow(popupWindowView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			mActivityPopupWindow.setFocusable(true);
		}
		// The window is anchored to the search bar layout with left gravity and no offset.
		mActivityPopupWindow.showAtLocation(view, Gravity.LEFT, 0, 0);
	}

}
