/*
 * Shows the image URLs from the "urls" extra in a swipeable pager, starting at the "position"
 * extra, with the toolbar title tracking the current page. The extras are read lazily, once, on
 * first access.
 */
package com.dorlera.automobile.commonbusiness.activity

import android.os.Bundle
import android.support.v4.view.ViewPager
import android.text.TextUtils
import android.view.LayoutInflater
import com.dorlera.automobile.common.base.BaseActivity
import com.dorlera.automobile.commonbusiness.R
import com.dorlera.automobile.adapter.ViewPictureAdapter
import com.dorlera.automobile.commonbusiness.view.HackyViewPager
import kotlinx.android.synthetic.main.activity_view_picture.*

/**
 * 查看图片界面 多张图片可滑动
 */
class ViewPictureActivity : BaseActivity() {


    private val imgUrlsLazy: ArrayList<String>? by lazy {
        intent.getStringArrayListExtra("urls")
    }
    private val titleLazy: String? by lazy {
        intent.getStringExtra("title")
    }


    //region 辅助内部函数

    private fun getImgUrls(): List<String>? {
        return imgUrlsLazy
    }

    private fun getPageTitle(): String? {
        return titleLazy
    }

    /**
     * 更新title
     */
    private fun updateTitle(position: Int) {
        // An empty or missing title gives "1/3" for the first of three images; title "Car" gives
        // "Car(1/3)". With no URL list the count shows as null.
        if (TextUtils.isEmpty(getPageTitle())) {
            toolbarTitle.text = "${position + 1}/${getImgUrls()?.size}"
        } else {
            toolbarTitle.text = "${getPageTitle()}(${position + 1}/${getImgUrls()?.size})"
        }
    }

    //endregion

    // 初始化视图
    override fun initView(savedInstanceState: Bundle?) {
        val position = intent.getIntExtra("position", 0)

        toolbarLeftBtn.setOnClickListener {
            finish()
        }

        val inflater = LayoutInflater.from(this)
        val viewPictureAdapter = ViewPictureAdapter(inflater,
                getImgUrls())

        viewPictureViewpager.adapter = viewPictureAdapter


        // The start page and first title are applied only when the list holds that position;
        // otherwise the pager stays on page 0 and the title stays unset until a page is selected.
        if (getImgUrls() != null && getImgUrls()!!.size > position) {
            updateTitle(position)
            viewPictureViewpager.setCurrentItem(position, false)
        }

        viewPictureViewpager.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {

            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                // Keeps the title in step with each page the user settles on.
                updateTitle(position)
            }

        })

    }

    override fun getLayoutId(): Int {
        return R.layout.activity_view_picture
    }


}
