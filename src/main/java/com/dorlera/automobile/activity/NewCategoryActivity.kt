/*
 * Shows a two-pane category browser: a RecyclerView of top-level categories fetched from
 * CategoryService, and a content area holding one NewCategoryFragment per category. A successful
 * load selects the first category and shows its fragment. Tapping a row calls selectCategory,
 * which restyles the rows, and showFragment, which swaps the visible fragment. Fragments are
 * created once per category id, kept in fragmentCache, and hidden or shown rather than replaced,
 * so currentFragment and the cache must stay in step with what has been added to R.id.content. A
 * failed load shows an error layout whose reload text retries the request.
 */
package com.dorlera.automobile.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import com.dorlera.automobile.R
import com.dorlera.automobile.base.BaseActivity
import com.dorlera.automobile.common.extensions.setVisible
import com.dorlera.automobile.commonbusiness.http.entity.ErrorType
import com.dorlera.automobile.commonbusiness.http.entity.Result
import com.dorlera.automobile.commonbusiness.http.util.RestClient
import com.dorlera.automobile.entity.Category
import com.dorlera.automobile.rest.service.CategoryService
import com.dorlera.automobile.rest.util.TQNetworkCallback
import com.dorlera.automobile.view.AppToolbar
import com.dorlera.automobile.view.JDProgress

import java.util.ArrayList

class NewCategoryActivity : BaseActivity() {
    /**
     * The fragment currently shown in R.id.content; the next showFragment hides it first.
     */
    private var currentFragment: Fragment? = null
    private lateinit var mTopLevelAdapter: TopLevelAdapter
    /**
     * Fragments keyed by category id, so returning to a category reuses the instance already
     * added.
     */
    private val fragmentCache = HashMap<Int,Fragment>()

    override fun getLayoutId(): Int = R.layout.activity_new_category

    override fun initViews(savedInstanceState: Bundle?, intent: Intent?) {
        // Fragments restored from saved state are not in fragmentCache; they are dropped, and
        // showFragment adds the shown one again.
        supportFragmentManager.fragments.forEach { supportFragmentManager.beginTransaction().remove(it).commit() }

        findViewById<AppToolbar>(R.id.toolBar).setTitle("全部分类")
        findViewById<AppToolbar>(R.id.toolBar).setRightBtnVisible(false)

        // A tapped row's id first moves the highlight, then switches the content pane to that
        // category.
        mTopLevelAdapter = TopLevelAdapter(this) { cateId ->
            selectCategory(cateId)
            showFragment(cateId)
        }

        findViewById<RecyclerView>(R.id.topLevelView).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.topLevelView).adapter = mTopLevelAdapter

        loadCategories()
        findViewById<TextView>(R.id.tvReload).setOnClickListener { loadCategories() }

    }

    private fun loadCategories() {
        // A new service proxy is built on every load, including each retry.
        RestClient.getInstance()
                .create(CategoryService::class.java)
                .getCategories(0)
                .enqueue(object : TQNetworkCallback<List<Category>>(Category::class.java, true) {
                    override fun onSuccess(result: Result<List<Category>>?, list: List<Category>?) {
                        findViewById<JDProgress>(R.id.jdProgress).hideProgress()
                        findViewById<LinearLayout>(R.id.errorLayout).setVisible(false)
                        // An empty or null list hides the error layout but leaves any earlier rows
                        // and fragment in place.
                        if (list != null && !list.isEmpty()) {
                            // Flagging the first item before setData makes it bind highlighted,
                            // matching the fragment shown next.
                            list[0].selected = true
                            mTopLevelAdapter.setData(list)
                            showFragment(list[0].cateId)
                        }
                    }

                    override fun onFailure(type: ErrorType?) {
                        findViewById<JDProgress>(R.id.jdProgress).hideProgress()
                        findViewById<LinearLayout>(R.id.errorLayout).setVisible(true)
                    }
                })
    }

    private fun selectCategory(cateId: Int) {
        val categories = mTopLevelAdapter.categories
        // Each category with a matching id is flagged and all others are cleared, so with unique
        // ids exactly one row is highlighted.
        for (i in categories.indices) {
            categories[i].selected = categories[i].cateId == cateId
        }
        mTopLevelAdapter.notifyDataSetChanged()
    }

    private fun showFragment(categoryType: Int) {
        val fragmentTransaction = supportFragmentManager.beginTransaction()
        // On the first call currentFragment is null and nothing is hidden.
        currentFragment?.apply { fragmentTransaction.hide(this) }
        // A cached fragment is only shown; a new one is added to R.id.content and cached as part
        // of this same transaction.
        val newFragment = fragmentCache[categoryType]?: NewCategoryFragment.newInstance(categoryType).apply {
            fragmentTransaction.add(R.id.content,this)
            fragmentCache.put(categoryType,this)
        }
        // If the tapped category is already shown, the hide above and this show target the same
        // fragment, so it stays visible.
        fragmentTransaction.show(newFragment)
        // commitAllowingStateLoss lets the switch go through even after the activity's state has
        // been saved, at the cost that such a change may not be restored.
        fragmentTransaction.commitAllowingStateLoss()
        currentFragment = newFragment
    }


    /**
     * Lists the top-level categories and reports a tapped row's category id through click; the
     * selection state lives on the Category objects themselves.
     */
    class TopLevelAdapter(private val context: Context, val click: (Int) -> Unit) : RecyclerView.Adapter<ViewHolder>() {

        /**
         * Exposed so that selectCategory can change selected flags directly; whoever changes the
         * list must notify the adapter afterwards.
         */
        val categories: MutableList<Category> = ArrayList<Category>()

        fun setData(data: List<Category>) {
            categories.clear()
            categories.addAll(data)
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view = LayoutInflater.from(context).inflate(R.layout.item_new_category, parent, false)
            return ViewHolder(view)
        }

        override fun getItemCount(): Int {
            return categories.size
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            // Both branches set the background, the indicator view and the typeface, so a recycled
            // view never keeps another row's selected style.
            if (categories[position].selected) {
                holder.itemView.findViewById<FrameLayout>(R.id.layout).setBackgroundColor(Color.parseColor("#ffffff"))
                holder.itemView.findViewById<View>(R.id.view).setVisible(true)
                holder.itemView.findViewById<TextView>(R.id.tvName).typeface = Typeface.DEFAULT_BOLD
            } else {
                holder.itemView.findViewById<FrameLayout>(R.id.layout).setBackgroundColor(Color.parseColor("#efefef"))
                holder.itemView.findViewById<View>(R.id.view).setVisible(false)
                holder.itemView.findViewById<TextView>(R.id.tvName).typeface = Typeface.DEFAULT
            }
            holder.itemView.findViewById<TextView>(R.id.tvName).setTextSize(14f)
            holder.itemView.findViewById<TextView>(R.id.tvName).text = categories[position].cateName
            holder.itemView.findViewById<FrameLayout>(R.id.layout).setOnClickListener {
                // position is captured at bind time; the notifyDataSetChanged calls after setData
                // and selectCategory rebind every row, so the captured positions are refreshed.
                click.invoke(categories[position].cateId)
            }

        }

    }

    /**
     * A plain holder; the child views are looked up by id on each bind.
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view)

}
