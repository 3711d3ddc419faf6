/*
 * Loads a category listing and its popular brands for one category type through CategoryService,
 * then draws both as rows of three tappable tiles that open a search. loadData fetches once; on
 * success it stores the response and calls renderPopularBrands and then renderCategories, and on
 * failure it shows an error layout whose reload button calls loadData again. The popular brands
 * show at most six tiles until the user expands them. While expanded, a floating title bar holds
 * the toggle, and the scroll listener hides that bar once the category section reaches the top
 * bar. The EventBus subscription lives from construction to onDestroy, so a network-connected
 * event can retry a failed load.
 */
package com.dorlera.automobile.activity

import android.support.v4.widget.NestedScrollView
import android.view.LayoutInflater
import android.view.View
import android.view.View.INVISIBLE
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.dorlera.automobile.R
import com.dorlera.automobile.base.BaseFragment
import com.dorlera.automobile.common.extensions.setVisible
import com.dorlera.automobile.common.util.CommonUtil
import com.dorlera.automobile.commonbusiness.http.entity.ErrorType
import com.dorlera.automobile.commonbusiness.http.entity.Result
import com.dorlera.automobile.commonbusiness.http.util.RestClient
import com.dorlera.automobile.entity.CategoriesAndPopularBrands
import com.dorlera.automobile.event.NetworkConnectedEvent
import com.dorlera.automobile.rest.service.CategoryService
import com.dorlera.automobile.rest.util.TQNetworkCallback
import com.dorlera.automobile.util.ActivityUtil
import com.zhubajie.utils.getStatusBarHeight

