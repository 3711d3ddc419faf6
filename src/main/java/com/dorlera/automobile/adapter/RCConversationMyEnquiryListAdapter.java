/*
 * Lists enquiry demands in a RecyclerView. Each row shows a car logo, a car type name, goods
 * names, a status icon, an offer count and a creation time. onCreateViewHolder and
 * onBindViewHolder delegate to createItemHolder and bindViewHolder, which inflate a row and fill
 * it from the demand at that position. setDemands replaces the demands list and addDemands appends
 * to it, and each then refreshes the whole list. Row buttons open the enquiry detail or its
 * offers.
 */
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
import com.dorlera.automobile.R;
import com.dorlera.automobile.entity.ImgSize;
import com.dorlera.automobile.commonbusiness.util.CommonBusinessUtil;
import com.dorlera.automobile.entity.Demand;
import com.dorlera.automobile.im.RCIMUtils;
import com.dorlera.automobile.util.ActivityUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class RCConversationMyEnquiryListAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * This list is public and mutable, so code that changes it directly must call
     * notifyDataSetChanged itself, as setDemands and addDemands do.
     */
    public List<Demand> demands = new ArrayList<>();

    public RCConversationMyEnquiryListAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    public ViewHolder createItemHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(this.context).inflate(R.layout.rc_my_enquiry_list_item, parent, false);

        return new ViewHolder(view);
    }

    @SuppressLint("CheckResult")
    public void bindViewHolder(@NonNull final ViewHolder holder, final int position) {

        final Demand demand = demands.get(position);

        Glide.with(context)
                .load(CommonBusinessUtil.getImageUrl(demand.getCarLogo(), ImgSize.Medium))
                .placeholder(R.drawable.default_img)
                .into(holder.carLogo);

        //设置车型信息
        holder.carTypeName.setText(
                CommonBusinessUtil.getCarTypeName(
                        demand.getFactoryName(),
                        demand.getCarSeries(),
                        demand.getCarModel(),
                        demand.getCarYear(),
                        demand.getMarketName()));
        holder.detail.setText(demand.getGoodsNames());

        // Statuses 4, 1 and 6 each show their own icon drawable, and any other value hides the
        // icon. Each branch sets visibility explicitly because a recycled row keeps the previous
        // row's visibility state.
        int status = demand.getStatus();

        switch (status) {

            case 4:
                if(holder.statusIcon.getVisibility() == View.GONE){
                    holder.statusIcon.setVisibility(View.VISIBLE);
                }
                holder.statusIcon.setImageResource(R.drawable.my_enquirty_icon_complete);
                holder.enquiryCount.setVisibility(View.VISIBLE);
                break;
            case 1:
                if(holder.statusIcon.getVisibility() == View.GONE){
                    holder.statusIcon.setVisibility(View.VISIBLE);
                }
                holder.statusIcon.setImageResource(R.drawable.my_enquiry_icon_cancled);
                // For status 1 the offer count stays hidden even though its text is still updated
                // below.
                holder.enquiryCount.setVisibility(View.GONE);
                break;
            case 6:
                if(holder.statusIcon.getVisibility() == View.GONE){
                    holder.statusIcon.setVisibility(View.VISIBLE);
                }
                holder.statusIcon.setImageResource(R.drawable.my_enquirty_icon_expired);
                holder.enquiryCount.setVisibility(View.VISIBLE);
                break;
            default:
                if(holder.statusIcon.getVisibility() == View.VISIBLE){
                    holder.statusIcon.setVisibility(View.GONE);
                }
                if(holder.enquiryCount.getVisibility() == View.GONE){
                    holder.enquiryCount.setVisibility(View.VISIBLE);
                }
                break;
        }

        // A count of zero or less shows the no-offer text and hides the offers button. For
        // example, a count of 3 produces "3条报价" and shows the button.
        if(demand.getOfferNumber() <= 0){
            holder.enquiryCount.setText("暂无报价");
            holder.checkEnquiryButton.setVisibility(View.GONE);
        }else{
            holder.enquiryCount.setText(demand.getOfferNumber() + "条报价");
            holder.checkEnquiryButton.setVisibility(View.VISIBLE);
        }

        // Listeners are replaced on every bind, so a recycled row opens its current demand's id.
        holder.goDetailButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtil.openEnquiryDetail(context,demand.getId());
            }
        });

        holder.checkEnquiryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtil.openEnquiryOffers(context,demand.getId());
            }
        });

        //在后台线程格式化时间，主线程显示
        Observable.create(
                new ObservableOnSubscribe<String>() {
                    @Override
                    public void subscribe(ObservableEmitter<String> emitter) {
                        emitter.onNext(RCIMUtils.formatMessageTime(demand.getCreateTime()));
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
                        showTime((String)o);
                    }

                });


    }


    public void setDemands(List<Demand> demands) {
        this.demands.clear();
        // Copies the elements into the adapter's own list, so later changes to the caller's list
        // do not reach the rows until set again.
        this.demands.addAll(demands);
        this.notifyDataSetChanged();
    }

    public void addDemands(List<Demand> demands) {
        this.demands.addAll(demands);
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return demands.size();
    }

    @Override
    @SuppressLint("CheckResult")
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder creates only this adapter's ViewHolder type.
        this.bindViewHolder((ViewHolder) holder, position);
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return this.createItemHolder(parent, viewType);
    }


    /**
     * Looks up each row view once when the holder is created, so each bind reuses the fields
     * instead of searching the layout again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView carLogo,statusIcon;
        TextView carTypeName,detail,enquiryCount,goDetailButton,checkEnquiryButton,time;

        public ViewHolder(View itemView) {
            super(itemView);

            carLogo = itemView.findViewById(R.id.ivCarLogo);
            carTypeName = itemView.findViewById(R.id.tvCarTypeName);
            time = itemView.findViewById(R.id.time);
            detail = itemView.findViewById(R.id.tvDetail);
            statusIcon = itemView.findViewById(R.id.ivStatus);
            enquiryCount = itemView.findViewById(R.id.tvEnquiryCount);
            goDetailButton = itemView.findViewById(R.id.goEnquiryDetail);
            checkEnquiryButton = itemView.findViewById(R.id.checkEnquiry);

        }
    }
}
