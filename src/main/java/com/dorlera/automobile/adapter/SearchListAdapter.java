/*
 * Shows search keyword suggestions in a RecyclerView, each row holding the keyword text, a divider
 * line and up to two tag views for the keyword's sub-elements. setKeywords replaces the list and
 * redraws. onCreateViewHolder inflates a row whose holder builds the tag views once and stores
 * them in the tag container's tag, and onBindViewHolder reads them back from there. Tapping a row
 * goes to the registered OnClickListener. Tapping a tag starts a search on the host SearchActivity
 * and records the keyword in search history.
 */
package com.dorlera.automobile.adapter;

import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorlera.automobile.R;
import com.dorlera.automobile.activity.SearchActivity;
import com.dorlera.automobile.common.util.CommonUtil;
import com.dorlera.automobile.fragment.SearchSplashFragment;
import com.dorlera.automobile.rest.model.SearchKeywordResult;

import java.util.ArrayList;
import java.util.List;

public class SearchListAdapter extends RecyclerView.Adapter {
    /**
     * setKeywords clears and refills this same list object rather than replacing it, so any
     * outside reference to it sees the new contents.
     */
    public List<SearchKeywordResult.Keyword> keywords = new ArrayList<>();

    @NonNull
    public ViewHolder inflateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dialog_list, parent, false));
    }

    private OnClickListener clickListener;
    /**
     * Only used to reach the host activity when a tag is tapped; that activity is cast to
     * SearchActivity, so the fragment must be hosted by one.
     */
    private Fragment fragment;

    public void setClickListener(OnClickListener listener) {
        this.clickListener = listener;
    }

    public interface OnClickListener {
        void onItemClick(int position);
    }

    public void bindItem(@NonNull ViewHolder holder, final int position) {
        // The first row hides its divider so the list does not start with a line above the first
        // item.
        holder.line.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
        holder.text.setText(keywords.get(position).text);
        // The listener reports the position this row was bound at, and does nothing if no listener
        // has been set.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickListener != null)
                    clickListener.onItemClick(position);
            }
        });

        // The container's tag holds the List<TextView> stored by initTextViews when the holder was
        // created.
        bindKeywordItems((List<TextView>) holder.tagContainer.getTag(), keywords.get(position));
    }

    public void setKeywords(List<SearchKeywordResult.Keyword> keywords) {
        // The list is cleared before the new items are added, so the result holds exactly the
        // passed keywords; a null argument would leave the list empty and then throw from addAll.
        this.keywords.clear();
        this.keywords.addAll(keywords);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return keywords.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindItem((ViewHolder) holder, position);
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        public final TextView text;
        public final View line;
        public final LinearLayout tagContainer;

        public ViewHolder(View itemView) {
            super(itemView);
            this.text = itemView.findViewById(R.id.dialog_list_item_text);
            this.line = itemView.findViewById(R.id.view_line);
            this.tagContainer = itemView.findViewById(R.id.tag_container);
            initTextViews(tagContainer);
        }
    }

    public SearchListAdapter(Fragment fragment) {
        this.fragment = fragment;
    }

    // Creates the two tag views once and keeps them in the container's tag for binding.
    private void initTextViews(LinearLayout container) {
        // A container that already has children is left alone, so tag views are only built into an
        // empty container.
        if (container.getChildCount() > 0)
            return;
        List<TextView> list = new ArrayList<>();
        // Exactly two tag views are made, matching the cap of two in bindKeywordItems.
        for (int i = 0; i < 2; i++) {
            TextView textView = new TextView(container.getContext());
            textView.setVisibility(View.GONE);
            container.addView(textView);
            textView.setTextSize(12);
            textView.setLines(1);
            textView.setEllipsize(TextUtils.TruncateAt.END);
            textView.setBackground(container.getContext().getResources().getDrawable(R.drawable.ic_text_view_1e9));
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            textView.setLayoutParams(lp);
            int sizeTh = CommonUtil.dipToPx(container.getContext(), 10);
            int sizeFive = CommonUtil.dipToPx(container.getContext(), 5);
            // Every tag gets 10dp above and below; the first also gets 10dp on its right to
            // separate it from the second.
            lp.setMargins(0, sizeTh, 0, sizeTh);
            if (i == 0)
                lp.setMargins(0, sizeTh, sizeTh, sizeTh);
            textView.setPadding(sizeTh, sizeFive, sizeTh, sizeFive);
            textView.setTextColor(Color.parseColor("#666666"));
            list.add(textView);
            // The same list object is stored on each pass, so after the loop the tag holds both
            // views.
            container.setTag(list);
        }
    }

    private void bindKeywordItems(List<TextView> list, final SearchKeywordResult.Keyword keyword) {
        // Rows are recycled, so tags shown for an earlier keyword are hidden before the new ones
        // are filled in.
        for (TextView textView : list) {
            if (textView.getVisibility() == View.VISIBLE)
                textView.setVisibility(View.GONE);
        }
        if (keyword.list == null || keyword.list.size() <= 0) {
            return;
        }
        // The count is capped at two to match the views that exist, e.g. 5 elements give 2 tags
        // and 1 element shows only the first tag.
        int count = keyword.list.size() > 2 ? 2 : keyword.list.size();
        for (int i = 0; i < count; i++) {
            final SearchKeywordResult.KeywordElement element = keyword.list.get(i);
            list.get(i).setVisibility(View.VISIBLE);
            list.get(i).setText(CommonUtil.limitLength(element.name, 4));
            list.get(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When the element name equals "brandId", the element id goes in as the fourth
                    // search argument; otherwise it is passed as the second.
                    if (TextUtils.equals(element.name, "brandId"))
                        ((SearchActivity) fragment.getActivity()).search(keyword.text, 0, null, element.id, 0);
                    else
                        ((SearchActivity) fragment.getActivity()).search(keyword.text, element.id, null, 0, 0);
                    // The keyword text is saved to history after the search call, whichever branch
                    // ran.
                    SearchSplashFragment.addHistoryKeyword(keyword.text);
                }
            });
        }
    }
}
