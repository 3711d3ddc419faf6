/*
 * Binds comment rows in a RecyclerView. Each row shows the user name, the comment time formatted
 * by TimeTools, and the comment text. Each holder looks up its three views once when it is created
 * and reuses them on every bind.
 */
package com.dorlera.automobile.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorlera.automobile.R;
import com.dorlera.automobile.entity.CommentItem;

import com.dorlera.automobile.common.util.TimeTools;

public class CommentListAdapter extends BaseRecyclerListAdapter<CommentItem, CommentListAdapter.ViewHolder> {

    @Override
    protected ViewHolder onCreateItemViewHolder(ViewGroup parent) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.comment_list_item, parent, false);
        ViewHolder holder = new ViewHolder(v);
        return holder;
    }

    @Override
    protected void onBindItemViewHolder(ViewHolder viewHolder, int position) {
        CommentItem commentItem = mDataList.get(position);
        if(commentItem != null){
            viewHolder.userNameView.setText(commentItem.userName);
            // The date-only pattern shows just the day, so the time of day in commentTime is not
            // displayed.
            viewHolder.timeView.setText(TimeTools.INSTANCE.formatTime(commentItem.commentTime, "yyyy-MM-dd"));
            viewHolder.contentView.setText(commentItem.commentContent);
        }
    }


    static class ViewHolder extends RecyclerView.ViewHolder {
        public final TextView userNameView;
        public final TextView timeView;
        public final TextView contentView;

        public ViewHolder(View v) {
            super(v);
            userNameView = (TextView) v.findViewById(R.id.comment_list_item_username);
            timeView = (TextView) v.findViewById(R.id.comment_list_item_time);
            contentView = (TextView) v.findViewById(R.id.comment_list_item_content);
        }
    }
}
