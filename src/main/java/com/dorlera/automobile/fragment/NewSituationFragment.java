package com.dorlera.automobile.fragment;

import com.dorlera.automobile.R;
import com.dorlera.automobile.base.BaseFragment;

/**
 * The shop's "latest news" section on the shop page, for the "seller_id" argument. The server
 * interfaces carry no news list for a shop yet, so the section shows its empty state.
 */
public class NewSituationFragment extends BaseFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_new_situation;
    }
}
