/*
 * Feeds a RecyclerView with a header, promotion goods rows and a footer from the base list
 * adapter. The header is created in onCreateHeaderViewHolder and kept in mHeadViewHolder. The
 * public update methods (updateHeader, updateHotSaleList, updateCategories) write straight into
 * that held header rather than going through binding, so they must run only after the header
 * exists. Item rows show a price or a prompt depending on the current user's state. Most header
 * taps pass the same gate: login first, then merchant verification, then the target screen.
 */
package com.dorlera.automobile.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorlera.automobile.MyApplicationLike;
import com.dorlera.automobile.R;
import com.dorlera.automobile.base.BaseActivity;
import com.dorlera.automobile.entity.BaseBean;
import com.dorlera.automobile.entity.Category;
import com.dorlera.automobile.entity.CategoryData;
import com.dorlera.automobile.entity.FilterComeFrom;
import com.dorlera.automobile.entity.ImgSize;
import com.dorlera.automobile.entity.User;
import com.dorlera.automobile.util.ActivityUtil;
import com.dorlera.automobile.view.ListRecyclerView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.CommonUtils;
import unnamed.ImageLoader;
import unnamed.Navigator;

public class MainListAdapter extends BaseRecyclerListAdapter<CategoryData.PromotionGoodsItem, MainListAdapter.ViewHolder> {

    /**
     * Used for image loading, navigation and building category views. The category click handler
     * casts it to BaseActivity, so it must be one.
     */
    private Context mContext;
    /**
     * Adapter of the horizontal list inside the header. It is replaced each time the header holder
     * is created and read again in click callbacks.
     */
    private MainHeaderListAdapter mAdapter;
    private FootViewHolder mFootViewHolder;
    /**
     * Set only by onCreateHeaderViewHolder. Every header-updating method dereferences it without a
     * null check.
     */
    private HeadViewHolder mHeadViewHolder;
    /**
     * Must be set before updateHeader runs for an isYunXiuUser user, since that branch calls it
     * unguarded.
     */
    private MainListHelper mHelper;

    public MainListAdapter(Context context) {
        super();
        mContext = context;
    }

    public void setMainListHelper(MainListHelper helper) {
        mHelper = helper;
    }

