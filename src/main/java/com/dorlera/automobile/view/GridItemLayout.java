/*
 * Builds one grid cell per Category from the dataList inherited from BaseGridLayout, showing its
 * medium-size thumbnail and name. A tap on the cell opens a page chosen by the category's id.
 */
package com.dorlera.automobile.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlera.automobile.R;
import com.dorlera.automobile.base.BaseActivity;
import com.dorlera.automobile.entity.BaseBean;
import com.dorlera.automobile.entity.Category;
import com.dorlera.automobile.entity.FilterComeFrom;
import com.dorlera.automobile.entity.ImgSize;

import java.util.HashMap;
import java.util.Map;

import unnamed.ImageLoader;
import unnamed.Navigator;

public class GridItemLayout extends BaseGridLayout<Category> {


    public GridItemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public GridItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GridItemLayout(Context context) {
        super(context);
    }

    @Override
    protected View getItemView(final BaseActivity activity, int position, ItemChangedListener itemChangedListener) {
        final Category category = dataList.get(position);
        // A new cell is inflated for every position, with no reuse of earlier views.
        View convertView = mLayoutInflater.inflate(R.layout.main_categorygrid_item, null);
        ImageLoader.fromContext(getContext()).load(BaseBean.filterImagePath(category.categoryThumb, ImgSize.Medium)).into((ImageView) convertView.findViewById(R.id.main_categorygrid_item_icon));
        ((TextView) convertView.findViewById(R.id.main_categorygrid_item_title)).setText(category.cateName);
        convertView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A cateId of -1 marks an entry that opens the category page itself rather than a
                // product list for one category.
                if (category.cateId == -1){
                    Navigator.openCategoryPage(activity, null);
                }else{
                    int cateId = category.cateId;

                    Map<String, Object> map = new HashMap<>();
                    // The log entry carries the tapped category id under the key categoryId; the
                    // three numbers before it are passed as they stand.
                    map.put("categoryId", cateId);
                    activity.addToOperationLog(2, 1, 27, map);
                    // The id goes in as the only filter value, with FilterComeFrom.Category as the
                    // source; the other arguments are zeros and nulls.
                    Navigator.openProductList(activity, 0, 0, 0, cateId,
                            FilterComeFrom.Category, null, null, null, null);
                }
            }
        });
        return convertView;
    }


}
