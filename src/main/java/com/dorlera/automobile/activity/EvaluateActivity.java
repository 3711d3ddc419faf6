/*
 * Lets the user rate a purchase contract with a star rating, free text, and tags chosen from
 * groups sent by the server. On creation it reads the contract from the intent and fetches the
 * rating config. Each config entry becomes one inflated group of tag checkboxes, and toggling a
 * checkbox adds or removes single-entry maps in mList, while mKeyList records the group keys in
 * order. Pressing the evaluate button folds mList into one comma-joined string per group,
 * serializes it with Gson, and posts it together with the contract ids, star rating and text.
 */
package com.dorlera.automobile.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.dorlera.automobile.R;
import com.dorlera.automobile.base.BaseActivity;
import com.dorlera.automobile.entity.ContractRating;
import com.dorlera.automobile.entity.ErrorType;
import com.dorlera.automobile.entity.PurchaseContract;
import com.dorlera.automobile.entity.RatingConfigBO;
import com.dorlera.automobile.rest.model.Result;
import com.dorlera.automobile.rest.service.PurchaseService;
import com.dorlera.automobile.view.AutoWrapLayout;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.CommonUtils;
import unnamed.ResultCallback;
import unnamed.ServiceFactory;

public class EvaluateActivity extends BaseActivity {
    @BindView(R.id.tag_total_layout)
    LinearLayout mTagTotalLayout;
    @BindView(R.id.ratingbar)
    RatingBar mRatingBar;
    @BindView(R.id.evaluate_edit)
    EditText mEvaluateEditText;
    /**
     * Selection log with one single-entry map per checked tag, keyed by the group's tagId string
     * and holding the tag text, in the order tags were checked. On uncheck it is replaced by a
     * filtered copy, not edited in place.
     */
    private List<Map<String,String>> mList=new ArrayList<>();
    /**
     * Group keys in config order; they fix the order of entries in the submitted markDetail.
     */
    private List<String> mKeyList=new ArrayList<>();
    /**
     * Filled from the "purchase_contract" extra; OnClick reads its id, orderSn and sellerId, so
     * the caller must supply it.
     */
    private PurchaseContract mPurchaseContract;



    @OnClick(R.id.evaluate_btn)
    void OnClick(){
        Gson mGson = new Gson();
        List<Map<String, String>> valueList=new ArrayList<>();
        // Holds one value per key. For key "7" with "A" checked and then "B", the first match
        // stores "A" and the second finds "A" already there and stores "A,B", so values follow the
        // order the tags were checked.
        Map<String,String> map=new HashMap<>();
        for (Map<String,String> bo:mList){
            for (String key:mKeyList){
                String value=bo.get(key);
                if (!TextUtils.isEmpty(value)){
                    String str=map.get(key);
                    if (!TextUtils.isEmpty(str)){
                        value=str+","+value;
                    }
                    map.put(key,value);
                }
            }

        }
        // Emits one single-entry map per group in mKeyList order, e.g. [{"7":"A,B"}, …]. A group
        // with nothing checked still gets an entry, with a null value. If the config never loaded,
        // mKeyList is empty and markDetail is "[]".
        for (String key:mKeyList){
            Map<String, String> alreadyMap = new HashMap<>();
            alreadyMap.put(key,map.get(key));
            valueList.add(alreadyMap);
        }
        ContractRating rating=new ContractRating();
        rating.orderId=mPurchaseContract.id;
        rating.orderSn=mPurchaseContract.orderSn;
        rating.sellerId=mPurchaseContract.sellerId;
        // getRating's float is widened to double for BigDecimal, and half-star values stay exact,
        // e.g. 4.5 gives 4.5.
        rating.overallMark=new BigDecimal(mRatingBar.getRating());
        rating.markDetail=mGson.toJson(valueList);
        rating.judgementDescription=mEvaluateEditText.getText().toString();
        PurchaseService mPurchaseService = ServiceFactory.getInstance().createService(PurchaseService.class);
        // Only success closes the screen, returning RESULT_OK. Failure leaves the screen open and
        // shows a message.
        mPurchaseService.ratingContract(rating).enqueue(new ResultCallback<RatingConfigBO>() {
            @Override
            public void onSuccess(Result<RatingConfigBO> result, RatingConfigBO data) {
                CommonUtils.showToast(EvaluateActivity.this,"评论成功");
                setResult(RESULT_OK);
                finish();
            }
            @Override
            public void onFailure(ErrorType error) {
                CommonUtils.showToast(EvaluateActivity.this,"评论失败");
            }
        });


    }



