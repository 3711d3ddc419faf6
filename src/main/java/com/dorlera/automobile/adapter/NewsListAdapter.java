/*
 * Builds news list rows for a RecyclerView. createItemViewHolder and createHeaderViewHolder supply
 * the holders, and onBindItem fills an item row from the NewsVO.NewsItem at its position. Each
 * bind rebuilds the row's dynamic children: tag images followed by one source-and-time label, and,
 * for show style 1, a row of thumbnails sized from the screen width. Header rows are inflated from
 * layout_head_top_new into a HeadViewHolder.
 */
package com.dorlera.automobile.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.dorlera.automobile.R;
import com.dorlera.automobile.common.util.CommonUtil;
import com.dorlera.automobile.entity.ImgSize;
import com.dorlera.automobile.commonbusiness.util.CommonBusinessUtil;
import com.dorlera.automobile.entity.NewsVO;

public class NewsListAdapter extends BaseRecyclerListAdapter {
    private Context context;

    public NewsListAdapter(Context context) {
        this.context = context;
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent) {
        return inflateItemViewHolder(parent);
    }

    protected ViewHolder inflateItemViewHolder(ViewGroup parent) {
        View entryView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_top_new,
                parent, false);
        return new ViewHolder(entryView);
    }

    @Override
    protected void onBindItem(RecyclerView.ViewHolder holder, int position) {
        // The cast relies on item positions receiving holders from createItemViewHolder.
        onBindItem((ViewHolder) holder, position);
    }

    protected void onBindItem(final ViewHolder holder, int position) {
        // Each entry at an item position must be a NewsVO.NewsItem, or this cast throws.
        NewsVO.NewsItem item = (NewsVO.NewsItem) items.get(position);
        holder.mTopNewTitle.setText(item.newsTitle);
        // Unread items use textView_color3 and read ones use textView_color7, so the colour is
        // reset on every bind of a recycled row.
        holder.mTopNewTitle.setTextColor(context.getResources().getColor(!item.hasRead ?
                R.color.textView_color3 : R.color.textView_color7));
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Full display width in pixels, used below only to size the thumbnails.
        int width = wm.getDefaultDisplay().getWidth();
        // A recycled row still holds children from an earlier item, so the tag strip is emptied
        // before anything is added.
        holder.mTagLayout.removeAllViews();
        if (item.appNewsTagUrlList != null && item.appNewsTagUrlList.size() > 0) {
            holder.mTagLayout.setVisibility(View.VISIBLE);
            for (int i = 0; i < item.appNewsTagUrlList.size(); i++) {
                String imgUrl = item.appNewsTagUrlList.get(i);
                ImageView imageView = new ImageView(context);
                // Each tag image is 31 by 13 dp, and images after the first get a 7 dp left
                // margin, so three tags take 3*31 + 2*7 = 107 dp.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        CommonUtil.dp2px(context, 31.0F), CommonUtil.dp2px(context, 13.0F));
                if (i > 0) {
                    layoutParams.setMargins(CommonUtil.dp2px(context, 7.0F), 0, 0, 0);
                }
                layoutParams.gravity = Gravity.CENTER;
                imageView.setLayoutParams(layoutParams);
                Glide.with(context).load(imgUrl).centerCrop()
                        .into(imageView);
                holder.mTagLayout.addView(imageView);
            }
        }
        // One label is added when either the source or the time is present. It sits 10 dp to the
        // right of the tag images, or flush left when there are none.
        if (!TextUtils.isEmpty(item.newsSource) || !TextUtils.isEmpty(item.publishedTime)) {
            TextView tagView = new TextView(context);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            if (item.appNewsTagUrlList != null && item.appNewsTagUrlList.size() > 0) {
                layoutParams.setMargins(CommonUtil.dp2px(context, 10.0F), 0, 0, 0);
            }
            layoutParams.gravity = Gravity.CENTER;
            tagView.setLayoutParams(layoutParams);
            tagView.setTextSize(12);
            tagView.setTextColor(context.getResources().getColor(R.color.textView_color7));
            // The parts are joined with a middle dot only when both exist: source S and time T
            // give S·T, while a lone source or a lone time stands by itself.
            String newsStr = "";
            if (!TextUtils.isEmpty(item.newsSource)) {
                newsStr = item.newsSource;
            }
            if (!TextUtils.isEmpty(item.newsSource) && !TextUtils.isEmpty(item.publishedTime)) {
                newsStr += "·";
            }
            if (!TextUtils.isEmpty(item.publishedTime)) {
                newsStr += item.publishedTime;
            }
            tagView.setText(newsStr);
            holder.mTagLayout.addView(tagView);
        }
        // Thumbnails show only for showStyle 1 with a non-empty list. Otherwise the whole image
        // row is hidden, which also hides any thumbnails left from a previous item, because they
        // are removed only inside this branch.
        if (item.showStyle == 1 && item.imgThumbUrlList != null && item.imgThumbUrlList.size() > 0) {
            holder.mImageLayout.setVisibility(View.VISIBLE);
            holder.mImageLayout.removeAllViews();
            for (int i = 0; i < item.imgThumbUrlList.size(); i++) {
                String imgUrl = item.imgThumbUrlList.get(i);
                ImageView imageView = new ImageView(context);
                // Three cells share the width left after CommonUtil.dp2px(context, 70.0F). If that
                // leaves 900 px, each cell is 300 wide and 900 * 23 / 90 = 230 high. Integer
                // division truncates both values.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        (width - CommonUtil.dp2px(context, 70.0F)) / 3,
                        (width - CommonUtil.dp2px(context, 70.0F)) * 23 / 90);
                // A 20 dp gap goes before every thumbnail except the first.
                if (i > 0) {
                    layoutParams.setMargins(CommonUtil.dp2px(context, 20.0F), 0, 0, 0);
                } else {
                    layoutParams.setMargins(0, 0, 0, 0);
                }
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageView.setLayoutParams(layoutParams);
                // The URL is first passed through CommonBusinessUtil.getImageUrl with
                // ImgSize.TopNew, and the same loading drawable covers both the wait and a failed
                // load.
                Glide.with(context).load(CommonBusinessUtil.getImageUrl(imgUrl, ImgSize.TopNew)).placeholder(R.drawable.default_loading_img)
                        .error(R.drawable.default_loading_img).centerCrop()
                        .into(imageView);
                holder.mImageLayout.addView(imageView);
            }
        } else {
            holder.mImageLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected RecyclerView.ViewHolder createHeaderViewHolder(ViewGroup parent) {
        View imageView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_head_top_new, parent, false);
        return new HeadViewHolder(imageView);
    }

    /**
     * Holds the three item views that onBindItem fills; ButterKnife.bind in the constructor sets
     * them from the row view.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.top_new_title)
        TextView mTopNewTitle;
        @BindView(R.id.tag_layout)
        LinearLayout mTagLayout;
        @BindView(R.id.image_layout)
        LinearLayout mImageLayout;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    class HeadViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.report_layout)
        LinearLayout mReportLayout;
        @BindView(R.id.top_new_img)
        ImageView mTopNewImg;
        @BindView(R.id.top_new_title)
        TextView mTopNewTitle;
        @BindView(R.id.top_new_more_btn)
        TextView mTopNewMoreBtn;
        @BindView(R.id.top_new_time)
        TextView mTopNewTime;
        @BindView(R.id.top_new_content)
        TextView mTopNewContent;
        @BindView(R.id.top_new_look_btn)
        TextView mTopNewLookBtn;

        public HeadViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
