/*
 * Fills a grid with one image cell per image path string in dataList, loading each image at medium
 * size.
 */
package com.dorlera.automobile.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.dorlera.automobile.R;
import com.dorlera.automobile.base.BaseActivity;
import com.dorlera.automobile.entity.BaseBean;
import com.dorlera.automobile.entity.ImgSize;

import unnamed.ImageLoader;

public class ImageGridLayout extends BaseGridLayout<String> {

    public ImageGridLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ImageGridLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImageGridLayout(Context context) {
        super(context);
    }

    @Override
    protected View getItemView(BaseActivity activity, int position, ItemChangedListener<String> itemChangedListener) {
        String imgPathUrl = dataList.get(position);
        View convertView = mLayoutInflater.inflate(R.layout.image_grid_item, null);
        // A null or empty path skips loading, so the cell keeps whatever the image_grid_item
        // layout shows by default.
        if (!TextUtils.isEmpty(imgPathUrl)) {
            // Unlike GridItemLayout, the loader is created from the activity passed in, not from
            // the view's context.
            ImageLoader.fromActivity(activity).load(BaseBean.filterImagePath(imgPathUrl, ImgSize.Medium)).into((ImageView) convertView.findViewById(R.id.image_grid_item_image));
        }
        return convertView;
    }
}
