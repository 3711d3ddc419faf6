/*
 * Shows a seller's ratings in a paged list with a summary header. initViews sets up the adapter,
 * starts the first page request and hooks the scroll-to-bottom listener to fetch further pages.
 * loadRatings asks for ten ratings at offset pageIndex times ten and, on success, replaces or
 * appends items and advances pageIndex. The header is filled from intent extras (score and rating
 * config), while each row shows one rating with its detail lines. pageIndex is the state shared by
 * the listener, the request and its callback.
 */
package com.dorlera.automobile.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorlera.automobile.R;
import com.dorlera.automobile.adapter.BaseRecyclerListAdapter;
import com.dorlera.automobile.base.BaseActivity;
import com.dorlera.automobile.commonbusiness.http.entity.ErrorType;
import com.dorlera.automobile.commonbusiness.http.entity.Result;
import com.dorlera.automobile.commonbusiness.http.util.RestClient;
import com.dorlera.automobile.entity.RatingConfigBO;
import com.dorlera.automobile.entity.RatingListBO;
import com.dorlera.automobile.entity.SupplierRatingVO;
import com.dorlera.automobile.rest.service.SupplierService;
import com.dorlera.automobile.rest.util.TQNetworkCallback;
import com.dorlera.automobile.view.AutoWrapLayout;
import com.dorlera.automobile.view.ListRecyclerView;

import java.util.List;

public class ViewCommentsActivity extends BaseActivity {

  @BindView(R.id.list_view) ListRecyclerView mListView;

  private ViewCommentsAdapter adapter;
  /**
   * Number of pages loaded so far; it rises only when a page brings at least one rating, so a
   * failed or empty request is repeated at the same offset.
   */
  private int pageIndex = 0;

  @Override protected int getLayoutId() {
        return R.layout.activity_view_comments;
    }

  @Override protected void initViews(Bundle savedInstanceState, Intent intent) {
    setTitleText("查看评价");
    titleDivider.setVisibility(View.GONE);
    setCarVisible(false);
    adapter = new ViewCommentsAdapter();
    adapter.setHasHeader2(true);
    mListView.setAdapter(adapter);
    adapter.setHasFooter(true);
    // Defaults to 0 when the extra is absent; the same id is reused for every page request.
    int sellerId = getIntent().getIntExtra("seller_id", 0);
    mListView.setOnRecyclerViewScrollBottomListener(new ListRecyclerView.OnRecyclerViewScrollBottomListener() {
      @Override
      public void requestNextPage() {
        // Marks the footer as loading before asking for the next page at the current pageIndex.
        mListView.startLoadMore();
        adapter.setLoadingState(true, "正在加载更多");
        loadRatings(sellerId);
      }
    });
    loadRatings(sellerId);
    // The header is filled in a posted runnable so it runs after the current setup pass;
    // getHeaderCount reads headerHolder directly and needs createHeaderViewHolder to have run by
    // then.
    mListView.post(new Runnable() {
      @Override
      public void run() {
        adapter.getHeaderCount();
      }
    });
  }

  public class ViewCommentsAdapter extends BaseRecyclerListAdapter<SupplierRatingVO, ViewCommentsAdapter.ViewHolder> {

    private HeaderViewHolder headerHolder;

    @Override protected ViewHolder createViewHolder(ViewGroup parent) {
      View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.suppliers_view_comments_item, parent, false);
      ViewHolder holder = new ViewHolder(view);
      return holder;
    }

    /**
     * Holders are reused, so the detail container is emptied before new lines are added; each
     * RatingConfigBO becomes one line such as name：a、b for a value list of a and b.
     */
    @Override protected void onBindItem(ViewHolder holder, int position) {
      SupplierRatingVO bo = items.get(position);
      holder.mUserShop.setText(bo.shopName);
      holder.mScoreBar.setRating(bo.overallMark);
      holder.mDateView.setText(bo.gmtCreate);
      holder.mCommentTextView.setText(bo.judgementDescription);
      holder.mCommentDetails.removeAllViews();
      if (bo.markDetailList != null && bo.markDetailList.size() > 0) {
        for (RatingConfigBO detail : bo.markDetailList) {
          TextView textView = new TextView(ViewCommentsActivity.this);
          StringBuilder sb = new StringBuilder();
          for (int i = 0; i < detail.valueList.size(); i++) {
            String value = detail.valueList.get(i);
            if (i > 0) {
              sb.append("、");
            }
            sb.append(value);
          }
          textView.setText(detail.name + "：" + sb.toString());
          holder.mCommentDetails.addView(textView);
        }

      }
    }

