/*
 * Shows a toolbar screen whose container holds a SearchCenterFragment. The toolbar gets a title
 * and this activity's lifecycle so it can follow it.
 */
package com.dorlera.automobile.activity

import android.arch.lifecycle.LifecycleRegistry
import android.arch.lifecycle.LifecycleRegistryOwner
import android.content.Intent
import android.os.Bundle

import com.dorlera.automobile.R
import com.dorlera.automobile.base.BaseActivity
import com.dorlera.automobile.fragment.SearchCenterFragment
import com.dorlera.automobile.view.AppToolbar

class SearchPartsActivity : BaseActivity() , LifecycleRegistryOwner {

	/**
	 * Created on first use. getLifecycle returns this one registry, so the toolbar and any other
	 * observer share it.
	 */
	private val lifecycleRegistry: LifecycleRegistry by lazy { LifecycleRegistry(this) }

	override fun getLifecycle(): LifecycleRegistry {
		return lifecycleRegistry
	}
	override fun onCreateActivity(savedInstanceState: Bundle?, intent: Intent) {
		findViewById<AppToolbar>(R.id.app_toolbar).setTitle("查找")
		findViewById<AppToolbar>(R.id.app_toolbar).setLifecycle(lifecycle)
		supportFragmentManager.beginTransaction().apply {
			replace(R.id.container_layout, SearchCenterFragment())
			commit()
		}
	}

	/**
	 * This layout must contain app_toolbar and container_layout, because onCreateActivity looks
	 * both up by id.
	 */
	override fun getContentLayout() = R.layout.container_with_toolbar
}
