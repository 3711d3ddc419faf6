/*
 * Shows custom RCOrderMessage items in a chat and reacts to taps on them. newView inflates the
 * item layout and stores a ViewHolder in the view's tag. bindView reads that holder back and
 * parses the message content as JSON to fill in the car type name, a time of day and a cover image
 * chosen by messageType. A tap parses the same content, plus group and seller ids from the extra
 * JSON, and opens a quotation detail screen for type 5 or an order detail screen for type 8.
 * Exceptions from either path are caught and their stack traces printed.
 */
package com.dorlera.automobile.im

import android.content.Context
import android.text.Spannable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.dorlera.automobile.R
import com.dorlera.automobile.common.util.CommonUtil
import com.dorlera.automobile.util.ActivityUtil

import io.rong.imkit.model.ProviderTag
import io.rong.imkit.model.UIMessage
import io.rong.imkit.widget.provider.IContainerItemProvider

import org.json.JSONObject

/**
 * The annotation ties this provider to RCOrderMessage content, so the kit uses it to draw and
 * handle those messages.
 */
@ProviderTag(messageContent = RCOrderMessage::class)
class RCOrderMessageItemProvider : IContainerItemProvider.MessageProvider<RCOrderMessage>() {
    override fun getContentSummary(data: RCOrderMessage?): Spannable? {
        return buildSummary(data)
    }

    override fun newView(context: Context, group: ViewGroup): View {
        val itemView = LayoutInflater.from(context).inflate(R.layout.rc_item_order_message, null)

        val holder = ViewHolder(
            ivCover = itemView.findViewById(R.id.ivCover),
            tvOrder = itemView.findViewById(R.id.tvOrder),
            tvTime = itemView.findViewById(R.id.tvTime)
        )

        // bindOrderContent casts the tag back to ViewHolder, so any view passed to bindView has to
        // come from newView.
        itemView.tag = holder
        return itemView
    }

    override fun bindView(
        v: View,
        position: Int,
        data: RCOrderMessage,
        message: UIMessage
    ) {
        bindOrderContent(v, position, data, message)
    }

    override fun onItemClick(
        view: View,
        position: Int,
        data: RCOrderMessage,
        message: UIMessage
    ) {
        handleOrderClick(view, position, data, message)
    }

    /**
     * 描述：会话列表中显示的内容
     */
    private fun buildSummary(data: RCOrderMessage?): Spannable? {
        // Returning null supplies no summary text for this message type.
        return null
    }

    /**
     * 描述：绑定订单消息数据
     */
    private fun bindOrderContent(
        v: View,
        position: Int,
        data: RCOrderMessage,
        message: UIMessage
    ) {
        try {
            val holder = v.tag as ViewHolder

            // The content has to be a JSON object string; if it is not, the constructor throws
            // before any view is set, and the catch below leaves the item as it was.
            val json = JSONObject(data.content)
            holder.tvOrder.text = json.optString("carTypeName")
            // Rewrites a "yyyy-MM-dd HH:mm:ss" value into "HH:mm:ss", so only the time of day is
            // shown.
            holder.tvTime.text = CommonUtil.convertDateFormat(
                json.optString("createTimeStr"),
                "yyyy-MM-dd HH:mm:ss",
                "HH:mm:ss"
            )

            // optInt returns 0 when the key is missing, which matches no branch, and the cover
            // image is then left as it was.
            when (json.optInt("messageType")) {
                5 -> {
                    //报价
                    holder.ivCover.setImageResource(R.drawable.ic_iv_cover_f2)
                }
                8 -> {
                    //下单
                    holder.ivCover.setImageResource(R.drawable.ic_iv_cover_f1)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 描述：点击了订单消息
     */
    private fun handleOrderClick(
        view: View,
        position: Int,
        data: RCOrderMessage,
        message: UIMessage
    ) {
        try {
            val json = JSONObject(data.content)
            val messageType = json.optInt("messageType")

            // Both ids stay 0 unless the extra contains them, and these zeros are what the detail
            // screens receive.
            var groupId = 0
            var sellerId = 0

            // These are substring checks on the raw extra string, made before it is parsed, so an
            // extra holding only "groupId" leaves both ids at 0.
            if (data.extra.contains("groupId")) {
                if (data.extra.contains("sellerId")) {
                    val groupIdJson = JSONObject(data.extra)
                    groupId = groupIdJson.optInt("groupId")
                    sellerId = groupIdJson.optInt("sellerId")

                }
            }

            when (messageType) {
                5 -> {
                    //跳转报价
                    ActivityUtil.startQuotationDetail(
                        view.context,
                        json.optInt("demandBillId"),
                        groupId,
                        sellerId
                    )
                }
                // The order screen gets the group id, and null takes the place of the seller id.
                8 -> {
                    //跳转订单
                    ActivityUtil.startOrderDetail(
                        view.context,
                        json.optInt("orderId"),
                        groupId,
                        null
                    )
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    data class ViewHolder(
        val ivCover: ImageView,
        val tvOrder: TextView,
        val tvTime: TextView
    )
}
