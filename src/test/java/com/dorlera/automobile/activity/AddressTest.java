/*
 * Drives the address, region and city screens under Robolectric against the backend fixture
 * inherited from Host, whose stored rows (backend.state) and request log (backend.requests) the
 * tests check after the UI acts. Screens never start each other here. A test clicks, takes the
 * intent the caller started with Host.awaitNext, builds the next activity from that intent, and
 * feeds the callee's result back with receiveResult. The helpers fill, complete and chooseRegion
 * follow that same path for the address form and the region chooser. complete clicks the form's
 * save button through a private BaseActivity field and then idles the main looper, so the save's
 * posted work has run before the next assertion.
 */
package com.dorlera.automobile.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.GridView;

import android.support.design.widget.BottomSheetDialog;

import com.dorlera.automobile.Host;
import com.dorlera.automobile.R;
import com.dorlera.automobile.base.BaseActivity;
import com.dorlera.automobile.commonbusiness.provider.facade.UserModuleFacade;
import com.dorlera.automobile.entity.Address;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Addresses, regions, cities: an address is added with its region chosen level by level and
 * edited, both seen in the list, at checkout and in the backend; a place is chosen by keyword and
 * on the map (the platform's location fix); the home tab's city is switched and its content
 * follows. Then the rules: the form refuses an empty shop, contact, phone or region.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(qualifiers = "h2000dp") // a tall screen: every address of the list is on it
public class AddressTest extends Host {

    /**
     * Covers the add path end to end: list, then form, then region chooser, then back to the list,
     * and the new row is then reused by the checkout address picker.
     */
    @Test
    public void anAddressAddedWithItsRegionIsListedAndOfferedAtCheckout() throws Exception {
        Host.login();
        Activity list = Robolectric.buildActivity(AddressListActivity.class).setup().get();
        // awaitText returns the screen's whole text once the given string shows, so the assertion
        // below can check its layout.
        String shown = Host.awaitText(list, "顺达汽修二店"); // region, then the address: whole and once
        // The province, city, district and street names run together with no separators straight
        // into the street address, and one newline ends the entry; the suffixed city name must not
        // appear anywhere.
        assertTrue(shown, shown.contains("北京北京丰台区新村街道汽配城3号\n") && !shown.contains("北京市"));
        list.findViewById(R.id.add_address_btn).performClick();
        IntentForResult add = Host.awaitNext(list);
        Activity form = Robolectric.buildActivity(EditAddressActivity.class, add.intent).setup().get();
        fill(form, "丰台修车铺", "赵师傅", "汽配城9号", "13900000003");
        chooseRegion(form, R.id.set_user_info_location, "北京", "北京", "丰台区", "新村街道");
        // The region text is the four chosen level names joined with no separator.
        assertEquals("北京北京丰台区新村街道", ((android.widget.TextView) form.findViewById(R.id.set_user_info_location)).getText().toString());
        complete(form);
        // The save goes to the backend, so the form finishes only after it answers; the list
        // cannot be refreshed before that.
        Host.await(100, form::isFinishing);
        // The list and form are built separately, so the form's result is handed to the list by
        // hand with the original request intent.
        shadowOf(list).receiveResult(add.intent, Activity.RESULT_OK, shadowOf(form).getResultIntent());
        assertTrue(Host.awaitText(list, "丰台修车铺").contains("赵师傅"));
        // The backend gives the new row id 303, and the row keeps the street name and district id
        // that the chooser returned.
        JsonObject saved = backend.state.find("addresses", "addressId", 303);
        assertEquals("新村街道", saved.get("streetName").getAsString());
        assertEquals(1011, saved.get("districtId").getAsInt());

        // The picker opens with address 301 as the current choice, so a returned 303 proves the
        // tap changed it.
        Intent pick = new Intent(list, LegendUserAddressListActivity.class).putExtra("addressId", 301);
        Activity checkoutChoice = Robolectric.buildActivity(LegendUserAddressListActivity.class, pick).setup().get();
        // Waits for the picker's list to load before tapping, since tapText needs the row on
        // screen.
        Host.awaitText(checkoutChoice, "配件街8号");
        Host.tapText(checkoutChoice.getWindow().getDecorView(), "北京北京丰台区新村街道汽配城9号");
        assertEquals(303, shadowOf(checkoutChoice).getResultIntent().getIntExtra("addressId", 0));
    }

    @Test
    public void anAddressAddedAsDefaultIsTheOnlyDefault() throws Exception {
        Host.login();
        // AddAddressActivity is built with no intent, unlike the edit form, which is built from
        // the list's request.
        Activity form = Robolectric.buildActivity(AddAddressActivity.class).setup().get();
        fill(form, "浦东修车铺", "孙师傅", "张杨路8号", "13900000005");
        ((android.widget.CheckBox) form.findViewById(R.id.default_checkbox)).setChecked(true);
        chooseRegion(form, R.id.set_user_info_location, "上海", "上海", "浦东新区"); // a district without streets ends the choice
        // The default checkbox was ticked before saving, so the backend must move the default flag
        // from the old address to the new one.
        complete(form);
        assertTrue(Host.await(100, form::isFinishing));
        // This screen returns the id as a string extra, whereas the checkout picker returns an int
        // extra.
        assertEquals("303", shadowOf(form).getResultIntent().getStringExtra("addressId"));
        assertEquals("浦东新区", backend.state.find("addresses", "addressId", 303).get("districtName").getAsString());
        assertEquals(1, backend.state.find("addresses", "addressId", 303).get("isDefault").getAsInt());
        // Address 301 lost its default flag, so exactly one address stays default.
        assertEquals(0, backend.state.find("addresses", "addressId", 301).get("isDefault").getAsInt());
    }

    @Test
    public void theProductsDeliveryAddressIsChosenInTheSheet() throws Exception {
        Host.login();
        Activity main = CatalogTest.startMain();
        ((android.view.ViewGroup) main.findViewById(R.id.layout_shop_goods)).getChildAt(0).performClick();
        Activity detail = Robolectric.buildActivity(ProductDetailActivity.class, Host.awaitNext(main).intent).setup().get();
        Host.awaitText(detail, "38.00");
        detail.findViewById(R.id.productDetailDeliveryAddressLayout).performClick();
        // The delivery address row opens a BottomSheetDialog; the wait holds until that sheet is
        // the latest dialog.
        Host.await(100, () -> ShadowDialog.getLatestDialog() instanceof BottomSheetDialog);
        android.view.View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The sheet's addresses load after it shows, so the test waits for a contact name before
        // tapping.
        Host.await(100, () -> Host.texts(sheet).contains("李师傅"));
        Host.tapText(sheet, "配件街8号");
        // Tapping an address dismisses the sheet at once.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(302, UserModuleFacade.getAddressId()); // the chosen address is kept for the user
        assertEquals("配件街8号", UserModuleFacade.getSelectedAddress());
    }

    @Test
    public void anEditedAddressKeepsItsIdAndShowsTheChange() throws Exception {
        Host.login();
        // The city id is set before the list is built, because the list reads it while loading.
        com.dorlera.automobile.commonbusiness.util.CommonBusinessUtil.setCityId(101);
        Activity list = Robolectric.buildActivity(AddressListActivity.class).setup().get();
        Host.awaitText(list, "李师傅");
        // skip(1) picks the second row's edit button, which belongs to address 302 (李师傅).
        Host.views(list.findViewById(R.id.address_list), android.widget.TextView.class).stream()
                .filter(v -> v.getId() == R.id.editBtn).skip(1).findFirst().get().performClick();
        IntentForResult edit = Host.awaitNext(list);
        Activity form = Robolectric.buildActivity(EditAddressActivity.class, edit.intent).setup().get();
        Host.awaitText(form, "李师傅");
        ((EditText) form.findViewById(R.id.set_user_info_username)).setText("周师傅");
        complete(form);
        Host.await(100, form::isFinishing);
        shadowOf(list).receiveResult(edit.intent, Activity.RESULT_OK, shadowOf(form).getResultIntent());
        String shown = Host.awaitText(list, "周师傅");
        assertFalse(shown, shown.contains("李师傅"));
        // Editing updates row 302 in place: the backend still holds two addresses and gains no new
        // one.
        assertEquals(2, backend.state.list("addresses").size());
        assertEquals("周师傅", backend.state.find("addresses", "addressId", 302).get("contactsName").getAsString());
    }

    @Test
    public void aPlaceIsChosenByKeywordInTheShownCity() throws Exception {
        Host.login();
        // Only the city name is filled in, so the keyword search is limited to that city.
        Address shop = new Address();
        shop.cityName = "北京";
        Activity select = Robolectric.buildActivity(SelectAddressActivity.class,
                new Intent().putExtra("address", shop).putExtra("isFromMerchantVerify", true)).setup().get();
        // The search box must be on screen and reachable before typing into it.
        Host.assertReachable(select.findViewById(R.id.searchInput));
        ((EditText) select.findViewById(R.id.searchInput)).setText("汽配");
        String shown = Host.awaitText(select, "丰台汽配城");
        assertFalse(shown, shown.contains("浦东汽配城")); // 上海's
        Host.tapText(select.getWindow().getDecorView(), "丰台汽配城");
        // Tapping a result finishes the screen immediately and returns the place as a serialized
        // Address extra.
        assertTrue(select.isFinishing());
        Address chosen = (Address) shadowOf(select).getResultIntent().getSerializableExtra("address");
        assertEquals("北京市丰台区新村街道汽配城1号", chosen.address);
    }

    /** The device's geocoder: every point is in 北京市. */
    @Implements(Geocoder.class)
    public static class BeijingGeocoder {
        /**
         * Returning true tells callers of Geocoder.isPresent that a geocoder exists, so the screen
         * uses getFromLocation below.
         */
        @Implementation
        protected static boolean isPresent() {
            return true;
        }

        /**
         * Ignores the coordinates and max: every lookup returns one result whose locality is 北京市.
         */
        @Implementation
        protected List<android.location.Address> getFromLocation(double latitude, double longitude, int max) {
            android.location.Address place = new android.location.Address(Locale.CHINA);
            place.setLocality("北京市");
            return Collections.singletonList(place);
        }
    }

    @Test
    @Config(shadows = BeijingGeocoder.class)
    public void theMapCentresOnTheDeviceFixAndListsThePlacesAround() throws Exception {
        Host.login();
        // device() gives the context whose LocationManager the screen reads, so the fix injected
        // there reaches the screen.
        LocationManager manager = (LocationManager) device().getSystemService(Context.LOCATION_SERVICE);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(39.85);
        fix.setLongitude(116.48);
        // The GPS provider is enabled and given the fix (39.85, 116.48) before the screen starts,
        // so the screen finds it on its first location request.
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).simulateLocation(fix);
        Activity select = Robolectric.buildActivity(SelectAddressActivity.class).setup().get();
        String shown = Host.awaitText(select, "十八里店配件市场");
        // The geocoder's 北京市 is shown without its suffix as 北京.
        assertEquals("北京", ((android.widget.TextView) select.findViewById(R.id.tvCity)).getText().toString());
        assertTrue(shown, shown.contains("十八里店配件市场\n北京市朝阳区十八里店配件街1号\n西直门汽修厂")); // nearest first
        Host.tapText(select.getWindow().getDecorView(), "十八里店配件市场");
        // The returned Address carries the tapped place's name in addressName.
        assertEquals("十八里店配件市场", ((Address) shadowOf(select).getResultIntent().getSerializableExtra("address")).addressName);
    }

    @Test
    public void aHotCitySwitchedFromTheHomeTabChangesItsContent() throws Exception {
        // No login here: the home tab and city switch work signed out.
        Activity main = CatalogTest.startMain();
        GridView activities = main.findViewById(R.id.gv_activities);
        // Before the switch, the activity grid holds one entry for the starting city.
        Host.await(100, () -> activities.getAdapter().getCount() == 1);
        main.findViewById(R.id.location).performClick();
        IntentForResult next = Host.awaitNext(main);
        Activity cities = Robolectric.buildActivity(SwitchCityActivity.class, next.intent).setup().get();
        String shown = Host.awaitText(cities, "成都");
        // The hot city grid lists several cities; 成都 is awaited as proof it has loaded.
        assertTrue(shown, shown.contains("上海") && shown.contains("北京"));
        Host.assertReachable(cities.findViewById(R.id.cityGridLayout));
        Host.tapText(cities.findViewById(R.id.cityGridLayout), "上海");
        Host.await(100, cities::isFinishing);
        // The home tab gets only the city screen's result code, with no data intent.
        shadowOf(main).receiveResult(next.intent, shadowOf(cities).getResultCode(), null);
        // After the switch the grid reloads with two entries, which are Shanghai's own.
        assertTrue(Host.await(100, () -> activities.getAdapter().getCount() == 2)); // 上海's own
        assertEquals("上海", ((android.widget.TextView) main.findViewById(R.id.location)).getText().toString());
    }

    @Test
    public void theFormRefusesAnEmptyShopContactPhoneOrRegion() throws Exception {
        Host.login();
        Activity form = Robolectric.buildActivity(EditAddressActivity.class).setup().get();
        // The form is empty, so the shop name check fails first.
        complete(form);
        assertEquals("请填写门店名称", ShadowToast.getTextOfLatestToast());
        fill(form, "顺达汽修三店", "", "汽配城5号", "13900000004");
        complete(form);
        assertEquals("请填写联系人", ShadowToast.getTextOfLatestToast());
        fill(form, "顺达汽修三店", "钱师傅", "汽配城5号", "");
        complete(form);
        assertEquals("请填写联系电话", ShadowToast.getTextOfLatestToast());
        fill(form, "顺达汽修三店", "钱师傅", "汽配城5号", "13900000004");
        complete(form);
        assertEquals("请选择地区", ShadowToast.getTextOfLatestToast());
        // None of the four refused saves reached the backend's save endpoint.
        assertFalse(backend.requests().contains("POST /address/save"));
    }

    /**
     * Sets the four text fields in one call; an empty string leaves that field blank for the
     * validation test.
     */
    private static void fill(Activity form, String shop, String contact, String address, String phone) {
        ((EditText) form.findViewById(R.id.set_user_info_shopname)).setText(shop);
        ((EditText) form.findViewById(R.id.set_user_info_username)).setText(contact);
        ((EditText) form.findViewById(R.id.set_user_info_address)).setText(address);
        ((EditText) form.findViewById(R.id.set_user_info_contact)).setText(phone);
    }

    /** The form's 完成 (its action bar's right button). */
    private static void complete(Activity form) throws Exception {
        // rightActionLayout is looked up on BaseActivity because getDeclaredField finds only
        // fields declared on that exact class, not on the subclass being tested.
        java.lang.reflect.Field right = BaseActivity.class.getDeclaredField("rightActionLayout");
        right.setAccessible(true);
        ((android.view.View) right.get(form)).performClick();
        // Runs the work the click posted to the main looper, so a toast or finish is visible when
        // complete returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the region text and chooses province, city and district; the result comes back to the form. */
    static void chooseRegion(Activity form, int regionView, String... levels) throws Exception {
        form.findViewById(regionView).performClick();
        IntentForResult pick = Host.awaitNext(form);
        Activity chooser = Robolectric.buildActivity(ChooseCityActivity.class, pick.intent).setup().get();
        // Only the first three levels have a tab; a fourth level (a street) has none.
        int[] chosenTabs = {R.id.choose_city_province, R.id.choose_city_city, R.id.choose_city_district};
        for (int i = 0; i < levels.length; i++) {
            Host.awaitText(chooser, levels[i]);
            Host.tapText(chooser.findViewById(R.id.choose_city_listview), levels[i]);
            // For levels past the third, tab is 0 and the wait passes at once. For example, with
            // four levels, i = 3 gives 0.
            int tab = i < chosenTabs.length ? chosenTabs[i] : 0; // the tab of the chosen level shows when the next level is listed
            Host.await(100, () -> tab == 0 || chooser.findViewById(tab).getVisibility() == android.view.View.VISIBLE);
        }
        // The chooser finishes itself after the last level that has a choice: after a street, or
        // after a district with no streets.
        Host.await(100, chooser::isFinishing);
        shadowOf(form).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(chooser).getResultIntent());
    }
}
