/*
 * Shows products two per row: getCount halves the product count rounding up, and bindView maps row
 * r to products 2r and 2r+1, passing null as the second when an odd count leaves the last row with
 * one. Each row view caches a MainListItemHolder in its tag. Only row 0 shows the section header,
 * titled by setTitleName or the hot-products default, and only the default title makes the header
 * open the product list. Each product tile logs an operation through the activity and then opens
 * that product's detail page.
 */
package com.dorlera.automobile.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorlera.automobile.R;
import com.dorlera.automobile.base.BaseActivity;
import com.dorlera.automobile.entity.BaseBean;
import com.dorlera.automobile.entity.ImgSize;
import com.dorlera.automobile.entity.Product;

import java.util.HashMap;
import java.util.Map;

import unnamed.ImageLoader;
import unnamed.Navigator;

public class MainListProductAdapter extends MyBaseAdapter<Product> {
    private static final String HOT_PRODUCT = "热卖商品";
    private BaseActivity       mActivity;
    private String             mTitleName;

    public MainListProductAdapter(BaseActivity activity) {
        mActivity = activity;
    }

    @Override protected int getViewResourceId() {
        return R.layout.main_list_item;
    }

    /**
     * With five products, getCount gives 3 rows; row 2 is last and the size is odd, so it shows
     * product 4 alone, while rows 0 and 1 show products 0-1 and 2-3.
     */
    @Override protected void bindView(View view, final int tabPosition) {
        MainListItemHolder holder = getHolder(view);
        String title;
        // An empty or null title falls back to the default, which is also the only title that
        // makes the header clickable.
        if (TextUtils.isEmpty(mTitleName)) {
            title = HOT_PRODUCT;
        } else {
            title = mTitleName;
        }
        refreshSectionView(holder, title, tabPosition, 0);
        // Both conditions are needed: with an even count the last row still has two products, and
        // reading index 2r+1 on an odd last row would run past the list.
        if (tabPosition == getCount() - 1 && dataList.size() % 2 != 0) {
            refreshProductViewByData(holder, dataList.get(tabPosition * 2), null);
        } else {
            refreshProductViewByData(holder, dataList.get(tabPosition * 2), dataList.get(tabPosition * 2 + 1));
        }
    }

    /**
     * Rows hold two products, so the count is the list size divided by two rounded up: 4 gives 2,
     * 5 gives 3, and an empty or null list gives 0.
     */
    @Override public int getCount() {
        int count = 0;
        if (dataList != null) {
            count = dataList.size();
            if (count % 2 == 0) {
                count = count / 2;
            } else {
                count = count / 2 + 1;
            }
        }
        return count;
    }

    /**
     * The first bind of a view builds the holder and stores it as the view's tag; recycled views
     * reuse it and skip the findViewById calls.
     */
    private MainListItemHolder getHolder(View view) {
        MainListItemHolder holder = (MainListItemHolder) view.getTag();
        if (holder == null) {
            holder = new MainListItemHolder(view);
            view.setTag(holder);
        }
        return holder;
    }

