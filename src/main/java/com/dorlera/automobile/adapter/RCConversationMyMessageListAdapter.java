package com.dorlera.automobile.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.dorlera.automobile.R;
import com.dorlera.automobile.activity.ConversationDetailActivity;
import com.dorlera.automobile.commonbusiness.util.ActivityManagerUtil;
import com.dorlera.automobile.entity.RCGroupInfo;
import com.dorlera.automobile.fragment.RCConversationMyMessageListFragment;
import com.dorlera.automobile.im.RCIMUtils;
import com.dorlera.automobile.util.CircleTransform;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Conversation list that keeps unread counts, the last-message preview and the ordering current as
 * messages arrive.
 */
public class RCConversationMyMessageListAdapter extends RecyclerView.Adapter {

    Context context;
    RCConversationMyMessageListFragment fragment;

    /**
     * Read on the main thread during bind and modified on the worker thread by clearUnreadCount
     * and updateGroupInfo.
     */
    public volatile List<RCGroupInfo> groupInfos = new ArrayList<>();

    public RCConversationMyMessageListAdapter(RCConversationMyMessageListFragment fragment) {
        this.context = fragment.getContext();
        this.fragment = fragment;
    }

    @NonNull
    public ViewHolder createItemHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(this.context).inflate(R.layout.rc_message_list_item, parent, false);

