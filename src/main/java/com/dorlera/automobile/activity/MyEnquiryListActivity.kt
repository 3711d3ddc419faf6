/*
 * Hosts the enquiry list fragment beneath a toolbar with a back button and title, reusing an
 * existing fragment instance where one is available.
 */
package com.dorlera.automobile.activity

import android.content.Intent
import android.os.Bundle
import com.dorlera.automobile.R
import com.dorlera.automobile.base.BaseActivity
import com.dorlera.automobile.fragment.RCConversationMyEnquiryListFragment
import com.dorlera.automobile.view.IconFontTextView

class MyEnquiryListActivity : BaseActivity() {

    private var enquiryListFragment: RCConversationMyEnquiryListFragment? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_my_enquiry_list
    }

    override fun initViews(savedInstanceState: Bundle?, intent: Intent?) {
        val toolbarLift = findViewById<IconFontTextView>(R.id.toolbar_left_btn)
        toolbarLift.setOnClickListener { closePage() }

        val toolbarTitle = findViewById<IconFontTextView>(R.id.toolbar_title)
        toolbarTitle.text = "我的询价"

        val transaction = supportFragmentManager.beginTransaction()

        // Tries the field first, then a fragment the manager already holds in R.id.content, for
        // example after recreation. A new one is created and added only when both are null, which
        // avoids a duplicate in the container.
        var fragment: RCConversationMyEnquiryListFragment? = enquiryListFragment
            ?: supportFragmentManager.findFragmentById(R.id.content) as? RCConversationMyEnquiryListFragment
        if (fragment == null) {
            fragment = RCConversationMyEnquiryListFragment()
            enquiryListFragment = fragment
            transaction.add(R.id.content, fragment)
        }

        // Runs for both reused and newly added fragments.
        transaction.show(fragment)
        transaction.commit()

    }
}
