/*
 * Lets the user pick an address either from a map or from a keyword search, swapping the two
 * fragments in one container as the search box text changes. Each fragment is created on first
 * need and added once; after that it is only hidden or shown, so its state survives the switch,
 * and currentFragment tracks the visible one. The keyword reaches the search fragment through a
 * static field on SelectAddressByKeywordsFragment. A city picker started with request code 1000
 * returns a region that replaces the city label, and a LatLng is kept behind a getter and setter.
 */
package com.dorlera.automobile.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import com.baidu.mapapi.model.LatLng
import com.dorlera.automobile.R
import com.dorlera.automobile.base.BaseActivity
import com.dorlera.automobile.common.util.CommonUtil
import com.dorlera.automobile.entity.Region
import com.dorlera.automobile.fragment.SelectAddressByKeywordsFragment
import com.dorlera.automobile.fragment.SelectAddressMapViewFragment
import com.dorlera.automobile.entity.Address
import com.dorlera.automobile.util.ActivityUtil
import kotlinx.android.synthetic.main.activity_select_address.*

class SelectAddressActivity : BaseActivity() {

    // Filled only from the city picker result, so it stays null until the user picks a city.
    private var region: Region? = null

    // The fragment shown last, which is hidden at the start of the next switch.
    private var currentFragment: Fragment? = null

    private var latLng: LatLng? = null

    private var mapFragment: SelectAddressMapViewFragment? = null

    private var keywordsFragment: SelectAddressByKeywordsFragment? = null


    override fun getLayoutId() = R.layout.activity_select_address

    // The address extra may be absent, in which case the city label starts empty.
    val addressModel by lazy {
        intent.extras?.getSerializable("address") as Address?
    }
    private val isFromMerchantVerify by lazy { intent.getBooleanExtra("isFromMerchantVerify", false) }

    override fun onCreateActivity(savedInstanceState: Bundle?, intent: Intent?) {
        tvCity.text = addressModel?.cityName
        tvCity.setOnClickListener {
            // Request code 1000 is matched in onActivityResult to read the chosen region.
            ActivityUtil.startSwitchCityForResult(activity, 1000, true, null)
        }
        toolBar.setRightBtnVisible(false)
        toolBar.setTitle(if (isFromMerchantVerify) "选择门店地址" else "选择收货地址")
        searchInput.hint = if (isFromMerchantVerify) "请输入您的门店地址" else "请输入您的收货地址"
        // The map fragment is shown first, before any text is typed.
        showMapFragment()

        searchInput.addTextChangedListener(object : TextWatcher {
            // Runs on every edit, so each keystroke commits a fragment transaction; clearing the
            // box switches back to the map.
            override fun afterTextChanged(s: Editable?) {
                val str = s?.toString()
                if (!TextUtils.isEmpty(str)) {
                    showKeywordsFragment(str!!)
                } else {
                    showMapFragment()
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })

        searchInput.setOnEditorActionListener { _, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH || event?.keyCode == KeyEvent.KEYCODE_ENTER) {
                val key = searchInput.text.toString()
                if (!TextUtils.isEmpty(key)) {
                    // Comparing with false skips the search both when the keywords fragment was
                    // never created and when it is hidden behind the map.
                    if (keywordsFragment?.isHidden == false) {
                        SelectAddressByKeywordsFragment.keywords = key
                        keywordsFragment?.searchAddresses()
                        CommonUtil.hideSoftInput(activity)
                    }
                }

                // Search and Enter actions are consumed even when the box is empty, so they get no
                // default handling.
                true
            } else {
                false
            }
        }
    }

    fun setLatLng(latLng: LatLng?) {
        this.latLng = latLng
    }

    fun showKeywordsFragment(keywords: String) {
        val transaction = supportFragmentManager.beginTransaction()

        // Hiding the current fragment does no harm when it is this same fragment, because the show
        // later in the same transaction leaves it visible.
        currentFragment?.let {
            transaction.hide(it)
        }

        // newInstance receives the keywords only on first creation; later calls pass them solely
        // through the static field set below.
        val fragment = keywordsFragment ?: SelectAddressByKeywordsFragment.newInstance(keywords).let {
            keywordsFragment = it
            transaction.add(R.id.contentLayout, it)
            it
        }

        transaction.show(fragment)
        // Allowing state loss lets the switch go ahead even after the activity state has been
        // saved, though such a change may not be restored.
        transaction.commitAllowingStateLoss()
        SelectAddressByKeywordsFragment.keywords = keywords
        currentFragment = fragment
    }

    fun getLatLng(): LatLng? = latLng

    fun showMapFragment() {
        val transaction = supportFragmentManager.beginTransaction()

        currentFragment?.let {
            transaction.hide(it)
        }

        // Created once and reused afterwards, so the map fragment is never added twice.
        val fragment = mapFragment ?: SelectAddressMapViewFragment.newInstance().let {
            mapFragment = it
            transaction.add(R.id.contentLayout, it)
            it
        }

        transaction.show(fragment)
        transaction.commitAllowingStateLoss()
        currentFragment = fragment
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // A cancelled picker or a null intent leaves region and the label unchanged; a result
        // without a region extra clears the label.
        if (requestCode == 1000 && resultCode == Activity.RESULT_OK && data != null) {
            region = data.extras?.getSerializable("region") as Region?

            tvCity.text = region?.regionName
        }
    }

    companion object
}
