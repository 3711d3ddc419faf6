/*
 * Renders a demand order as a quote-enquiry list row and, while the order waits for supplier
 * offers, runs a once-per-second countdown to its deadline. The adapter creates a ViewHolder, and
 * each bind sends the order to bindDemandOrder, which fills every section of the row and may start
 * the countdown. The holder's disposable, boundOrder and countdownPaused fields are shared between
 * bindDemandOrder and the attach-state listener, which pauses the countdown on detach and rebinds
 * on reattach. Each bind disposes any live countdown before starting a new one, so a reused holder
 * never runs two.
 */
package com.dorlera.automobile.viewbinder

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.dorlera.automobile.R
import com.dorlera.automobile.common.extensions.setTextOrBlank
import com.dorlera.automobile.common.extensions.setVisible
import com.dorlera.automobile.common.util.TimeTools
import com.dorlera.automobile.commonbusiness.util.CommonBusinessUtil
import com.dorlera.automobile.commonbusiness.view.UploadImageGridLayout
import com.dorlera.automobile.entity.ChoiceItem
import com.dorlera.automobile.entity.DemandOrder
import com.dorlera.automobile.entity.DemandOrderStatus
import com.dorlera.automobile.entity.InvoiceType
import com.dorlera.automobile.view.BottomChoiceView

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

import me.drakeet.multitype.ItemViewBinder

/**
 * The activity and reload callback are passed on to every holder; the callback is run when a
 * countdown completes or when a paused deadline has already passed.
 */
