/*
 * Feeds a sectioned RecyclerView with a header row, group title rows and tile rows, which the base
 * adapter requests through the create and bind callbacks. refreshViewByReplaceData swaps in both
 * lists and triggers a redraw. The group count, children count and child lookup all go through
 * isCategoryGroup, so the two lists map to group indexes the same way everywhere. Category and
 * brand tiles share one item layout and one holder type, so each bind resets the background, label
 * visibility and image size for its kind. Two lazily built LayoutParams objects are each shared by
 * every tile of one kind.
 */
package com.dorlera.automobile.adapter;

import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlera.automobile.R;
import com.dorlera.automobile.entity.BaseBean;
import com.dorlera.automobile.entity.Brand;
import com.dorlera.automobile.entity.Category;
import com.dorlera.automobile.entity.ImgSize;
import com.dorlera.sectionrecyclerview.BaseSectionRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

import unnamed.CommonUtils;
import unnamed.ImageLoader;

/**
 * Shows a header with three clickable entries, then up to two titled grids of tiles. Group 0
 * means the category list when it has items, and any other group means the brand list.
 */
public class SearchCenterGridAdapter extends BaseSectionRecyclerViewAdapter {
    private static final int BRAND_HEIGHT_ITEM_SIZE = 45;
    private static final int BRAND_WIDTH_ITEM_SIZE = 70;
    private static final int CATEGORY_ITEM_SIZE = 56;
    /**
     * Null until the first brand tile is bound, then reused for every brand image; changing it
     * resizes all of them at once.
     */
    private ViewGroup.LayoutParams brandItemParams;
    private ViewGroup.LayoutParams categoryItemParams;
    /**
     * One listener serves all three header entries, so it has to tell them apart by the clicked
     * view's id.
     */
    private View.OnClickListener headerOnClickListener;
    /**
     * Both lists start empty, so the group count is 0 until data arrives.
     */
    private List<Brand> mBrandList = new ArrayList<>();
    private List<Category> mCategoryList = new ArrayList<>();

    public SearchCenterGridAdapter(View.OnClickListener onClickListener) {
        this.headerOnClickListener = onClickListener;
    }

    /**
     * Keeps the caller's list objects rather than copies, and both are assigned before refreshView
     * so the counts it reads already see the new data; a null list would throw on size() in
     * getGroupCount.
     */
    public void refreshViewByReplaceData(List<Category> categoryList, List<Brand> brandList) {
        this.mCategoryList = categoryList;
        this.mBrandList = brandList;
        super.refreshView();
    }

