/*
 * Assigns the eleven view fields of MainActivity from the given root by resource id: the tab
 * group, five tab buttons, the tab background, and the login prompt's layout, icon and two texts.
 * Each lookup throws if the id is missing or the view has the wrong type. unbind nulls the same
 * eleven fields and can be called once only.
 */
package com.dorlera.automobile.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorlera.automobile.R;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    target.mTabGroup = Utils.findRequiredViewAsType(source, R.id.main_tab_group, "field 'mTabGroup'", RadioGroup.class);
    // Field names and ids do not always match: saleOrVehicleParts uses main_tab_sale and tabMsg
    // uses main_tab_service, so search by id when changing the layout.
    target.saleOrVehicleParts = Utils.findRequiredViewAsType(source, R.id.main_tab_sale, "field 'saleOrVehicleParts'", RadioButton.class);
    target.tabIndex = Utils.findRequiredViewAsType(source, R.id.main_tab_index, "field 'tabIndex'", RadioButton.class);
    target.tabInformation = Utils.findRequiredViewAsType(source, R.id.main_tab_information, "field 'tabInformation'", RadioButton.class);
    target.tabMsg = Utils.findRequiredViewAsType(source, R.id.main_tab_service, "field 'tabMsg'", RadioButton.class);
    target.tabMyself = Utils.findRequiredViewAsType(source, R.id.main_tab_profile_center, "field 'tabMyself'", RadioButton.class);
    target.tabsLayoutBg = Utils.findRequiredViewAsType(source, R.id.tabsLayoutBg, "field 'tabsLayoutBg'", LinearLayout.class);
    target.layoutLogin = Utils.findRequiredViewAsType(source, R.id.layoutLogin, "field 'layoutLogin'", LinearLayout.class);
    target.ivLoginAuth = Utils.findRequiredViewAsType(source, R.id.ivLoginAuth, "field 'ivLoginAuth'", ImageView.class);
    // tv_title and tv_desc are generic ids, and the lookup returns the first matching view found
    // under source.
    target.tvLoginTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvLoginTitle'", TextView.class);
    target.tvLoginDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvLoginDesc'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // Clearing this.target before the fields makes any later unbind call fail here instead of
    // touching the activity again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabGroup = null;
    target.saleOrVehicleParts = null;
    target.tabIndex = null;
    target.tabInformation = null;
    target.tabMsg = null;
    target.tabMyself = null;
    target.tabsLayoutBg = null;
    target.layoutLogin = null;
    target.ivLoginAuth = null;
    target.tvLoginTitle = null;
    target.tvLoginDesc = null;
  }
}