    /**
     * Keeps the created header holder so getHeaderCount can fill it later.
     */
    @Override
    protected RecyclerView.ViewHolder createHeaderViewHolder(ViewGroup parent) {
      View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.suppliers_view_comments_header, parent, false);
      headerHolder = new HeaderViewHolder(view);
      return headerHolder;
    }

    /**
     * Sets the rating bar and score text from the score extra (0 when absent), then adds one
     * inflated row per rating config with its name and one styled tag view per value. Nothing is
     * cleared first, so every call appends another set of rows.
     */
    public void getHeaderCount() {
      float score = getIntent().getFloatExtra("score", 0);
      headerHolder.mRatingBar.setRating(score);
      headerHolder.mSroceTextView.setText(String.valueOf(score));
      List<RatingConfigBO> configList = (List<RatingConfigBO>) getIntent().getSerializableExtra("rating_config");
      if (configList != null && configList.size() > 0) {
        for (RatingConfigBO bo : configList) {
          View view = LayoutInflater.from(ViewCommentsActivity.this).inflate(R.layout.suppliers_evaluate_details_item, null, false);
          view.setTag(0);
          TextView tagName = (TextView) view.findViewById(R.id.tag_name);
          tagName.setText(bo.name);
          AutoWrapLayout tagLayout = (AutoWrapLayout) view.findViewById(R.id.tag_layout);
          tagLayout.setTag(bo.name);
          for (String value : bo.valueList) {
            TextView textView = new TextView(ViewCommentsActivity.this);
             textView.setBackgroundResource(R.drawable.shape_evaluate_tag);
             textView.setText(value);
             textView.setTextSize(12);
             textView.setTextColor(Color.parseColor("#666666"));
            tagLayout.addView(textView);
          }
          headerHolder.mEvaluateLayout.addView(view);
        }
      }
    }

    class HeaderViewHolder extends RecyclerView.ViewHolder {

      public HeaderViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
      }

      @BindView(R.id.view_comments_rating_bar) RatingBar mRatingBar;
      @BindView(R.id.sroce_text) TextView mSroceTextView;
      @BindView(R.id.evaluate_layout) LinearLayout mEvaluateLayout;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

      @BindView(R.id.icon) ImageView mIconView;
      @BindView(R.id.user_shop) TextView mUserShop;
      @BindView(R.id.score_bar) RatingBar mScoreBar;
      @BindView(R.id.date_view) TextView mDateView;
      @BindView(R.id.comment_text) TextView mCommentTextView;
      @BindView(R.id.comment_details) LinearLayout mCommentDetails;

      public ViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
      }
    }
  }

  /**
   * Requests ten ratings starting at pageIndex times ten, so page 2 asks for offset 20.
   */
  private void loadRatings(int sellerId) {
    RestClient.getInstance().create(SupplierService.class)
        .getRatingList(sellerId, pageIndex * 10, 10).enqueue(
        new TQNetworkCallback<RatingListBO>(RatingListBO.class) {
          @Override public void onFailure(ErrorType type) {
            // On failure pageIndex is unchanged, so the next scroll to the bottom asks for the
            // same page.
            adapter.setLoadingState(false, "网络不给力哦，请重试");
          }

          @Override public void onSuccess(Result<RatingListBO> result, RatingListBO data) {
            // Only a null or empty first page skips this branch; any later page, even an empty
            // one, is handled here.
            if ((data.ratingList != null && data.ratingList.size() != 0) || pageIndex != 0) {
              boolean isBottom = false;
              // The footer stays on once past the first page or when the first page has more than
              // four ratings: a first page of 3 sets no footer, one of 10 keeps it.
              if (pageIndex > 0 || data.ratingList.size() > 4) {
                isBottom = true;
              }
              if (data.ratingList != null && data.ratingList.size() > 0) {
                if (pageIndex == 0) {
                  adapter.setItems(data.ratingList);
                } else {
                  adapter.addItems(data.ratingList);
                }
                pageIndex++;
              }
              adapter.setHasFooter(isBottom);
              // A short page ends the list: page 1 returning 4 ratings adds them, moves pageIndex
              // to 2 and shows the all-loaded message, while a full page of 10 leaves the footer
              // text unchanged.
              if (isBottom && (data.ratingList == null || data.ratingList.size() < 10)) {
                adapter.setLoadingState(false, "已全部加载");
              }
              return;
            }
            // first page came back empty: show it without a footer
            adapter.setItems(data.ratingList);
            adapter.setHasFooter(false);
          }
        });
  }
}
