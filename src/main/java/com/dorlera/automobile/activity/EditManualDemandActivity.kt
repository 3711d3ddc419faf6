/*
 * Hosts one EditDemandFragment for a new manual demand, built from the DemandOrder extra, which
 * may be null. The fragment is given back presses first, from the hardware key or the toolbar
 * button. Fragments are removed before state is saved and the same instance is put back in
 * onResume.
 */
package com.dorlera.automobile.activity

import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import com.dorlera.automobile.R
import com.dorlera.automobile.base.BaseActivity
import com.dorlera.automobile.common.extensions.replaceFragment
import com.dorlera.automobile.entity.DemandOrder
import com.dorlera.automobile.entity.EditDemandStatus
import com.dorlera.automobile.entity.EditDemandType
import com.dorlera.automobile.fragment.EditDemandFragment
import kotlinx.android.synthetic.main.activity_edit_manual_demand.*

class EditManualDemandActivity : BaseActivity() {
    private val demandOrder by lazy { intent.extras?.getSerializable("demandOrder") as DemandOrder? }
    private val editDemandFragment by lazy {
        EditDemandFragment.newInstance(EditDemandType.MANUAL, demandOrder, EditDemandStatus.NEW.editDemandStatus)
    }

    override fun getLayoutId() = R.layout.activity_edit_manual_demand

    override fun initViews(savedInstanceState: Bundle?, intent: Intent?) {
        app_toolbar.setTitle("人工报")
        app_toolbar.setLeftBtnClickListener {
            // Builds a back KeyEvent so the toolbar button goes through the same onKeyDown path;
            // only event.keyCode is checked, so the 0 passed as keyCode has no effect.
            val event = KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)
            onKeyDown(0, event)
        }
        app_toolbar.setRightBtnVisible(false)
        replaceFragment(R.id.container_layout, editDemandFragment)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        editDemandFragment.onActivityResult(requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // The fragment is asked in order: it may first show the VIN keyboard, then prompt to save
        // a draft; either one returning true keeps the activity open.
        if (event != null && event.keyCode == KeyEvent.KEYCODE_BACK) {
            when {
                editDemandFragment.showVinKeyboardIfSupported() -> return true
                editDemandFragment.confirmSaveAsDraft() -> return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onResume() {
        super.onResume()
        // The fragment was removed when the state was saved; add it again on return.
        if (!editDemandFragment.isAdded) {
            replaceFragment(R.id.container_layout, editDemandFragment)
        }
    }

    override fun onSaveInstanceState(outState: Bundle?) {
        // Every fragment is removed before super saves state, so none is restored by the
        // framework.
        supportFragmentManager.fragments.forEach { supportFragmentManager.beginTransaction().remove(it).commit() }
        super.onSaveInstanceState(outState)
    }
}
