package com.dorlera.automobile.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dorlera.automobile.R;
import com.dorlera.automobile.base.BaseActivity;
import com.dorlera.automobile.commonbusiness.http.util.RestClient;
import com.dorlera.automobile.commonbusiness.http.util.SpUtil;
import com.dorlera.automobile.commonbusiness.provider.facade.UserModuleFacade;
import com.dorlera.automobile.commonbusiness.util.CommonBusinessUtil;
import com.dorlera.automobile.rest.model.PersonalStartResult;
import com.dorlera.automobile.rest.model.Result;
import com.dorlera.automobile.rest.service.UserService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The main screen: five tab pages (home, sale, news, messages, profile) over the bottom tab bar,
 * and a login strip above the bar for a guest or an unverified user. Each tab's page is created
 * the first time it is chosen and kept; switching hides the others. Extras: "mainPageType" (the
 * page value of the tab to show) and "fromGuide".
 */
public class MainActivity extends BaseActivity {

    /** The tabs, by the page value ActivityUtil.mainIntent puts in the intent. */
    public enum MainPageType {
        Main(0, R.id.main_tab_index, "com.dorlera.automobile.fragment.IndexFragment"),
        Sale(1, R.id.main_tab_sale, "com.dorlera.automobile.fragment.SaleFragment"),
        Information(2, R.id.main_tab_information, "com.dorlera.automobile.fragment.TopNewsFragment"),
        Service(3, R.id.main_tab_service, "com.dorlera.automobile.fragment.RCConversationMyMessageListFragment"),
        ProfileCenter(4, R.id.main_tab_profile_center, "com.dorlera.automobile.fragment.UserCenterFragment");

        private final int pageValue;
        private final int tabId;
        private final String fragmentClass;

        MainPageType(int pageValue, int tabId, String fragmentClass) {
            this.pageValue = pageValue;
            this.tabId = tabId;
            this.fragmentClass = fragmentClass;
        }

        public int getPageValue() {
            return pageValue;
        }

        static MainPageType ofPageValue(int pageValue) {
            for (MainPageType type : values()) {
                if (type.pageValue == pageValue) {
                    return type;
                }
            }
            return Main;
        }

        static MainPageType ofTab(int tabId) {
            for (MainPageType type : values()) {
                if (type.tabId == tabId) {
                    return type;
                }
            }
            return Main;
        }
    }

    RadioGroup mTabGroup;
    RadioButton saleOrVehicleParts;
    RadioButton tabIndex;
    RadioButton tabInformation;
    RadioButton tabMsg;
    RadioButton tabMyself;
    LinearLayout tabsLayoutBg;
    LinearLayout layoutLogin;
    ImageView ivLoginAuth;
    TextView tvLoginTitle;
    TextView tvLoginDesc;

    private MainPageType currentPage;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initView(Bundle savedInstanceState, Intent intent) {
        mTabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                showPage(MainPageType.ofTab(checkedId));
            }
        });
        layoutLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onLoginStripClick();
            }
        });
        openPage(intent);
        loadPersonalStartData();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        openPage(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshLoginStrip();
    }

    private void openPage(Intent intent) {
        MainPageType type = MainPageType.ofPageValue(intent.getIntExtra("mainPageType", MainPageType.Main.getPageValue()));
        if (mTabGroup.getCheckedRadioButtonId() == type.tabId) {
            showPage(type);
        } else {
            mTabGroup.check(type.tabId);
        }
    }

    /** Shows the tab's page, creating it on first use, and hides the others. */
    private void showPage(MainPageType type) {
        if (type == currentPage) {
            return;
        }
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        for (MainPageType other : MainPageType.values()) {
            Fragment fragment = manager.findFragmentByTag(other.name());
            if (fragment != null && other != type) {
                transaction.hide(fragment);
            }
        }
        Fragment page = manager.findFragmentByTag(type.name());
        if (page == null) {
            page = Fragment.instantiate(this, type.fragmentClass);
            transaction.add(R.id.main_fragment_container, page, type.name());
        } else {
            transaction.show(page);
        }
        transaction.commitNowAllowingStateLoss();
        currentPage = type;
    }

    /** The home tab's city switch (IndexFragment starts it with 49) reloads the home tab. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 49 && resultCode == RESULT_OK && getPage(MainPageType.Main) instanceof com.dorlera.automobile.fragment.IndexFragment) {
            ((com.dorlera.automobile.fragment.IndexFragment) getPage(MainPageType.Main)).refreshData();
        }
    }

    /** The fragment showing on the given tab, or null before that tab was first chosen. */
    public Fragment getPage(MainPageType type) {
        return getSupportFragmentManager().findFragmentByTag(type.name());
    }

    /**
     * A guest is asked to log in; a user who is logged in but not verified is asked to verify the
     * shop. A verified user sees no strip.
     */
    private void refreshLoginStrip() {
        if (!UserModuleFacade.isLogin()) {
            layoutLogin.setVisibility(View.VISIBLE);
            tvLoginTitle.setText("登录即享优惠");
            tvLoginDesc.setText("立即登录 >");
        } else if (!UserModuleFacade.isVerified()) {
            layoutLogin.setVisibility(View.VISIBLE);
            tvLoginTitle.setText("认证即享优惠");
            tvLoginDesc.setText("去认证 >");
        } else {
            layoutLogin.setVisibility(View.GONE);
        }
    }

    private void onLoginStripClick() {
        Intent intent = new Intent();
        if (!UserModuleFacade.isLogin()) {
            intent.setClassName(this, "com.dorlera.automobile.activity.LoginActivity");
        } else {
            intent.setClassName(this, "com.dorlera.automobile.activity.MerchantVerifyActivity");
        }
        startActivity(intent);
    }

    /**
     * Loads the user's start data: stores the cart count and whether suppliers are open, takes the
     * server's city when none is chosen yet, then refreshes the cart badge.
     */
    public void loadPersonalStartData() {
        RestClient.getInstance().create(UserService.class).getUserInitInfo()
                .enqueue(new Callback<Result<PersonalStartResult>>() {
                    @Override
                    public void onResponse(Call<Result<PersonalStartResult>> call, Response<Result<PersonalStartResult>> response) {
                        Result<PersonalStartResult> result = response.body();
                        if (result == null || !result.success || result.data == null) {
                            return;
                        }
                        PersonalStartResult data = result.data;
                        SpUtil.putInt2("cart_count", data.cartCount);
                        SpUtil.putBoolean2("isSupplierOpen", data.isSupplierOpened == 1);
                        if (CommonBusinessUtil.getCityId() <= 0 && data.region != null) {
                            CommonBusinessUtil.setCityId(data.region.regionId);
                            CommonBusinessUtil.setCityName(data.region.regionName);
                        }
                        refreshCartCount();
                    }

                    @Override
                    public void onFailure(Call<Result<PersonalStartResult>> call, Throwable t) {
                    }
                });
    }
}