    /**
     * bindView always passes 0 as firstPosition, so only the first row shows the header; other
     * rows hide it with GONE so it takes no space.
     */
    private void refreshSectionView(final MainListItemHolder holder, final String title, int tabPosition, int firstPosition) {
        if (tabPosition == firstPosition) {
            holder.sectionLayout.setVisibility(View.VISIBLE);
            holder.sectionName.setText(title);
            if (HOT_PRODUCT.equals(title)) {
                holder.sectionLayout.setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        mActivity.addToOperationLog(2, 1, 20005, null);
                        Navigator.toProductList(mActivity, title, null);
                    }
                });
            } else {
                // Clearing the listener matters because a title set later by setTitleName would
                // otherwise keep an old listener that opens the hot-products list.
                holder.sectionLayout.setOnClickListener(null);
            }
        } else {
            holder.sectionLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The first product must be non-null, while a null second product hides the right-hand tile.
     * Each tile loads the medium-size image, with one placeholder used for both loading and error,
     * and shows the name, the price after a yuan sign, and the seller name, or empty text when it
     * is missing.
     */
    private void refreshProductViewByData(final MainListItemHolder holder, final Product firstProduct, final Product secondProduct) {
        //第一个商品的数据展示
        ImageLoader.with(holder.firstItemImg.getContext())
                   .load(BaseBean.filterImagePath(firstProduct.productImg, ImgSize.Medium))
                   .placeholder(R.drawable.default_img_big)
                   .error(R.drawable.default_img_big)
                   .into(holder.firstItemImg);
        holder.firstItemTitle.setText(firstProduct.productName);
        holder.firstItemPrice.setText("￥" + firstProduct.taltelioPrice);
        holder.firstItemSellNum.setText(TextUtils.isEmpty(firstProduct.sellerName) ? "" : firstProduct.sellerName);
        //第一个商品点击事件
        holder.firstItemLayout.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                pushToProductDetail(firstProduct.productId);
            }
        });
        //第二个商品的数据展示
        if (secondProduct != null) {
            holder.secondItemLayout.setVisibility(View.VISIBLE);
            ImageLoader.with(holder.secondItemImg.getContext())
                       .load(BaseBean.filterImagePath(secondProduct.productImg, ImgSize.Medium))
                       .placeholder(R.drawable.default_img_big)
                       .error(R.drawable.default_img_big)
                       .into(holder.secondItemImg);
            holder.secondItemTitle.setText(secondProduct.productName);
            holder.secondItemSellNum.setText("￥" + secondProduct.taltelioPrice);
            holder.secondItemOriginalPrice.setText(TextUtils.isEmpty(secondProduct.sellerName) ? "" : secondProduct.sellerName);
            //第二个商品点击事件
            holder.secondItemLayout.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    pushToProductDetail(secondProduct.productId);
                }
            });
        } else {
            // INVISIBLE rather than GONE keeps the empty slot's space in the layout.
            holder.secondItemLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 记录操作日志后跳转到产品详情页
     */
    private void pushToProductDetail(int productId) {
        // The product id is logged under goodsId before navigating to the detail page.
        Map<String, Object> opObj = new HashMap<>();
        opObj.put("goodsId", productId);
        mActivity.addToOperationLog(2, 1, 1, opObj);
        Navigator.toProductDetail(mActivity, productId, null, null);
    }

    /**
     * Holds the section header views and the two product tiles of one row, looked up once from
     * main_list_item.
     */
    class MainListItemHolder {
        RelativeLayout sectionLayout;
        TextView       sectionName;

        RelativeLayout firstItemLayout;
        ImageView      firstItemImg;
        TextView       firstItemTitle;
        TextView       firstItemPrice;
        TextView       firstItemSellNum;

        RelativeLayout secondItemLayout;
        ImageView      secondItemImg;
        TextView       secondItemTitle;
        TextView       secondItemSellNum;
        TextView       secondItemOriginalPrice;

        public MainListItemHolder(View itemView) {
            //Section
            sectionLayout = (RelativeLayout) itemView.findViewById(R.id.main_list_item_section_layout);
            sectionName = (TextView) itemView.findViewById(R.id.main_list_item_section_name);
            //First Item of Product
            firstItemLayout = (RelativeLayout) itemView.findViewById(R.id.main_list_item_layout1);
            firstItemImg = (ImageView) itemView.findViewById(R.id.main_list_item_img1);
            firstItemTitle = (TextView) itemView.findViewById(R.id.main_list_item_title1);
            firstItemPrice = (TextView) itemView.findViewById(R.id.main_list_item_price1);
            firstItemSellNum = (TextView) itemView.findViewById(R.id.main_list_item_sell_num1);
            //Second Item of Product
            secondItemLayout = (RelativeLayout) itemView.findViewById(R.id.main_list_item_layout2);
            secondItemImg = (ImageView) itemView.findViewById(R.id.main_list_item_img2);
            secondItemTitle = (TextView) itemView.findViewById(R.id.main_list_item_title2);
            secondItemSellNum = (TextView) itemView.findViewById(R.id.main_list_item_sell_num2);
            secondItemOriginalPrice = (TextView) itemView.findViewById(R.id.main_list_item_originalprice2);
        }
    }

    /**
     * The adapter is not refreshed here, so the shown header changes only when row 0 is bound
     * again.
     */
    public void setTitleName(String name) {
        mTitleName = name;
    }
}