import kotlinx.android.synthetic.main.fragment_new_category.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class NewCategoryFragment : BaseFragment() {

    /**
     * Whether the popular-brand section shows every brand instead of the first six; each toggle
     * flips it and redraws that section.
     */
    private var expanded = false
    /**
     * Last successful response, read again on every redraw and inside each tile's click listener,
     * so it must stay set once tiles exist.
     */
    private var categoriesAndBrands: CategoriesAndPopularBrands? = null

    /**
     * Set only after a successful load, which turns later loadData calls into no-ops; an error
     * resets it so a retry fetches again.
     */
    private var loaded = false

    /**
     * Registering at construction rather than with the view means events can arrive while no view
     * exists, which is why the subscriber checks view first.
     */
    init {
        EventBus.getDefault().register(this)

    }

    companion object {
        /**
         * Lives in the companion object, so it is shared by every instance: the value from the
         * most recent newInstance call is what all instances send and pass to searches.
         */
        private var categoryType = 0
        fun newInstance(type: Int): NewCategoryFragment {
            categoryType = type
            return NewCategoryFragment()
        }
    }

    /**
     * Starts the first fetch before wiring listeners; the listeners only read state that the fetch
     * fills in later.
     */
    override fun afterViews() {

        loadData()

        // Reused by every scroll callback so getLocationOnScreen writes into one array rather than
        // a new one per event.
        val location = IntArray(2)
        scrollView.setOnScrollChangeListener { _: NestedScrollView?, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int ->
            if (expanded) {
                // Hide the floating title once the categories section reaches the top bar
                contentCategories.getLocationOnScreen(location)
                // Bottom edge of the top bar in screen pixels: a 56dp bar plus the status bar.
                // When the category section's top y is at or above it, the floating title is
                // hidden.
                val height = CommonUtil.dpToPx(context, 56f) + getStatusBarHeight()
                titleFloatLayout.visibility = if (location[1] <= height) View.GONE else View.VISIBLE
            }
        }

        // Retry after a failure; onError left loaded false, so this call fetches again.
        tvReload.setOnClickListener {
            loadData()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_new_category
    }

    /**
     * Rebuilds the popular-brand section from scratch, since each toggle calls it again and
     * removeAllViews drops the previous title and rows.
     */
    private fun renderPopularBrands() {

        contentPopular.removeAllViews()

        // With no brands the section stays empty after removeAllViews, and no title is added.
        if (categoriesAndBrands?.popularBrands == null || categoriesAndBrands!!.popularBrands!!.isEmpty()) {
            return
        }
        val totalCount = categoriesAndBrands!!.popularBrands!!.size
        val twoLineCount = 6

        // Example: 10 brands collapsed gives 6 tiles in two rows; 10 brands expanded gives 10; 4
        // brands gives 4 in either state, since the toggle is hidden.
        val layoutCount = if (totalCount > twoLineCount && !expanded) twoLineCount else categoriesAndBrands!!.popularBrands!!.size


        val titleGroup = LayoutInflater.from(context).inflate(R.layout.item_title, null)
        contentPopular.addView(titleGroup)
        // Expanded: the inline title turns invisible but keeps its space, and the floating copy
        // takes over. Only the visible copy's toggle is enabled, so a tap on the hidden one does
        // nothing.
        if (expanded) {
            titleGroup.findViewById<TextView>(R.id.tvSpread).text = "收起"
            titleGroup.findViewById<TextView>(R.id.tvSpread).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_up, 0);

            tvFloatSpread.text = "收起"
            tvFloatSpread.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_up, 0);
            titleFloatLayout.visibility = View.VISIBLE
            titleGroup.visibility = View.INVISIBLE
            tvFloatSpread.isEnabled = true
            titleGroup.findViewById<TextView>(R.id.tvSpread).isEnabled = false
        } else {
            titleGroup.findViewById<TextView>(R.id.tvSpread).text = "展开"
            titleGroup.findViewById<TextView>(R.id.tvSpread).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_down, 0)

            tvFloatSpread.text = "展开"
            tvFloatSpread.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_down, 0)

            titleFloatLayout.visibility = View.GONE
            titleGroup.visibility = View.VISIBLE
            tvFloatSpread.isEnabled = false
            titleGroup.findViewById<TextView>(R.id.tvSpread).isEnabled = true
        }

        // The toggle only appears when there are more brands than the collapsed limit of six.
        setVisible(titleGroup.findViewById(R.id.tvSpread), totalCount > twoLineCount)

        titleGroup.findViewById<TextView>(R.id.tvSpread).setOnClickListener {
            expanded = !expanded
            renderPopularBrands()
        }

        // Collapsing from the floating bar also scrolls back to the top, where the shortened
        // section now starts.
        tvFloatSpread.setOnClickListener {
            expanded = !expanded
            renderPopularBrands()
            scrollView.smoothScrollTo(0, 0)
        }


        // i is the list index of the row's first tile and steps by three; index counts rows from
        // 1, so index * 3 is the number of tiles through the current row.
        var index = 0;
        var i = 0
        while (i < layoutCount) {
            index++
            val group = LayoutInflater.from(context).inflate(R.layout.item_three_category, null)
            contentPopular.addView(group)
            val pos = i
            group.findViewById<TextView>(R.id.tvName1).text = "${categoriesAndBrands!!.popularBrands!![i].brandName}"
            Glide.with(this)
                    .load(categoriesAndBrands!!.popularBrands!![i].logoUrl)
                    .placeholder(R.drawable.default_brand)
                    .into(group.findViewById<ImageView>(R.id.ivCover1))

            group.findViewById<LinearLayout>(R.id.layout1).setOnClickListener {
                ActivityUtil.startSearchByCategoryBrand(activity, categoryType, categoriesAndBrands!!.popularBrands!![pos].id)
            }

            // Hides this tile's bottom divider when everything fits in one row or this is the last
            // row. With 6 tiles, row 1 gives 6 - 3 = 3 and the divider stays; row 2 gives 6 - 6 =
            // 0 and it is hidden.
            if (!(layoutCount > 3) || layoutCount - index * 3 <= 0) {
                group.findViewById<View>(R.id.horizontalLine1).visibility = INVISIBLE
            }

            // Checked against the full list, not layoutCount. When collapsed, layoutCount is
            // exactly six, so rows are always full. A row with no second item can only be the last
            // one, so returning ends the whole render after it.
            if (i + 1 > categoriesAndBrands!!.popularBrands!!.size - 1) {
                group.findViewById<View>(R.id.horizontalLine2).visibility = INVISIBLE
                group.findViewById<View>(R.id.horizontalLine3).visibility = INVISIBLE
                group.findViewById<View>(R.id.verticalLine1).visibility = INVISIBLE
                group.findViewById<View>(R.id.verticalLine2).visibility = INVISIBLE
                group.findViewById<LinearLayout>(R.id.layout2).visibility = INVISIBLE
                group.findViewById<LinearLayout>(R.id.layout3).visibility = INVISIBLE
                return
            }

            val pos2 = i + 1
            group.findViewById<TextView>(R.id.tvName2).text = "${categoriesAndBrands!!.popularBrands!![i + 1].brandName}"
            Glide.with(this)
                    .load(categoriesAndBrands!!.popularBrands!![i + 1].logoUrl)
                    .placeholder(R.drawable.default_brand)
                    .into(group.findViewById<ImageView>(R.id.ivCover2))
            group.findViewById<LinearLayout>(R.id.layout2).setOnClickListener {
                ActivityUtil.startSearchByCategoryBrand(activity, categoryType, categoriesAndBrands!!.popularBrands!![pos2].id)
            }
            if (!(layoutCount > 3) || layoutCount - index * 3 <= 0) {
                group.findViewById<View>(R.id.horizontalLine2).visibility = INVISIBLE
            }

            if (i + 2 > categoriesAndBrands!!.popularBrands!!.size - 1) {
                group.findViewById<View>(R.id.verticalLine2).visibility = INVISIBLE
                group.findViewById<LinearLayout>(R.id.layout3).visibility = INVISIBLE
                group.findViewById<View>(R.id.horizontalLine3).visibility = INVISIBLE
                return
            }

            val pos3 = i + 2
            group.findViewById<TextView>(R.id.tvName3).text = "${categoriesAndBrands!!.popularBrands!![i + 2].brandName}"
            Glide.with(this)
                    .load(categoriesAndBrands!!.popularBrands!![i + 2].logoUrl)
                    .placeholder(R.drawable.default_brand)
                    .into(group.findViewById<ImageView>(R.id.ivCover3))

            group.findViewById<LinearLayout>(R.id.layout3).setOnClickListener {
                ActivityUtil.startSearchByCategoryBrand(activity, categoryType, categoriesAndBrands!!.popularBrands!![pos3].id)
            }
            if (!(layoutCount > 3) || layoutCount - index * 3 <= 0) {
                group.findViewById<View>(R.id.horizontalLine3).visibility = INVISIBLE
            }
            // Moves to the next row; the loop ends once i reaches or passes layoutCount.
            i += 3
        }

    }

    /**
     * Draws every category with the same three-per-row layout as the brands, but with no collapse
     * limit. The section is hidden entirely when there are no categories.
     */
    private fun renderCategories() {
        contentCategories.removeAllViews()
        if (categoriesAndBrands?.categories == null || categoriesAndBrands!!.categories!!.isEmpty()) {
            setVisible(contentCategories, false)
            return
        }
        setVisible(contentCategories, true)

        val titleGroup = LayoutInflater.from(context).inflate(R.layout.item_title, null)
        contentCategories.addView(titleGroup)
        // The lookup runs on the whole container and finds the title view of the header that was
        // just added, which is the first child after removeAllViews.
        contentCategories.findViewById<TextView>(R.id.title).text = "全部类目"

        val layoutCount = categoriesAndBrands!!.categories!!.size
        var index = 0;
        var i = 0
        while (i < layoutCount) {
            index++

            val group = LayoutInflater.from(context).inflate(R.layout.item_three_category, null)
            contentCategories.addView(group)
            val pos = i
            group.findViewById<TextView>(R.id.tvName1).text = "${categoriesAndBrands!!.categories!![i].cateName}"
            Glide.with(this)
                    .load(categoriesAndBrands!!.categories!![i].logoUrl)
                    .placeholder(R.drawable.default_category)
                    .into(group.findViewById<ImageView>(R.id.ivCover1))
            group.findViewById<LinearLayout>(R.id.layout1).setOnClickListener {
                ActivityUtil.startSearchByCategory(activity, categoriesAndBrands!!.categories!![pos].cateId)
            }

            if (!(layoutCount > 3) || layoutCount - index * 3 <= 0) {
                group.findViewById<View>(R.id.horizontalLine1).visibility = INVISIBLE
            }


            if (i + 1 > categoriesAndBrands!!.categories!!.size - 1) {
                group.findViewById<View>(R.id.horizontalLine2).visibility = INVISIBLE
                group.findViewById<View>(R.id.horizontalLine3).visibility = INVISIBLE
                group.findViewById<View>(R.id.verticalLine1).visibility = INVISIBLE
                group.findViewById<View>(R.id.verticalLine2).visibility = INVISIBLE
                group.findViewById<LinearLayout>(R.id.layout2).visibility = INVISIBLE
                group.findViewById<LinearLayout>(R.id.layout3).visibility = INVISIBLE
                return
            }
            val pos2 = i + 1
            group.findViewById<TextView>(R.id.tvName2).text = "${categoriesAndBrands!!.categories!![i + 1].cateName}"
            Glide.with(this)
                    .load(categoriesAndBrands!!.categories!![i + 1].logoUrl)
                    .placeholder(R.drawable.default_category)
                    .into(group.findViewById<ImageView>(R.id.ivCover2))
            group.findViewById<LinearLayout>(R.id.layout2).setOnClickListener {
                ActivityUtil.startSearchByCategory(activity, categoriesAndBrands!!.categories!![pos2].cateId)
            }

            if (!(layoutCount > 3) || layoutCount - index * 3 <= 0) {
                group.findViewById<View>(R.id.horizontalLine2).visibility = INVISIBLE
            }

            // Example with 5 categories: row 1 (i=0) fills all three slots and keeps its dividers,
            // since 5 - 3 = 2. Row 2 (i=3) hides its dividers, since 5 - 6 < 0, and shows slot 2.
            // Then i + 2 = 5 > 4 hides slot 3 and returns.
            if (i + 2 > categoriesAndBrands!!.categories!!.size - 1) {
                group.findViewById<View>(R.id.verticalLine2).visibility = INVISIBLE
                group.findViewById<LinearLayout>(R.id.layout3).visibility = INVISIBLE
                group.findViewById<View>(R.id.horizontalLine3).visibility = INVISIBLE
                return
            }

            val pos3 = i + 2
            group.findViewById<TextView>(R.id.tvName3).text = "${categoriesAndBrands!!.categories!![i + 2].cateName}"
            Glide.with(this)
                    .load(categoriesAndBrands!!.categories!![i + 2].logoUrl)
                    .placeholder(R.drawable.default_category)
                    .into(group.findViewById<ImageView>(R.id.ivCover3))
            group.findViewById<LinearLayout>(R.id.layout3).setOnClickListener {
                ActivityUtil.startSearchByCategory(activity, categoriesAndBrands!!.categories!![pos3].cateId)
            }


            if (!(layoutCount > 3) || layoutCount - index * 3 <= 0) {
                group.findViewById<View>(R.id.horizontalLine3).visibility = INVISIBLE
            }
            i += 3
        }
    }

    /**
     * Hides any error before the loaded check, so a call after a successful load only clears the
     * error layout and makes no request.
     */
    fun loadData() {
        if (errorLayout.visibility == View.VISIBLE) {
            errorLayout.visibility = View.GONE
        }

        if (loaded) {
            return
        }

        // The progress indicator is hidden again in both callbacks, but only when the view still
        // exists.
        jdProgress.showProgress()
        RestClient.getInstance().create(CategoryService::class.java).getCategoriesAndBrands(categoryType)
                .enqueue(object : TQNetworkCallback<CategoriesAndPopularBrands>(CategoriesAndPopularBrands::class.java) {
                    override fun onError(type: ErrorType) {
                        // The response can arrive after the view is destroyed; the synthetic view
                        // properties need the fragment's view, so the callback stops here when it
                        // is gone.
                        if (this@NewCategoryFragment.view == null) return
                        jdProgress.hideProgress()
                        setVisible(errorLayout, true)
                        // Leaves the fragment able to fetch again from the reload button or a
                        // network-connected event.
                        loaded = false
                    }

                    override fun onSuccess(result: Result<CategoriesAndPopularBrands>, data: CategoriesAndPopularBrands) {
                        if (this@NewCategoryFragment.view == null) return
                        jdProgress.hideProgress()
                        setVisible(errorLayout, false)
                        // Stored before rendering because both render methods and the tile click
                        // listeners read this field, not the callback argument.
                        categoriesAndBrands = data
                        loaded = true
                        renderPopularBrands()
                        renderCategories()
                    }
                })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Ends the subscription started in init; events after this point no longer reach the
        // fragment.
        EventBus.getDefault().unregister(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    @Subscribe
    fun onNetworkConnectedEvent(event: NetworkConnectedEvent) {
        // Events can come while the fragment exists without a view, between onDestroyView and
        // onDestroy; loadData touches views, so it runs only with one.
        if (view == null) return
        loadData()
    }

}
