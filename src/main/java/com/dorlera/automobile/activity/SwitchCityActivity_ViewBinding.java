/*
 * Connects a SwitchCityActivity to its layout. The constructor finds each required view by id,
 * casts it to the field's type and assigns it, then wires the list's item clicks to
 * itemClickedListener and the location view's clicks to onClickListener. unbind reverses this by
 * nulling every view field and detaching both listeners. The activity and the two clickable views
 * are kept in fields so that unbind can reach them later.
 */
package com.dorlera.automobile.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorlera.automobile.R;
import com.dorlera.automobile.view.CityGridLayout;
import com.dorlera.automobile.view.JDProgress;
import com.dorlera.automobile.view.SideBar;

public class SwitchCityActivity_ViewBinding implements Unbinder {
  /**
   * Non-null between construction and unbind; unbind treats null as a sign it has already run.
   */
  private SwitchCityActivity activity;
  private View listView;
  private View locationView;

  @UiThread
  public SwitchCityActivity_ViewBinding(SwitchCityActivity target, View source) {
    this.activity = target;
    target.mdialogTextView = Utils.findRequiredViewAsType(source, R.id.dialog, "field 'mdialogTextView'", TextView.class);
    target.mSideBar = Utils.findRequiredViewAsType(source, R.id.sidebar, "field 'mSideBar'", SideBar.class);
    View view;
    // The description string names both the field and the method, so the error for a missing view
    // says what depends on it.
    view = Utils.findRequiredView(source, R.id.switch_city_list, "field 'mSwitchCityListView' and method 'itemClickedListener'");
    target.mSwitchCityListView = Utils.castView(view, R.id.switch_city_list, "field 'mSwitchCityListView'", ListView.class);
    listView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
        target.itemClickedListener(position);
      }
    });
    view = Utils.findRequiredView(source, R.id.current_location, "field 'mLocationView' and method 'onClickListener'");
    target.mLocationView = Utils.castView(view, R.id.current_location, "field 'mLocationView'", TextView.class);
    locationView = view;
    // The debouncing listener drops taps that arrive in quick succession, so a rapid burst runs
    // onClickListener once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickListener();
      }
    });
    target.mRootLayout = Utils.findRequiredViewAsType(source, R.id.switch_city_layout, "field 'mRootLayout'", LinearLayout.class);
    target.mSwitchTopLayout = Utils.findRequiredViewAsType(source, R.id.switch_top_layout, "field 'mSwitchTopLayout'", RelativeLayout.class);
    target.cityGridLayout = Utils.findRequiredViewAsType(source, R.id.cityGridLayout, "field 'cityGridLayout'", CityGridLayout.class);
    target.jdProgress = Utils.findRequiredViewAsType(source, R.id.jdProgress, "field 'jdProgress'", JDProgress.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SwitchCityActivity target = this.activity;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;

    target.mdialogTextView = null;
    target.mSideBar = null;
    target.mSwitchCityListView = null;
    target.mLocationView = null;
    target.mRootLayout = null;
    target.mSwitchTopLayout = null;
    target.cityGridLayout = null;
    target.jdProgress = null;

    ((AdapterView<?>) listView).setOnItemClickListener(null);
    listView = null;
    // Both listeners are detached so the views no longer reach back into the activity.
    locationView.setOnClickListener(null);
    locationView = null;
  }
}
