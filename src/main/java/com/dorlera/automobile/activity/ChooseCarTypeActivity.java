/*
 * Keeps one level counter (1 to 4) and the names picked on the levels above it. A tap stores the
 * fields the next query needs and calls loadLevel; only a successful reply changes level and swaps
 * the list, so after a failure the screen stays where it was. The list position indexes carTypes
 * directly, since both are filled in the same order.
 */
package com.dorlera.automobile.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dorlera.automobile.R;
import com.dorlera.automobile.base.BaseActivity;
import com.dorlera.automobile.common.util.CommonUtil;
import com.dorlera.automobile.commonbusiness.http.entity.ErrorType;
import com.dorlera.automobile.commonbusiness.http.entity.Result;
import com.dorlera.automobile.commonbusiness.http.util.RestClient;
import com.dorlera.automobile.entity.CarType;
import com.dorlera.automobile.rest.service.CarTypeService;
import com.dorlera.automobile.rest.util.TQNetworkCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Manual car type choice, level by level: brand, series, model, then year. The chosen year's car
 * type goes back to the caller as "car_type" (the VIN keyboard opens this with request code 13
 * when a VIN is not recognised). Back steps up one level before it closes the screen.
 */
@Route(path = "/app/ChooseCarTypeActivity")
public class ChooseCarTypeActivity extends BaseActivity {
    private static final int LEVEL_BRAND = 1;
    private static final int LEVEL_YEAR = 4;

    /**
     * Created once per screen and used for every level's query.
     */
    private final CarTypeService carTypeService = RestClient.getInstance().create(CarTypeService.class);
    private final List<CarType> carTypes = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    /** The level now listed, and the names chosen on the levels above it. */
    private int level = LEVEL_BRAND;
    private String brandName;
    private String factoryName;
    private String seriesName;
    private String modelName;

    @Override
    protected int getContentLayout() {
        return R.layout.activity_choose_car_type;
    }

    @Override
    protected void onCreateActivity(Bundle savedInstanceState, Intent intent) {
        initActionBar("选择车型");
        setWillShowBadge(false);
        setRightButtonVisible(false);

        ListView listView = findViewById(R.id.choose_car_type_list);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes carTypes because onSuccess fills carTypes and the adapter
                // in the same order.
                choose(carTypes.get(position));
            }
        });
        loadLevel(LEVEL_BRAND);
    }

    private void choose(CarType carType) {
        switch (level) {
            case LEVEL_BRAND:
                brandName = carType.brandName;
                break;
            // Series and factory are kept together because every query from level 3 on sends both.
            case 2:
                factoryName = carType.factoryName;
                seriesName = carType.seriesName;
                break;
            case 3:
                modelName = carType.modelName;
                break;
            // The year level is last: its pick ends the screen instead of loading a deeper level.
            default:
                Intent result = new Intent();
                result.putExtra("car_type", carType);
                setResult(RESULT_OK, result);
                finish();
                return;
        }
        loadLevel(level + 1);
    }

    private void loadLevel(final int nextLevel) {
        // Sends only the names above the requested level, e.g. nextLevel 3 gives (brandName,
        // seriesName, factoryName, null, 3), and level 1 sends none.
        carTypeService.getCarTypeList(nextLevel > 1 ? brandName : null, nextLevel > 2 ? seriesName : null,
                nextLevel > 2 ? factoryName : null, nextLevel > 3 ? modelName : null, nextLevel)
                .enqueue(new TQNetworkCallback<List<CarType>>(CarType.class, true) {
                    @Override
                    public void onSuccess(Result<List<CarType>> result, List<CarType> list) {
                        // Set before the loop because nameOf reads level to pick which name each
                        // row shows.
                        level = nextLevel;
                        carTypes.clear();
                        adapter.clear();
                        if (list != null) {
                            carTypes.addAll(list);
                            for (CarType carType : list) {
                                adapter.add(nameOf(carType));
                            }
                        }
                    }

                    @Override
                    public void onFailure(ErrorType errorType) {
                        // Level and list stay unchanged, so the user can tap again or go back.
                        CommonUtil.showToast(mContext, errorType.getErrorBody());
                    }
                });
    }

    private String nameOf(CarType carType) {
        switch (level) {
            case LEVEL_BRAND:
                return carType.brandName;
            case 2:
                return carType.seriesName;
            case 3:
                return carType.modelName;
            default:
                return carType.yearName;
        }
    }

    @Override
    public void onBackPressed() {
        if (level > LEVEL_BRAND) {
            // Names picked deeper stay set, but loadLevel sends only those above the level it asks
            // for, so they do no harm.
            loadLevel(level - 1);
        } else {
            super.onBackPressed();
        }
    }
}