    @Override
    protected ViewHolder onCreateItemViewHolder(ViewGroup parent) {
        View product = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_main_list, parent, false);
        ViewHolder viewHolder = new ViewHolder(product);
        return viewHolder;
    }

    @Override
    protected void onBindItemViewHolder(ViewHolder holder, int position) {

        CategoryData.PromotionGoodsItem item = mDataList.get(position);
        // A null entry leaves the recycled holder showing whatever it displayed before.
        if (item != null) {
            ImageLoader.with(mContext).load(BaseBean.filterImagePath(item.goodsImg, ImgSize.Medium))
                    .placeholder(R.drawable.default_img_medium)
                    .error(R.drawable.default_img_medium)
                    .into(holder.mPartsImgView);
            holder.mPartsNameTextView.setText(item.goodsName);
            String priceText;
            // Three price states: a user id of 0 gets the login prompt text, a merchant user sees
            // item.price, and any other user sees the verification prompt text.
            if (MyApplicationLike.getUserId() == 0) {
                priceText = "登录即享优惠";
            } else if (MyApplicationLike.isMerchantUser()) {
                priceText = item.price;
            } else {
                priceText = "认证即享优惠";
            }
            holder.mPartsPriceTextView.setText(priceText);
            // sellerId 1 gets orange text and the highlighted background. Any other id gets grey
            // text and resource 0, which removes the background so a recycled row does not keep
            // the highlight.
            holder.mPartsShopNameTextView.setTextColor(Color.parseColor(item.sellerId == 1 ? "#ffa000" : "#999999"));
            holder.mPartsShopNameTextView.setBackgroundResource(item.sellerId == 1 ? R.drawable.main_shop_name_bg : 0);
            holder.mPartsShopNameTextView.setText(item.sellerName);
        }
    }

    public void onBindHeaderViewHolder() {
        // Assumes the header list already has a LinearLayoutManager. A different manager would
        // throw ClassCastException here, and a missing one would throw NullPointerException.
        LinearLayoutManager manager = (LinearLayoutManager) mHeadViewHolder.mListView.getLayoutManager();
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mHeadViewHolder.mListView.removeItemDecoration();
        // A new adapter is created each time the header is created, so mAdapter always matches the
        // current header list.
        mAdapter = new MainHeaderListAdapter(mContext);
        mHeadViewHolder.mListView.setAdapter(mAdapter);
    }

    /**
     * Returns the info block inside the header, not the header's root view.
     */
    public View getHeaderView() {
        return mHeadViewHolder.mInfoLayout;
    }

    public void updateHotSaleList(CategoryData.PromotionGoods promotionGoods) {
        // Views are only ever switched to VISIBLE here. An empty title or list leaves them in
        // whatever state the layout or an earlier call set.
        if (!TextUtils.isEmpty(promotionGoods.title)) {
            mHeadViewHolder.mCategoryDataBlock.setVisibility(View.VISIBLE);
            mHeadViewHolder.mCategoryDataTitle.setVisibility(View.VISIBLE);
            mHeadViewHolder.mHeaderLine.setVisibility(View.VISIBLE);
            mHeadViewHolder.mCategoryDataTitle.setText(promotionGoods.title);
        }
        if (promotionGoods.promotionGoodsList != null && promotionGoods.promotionGoodsList.size() > 0) {
            mHeadViewHolder.mListView.setVisibility(View.VISIBLE);
        }
        // Data is replaced even when the list is null or empty, after the visibility check above.
        mAdapter.refreshViewByReplaceData(promotionGoods.promotionGoodsList);
        // The listener is reset on every call. It reads the adapter's data at click time, so
        // position maps into the list just supplied.
        mAdapter.setOnRecyclerViewItemClickListener(new OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClickListener(View view, int position) {
                CategoryData.PromotionGoodsItem goodsItem = mAdapter.getData().get(position);
                Navigator.openGoodsDetail(mContext, goodsItem.goodsId, null, null);
            }
        });
    }

    @Override
    protected RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.header_main, parent, false);
        // Stored before the next call because onBindHeaderViewHolder reads mHeadViewHolder.
        mHeadViewHolder = new HeadViewHolder(view);
        onBindHeaderViewHolder();
        return mHeadViewHolder;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        // 1: header, 3: footer
        if (viewType == 1) {
            viewHolder = onCreateHeaderViewHolder(parent);
        } else if (viewType == 3) {
            viewHolder = onCreateFooterViewHolder(parent);
        } else {
            viewHolder = onCreateItemViewHolder(parent);
        }
        return viewHolder;
    }

    public void updateHeader(User user) {
        String title = user.userTitle;
        // A missing province or city becomes an empty string, and the two are joined by one space.
        // Province "A" with no city gives "A ", and both missing give a single space.
        String temp = TextUtils.isEmpty(user.provinceName) ? "" : user.provinceName;
        String	location = temp + " " + (TextUtils.isEmpty(user.cityName) ? "" : user.cityName);

        // Shown by default, then hidden for isYunXiuUser users. The other two branches replace the
        // button's click listener, overriding the debounced one from the binding.
        mHeadViewHolder.mLoginBtn.setVisibility(View.VISIBLE);
        if (user.isYunXiuUser) {
            mHeadViewHolder.mLoginBtn.setVisibility(View.GONE);
            // Requires setMainListHelper to have been called first.
            mHelper.refreshTopLayout();
        } else if (!MyApplicationLike.isMerchantUser()) {
            mHeadViewHolder.mLoginBtn.setText("认证即享优惠");
            mHeadViewHolder.mLoginBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MyApplicationLike.pushToMerchantVerify(mContext);
                }
            });
            // Non-merchant users get placeholder title and location text instead of their own.
            title = "您尚未认证";
            location = "请先认证";
        } else {
            mHeadViewHolder.mLoginBtn.setText("申请云修专享价");
            mHeadViewHolder.mLoginBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommonUtils.openLink(mContext, user.applyYunXiuPath);
                }
            });

        }
        // All four counters are written for every user type, including zero values.
        setOrderTextColor(mHeadViewHolder.mPurchaseOrderTextView, user.orderNum);
        setOrderTextColor(mHeadViewHolder.mCouponTextView, user.couponCount);
        setOrderTextColor(mHeadViewHolder.mDemandOrderTextView, user.wishOrderListCount);
        setOrderTextColor(mHeadViewHolder.mReturnGoodsTextView, user.saleListCount);
        mHeadViewHolder.mUserNameTextView.setText(TextUtils.isEmpty(title) ? "" : title);
        mHeadViewHolder.mLocationTextView.setText(location);
        mHeadViewHolder.mInfoLayout.setBackgroundResource(user.isYunXiuUser ? R.drawable.main_info_blue_bg : R.drawable.main_info_bg);
    }

    public void updateCategories(List<Category> categories) {
        // Null and empty both hide the whole strip. Otherwise the old cells are removed before
        // rebuilding, so repeated calls do not stack duplicates.
        if (categories == null || categories.size() == 0) {
            mHeadViewHolder.mCategoriesLayout.setVisibility(View.GONE);
        } else {
            mHeadViewHolder.mCategoriesLayout.setVisibility(View.VISIBLE);
            mHeadViewHolder.mCategoriesLayout.removeAllViews();
            for (final Category category : categories) {
                LinearLayout layout = new LinearLayout(mContext);
                TextView textView = new TextView(mContext);
                ImageView imageView = new ImageView(mContext);

                // 获取屏幕宽度
                WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
                // Each label's width is a quarter of the display width; for example, a 1080 px
                // wide screen gives 270 px. The display is queried again for every category.
                int width = wm.getDefaultDisplay().getWidth();

                LinearLayout.LayoutParams textViewLayoutParams = new LinearLayout.LayoutParams(width / 4, LinearLayout.LayoutParams.WRAP_CONTENT);
                // Applied as the label's top margin, leaving 12 dp between the icon and the text.
                final int bottomMargin = CommonUtils.dpToPx(12.0F);
                textViewLayoutParams.setMargins(0, bottomMargin, 0, 0);
                textView.setLayoutParams(textViewLayoutParams);

                ImageLoader.with(mContext).load(BaseBean.filterImagePath(category.categoryThumb,ImgSize.Small))
                        .placeholder(R.drawable.default_img_medium)
                        .error(R.drawable.default_img_medium)
                        .into(imageView);
                LinearLayout.LayoutParams imageViewLayoutParams = new LinearLayout.LayoutParams(CommonUtils.dpToPx(48.0F), CommonUtils.dpToPx(48.0F));
                // 1 is Gravity.CENTER_HORIZONTAL, which centres the icon within the cell; the same
                // value centres the label text below.
                imageViewLayoutParams.gravity = 1;
                imageView.setLayoutParams(imageViewLayoutParams);
                textView.setText(category.cateName);
                textView.setGravity(1);
                textView.setTextSize(12);
                textView.setTextColor(Color.parseColor("#333333"));

                layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A cateId of -1 opens the full category list instead of a filtered goods
                        // list and writes no operation log.
                        if (category.cateId == -1) {
                            Navigator.openCategoryList(mContext, null);
                        } else {
                            // The log entry carries the tapped category id. The cast below
                            // requires mContext to be a BaseActivity.
                            Map<String, Object> params = new HashMap<>();
                            params.put("categoryId", category.cateId);
                            ((BaseActivity) mContext).addToOperationLog(2, 1, 27, params);
                            Navigator.openFilterGoodsList(mContext, 0, 0, 0, category.cateId, FilterComeFrom.Category, null, null, null, null);
                        }
                    }
                });

                // Vertical cell: the icon is added first so it sits above the label.
                layout.setOrientation(LinearLayout.VERTICAL);
                layout.addView(imageView);
                layout.addView(textView);
                mHeadViewHolder.mCategoriesLayout.addView(layout);
            }
        }

    }

    /**
     * Positive counts are orange, and zero or negative counts are grey. For example, 3 shows "3"
     * in #ffa000, and 0 shows "0" in #666666.
     */
    private void setOrderTextColor(TextView textView, int number) {
        textView.setTextColor(Color.parseColor(number > 0 ? "#ffa000" : "#666666"));
        textView.setText(String.valueOf(number));
    }

    /**
     * Opens the login screen. The four order tiles call this when no user info is present.
     */
    private void setUserInfo() {
        Navigator.openLogin(mContext, 4, null);
    }

    /**
     * Inner (non-static) class, so its click handler can use the adapter's mContext and
     * setUserInfo.
     */
    class HeadViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.header_list)
        ListRecyclerView mListView;
        @BindView(R.id.header_line)
        ImageView mHeaderLine;
        @BindView(R.id.user_name)
        TextView mUserNameTextView;
        @BindView(R.id.location_text)
        TextView mLocationTextView;
        @BindView(R.id.login_btn)
        TextView mLoginBtn;
        @BindView(R.id.info_layout)
        RelativeLayout mInfoLayout;
        @BindView(R.id.categories_layout)
        LinearLayout mCategoriesLayout;
        @BindView(R.id.category_data_block)
        ImageView mCategoryDataBlock;
        @BindView(R.id.category_data_title)
        TextView mCategoryDataTitle;

        @BindView(R.id.purchase_order_text)
        TextView mPurchaseOrderTextView;
        @BindView(R.id.demand_order_text)
        TextView mDemandOrderTextView;
        @BindView(R.id.return_goods_text)
        TextView mReturnGoodsTextView;
        @BindView(R.id.coupon_text)
        TextView mCouponTextView;

        public HeadViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        /**
         * Bound to five views by the binding class. Each of the four tiles applies the same gate:
         * no user info opens login, a non-merchant user goes to merchant verification, and only a
         * merchant reaches the tile's own screen.
         */
        @OnClick({R.id.purchase_order_layout, R.id.demand_order_layout, R.id.return_goods_layout, R.id.coupon_layout, R.id.login_btn})
        void OnClick(View view) {
            switch (view.getId()) {
                case R.id.purchase_order_layout:
                    if (!MyApplicationLike.hasUserInfo()) {
                        setUserInfo();
                    } else if (!MyApplicationLike.isMerchantUser()) {
                        MyApplicationLike.pushToMerchantVerify(mContext);
                    } else {
                        Navigator.openPurchaseOrders(mContext, null);
                    }
                    break;
                case R.id.demand_order_layout:
                    if (!MyApplicationLike.hasUserInfo()) {
                        setUserInfo();
                    } else if (!MyApplicationLike.isMerchantUser()) {
                        MyApplicationLike.pushToMerchantVerify(mContext);
                    }else {
                        Navigator.openDemandOrders(MyApplicationLike.mContext, null);
                    }
                    break;
                case R.id.return_goods_layout:
                    if (!MyApplicationLike.hasUserInfo()) {
                        setUserInfo();
                    } else if (!MyApplicationLike.isMerchantUser()) {
                        MyApplicationLike.pushToMerchantVerify(mContext);
                    } else {
                        Navigator.openReturnGoods(MyApplicationLike.mContext);
                    }
                    break;
                case R.id.coupon_layout:
                    if (!MyApplicationLike.hasUserInfo()) {
                        setUserInfo();
                    } else if (!MyApplicationLike.isMerchantUser()) {
                        MyApplicationLike.pushToMerchantVerify(mContext);
                    } else {
                        ActivityUtil.startCouponList(mContext);
                    }
                    break;
                // Reached only until updateHeader installs its own listener on this button.
                case R.id.login_btn:
                    Navigator.openLogin(mContext, 4, null);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Row holder for one promotion goods item. Its views are filled in onBindItemViewHolder.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.parts_img)
        ImageView mPartsImgView;
        @BindView(R.id.parts_name)
        TextView mPartsNameTextView;
        @BindView(R.id.parts_price)
        TextView mPartsPriceTextView;
        @BindView(R.id.parts_shop_name)
        TextView mPartsShopNameTextView;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Callback into the owner, invoked by updateHeader only for isYunXiuUser users.
     */
    public interface MainListHelper {
        void refreshTopLayout();
    }
}
