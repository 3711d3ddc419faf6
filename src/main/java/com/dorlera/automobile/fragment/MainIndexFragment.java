/*
 * Runs the home page. It first settles on a city: a stored city id is used at once, stored GPS
 * coordinates are resolved by the server, and otherwise the user picks from an available-city
 * dialog, with the default city as the fallback. The chosen city is saved to preferences, and then
 * three requests go out: the banner, category and channel header; the hot-sale product list; and
 * the user's start-up info. The two page requests each set a pair of flags, and dismissProgress
 * reads all four flags to decide whether to hide the progress bar and whether to show the list or
 * the failure layout. Pull-to-refresh and refreshIndexList repeat the two page requests with a
 * forced refresh. Banner looping follows onResume and onPause.
 */
package com.dorlera.automobile.fragment;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dorlera.automobile.MyApplicationLike;
import com.dorlera.automobile.R;
import com.dorlera.automobile.activity.MainActivity;
import com.dorlera.automobile.adapter.CircularPagerAdapter;
import com.dorlera.automobile.adapter.MainListProductAdapter;
import com.dorlera.automobile.adapter.SwitchCityListAdapter;
import com.dorlera.automobile.base.BaseActivity;
import com.dorlera.automobile.base.BaseFragment;
import com.dorlera.automobile.entity.AdvertisingData;
import com.dorlera.automobile.entity.Banner;
import com.dorlera.automobile.entity.ChannelModel;
import com.dorlera.automobile.entity.ErrorType;
import com.dorlera.automobile.entity.Region;
import com.dorlera.automobile.entity.User;
import com.dorlera.automobile.rest.model.BannerCategoryResult;
import com.dorlera.automobile.rest.model.HotSaleResult;
import com.dorlera.automobile.rest.model.LocationCityResult;
import com.dorlera.automobile.rest.model.PersonalStartResult;
import com.dorlera.automobile.rest.model.RegionCityResult;
import com.dorlera.automobile.rest.model.Result;
import com.dorlera.automobile.rest.service.ProductService;
import com.dorlera.automobile.rest.service.RegionService;
import com.dorlera.automobile.rest.service.UserService;
import com.dorlera.automobile.view.BannerViewPager;
import com.dorlera.automobile.view.ChannelGridLayout;
import com.dorlera.automobile.view.GridItemLayout;
import com.dorlera.automobile.view.IndicatorView;
import com.dorlera.automobile.view.PullableEndlessListView;

import java.util.List;

import com.dorlera.automobile.commonbusiness.http.util.SpUtil;
import com.dorlera.automobile.dao.AppDBService;
import unnamed.ImageLoader;
import unnamed.Navigator;
import unnamed.ResultCallback;
import unnamed.ServiceFactory;

public class MainIndexFragment extends BaseFragment {

    //初始化数据加载状态-影响进度条消失
    private boolean mBannerLoadOver = false;
    /**
     * Paired with mBannerLoadOver: dismissProgress hides the progress bar only when both are true.
     */
    private boolean mFeedbackListLoadOver = false;
    //初始化状态-影响数据的显示
    private boolean mLoadBannerFailed = false;
    /**
     * The failure layout appears only when both failed flags are true, so one successful request
     * is enough to keep the list visible.
     */
    private boolean mLoadFeedbackListFailed = false;

    /**
     * Assigned in afterViews from getActivity(). It is used by the search click, the list adapter
     * and the header inflation.
     */
    private MainActivity mainActivity;

    //首页列表-下拉更新
    @BindView(R.id.swipeRefresh) SwipeRefreshLayout swipeRefresh;
    
    //加载中
    @BindView(com.gunner4life.im.R.id.progress) ProgressBar progressBar;

    //搜索--点击事件
    @BindView(R.id.main_index_input) TextView input;
    //商品列表
    private MainListProductAdapter mListAdapter;

    //首页列表（商品列表）
    @BindView(R.id.main_index_list) PullableEndlessListView listView;

