/*
 * Shows two car type pages in a ViewPager with a TabView, plus a search box that opens the car
 * type search screen. The isChooseUserCar flag set by build is passed both to the pager adapter
 * and to the search screen, so both act in the same mode. afterViews needs the bound views, so the
 * setup runs only after binding.
 */
package com.dorlera.automobile.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dorlera.automobile.MyApplicationLike;
import com.dorlera.automobile.R;
import com.dorlera.automobile.adapter.CarTypeViewPagerAdapter;
import com.dorlera.automobile.base.BaseActivity;
import com.dorlera.automobile.base.BaseFragment;
import com.dorlera.automobile.view.TabView;

import unnamed.Navigator;

public class MainCarTypeFragment extends BaseFragment {

    @BindView(R.id.cartype_viewpager)
    ViewPager mViewPager;
    @BindView(R.id.cartype_tabview)
    TabView mTabView;
    @BindView(R.id.main_cartype_input)
    TextView mInputText;

    /**
     * The titles are given to mTabView in this order, together with the pager.
     */
    private String[] mTitleArray = {"热门车型", "全部车型"};
    /**
     * Defaults to false when the fragment is created without build.
     */
    private boolean isChooseUserCar;

    public static MainCarTypeFragment build(boolean isChooseUserCar) {
        MainCarTypeFragment fragment = new MainCarTypeFragment();
        fragment.isChooseUserCar = isChooseUserCar;
        return fragment;
    }

    @Override
    protected int getContentLayout() {
        return R.layout.main_cartype;
    }

    /**
     * The switch handles only the input layout's id; the tap is logged before the search screen
     * opens.
     */
    @OnClick(R.id.main_cartype_input_layout)
    void clickListener(View view) {
        switch (view.getId()) {
            case R.id.main_cartype_input_layout:
                ((BaseActivity)
                        getActivity()).addToOperationLog(
                        4,
                        1,
                        40007,
                        null);
                Navigator.startCarTypeSearch(getActivity(), true, isChooseUserCar, null);
                break;
            default:
                break;
        }
    }

    @Override
    protected void afterViews() {
        // The hint text comes from application-wide state, so it is read fresh each time the views
        // are set up.
        mInputText.setHint(MyApplicationLike.getSearchCarTypeHintText());

        // getChildFragmentManager nests the page fragments under this fragment, so their state
        // follows this fragment's state.
        CarTypeViewPagerAdapter adapter = new CarTypeViewPagerAdapter(getChildFragmentManager(), isChooseUserCar);
        mViewPager.setAdapter(adapter);

        mTabView.setVisibility(View.VISIBLE);
        mTabView.setViewPagerInfo(mTitleArray, mViewPager);
    }

}
