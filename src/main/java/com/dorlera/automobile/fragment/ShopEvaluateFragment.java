/*
 * Shows a shop's rating, its comment count and its tag groups, and opens the full comments screen
 * when the count is tapped. setEvaluation stores the values that OnClick later passes on and
 * updates the bound views. It also inflates one holder per tag config, with a text chip for each
 * value. Because it writes to views, binding must be done first.
 */
package com.dorlera.automobile.fragment;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dorlera.automobile.R;
import com.dorlera.automobile.base.BaseFragment;
import com.dorlera.automobile.entity.RatingConfigBO;
import com.dorlera.automobile.util.ActivityUtil;
import com.dorlera.automobile.view.AutoWrapLayout;

import java.util.ArrayList;

public class ShopEvaluateFragment extends BaseFragment {
    @BindView(R.id.tag_total_layout)
    LinearLayout mTagTotalLayout;
    @BindView(R.id.rating_Bar)
    RatingBar mRatingBar;
    @BindView(R.id.evaluate_text)
    TextView mEvaluateTextView;
    @BindView(R.id.evaluate_number)
    TextView mEvaluateNumber;
    /**
     * Filled from numberOfCommentsTagged, not from commentTotal, and passed to the comments
     * screen.
     */
    private int commentCount;
    private float rating;
    /**
     * Starts empty, so a click before setEvaluation passes an empty list. setEvaluation replaces
     * it with whatever list it receives, including null.
     */
    private ArrayList<RatingConfigBO> tagConfigs = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.shop_evaluate_fragment;
    }

    @Override
    protected void initData() {

    }

    @OnClick(R.id.evaluate_number)
    void OnClick() {
        ActivityUtil.startViewComments(getActivity(), rating, commentCount
                , tagConfigs);
    }

    public void setEvaluation(float rating, int commentTotal, int numberOfCommentsTagged, ArrayList<RatingConfigBO> tags) {
        this.rating = rating;
        this.tagConfigs = tags;
        this.commentCount = numberOfCommentsTagged;
        mRatingBar.setRating(rating);
        // Shows the raw float, so 4.5 appears as "4.5".
        mEvaluateTextView.setText(String.valueOf(rating));
        mEvaluateNumber.setText(commentTotal + " 条评论 >");

        // Null or empty tags skip the group section, while the rating views above are updated
        // either way.
        if (tags != null && tags.size() > 0) {
            for (final RatingConfigBO tag : tags) {
                // Inflated without a parent, so layout attributes on the item's root are not
                // applied. mTagTotalLayout gives the holder default params when it is added.
                View tagHolder = LayoutInflater.from(getActivity()).inflate(R
                        .layout.item_shop_tag, null, false);
                tagHolder.setTag(0);
                TextView textView = (TextView) tagHolder.findViewById(R.id.tag_name);
                textView.setText(tag.name);
                AutoWrapLayout wrapLayout = (AutoWrapLayout) tagHolder.findViewById(R.id.tag_layout);
                wrapLayout.setTag(tag.name);
                // One chip per value, added to the group's AutoWrapLayout in list order.
                for (String value : tag.valueList) {
                    TextView tagView = new TextView(getActivity());
                    tagView.setBackgroundResource(R.drawable.bg_gray_corner_border);
                    tagView.setText(value);
                    // A plain number passed to setTextSize is taken as sp.
                    tagView.setTextSize(12);
                    tagView.setTextColor(Color.parseColor("#666666"));
                    wrapLayout.addView(tagView);
                }
                // Holders are appended, so each call adds to any groups already present.
                mTagTotalLayout.addView(tagHolder);
            }
        }


    }

}
