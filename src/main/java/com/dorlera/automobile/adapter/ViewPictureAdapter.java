/*
 * Pages through full-size images from a list of paths in a ViewPager. Each page view is inflated
 * once, starts its image load, and is stored in a SparseArray by position. Later visits to that
 * position reuse the stored view without reloading. When an image finishes loading, a
 * PhotoViewAttacher is attached to its ImageView for zooming. The single mAttacher field only
 * references the most recently loaded page's attacher.
 */
package com.dorlera.automobile.adapter;

import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.dorlera.automobile.R;
import com.dorlera.automobile.entity.BaseBean;
import com.dorlera.automobile.entity.ImgSize;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoViewAttacher;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import unnamed.ImageLoader;

public class ViewPictureAdapter extends PagerAdapter {
    private List<String> galleryList;
    private PhotoViewAttacher mAttacher;
    private SparseArray<View> mViewSparseArray;
    private LayoutInflater inflater;

    public ViewPictureAdapter(LayoutInflater layoutInflater, List<String> list) {
        this.inflater = layoutInflater;
        // A null list becomes an empty one, so getCount returns 0 instead of throwing.
        if (list == null) {
            list = new ArrayList();
        }
        this.galleryList = list;
        this.mViewSparseArray = new SparseArray();
    }

    public int getCount() {
        return this.galleryList.size();
    }

    public Object instantiateItem(ViewGroup viewGroup, final int position) {
        View view;
        // indexOfKey tells apart a stored view from a missing position, so a cached page is
        // re-added as is with its image already loaded.
        if (this.mViewSparseArray.indexOfKey(position) >= 0) {
            view = this.mViewSparseArray.get(position);
        } else {
            view = this.inflater.inflate(R.layout.view_picture_item, viewGroup, false);
            final ImageView imageView = (ImageView) view.findViewById(R.id.view_picture_item_image);
            String imagePath = this.galleryList.get(position);
            // Requests the original image size and shows the same big default drawable while
            // loading and on failure.
            ImageLoader.with(viewGroup.getContext()).load(BaseBean.filterImagePath(imagePath, ImgSize.Original)).placeholder(R.drawable.default_img_big).error(R.drawable.default_img_big).listener(new RequestListener<String, GlideDrawable>() {
                public boolean onException(Exception exception, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                    // Returning false lets the loader handle the failure itself and show the error
                    // drawable.
                    return false;
                }

                public boolean onResourceReady(GlideDrawable glideDrawableResource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                    // The attacher is created only once the image is ready, and each new load
                    // overwrites this field.
                    ViewPictureAdapter.this.mAttacher = new PhotoViewAttacher(imageView);
                    ViewPictureAdapter.this.mAttacher.setScaleType(ImageView.ScaleType.CENTER);
                    // Returning false lets the loader put the drawable into the ImageView as
                    // usual.
                    return false;
                }
            }).into(imageView);
            this.mViewSparseArray.put(position, view);
        }
        // The view is added on every call; destroyItem removes it first, so a cached view has no
        // parent when it is re-added.
        viewGroup.addView(view);
        return view;
    }

    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key, so identity comparison is
        // enough.
        return view == object;
    }

    public void destroyItem(ViewGroup viewGroup, int position, Object object) {
        // Detaches the cached view but keeps it in the SparseArray, so returning to this position
        // reuses it.
        viewGroup.removeView(this.mViewSparseArray.get(position));
    }
}