    /**
     * RecyclerView.ViewHolder is abstract, so the header uses an empty anonymous subclass; the
     * header needs no binding, only the click wiring done here.
     */
    protected RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup viewGroup) {
        View header = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.search_center_top_header, viewGroup, false);
        header.findViewById(R.id.search_center_scan).setOnClickListener(this.headerOnClickListener);
        header.findViewById(R.id.search_center_allcategory).setOnClickListener(this.headerOnClickListener);
        header.findViewById(R.id.search_center_allbrand).setOnClickListener(this.headerOnClickListener);
        return new RecyclerView.ViewHolder(header) {
        };
    }

    protected RecyclerView.ViewHolder onCreateGroupViewHolder(ViewGroup viewGroup) {
        return new GroupViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.search_center_grid_header, viewGroup, false));
    }

    protected RecyclerView.ViewHolder onCreateChildrenViewHolder(ViewGroup viewGroup) {
        return new ChildViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.search_center_grid_item, viewGroup, false));
    }

    protected int getGroupCount() {
        // A list adds a group only when it is non-empty, so index 0 is categories only when that
        // list has items; otherwise it is brands.
        return (this.mCategoryList.size() > 0 ? 1 : 0) + (this.mBrandList.size() > 0 ? 1 : 0);
    }

    /**
     * Example: with no categories and 5 brands the group count is 1, and group 0 returns false
     * here, so it maps to the 5 brands.
     */
    private boolean isCategoryGroup(int groupPosition) {
        return groupPosition == 0 && this.mCategoryList.size() > 0;
    }

    protected int getChildrenCount(int groupPosition) {
        return isCategoryGroup(groupPosition) ? this.mCategoryList.size() : this.mBrandList.size();
    }

    /**
     * Indexes the chosen list directly, so a childPosition outside its size throws
     * IndexOutOfBoundsException.
     */
    public Object getChildItem(int groupPosition, int childPosition) {
        return isCategoryGroup(groupPosition) ? this.mCategoryList.get(childPosition) : this.mBrandList.get(childPosition);
    }

    protected void onBindGroupViewHolder(RecyclerView.ViewHolder viewHolder, int groupPosition) {
        // The instanceof check skips any holder of another type instead of failing on the cast.
        if (viewHolder instanceof GroupViewHolder) {
            if (isCategoryGroup(groupPosition)) {
                ((GroupViewHolder) viewHolder).textView.setText("热门分类");
            } else {
                ((GroupViewHolder) viewHolder).textView.setText("热门品牌");
            }
        }
    }

    /**
     * Picks the tile style from the item's runtime type rather than the group index, so each kind
     * sets every view property the other kind changes.
     */
    protected void onBindChildViewHolder(RecyclerView.ViewHolder viewHolder, int groupPosition, int childPosition) {
        if (viewHolder instanceof ChildViewHolder) {
            Object item = getChildItem(groupPosition, childPosition);
            if (item instanceof Category) {
                // setBackground exists from API 16; older versions use setBackgroundDrawable.
                // Clearing it removes the frame a recycled brand tile may still carry.
                if (Build.VERSION.SDK_INT >= 16) {
                    ((ChildViewHolder) viewHolder).imageView.setBackground(null);
                } else {
                    ((ChildViewHolder) viewHolder).imageView.setBackgroundDrawable(null);
                }
                // The params come from a fresh item layout, not from a holder that may carry the
                // brand params, and are then shared by every category image. Changing this object
                // resizes all of them. Width and height both come from dp2px(56).
                if (this.categoryItemParams == null) {
                    View view = LayoutInflater.from(((ChildViewHolder) viewHolder).imageView.getContext()).inflate(R.layout.search_center_grid_item, null);
                    this.categoryItemParams = view.findViewById(R.id.search_center_grid_item_image).getLayoutParams();
                    this.categoryItemParams.width = CommonUtils.dp2px(56.0f);
                    this.categoryItemParams.height = CommonUtils.dp2px(56.0f);
                }
                ((ChildViewHolder) viewHolder).imageView.setLayoutParams(this.categoryItemParams);
                // The thumbnail path is passed through filterImagePath with the medium size before
                // loading.
                ImageLoader.with(((ChildViewHolder) viewHolder).imageView.getContext()).load(BaseBean.filterImagePath(((Category) item).categoryThumb, ImgSize.Medium)).into(((ChildViewHolder) viewHolder).imageView);
                ((ChildViewHolder) viewHolder).textView.setText(((Category) item).cateName);
                ((ChildViewHolder) viewHolder).textView.setVisibility(View.VISIBLE);
            } else if (item instanceof Brand) {
                ((ChildViewHolder) viewHolder).imageView.setBackgroundResource(R.drawable.search_center_grid_item_image_bg);
                ImageLoader.with(((ChildViewHolder) viewHolder).imageView.getContext()).load(BaseBean.filterImagePath(((Brand) item).brandLogo, ImgSize.Medium)).into(((ChildViewHolder) viewHolder).imageView);
                ((ChildViewHolder) viewHolder).textView.setText(((Brand) item).brandName);
                ((ChildViewHolder) viewHolder).textView.setVisibility(View.GONE);
                // Built lazily like the category params, but at dp2px(70) wide by dp2px(45) high,
                // so brand logos are wider than tall while category images are square.
                if (this.brandItemParams == null) {
                    View view = LayoutInflater.from(((ChildViewHolder) viewHolder).imageView.getContext()).inflate(R.layout.search_center_grid_item, null);
                    this.brandItemParams = view.findViewById(R.id.search_center_grid_item_image).getLayoutParams();
                    this.brandItemParams.width = CommonUtils.dp2px(70.0f);
                    this.brandItemParams.height = CommonUtils.dp2px(45.0f);
                }
                ((ChildViewHolder) viewHolder).imageView.setLayoutParams(this.brandItemParams);
            }
        }
    }

    /**
     * Used for both tile kinds, since both inflate the same item layout.
     */
    class ChildViewHolder extends RecyclerView.ViewHolder {
        public final ImageView imageView;
        public final TextView textView;

        public ChildViewHolder(View view) {
            super(view);
            this.imageView = (ImageView) view.findViewById(R.id.search_center_grid_item_image);
            this.textView = (TextView) view.findViewById(R.id.search_center_grid_item_title);
        }
    }

    /**
     * Holds the title shown above each group of tiles.
     */
    class GroupViewHolder extends RecyclerView.ViewHolder {
        public final TextView textView;

        public GroupViewHolder(View view) {
            super(view);
            this.textView = (TextView) view.findViewById(R.id.search_center_grid_header_title);
        }
    }
}