        return new ViewHolder(view);
    }

    @SuppressLint("CheckResult")
    public void bindViewHolder(@NonNull final ViewHolder holder, int position) {

        final RCGroupInfo groupInfo = groupInfos.get(position);

        Glide.with(context)
                .load(groupInfo.getGroupPic())
                .placeholder(R.drawable.message_default_icon)
                .bitmapTransform(new Transformation[]{new CircleTransform(context)})
                .into(holder.avatar);

        //未读消息设置
        if (groupInfo.getUnReadNum() <= 0) {
            // A count of zero or less hides the badge. Above 99 shows "99+" (150 gives "99+");
            // otherwise the number itself is shown (42 gives "42").
            holder.unreadCount.setVisibility(View.GONE);
        } else if (groupInfo.getUnReadNum() > 99) {
            holder.unreadCount.setVisibility(View.VISIBLE);
            holder.unreadCount.setText("99+");
        } else {
            holder.unreadCount.setVisibility(View.VISIBLE);
            holder.unreadCount.setText(groupInfo.getUnReadNum() + "");
        }

        // A new listener per bind ties the click to this row's groupInfo.
        holder.itemView.setOnClickListener(new GroupInfoClickListener(this,groupInfo));


        holder.title.setText(groupInfo.getGroupName());

        // Types 5 and 8 show an icon instead of text while messages are unread, and fall back to a
        // text label once read.
        if (groupInfo.getLastMsgType() == 5) {
            if (groupInfo.getUnReadNum() > 0) {
                if (holder.content.getVisibility() == View.VISIBLE) {
                    holder.content.setVisibility(View.GONE);
                }
                if (holder.orderMsgIcon.getVisibility() == View.GONE) {
                    holder.orderMsgIcon.setVisibility(View.VISIBLE);
                }
                holder.orderMsgIcon.setImageResource(R.drawable.message_icon_offer);
            } else {
                showMessageText(holder, "[报价单]");
            }
        } else if (groupInfo.getLastMsgType() == 8) {
            if (groupInfo.getUnReadNum() > 0) {
                if (holder.content.getVisibility() == View.VISIBLE) {
                    holder.content.setVisibility(View.GONE);
                }
                if (holder.orderMsgIcon.getVisibility() == View.GONE) {
                    holder.orderMsgIcon.setVisibility(View.VISIBLE);
                }
                holder.orderMsgIcon.setImageResource(R.drawable.message_icon_order);
            } else {
                showMessageText(holder, "[待付款订单]");
            }
        } else {
            // Type 2 and type 10 get fixed labels. Type 1 and every unlisted type show the last
            // message text.
            String content = null;
            if (groupInfo.getLastMsgType() == 1) {
                content = groupInfo.getLastMsg();
            } else if (groupInfo.getLastMsgType() == 2) {
                content = "[图片]";
            } else if (groupInfo.getLastMsgType() == 10) {
                content = "[语音]";
            } else {
                content = groupInfo.getLastMsg();
            }
            showMessageText(holder, content);
        }

        //在后台线程格式化时间，主线程显示
        Observable.create(
                new ObservableOnSubscribe<String>() {
                    @Override
                    public void subscribe(ObservableEmitter<String> emitter) {
                        emitter.onNext(RCIMUtils.formatMessageTime(groupInfo.getMessageListTime()));
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer() {
                    public void showTime(String t) {
                        holder.time.setText(t);
                    }

                    @Override
                    public void accept(Object o) throws Exception {
                        showTime((String) o);
                    }

                });


    }

    /**
     * Shows the text and hides the icon, the reverse of the icon branches. Both views are toggled
     * so a recycled row never shows both.
     */
    private void showMessageText(@NonNull ViewHolder holder, String content) {
        if (holder.content.getVisibility() == View.GONE) {
            holder.content.setVisibility(View.VISIBLE);
        }

        if (holder.orderMsgIcon.getVisibility() == View.VISIBLE) {
            holder.orderMsgIcon.setVisibility(View.GONE);
        }

        holder.content.setText(content);
    }

    //将指定会话的未读数清零并刷新对应条目
    @SuppressLint("CheckResult")
    public void clearUnreadCount(final int id){
        Observable.create(
                new ObservableOnSubscribe<Integer>() {
                    @Override
                    public void subscribe(ObservableEmitter emitter) {

                        int size = groupInfos.size();
                        // If no conversation matches id, index stays 0 and the first row is
                        // refreshed. If several match, all are cleared but only the last one is
                        // refreshed.
                        int index = 0;
                        for (int i = 0; i < size; i++) {
                            RCGroupInfo groupInfo = groupInfos.get(i);
                            if (groupInfo.getId() == id) {
                                groupInfo.setUnReadNum(0);
                                index = i;
                            }
                        }
                        // Emits once per call, so the subscriber refreshes exactly one row.
                        emitter.onNext(index);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer() {
                    public void refreshItem(Integer i) throws Exception {
                        notifyItemChanged(i);
                    }

                    @Override
                    public void accept(Object o) throws Exception {
                        refreshItem((Integer) o);
                    }

                });
    }


    @SuppressLint("CheckResult")
    public void updateGroupInfo(final RCGroupInfo rcGroupInfo) {
        //更新已有会话或插入新会话，然后重新排序
        Observable.create(
                new ObservableOnSubscribe() {
                    @Override
                    public void subscribe(ObservableEmitter emitter) {

                        int size = groupInfos.size();
                        boolean isNew = true;
                        // Every entry with the same id gets the new message, time and type. The
                        // incoming object is added only when none matches.
                        for (int i = 0; i < size; i++) {

                            RCGroupInfo groupInfo = groupInfos.get(i);
                            if (groupInfo.getId() == rcGroupInfo.getId()) {
                                groupInfo.setLastMsg(rcGroupInfo.getLastMsg());
                                groupInfo.setMessageListTime(rcGroupInfo.getMessageListTime());
                                //不在会话详情页，或打开的不是该会话时，未读消息数量+1
                                if (ActivityManagerUtil.Companion.getInstance().getTopActivity().getClass() != ConversationDetailActivity.class
                                        && rcGroupInfo.getMessageLeft()
                                        || fragment.getCurrentConversationId() != rcGroupInfo.getId() && rcGroupInfo.getMessageLeft()) {
                                    // && binds tighter than ||, so the count grows only when
                                    // messageLeft is true and either the top activity is not
                                    // ConversationDetailActivity or the fragment's current
                                    // conversation id differs.
                                    groupInfo.setUnReadNum(groupInfo.getUnReadNum() + 1);
                                }
                                groupInfo.setLastMsgType(rcGroupInfo.getLastMsgType());
                                isNew = false;
                            }
                        }

                        if (isNew) {
                            // Inserting at 0 does not fix the final position; the sort below
                            // decides it.
                            groupInfos.add(0, rcGroupInfo);
                        }
                        // Requires RCGroupInfo to be Comparable, and its compareTo defines the row
                        // order.
                        Collections.sort(groupInfos);
                        emitter.onNext(groupInfos);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer() {
                    @Override
                    public void accept(Object o) {
                        // The whole list is refreshed because sorting may have moved any row.
                        notifyDataSetChanged();
                    }

                });

    }

    public void setGroupInfos(List<RCGroupInfo> groupInfos) {
        // Copies into the adapter's own list; the argument itself is not kept.
        this.groupInfos.clear();
        this.groupInfos.addAll(groupInfos);
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return groupInfos.size();
    }

    @Override
    @SuppressLint("CheckResult")
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((ViewHolder) holder , position);
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return this.createItemHolder(parent, viewType);
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView avatar, orderMsgIcon;
        TextView title, content, unreadCount, time;

        public ViewHolder(View itemView) {
            super(itemView);

            avatar = itemView.findViewById(R.id.avatar);
            unreadCount = itemView.findViewById(R.id.unreadCount);
            time = itemView.findViewById(R.id.time);
            // The title id comes from butterknife's R, unlike the other ids.
            title = itemView.findViewById(butterknife.R.id.title);
            content = itemView.findViewById(R.id.content);
            orderMsgIcon = itemView.findViewById(R.id.ivOrderMsg);

        }
    }
}