    //首页控件
    //1）广告
    private CircularPagerAdapter mBannerAdapter;
    /**
     * Lives in the list header that initBannerHeader inflates, so it is found by hand rather than
     * bound. onResume and onPause call into it, so they depend on initBannerHeader having run.
     */
    private BannerViewPager mBannerViewPager;
    private IndicatorView mBannerIndicatorView;
    //2）商品分类
    private GridItemLayout categoryLayout;
    //3) 频道
    private RelativeLayout mSectionLayout;
    private TextView mSectionText;
    private ChannelGridLayout channelGridLayout;
    /**
     * Replaced by each successful banner request. The channel section is filled only when the list
     * is non-empty.
     */
    private List<ChannelModel> mEntranceList;
    /**
     * Hidden when the response has no image URL. Otherwise the image is loaded into it and it
     * becomes clickable.
     */
    private ImageView lopImageView;

    //加载取不到数据时，显示该布局
    @BindView(R.id.loading_fail_layout) LinearLayout failedLayout;

  /**
   * Builds a BrandAlphaFragment and sets its sort flag directly on the field.
   */
  public static BrandAlphaFragment build(boolean isSortByAlpha) {
      BrandAlphaFragment fragment = new BrandAlphaFragment();
      fragment.isSortByAlpha = isSortByAlpha;
      return fragment;
  }
  
  @Override
  protected int getContentLayout() {
      return R.layout.main_index;
  }

  /**
   * The binding class wires both ids to this method. Retry shows the progress bar again and reruns
   * the whole city-then-load sequence, not just the failed request.
   */
  @OnClick({ R.id.main_index_input, R.id.loading_fail_retry })
  void clickListener(View view) {
      switch (view.getId()) {
          //搜索点击
          case R.id.main_index_input:
              mainActivity.addToOperationLog(2, 1, 20008, null);
              Navigator.openSearch(getActivity(), false, null);
              break;
          //加载失败点击重试
          case R.id.loading_fail_retry:
              progressBar.setVisibility(View.VISIBLE);
              loadViewData();
              break;
      } //end of switch
  } //end of clickListener