    @Override
    protected int getContentLayout() {
        return R.layout.activity_evaluate;
    }

    @Override
    protected void onCreateActivity(Bundle savedInstanceState,Intent intent) {
        mPurchaseContract= (PurchaseContract) intent.getSerializableExtra("purchase_contract");
        initActionBar("评价");
        rightActionLayout.setVisibility(View.GONE);
        setWillShowBadge(false);
        // Tag groups appear only after this request returns; a submit before then sends an empty
        // markDetail.
        getRatingConfig();

    }

    private void getRatingConfig() {
        PurchaseService mPurchaseService = ServiceFactory.getInstance().createService(PurchaseService.class);
        mPurchaseService.getRatingConfig().enqueue(new ResultCallback<List<RatingConfigBO>>() {
            @Override
            public void onSuccess(Result<List<RatingConfigBO>> result, List<RatingConfigBO> data) {
                for (RatingConfigBO bo:data){
                    // Each config entry gets its own item view. The root's tag is an Integer
                    // counter of checked boxes in that group, starting at 0, which the listener
                    // reads and updates.
                    View view= LayoutInflater.from(mContext).inflate(R.layout.item_evaluate,null,false);
                    view.setTag(0);
                    TextView textView = (TextView) view.findViewById(R.id.tag_name);
                    textView.setText(bo.name);
                    AutoWrapLayout wrapLayout= (AutoWrapLayout) view.findViewById(R.id.tag_layout);
                    // The tagId string is stored on the wrap layout so the listener can tell which
                    // key a checkbox belongs to from its parent; the same string goes into
                    // mKeyList.
                    wrapLayout.setTag(String.valueOf(bo.tagId));
                    mKeyList.add(String.valueOf(bo.tagId));
                    for (String str:bo.valueList){
                        CheckBox checkBox=new CheckBox(EvaluateActivity.this);
                        // A transparent drawable replaces the checkbox indicator, so only the pane
                        // background and the text colour show the state.
                        checkBox.setButtonDrawable(new ColorDrawable(0));
                        checkBox.setBackgroundResource(R.drawable.evaluate_pane);
                        checkBox.setText(str);
                        checkBox.setTextSize(12);
                        checkBox.setTextColor(Color.parseColor("#666666"));
                        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                // The key is read from the parent wrap layout and the counter from
                                // the grandparent, which the code takes to be the item root tagged
                                // 0 above.
                                View itemView = (View) buttonView.getParent().getParent();
                                View childView = (View) buttonView.getParent();
                                if (isChecked){
                                    // at most three tags may be checked per group
                                    if ((int)itemView.getTag()> 2){
                                        buttonView.setChecked(false);
                                        return;
                                    }
                                    // A record is added only after the count check passes. For
                                    // example, with count 1, checking "B" in group "7" appends
                                    // {"7":"B"} and raises the count to 2.
                                    Map<String,String> map=new HashMap<>();
                                    map.put(childView.getTag().toString(),buttonView.getText().toString());
                                    mList.add(map);
                                    itemView.setTag((int)itemView.getTag()+1);
                                }else {
                                    itemView.setTag((int)itemView.getTag()-1);
                                    // Filters a copy so mList is not changed while being iterated.
                                    // Every record in this group whose text equals the checkbox
                                    // label is dropped.
                                    List<Map<String,String>> deleteList=new ArrayList<>();
                                    deleteList.addAll(mList);
                                    for (Map<String,String> bo:mList){
                                        String value=bo.get(childView.getTag().toString());
                                        if (!TextUtils.isEmpty(value) && value.equals(buttonView.getText().toString())){
                                            deleteList.remove(bo);
                                        }

                                    }
                                    mList=deleteList;
                                }
                                // White text when checked, grey otherwise; the cap branch returns
                                // before reaching this.
                                buttonView.setTextColor(Color.parseColor(isChecked?"#ffffff":"#666666"));

                            }
                        });
                        wrapLayout.addView(checkBox);
                    }
                    mTagTotalLayout.addView(view);
                }

            }

            @Override
            public void onFailure(ErrorType error) {
                // On failure no groups are built and mKeyList stays empty.
                CommonUtils.showToast(EvaluateActivity.this,"加载评价配置失败");
            }
        });
    }
}
