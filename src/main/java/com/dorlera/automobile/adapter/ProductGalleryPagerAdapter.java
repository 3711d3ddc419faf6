/*
 * Supplies a ViewPager with one page per image URL. Each page is inflated once and kept in
 * viewCache by position, so later instantiateItem calls reattach the same view. Each page loads
 * its image through Glide at original size, with a default drawable while loading and on error.
 * Tapping a page opens the image gallery at that index. A null or empty list becomes a single
 * empty-URL page, so the pager always has at least one page.
 */
package com.dorlera.automobile.adapter;

import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.dorlera.automobile.R;
import com.dorlera.automobile.base.BaseActivity;
import com.dorlera.automobile.entity.ImgSize;
import com.dorlera.automobile.commonbusiness.util.CommonBusinessUtil;
import com.dorlera.automobile.util.ActivityUtil;

import java.util.ArrayList;
import java.util.List;

public class ProductGalleryPagerAdapter extends PagerAdapter {

    private BaseActivity activity;
    private LayoutInflater inflater;
    private ArrayList<String> imageUrls;
    private SparseArray<View> viewCache;

    public ProductGalleryPagerAdapter(BaseActivity activity,
                                      LayoutInflater inflater, List<String> imageUrls) {
        this.activity = activity;
        this.inflater = inflater;

        // Callers must pass an ArrayList or null. The list is kept, not copied, so an empty caller
        // list gets the placeholder entry added to it.
        this.imageUrls = (ArrayList<String>) (imageUrls == null ? new ArrayList<String>() : imageUrls);
        if (this.imageUrls.size() == 0) {
            // 默认放一张空图
            this.imageUrls.add("");
        }

        this.viewCache = new SparseArray<View>();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only detaches the view from the container; it stays in viewCache for reuse when the page
        // returns.
        container.removeView(this.viewCache.get(position));
    }

    @Override
    public int getCount() {
        return this.imageUrls.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View view;
        // A cached page skips inflation, image loading and listener setup.
        if (this.viewCache.indexOfKey(position) >= 0) {
            view = this.viewCache.get(position);
        } else {
            view = this.inflater.inflate(R.layout.network_image_item, container, false);
            ImageView netWorkImgPic = (ImageView) view.findViewById(R.id.network_image_item_img);
            String imgUrl = imageUrls.get(position);
            Glide.with(container.getContext())
                    .load(CommonBusinessUtil.Companion.getImageUrl(imgUrl, ImgSize.Original))
                    .placeholder(com.dorlera.automobile.credit.R.drawable.default_img_big)
                    .error(com.dorlera.automobile.credit.R.drawable.default_img_big)
                    .into(netWorkImgPic);
            netWorkImgPic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is final and captured per page, so tapping page 2 opens the gallery
                    // at index 2 of the same URL list.
                    ActivityUtil.openImageGallery(activity, imageUrls, position, null);
                }
            });
            this.viewCache.put(position, view);
        }
        container.addView(view);
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key object, so an identity
        // comparison is enough.
        return view == object;
    }

}
