/*
 * Lists the car types passed in the "carTypeList" serializable extra of the launching Intent,
 * titled as a model confirmation screen, and opens the car type detail screen for a tapped row.
 */
package com.dorlera.automobile.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;

import com.dorlera.automobile.R;
import com.dorlera.automobile.adapter.BaseRecyclerListAdapter;
import com.dorlera.automobile.adapter.VinCarTypeListAdapter;
import com.dorlera.automobile.base.BaseActivity;
import com.dorlera.automobile.common.util.CommonUtil;
import com.dorlera.automobile.entity.CarType;
import com.dorlera.automobile.util.ActivityUtil;
import com.dorlera.automobile.view.ListRecyclerView;

import java.util.ArrayList;

public class CarInfoByVinActivity extends BaseActivity {

    @BindView(R.id.carinfo_by_vin_listview)
    ListRecyclerView mListView;

    private VinCarTypeListAdapter carTypeAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_car_info_by_vin;
    }

    @Override
    protected void initView(Bundle savedInstanceState, Intent intent) {
        setBackVisible(false);
        setTitleText("确认车型");
        setCarVisible(false);
        carTypeAdapter = new VinCarTypeListAdapter();
        carTypeAdapter.setOnItemClickListener(new BaseRecyclerListAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClickListener(View view, int position) {
                // Items come back untyped, so each is cast to CarType; a null entry is ignored.
                CarType carType = (CarType) carTypeAdapter.getItems().get(position);
                if (carType != null) {
                    ActivityUtil.startCarTypeDetail(activity,carType);
                }
            }
        });
        mListView.setAdapter(carTypeAdapter);
        // The list is handed to the adapter as it is; an empty list still gets set, and only
        // triggers the toast below.
        ArrayList<CarType> carTypeList = (ArrayList<CarType>) intent.getSerializableExtra("carTypeList");
        carTypeAdapter.setItems(carTypeList);
        // Reads the extra a second time to test it; when it is empty, the user is told that no car
        // type matches this VIN.
        if (((ArrayList<CarType>) intent.getSerializableExtra("carTypeList")).isEmpty()){
            CommonUtil.showToast(activity, "该vin码暂无匹配车型");
        }
    }
}
