/*
 * Grid adapter for categories: each cell shows the category thumbnail and model name. A tap either
 * follows the category's jump URL or opens the category by key. setCategories copies into an
 * internal list, and getView recycles cells through a tag-held ViewHolder, attaching a new
 * listener for the current item on every bind.
 */
package com.dorlera.automobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dorlera.automobile.R;
import com.dorlera.automobile.entity.Category;

import java.util.ArrayList;
import java.util.List;

public class CategoryGridViewAdapter extends BaseAdapter {
    Context context;
    private List<Category> categories = new ArrayList<>();

    public CategoryGridViewAdapter(Context context) {
        this.context = context;
    }

    /**
     * Copies the entries, so the adapter keeps its own list; a null argument fails in addAll.
     */
    public void setCategories(List<Category> categories) {
        this.categories.clear();
        this.categories.addAll(categories);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return categories.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final Category category = categories.get(position);

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_category_grid, parent, false);
            ViewHolder viewHolder = new ViewHolder();
            viewHolder.image = (ImageView) convertView.findViewById(R.id.iv_cover);
            viewHolder.name = (TextView) convertView.findViewById(R.id.tv_name);
            convertView.setTag(viewHolder);
        }
        // Read from the tag in both cases, since a recycled convertView already holds one.
        ViewHolder viewHolder = (ViewHolder) convertView.getTag();

        Glide.with(context).load(category.categoryThumb).placeholder(R.drawable.ic_car_brand_child_view_binder_70)
                .into(viewHolder.image);
        viewHolder.name.setText(category.modelName);
        // Set on each bind so a recycled cell never keeps the previous item's click target.
        convertView.setOnClickListener(new CategoryGridViewAdapter$1(this, category, position));

        return convertView;
    }

    public static class ViewHolder {
        public ImageView image;
        public TextView name;
    }
}