class EnquiryPriceViewBinder(private val activity: Activity,
                             private val reloadOrderListener: () -> Unit) :
        ItemViewBinder<DemandOrder, EnquiryPriceViewBinder.ViewHolder>() {

    /**
     * Inflates the row without attaching it, so RecyclerView can add it itself, and gives the
     * holder the activity for inflating part rows.
     */
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        return ViewHolder(
                inflater.inflate(R.layout.view_enquiry_price, parent, false),
                activity,
                reloadOrderListener
        )
    }

    /**
     * All binding work happens in the holder, so rebinding a recycled row goes through the same
     * cleanup as a first bind.
     */
    override fun onBindViewHolder(holder: ViewHolder, item: DemandOrder) {
        holder.bindDemandOrder(item)
    }

    class ViewHolder(itemView: View, private val activity: Activity,
                     private val reloadOrderListener: () -> Unit) : RecyclerView.ViewHolder(itemView) {

        /**
         * Holds the current countdown subscription; bindDemandOrder disposes it but never sets it
         * back to null, so after a bind it is null, disposed or live.
         */
        private var disposable: Disposable? = null
        /**
         * Kept so the attach listener can rebind the same order and recompute the remaining time
         * from the clock.
         */
        private var boundOrder: DemandOrder? = null
        /**
         * True only while a countdown was stopped by a detach and has not yet been resumed.
         */
        private var countdownPaused = false

        init {
            // The countdown stops when the row leaves the window and starts again when it returns.
            itemView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(v: View) {
                    if (countdownPaused) {
                        countdownPaused = false
                        // Rebinding reads the current time again, so the countdown resumes at the
                        // true remaining value instead of where it stopped.
                        boundOrder?.let { bindDemandOrder(it) }
                        // The deadline passed while the row was away, so no countdown restarted:
                        // reload as its end would have.
                        if (disposable?.isDisposed != false) itemView.post { reloadOrderListener() }
                    }
                }

                override fun onViewDetachedFromWindow(v: View) {
                    // Only a live countdown is disposed and marked paused; disposing does not run
                    // onComplete, so detaching never triggers a reload.
                    disposable?.takeUnless { it.isDisposed }?.let {
                        it.dispose()
                        countdownPaused = true
                    }
                }
            })
        }

        fun bindDemandOrder(demandOrder: DemandOrder) {
            // Without this, a recycled holder's old countdown would keep writing into statusTip
            // for another order and call the reload callback at its own deadline.
            disposable?.takeUnless { it.isDisposed }?.dispose()
            // A bind made while detached clears the pause, so the next attach does not rebind a
            // second time.
            countdownPaused = false
            boundOrder = demandOrder

            itemView.findViewById<TextView>(R.id.orderNumberContent).setTextOrBlank(demandOrder.code)
            itemView.findViewById<TextView>(R.id.orderTime).setTextOrBlank(TimeTools.formatCurrentTime(demandOrder.gmtCreate))

            itemView.findViewById<TextView>(R.id.carTypeContent).setTextOrBlank(CommonBusinessUtil.formatCarType(
                    demandOrder.factoryName, demandOrder.carSeries, demandOrder.carModel, demandOrder.carYear,
                    demandOrder.marketName))
            itemView.findViewById<TextView>(R.id.vinCode).setTextOrBlank(demandOrder.vinCode)

            if (demandOrder.partsList.isNullOrEmpty()) {
                itemView.findViewById<TextView>(R.id.partsInfoEmpty).setVisible(true)
                itemView.findViewById<LinearLayout>(R.id.partsInfoListView).setVisible(false)
            } else {
                itemView.findViewById<TextView>(R.id.partsInfoEmpty).setVisible(false)
                itemView.findViewById<LinearLayout>(R.id.partsInfoListView).setVisible(true)
                // A reused holder still has the previous order's part rows, so they are cleared
                // before new ones are added.
                itemView.findViewById<LinearLayout>(R.id.partsInfoListView).removeAllViews()
                demandOrder.partsList?.forEach {
                    val view = LayoutInflater.from(activity).inflate(R.layout.view_parts_detail_item, itemView.findViewById<LinearLayout>(R.id.partsInfoListView), false)

                    view.findViewById<TextView>(R.id.partsOeCode).apply {
                        // A null or empty OE code shows a fixed placeholder; otherwise the code is
                        // shown in parentheses after a leading space.
                        text = if (it.oeCode.isNullOrEmpty()) "无匹配OE" else " (${it.oeCode})"
                    }
                    view.findViewById<TextView>(R.id.partsName).text = it.name

                    itemView.findViewById<LinearLayout>(R.id.partsInfoListView).addView(view)
                }
            }

            // Null and empty image lists both show the empty-images text and hide the grid.
            if (demandOrder.imageList.isNullOrEmpty()) {
                itemView.findViewById<UploadImageGridLayout>(R.id.uploadImageLayout).setVisible(false)
                itemView.findViewById<TextView>(R.id.partsImageEmpty).setVisible(true)
            } else {
                itemView.findViewById<UploadImageGridLayout>(R.id.uploadImageLayout).setVisible(true)
                itemView.findViewById<TextView>(R.id.partsImageEmpty).setVisible(false)
                itemView.findViewById<UploadImageGridLayout>(R.id.uploadImageLayout).editable = false
                itemView.findViewById<UploadImageGridLayout>(R.id.uploadImageLayout).setItems(
                        activity, demandOrder.imageList?.map { it.imageUrl }, null)
            }

            // The remark is shown first; in the waiting state a running countdown replaces it
            // every second, and other states keep it.
            itemView.findViewById<TextView>(R.id.statusTip).setTextOrBlank(demandOrder.statusRemark)
            when(demandOrder.status) {
                // HAS_OFFER and DONE render the same header, with offerNumber placed in the title.
                DemandOrderStatus.HAS_OFFER.status -> {
                    itemView.findViewById<ImageView>(R.id.statusImage).setBackgroundResource(R.drawable.image_quoted)
                    itemView.findViewById<TextView>(R.id.statusTitle).text = "${demandOrder.offerNumber}家供应商已报价"
                    itemView.findViewById<TextView>(R.id.topBackground).setBackgroundResource(R.drawable.background_quoted)
                }
                DemandOrderStatus.DONE.status -> {
                    itemView.findViewById<ImageView>(R.id.statusImage).setBackgroundResource(R.drawable.image_quoted)
                    itemView.findViewById<TextView>(R.id.statusTitle).text = "${demandOrder.offerNumber}家供应商已报价"
                    itemView.findViewById<TextView>(R.id.topBackground).setBackgroundResource(R.drawable.background_quoted)
                }
                DemandOrderStatus.HAS_NOT_OFFER.status -> {
                    itemView.findViewById<ImageView>(R.id.statusImage).setBackgroundResource(R.drawable.image_waiting)
                    itemView.findViewById<TextView>(R.id.statusTitle).text = "供应商报价中"
                    // Integer division truncates. Example: a deadline 90,500 ms away gives 90
                    // seconds; interval emits 0 to 90, mapped to 90 down to 0.
                    val lostTime = (demandOrder.lostTime - System.currentTimeMillis()) / 1000
                    // At zero or below, no countdown starts, statusTip keeps the remark, and
                    // disposable keeps its previous disposed or null value; the attach listener
                    // relies on this.
                    if (lostTime > 0) {
                        // Counts the remaining seconds down once per second and reloads the orders when done
                        this.disposable = Observable.interval(1L, TimeUnit.SECONDS)
                                .take(1L + lostTime)
                                .map { t -> lostTime - t }
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe({ t ->
                                    if (t >= 3600) {
                                        // Example: t = 3725 gives 1 hour, 2 minutes and 5 seconds.
                                        itemView.findViewById<TextView>(R.id.statusTip).text = "${t / 3600}小时${t % 3600 / 60}分钟${t % 3600 % 60}秒"
                                    } else if (t in 60..3599) {
                                        // Example: t = 125 gives 0 hours, 2 minutes and 5 seconds.
                                        itemView.findViewById<TextView>(R.id.statusTip).text = "0小时${t / 60}分钟${t % 60}秒"
                                    } else {
                                        // For 0 to 59 seconds, only the seconds part changes.
                                        itemView.findViewById<TextView>(R.id.statusTip).text = "0小时0分钟${t}秒"
                                    }

                                }, {

                                }, {
                                    // Runs once, after the tick showing 0; errors are swallowed by
                                    // the empty handler, so they cause no reload.
                                    reloadOrderListener()
                                })
                    }
                    // The waiting state still sets the background after the countdown setup,
                    // whether or not a countdown started.
                    itemView.findViewById<TextView>(R.id.topBackground).setBackgroundResource(R.drawable.background_quoted)
                }
                DemandOrderStatus.INVALID.status -> {
                    itemView.findViewById<ImageView>(R.id.statusImage).setBackgroundResource(R.drawable.image_quoted)
                    itemView.findViewById<TextView>(R.id.statusTitle).text = "需求单已失效"
                    itemView.findViewById<TextView>(R.id.topBackground).setBackgroundResource(R.drawable.background_waiting)
                }
                DemandOrderStatus.STOP_OFFER.status -> {
                    itemView.findViewById<ImageView>(R.id.statusImage).setBackgroundResource(R.drawable.image_fail)
                    itemView.findViewById<TextView>(R.id.statusTitle).text = "您已终止该需求单的报价!"
                    itemView.findViewById<TextView>(R.id.topBackground).setBackgroundResource(R.drawable.background_quoted)
                }
                DemandOrderStatus.DRAFT.status -> {
                    itemView.findViewById<ImageView>(R.id.statusImage).setBackgroundResource(R.drawable.image_fail)
                    itemView.findViewById<TextView>(R.id.statusTitle).text = "草稿已保存"
                    itemView.findViewById<TextView>(R.id.topBackground).setBackgroundResource(R.drawable.background_waiting)
                }
            }

            // Null and empty comments both show a fixed placeholder text.
            itemView.findViewById<TextView>(R.id.remarkContent).text = if (demandOrder.comment.isNullOrEmpty()) {
                "无"
            } else {
                demandOrder.comment
            }

            // Made visible first because the else branch hides it, and a reused holder may still
            // be hidden from an earlier order.
            itemView.findViewById<TextView>(R.id.invoiceContent).setVisible(true)
            when(demandOrder.invoiceType) {
                InvoiceType.NONE.invoiceType -> itemView.findViewById<TextView>(R.id.invoiceContent).text = InvoiceType.NONE.invoiceTypeName
                InvoiceType.ORDINARY.invoiceType -> itemView.findViewById<TextView>(R.id.invoiceContent).text = InvoiceType.ORDINARY.invoiceTypeName
                InvoiceType.SPECIAL.invoiceType -> itemView.findViewById<TextView>(R.id.invoiceContent).text = InvoiceType.SPECIAL.invoiceTypeName
                else -> itemView.findViewById<TextView>(R.id.invoiceContent).setVisible(false)
            }

            // Only the first track entry is shown, with its time formatted; a null time falls back
            // to 0L.
            itemView.findViewById<TextView>(R.id.followContent).text =
                    if (demandOrder.trackList.isNullOrEmpty()) {
                        ""
                    } else {
                        "${TimeTools.formatCurrentTime(demandOrder.trackList?.get(0)?.time ?: 0L)} ${demandOrder.trackList?.get(0)?.title}"
                    }

            // The listener is replaced on every bind, so it always captures the order currently
            // shown.
            itemView.findViewById<TextView>(R.id.followContent).setOnClickListener {
                // Each track becomes a display-only choice, with its title above its formatted
                // time; the id is always 0 and nothing is preselected.
                val tracks = demandOrder.trackList?.map {
                    ChoiceItem(0, "${it.title}\n${TimeTools.formatCurrentTime(it.time)}", false)
                }

                // A null track list shows nothing. An empty list still opens the sheet with no
                // entries, and its selection callback does nothing.
                if (tracks != null) {
                    BottomChoiceView.show(itemView.context,
                            title = "询价跟踪",
                            selectable = false,
                            multiSelect = false,
                            choiceItemList = tracks
                    ) {

                    }
                }
            }
        }
    }
}
