/*
 * Shows a list of part properties fetched from RequireOrderService and hands the one the user taps
 * back to the caller. The tapped item is returned as the "property" extra with RESULT_OK, and the
 * activity then closes. onCreateActivity sets up the header, then initView builds the adapter and
 * starts loadData once. The progress bar is hidden whether the request succeeds or fails.
 */
package com.dorlera.automobile.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.BindView;

import com.dorlera.automobile.adapter.BaseRecyclerListAdapter;
import com.dorlera.automobile.adapter.PartsPropertyAdapter;
import com.dorlera.automobile.base.BaseActivity;
import com.dorlera.automobile.entity.ErrorType;
import com.dorlera.automobile.entity.PartsProperty;
import com.dorlera.automobile.rest.model.Result;
import com.dorlera.automobile.rest.service.RequireOrderService;
import com.dorlera.automobile.view.ListRecyclerView;
import com.gunner4life.im.R;

import java.util.List;

import unnamed.Navigator;
import unnamed.ResultCallback;
import unnamed.ServiceFactory;

public class PartsPropertyActivity extends BaseActivity {

    @BindView(com.dorlera.automobile.R.id.parts_property_list)
    ListRecyclerView recyclerView;
    private PartsPropertyAdapter adapter;
    @BindView(R.id.progress)
    ProgressBar progressBar;

    @Override
    protected int getContentLayout() {
        return com.dorlera.automobile.R.layout.parts_property;
    }

    @Override
    protected void onCreateActivity(Bundle savedInstanceState, Intent intent) {
        initActionBar("编辑配件信息");
        rightActionIcon.setBackgroundResource(com.dorlera.automobile.R.drawable.btn_header_demand);
        rightActionText.setText("需求单");
        // The header's right action opens the require-order screen, passing null as its second
        // argument, and leaves this screen open underneath.
        rightActionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigator.openRequireOrder(thisActivity, null);
            }
        });
        setWillShowBadge(false);
        setWillShowActionText(true);
        initView();
    }

    private void initView() {
        adapter = new PartsPropertyAdapter();
        adapter.setOnRecyclerViewItemClickListener(new BaseRecyclerListAdapter
                .OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClickListener(View view, int position) {
                // The position indexes straight into the adapter's data, and a null entry is
                // ignored so the activity stays open.
                PartsProperty property = adapter.getData().get(position);
                if (property != null) {
                    Intent intent = new Intent();
                    // putExtra compiles here only because PartsProperty is Serializable or
                    // Parcelable, so the caller reads it back the same way under the key
                    // "property".
                    intent.putExtra("property", property);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
            }
        });
        recyclerView.setAdapter(adapter);
        loadData();
    }

    private void loadData() {
        ServiceFactory.getInstance().create(RequireOrderService.class)
                .getPartsPropertyList()
                .enqueue(new ResultCallback<List<PartsProperty>>() {
                    @Override
                    public void onSuccess(Result<List<PartsProperty>> result,
                                          List<PartsProperty> partsPropertyList) {
                        dismissProgress();
                        // A null list leaves the adapter untouched, while an empty list replaces
                        // its contents with nothing.
                        if (partsPropertyList != null) {
                            adapter.refreshViewByReplaceData(partsPropertyList);
                        }
                    }

                    @Override
                    public void onFailure(ErrorType errorType) {
                        // A failure only hides the progress bar; the list keeps what it held,
                        // which is empty on the first load, and nothing retries.
                        dismissProgress();
                    }
                });
    }

    private void dismissProgress() {
        progressBar.setVisibility(View.GONE);
    }
}