  @Override
  protected void afterViews() {
      // An unchecked cast: the fragment must be hosted by MainActivity or this throws
      // ClassCastException.
      mainActivity = (MainActivity) getActivity();

      input.setHint(MyApplicationLike.getMainHintText());

      mListAdapter = new MainListProductAdapter(mainActivity);

      // Runs before setAdapter, so the header (added inside via addHeaderView) is in place before
      // the list gets its adapter.
      initBannerHeader();

      listView.setAdapter(mListAdapter);
      listView.removeFooter();

      swipeRefresh.setColorSchemeResources(R.color.compat_holo_blue_bright,
              R.color.compat_holo_green_light, R.color.compat_holo_orange_light,
              R.color.compat_holo_red_light);
      // Pull-to-refresh repeats only the two page requests, forcing a refresh. The city and user
      // info are not fetched again, and the spinner is stopped by the hot-sale callbacks.
      swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
          @Override public void onRefresh() {
              loadBannerAndCategory(true);
              loadhotSaleList(true);
          }
      });

      loadViewData();
  }

  /**
   * Fallbacks in order: a stored city id greater than 0 loads at once; otherwise, if latitude and
   * longitude are both non-empty, they are resolved by parseGpsInfo; otherwise the available
   * cities are fetched. For example, an id of 0 with an empty latitude ends in
   * loadAvailableCityList.
   */
  void loadViewData() {
      //如果有存储城市信息，直接展示数据
      if (MyApplicationLike.getUserChooseCityId() > 0) {
          startLoadingIndexPage();
      } else {
          //如果有存储gps信息，解析
          String gpsLatitude = MyApplicationLike.getUserLocationLatitude();
          String gpsLongitude = MyApplicationLike.getUserLocationLongitude();
          if (!TextUtils.isEmpty(gpsLatitude) && !TextUtils.isEmpty(gpsLongitude)) {
              parseGpsInfo(gpsLatitude, gpsLongitude);
          } else {
              //否则选择城市
              loadAvailableCityList();
          }
      }
  }

    //切换页面返回时
    @Override public void onResume() {
        super.onResume();
        // Restarts the automatic scrolling that onPause stopped, so the banner does not advance
        // while the page is hidden.
        mBannerViewPager.startLoopingBanner();
    }

    //切换页面时
    @Override public void onPause() {
        super.onPause();
        mBannerViewPager.stopLoopingBanner();
    }

    private void parseGpsInfo(String gpsLatitude, String gpsLongitude) {
        // Sends the coordinates as one "latitude,longitude" string. A null result or region on
        // success ends the flow here, and no page request is made.
        ServiceFactory.getInstance()
                .create(RegionService.class)
            .parseGPS(gpsLatitude + "," + gpsLongitude)
            .enqueue(new ResultCallback<LocationCityResult>() {
                @Override public void onSuccess(Result<LocationCityResult> originalData, LocationCityResult result) {
                    // No page flags are set yet at this point, so this call only switches between
                    // the list and the failure layout.
                    dismissProgress();
                    if (result != null && result.region != null) {
                        saveCityAndLoadViewData(result.region.regionId, result.region.regionName);
                    }
                }

                @Override public void onFailure(ErrorType errorType) {
                    dismissProgress();
                    //网络错误时使用默认城市，其他解析失败显示可用的城市列表
                    if (errorType.getErrorCode().intValue() == ErrorType.NETWORK_ERROR.intValue()
                            || errorType.getErrorCode().intValue() == ErrorType.NETWORK_REQUEST_ERROR
                            .intValue()) {
                        saveCityAndLoadViewData(MyApplicationLike.getDefaultCityId(),
                                MyApplicationLike.getDefaultCityName());
                    } else {
                        loadAvailableCityList();
                    }
                }
            });
    }

    private void loadAvailableCityList() {
        ServiceFactory.getInstance()
                .create(RegionService.class)
            .getAvailableCityList()
            .enqueue(new ResultCallback<RegionCityResult>() {
                @Override public void onSuccess(Result<RegionCityResult> originalData,
                    RegionCityResult result) {
                    dismissProgress();
                    // A missing or empty city list is handled like a failure: the default city is
                    // saved and loaded.
                    if (result != null && result.regionList != null
                            && result.regionList.size() > 0) {
                    //显示选择城市的dialog
                        showAlertDialog(result.regionList);
                    } else {
                        saveCityAndLoadViewData(MyApplicationLike.getDefaultCityId(),
                                MyApplicationLike.getDefaultCityName());
                    }
                }

                @Override public void onFailure(ErrorType errorType) {
                    dismissProgress();
                    saveCityAndLoadViewData(MyApplicationLike.getDefaultCityId(),
                            MyApplicationLike.getDefaultCityName());
                }
            });
    }

    private void showAlertDialog(final List<Region> regionList) {
        // The callback can arrive after the fragment has been detached, when getActivity() would
        // return null and the dialog could not be built.
        if (isAdded()) {
            View view =
                LayoutInflater.from(MyApplicationLike.mContext).inflate(R.layout.switch_city, null);
            view.findViewById(R.id.switch_city_top_layout).setVisibility(View.GONE);
            view.findViewById(R.id.hot_city_text).setVisibility(View.GONE);
            view.findViewById(R.id.all_city_text).setVisibility(View.GONE);
            view.findViewById(R.id.switch_city_gridlayout).setVisibility(View.GONE);
            ListView listView = (ListView) view.findViewById(R.id.available_city_listview);
            listView.setDivider(null);

            final SwitchCityListAdapter adapter = new SwitchCityListAdapter(regionList);
            listView.setAdapter(adapter);
            final AlertDialog dialog = new AlertDialog.Builder(getActivity()).setTitle("选择城市")
                .setView(view)
                .setCancelable(false)
                .create();
            dialog.show();
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // A position past getCount() or a null region only closes the dialog: no city
                    // is saved and nothing loads.
                    if (adapter.getCount() > position) {
                        Region region = adapter.getData().get(position);
                        if (region != null) {
                            saveCityAndLoadViewData(region.regionId, region.regionName);
                        }
                    }
                    dialog.dismiss();
                }
            });
        }
    } //end of showAlertDialog

    /**
     * Stores the city under choose_city_id and choose_city. apply() writes to memory at once and
     * to disk in the background, and the requests that follow send
     * MyApplicationLike.getUserChooseCityId().
     */
    private void saveCityAndLoadViewData(int cityId, String cityName) {
        SharedPreferences.Editor editor = MyApplicationLike.config.edit();
        editor.putInt("choose_city_id", cityId);
        editor.putString("choose_city", cityName);
        editor.apply();
        startLoadingIndexPage();
    }

    private void initBannerHeader() {
        // Inflated with no parent. addHeaderView below makes it the first row of the list.
        View header = View.inflate(mainActivity, R.layout.main_list_header, null);
        mBannerViewPager = (BannerViewPager) header.findViewById(R.id.product_detail_image_viewpager);
        lopImageView = (ImageView) header.findViewById(R.id.main_list_header_lop);
        mBannerIndicatorView = (IndicatorView) header.findViewById(R.id.banner_indicator);
        // Stays hidden until setBannerData receives a non-empty banner list.
        setBannerVisibility(View.GONE);

        categoryLayout = (GridItemLayout) header.findViewById(R.id.main_list_header_one_gridlayout);

        mSectionLayout = (RelativeLayout) header.findViewById(R.id.main_list_item_section_layout);
        mSectionText = (TextView) header.findViewById(R.id.main_list_item_section_text);

        channelGridLayout = (ChannelGridLayout) header.findViewById(R.id.main_list_header_channel);

        listView.addHeaderView(header);

        // The adapter gets both the pager and the indicator, so it can move the indicator as pages
        // change.
        mBannerAdapter = new CircularPagerAdapter(mBannerViewPager, getActivity(), mBannerIndicatorView);
        mBannerViewPager.setAdapter(mBannerAdapter);

        // While the banner is touched, pull-to-refresh is disabled so a horizontal swipe is not
        // taken as a pull. It is enabled again on ACTION_UP or ACTION_CANCEL.
        mBannerViewPager.setOnTouchEventListener(new BannerViewPager.OnTouchEventListener() {
            @Override public void onTouchEvent(MotionEvent ev) {
                swipeRefresh.setEnabled(false);
                switch (ev.getAction()) {
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        swipeRefresh.setEnabled(true);
                        break;
                }
            }
        });
    }

    /**
     * Looping is stopped before the jump to item 1 and started again after it, so the loop runs on
     * the new data from that page.
     */
    private void setBannerData(List<Banner> bannerList) {
        //设置显示广告数据
        setBannerVisibility(View.VISIBLE);
        mBannerAdapter.setData(bannerList);
        mBannerViewPager.stopLoopingBanner();
        //两侧各缓存3页
        mBannerViewPager.setOffscreenPageLimit(3);
        mBannerViewPager.setCurrentItem(1, false);
        mBannerViewPager.startLoopingBanner();
    }

    private void setBannerVisibility(int visibility) {
        mBannerViewPager.setVisibility(visibility);
        mBannerIndicatorView.setVisibility(visibility);
    }

    /**
     * Queries the stored ad whose kind is 1, the same value the caller puts in name, using the
     * current time in seconds (milliseconds / 1000). If none is found, the new ad is saved. If the
     * stored id differs, it is deleted and the new ad is saved. If the ids match, nothing is
     * written; for example, stored 5 and new 7 become just 7, while 7 and 7 stay unchanged.
     */
    private void startUpAdvertising(AdvertisingData advertisingData) {
        //存储广告数据，替换本地已有的不同广告
        AdvertisingData data = AppDBService.queryAdvertisingData(1, -1, System.currentTimeMillis() / 1000);
        if (data == null) {
            AppDBService.saveAdvertisingData(advertisingData);
        } else {
            if (data.id != advertisingData.id) {
                AppDBService.deleteAdvertisingData(data.id);
                AppDBService.saveAdvertisingData(advertisingData);
            }
        }
    }

    /**
     * Same replace-if-different rule as startUpAdvertising, but for kind 2, which matches the name
     * value set on the main pop-up ad.
     */
    private void mainPopUpAdvertising(AdvertisingData advertisingData) {
        AdvertisingData data = AppDBService.queryAdvertisingData(2, -1, System.currentTimeMillis() / 1000);
        if (data == null) {
            AppDBService.saveAdvertisingData(advertisingData);
        } else {
            if (data.id != advertisingData.id) {
                AppDBService.deleteAdvertisingData(data.id);
                AppDBService.saveAdvertisingData(advertisingData);
            }
        }
    }

    /**
     * The isForcedRefresh flag is passed to ServiceFactory.create. The first page load passes
     * false, and both refresh paths pass true.
     */
    private void loadBannerAndCategory(boolean isForcedRefresh) {
        ServiceFactory.getInstance()
                .create(isForcedRefresh, ProductService.class)
            .getBannnerAndCategoryList(MyApplicationLike.getUserChooseCityId())
            .enqueue(new ResultCallback<BannerCategoryResult>() {
                @Override
                public void onSuccess(Result<BannerCategoryResult> originalData, BannerCategoryResult result) {
                    // The flags are set before dismissProgress so it sees this request as finished
                    // and successful.
                    mBannerLoadOver = true;
                    mLoadBannerFailed = false;

                    // The banner is hidden first and shown again only by setBannerData when the
                    // list is non-empty, so an empty list on refresh removes the old banner.
                    setBannerVisibility(View.GONE);
                    dismissProgress();

                    if (result != null) {
                        //广告
                        List<Banner> bannerList = result.bannerList;
                        if (bannerList != null && bannerList.size() > 0) {
                            setBannerData(bannerList);
                        }
                        //商品分类
                        categoryLayout.setDataList(mainActivity, result.categoryList, null);

                        //频道入口
                        mEntranceList = result.define.channelModelList;
                        if (mEntranceList != null && mEntranceList.size() > 0) {
                            mSectionLayout.setVisibility(View.VISIBLE);
                            mSectionText.setText(result.define.name);
                            channelGridLayout.setDataList((BaseActivity) getActivity(),
                                mEntranceList, null);
                        }

                        mLoadBannerFailed = false;

                        // Requires result.advertise to be present whenever result is. The two ads
                        // are captured as finals for the Runnable below.
                        final AdvertisingData startUpAdvertising = result.advertise.startUpAd;
                        final AdvertisingData mainPopUpAdvertising = result.advertise.mainPopupAd;
                        runBackground(new Runnable() {
                            @Override
                            public void run() {
                                if (startUpAdvertising != null) {
                                    // The name is set to the ad's kind before saving, matching the
                                    // kind that startUpAdvertising queries with.
                                    startUpAdvertising.name = 1;
                                    startUpAdvertising(startUpAdvertising);
                                }
                                if (mainPopUpAdvertising != null) {
                                    mainPopUpAdvertising.name = 2;
                                    mainPopUpAdvertising(mainPopUpAdvertising);
                                }
                                //本地保存本次请求的时间戳（秒）
                                SpUtil.putLong2("advertisingLastRequestTime", System.currentTimeMillis() / 1000);
                            }
                        });

                        //里程碑
                        if(TextUtils.isEmpty(result.lopImageUrl)){
                            lopImageView.setVisibility(View.GONE);
                        }else{
                            lopImageView.setVisibility(View.VISIBLE);
                            ImageLoader.with(getActivity()).load(result.lopImageUrl).into(lopImageView);
                            lopImageView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Navigator.openLink(getActivity(), null);
                                }
                            });
                        }

                    } //end of result
                }

                // On failure the header keeps whatever it showed before. If the hot-sale list also
                // failed, dismissProgress shows the failure layout.
                @Override public void onFailure(ErrorType error) {
                    mBannerLoadOver = true;
                    mLoadBannerFailed = true;
                    dismissProgress();
                }
            });
    } //end of loadBannerAndCategory

    private void loadhotSaleList(boolean isForcedRefresh) {
        ServiceFactory.getInstance()
            .create(isForcedRefresh, ProductService.class)
            .getHotSaleList(MyApplicationLike.getUserChooseCityId())
            .enqueue(new ResultCallback<HotSaleResult>() {
                @Override public void onSuccess(Result<HotSaleResult> originalData, HotSaleResult result) {
                    mFeedbackListLoadOver = true;
                    mLoadFeedbackListFailed = false;

                    dismissProgress();
                    // Only the hot-sale callbacks stop the refresh spinner; the banner callbacks
                    // do not touch it.
                    swipeRefresh.setRefreshing(false);
                    if(result!=null){
                        // Replaces the list data rather than appending, so a refresh does not
                        // duplicate products.
                        mListAdapter.refreshUIByReplaceData(result.productList);
                        mListAdapter.setTitleName(result.activityName);
                    }
                }

                @Override public void onFailure(ErrorType error) {
                    mFeedbackListLoadOver = true;
                    mLoadFeedbackListFailed = true;
                    dismissProgress();
                    swipeRefresh.setRefreshing(false);
                }
            });
    } //end of loadhotSaleList

    private void loadInitInfo(){
        // This request sets no load flags, so it never affects the progress bar or the failure
        // layout, and its failure is ignored.
        ServiceFactory.getInstance().create(UserService.class).getUserInitInfo().enqueue(new ResultCallback<PersonalStartResult>() {
            @Override public void onSuccess(Result<PersonalStartResult> originalData, PersonalStartResult result) {
                if(result != null){
                    // Stores the cart count from the server under cart_count.
                    MyApplicationLike.config.edit().putInt("cart_count", result.cartCount).apply();
                    User user = result.user;
                    if(user != null){
                        // The user's id is overwritten with the locally stored id before the user
                        // is added to the application.
                        user.userId = MyApplicationLike.getUserId();
                        MyApplicationLike.addUser(user);
                    }
                }
            }

            @Override public void onFailure(ErrorType errorType) {
            }
        });
    }

    /**
     * The three requests are issued one after another without waiting for each other.
     * dismissProgress is written to be called from either page callback, in either order.
     */
    private void startLoadingIndexPage() {
        loadBannerAndCategory(false);
        loadhotSaleList(false);
        loadInitInfo();
    }

    //设置进度条的可见性
    private void dismissProgress() {
        // Example: if the banner callback finishes while the hot-sale list is pending, the bar
        // stays; the second callback then hides it. The null check covers a call made after the
        // binding has cleared progressBar.
        if (mBannerLoadOver && mFeedbackListLoadOver && progressBar!=null) {
            progressBar.setVisibility(View.GONE);
        }

        // Example: banner failed and hot-sale succeeded gives false here, so the list stays
        // visible.
        if (mLoadBannerFailed && mLoadFeedbackListFailed) {
            //显示重新加载的按钮
            listView.setVisibility(View.GONE);
            failedLayout.setVisibility(View.VISIBLE);
        } else {
            //正常现实列表
            listView.setVisibility(View.VISIBLE);
            failedLayout.setVisibility(View.GONE);
        }
    }

    public void refreshIndexList() {
        // Scrolls back to the first row, which holds the header, before reloading.
        listView.setSelection(0);
        if (progressBar != null)
            progressBar.setVisibility(View.VISIBLE);
        loadBannerAndCategory(true);
        loadhotSaleList(true);
        // Looping stops here and restarts only if setBannerData receives a non-empty banner list.
        mBannerViewPager.stopLoopingBanner();
    }
}
