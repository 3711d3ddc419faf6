/*
 * Shows standard TextMessage items as chat bubbles with a time label, styled by message direction,
 * and handles taps on links inside them. newView inflates the layout and keeps a ViewHolder in the
 * view's tag for bindView to read. Binding sets the text, works out the time from the message
 * extra, applies a background, colours and time alignment according to whether the message was
 * received or sent, and installs a link handler. A tapped link goes first to the kit's registered
 * conversation listeners; if none of them consumes it, links starting with http open in the app's
 * web page. Exceptions during binding are printed to standard output.
 */
package com.dorlera.automobile.im

import android.content.Context
import android.text.Spannable
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.dorlera.automobile.R
import com.dorlera.automobile.common.util.CommonUtil
import com.dorlera.automobile.util.ActivityUtil

import io.rong.imkit.RongContext
import io.rong.imkit.model.ProviderTag
import io.rong.imkit.model.UIMessage
import io.rong.imkit.widget.AutoLinkTextView
import io.rong.imkit.widget.ILinkClickListener
import io.rong.imkit.widget.LinkTextViewMovementMethod
import io.rong.imkit.widget.provider.IContainerItemProvider
import io.rong.imlib.model.Message
import io.rong.message.TextMessage

import java.text.SimpleDateFormat
import java.util.Date

import org.json.JSONObject

/**
 * showReadState = true asks the kit to show the read state for messages drawn by this provider.
 */
@ProviderTag(messageContent = TextMessage::class, showReadState = true)
class RCTextMessageItemProvider : IContainerItemProvider.MessageProvider<TextMessage>() {
    private val tag = RCTextMessageItemProvider::class.java.simpleName

    override fun getContentSummary(data: TextMessage): Spannable? {
        return buildSummary(data)
    }

    override fun newView(context: Context, group: ViewGroup): View? {
        // Inflating against the group with attachToRoot false gives the root layout params from
        // the parent type, and leaves adding the view to the kit.
        val view = LayoutInflater.from(context).inflate(
            R.layout.rc_item_text_message,
            group,
            false
        )

        val holder = ViewHolder(
            content = view.findViewById<AutoLinkTextView>(R.id.tvContent),
            time = view.findViewById(R.id.tvTime)
        )

        view.tag = holder
        return view
    }

    override fun bindView(
        v: View,
        position: Int,
        data: TextMessage,
        msg: UIMessage
    ) {
        bindTextContent(v, position, data, msg)
    }

    override fun onItemClick(
        view: View,
        position: Int,
        data: TextMessage,
        message: UIMessage
    ) {
        handleTextClick(view, position, data, message)
    }

    /**
     * 描述：会话列表中显示的内容
     */
    private fun buildSummary(data: TextMessage): Spannable? {
        // Returning null supplies no summary text for text messages here.
        return null
    }

    /**
     * 描述：绑定文本消息数据
     */
    private fun bindTextContent(
        v: View,
        position: Int,
        data: TextMessage,
        msg: UIMessage
    ) {
        try {
            val holder = v.tag as ViewHolder
            val time: String

            holder.content.text = data.content
            // If the extra is null, the safe call yields null, and the "== true" comparison sends
            // that case to the else branch.
            if (data.extra?.contains("messageTime") == true) {
                // When "messageTime" appears, the extra is parsed as JSON and the value is read as
                // a date string; a parse failure jumps to the catch and skips all of the styling
                // and link setup below.
                time = SimpleDateFormat("HH:mm:ss").format(
                    Date(
                        CommonUtil.getJsonString(
                            JSONObject(data.extra),
                            "messageTime"
                        )
                    )
                )
            } else {
                // Otherwise the extra is read as epoch milliseconds; a null or non-numeric extra
                // such as "abc" makes toLongOrNull return null, so the current time is shown
                // instead.
                time = CommonUtil.formatTime(data.extra?.toLongOrNull() ?: System.currentTimeMillis(), "HH:mm:ss")
            }
            holder.time.text = time

            // The cast requires tvTime to sit inside a LinearLayout; the gravity set below puts
            // the time on the same side as the bubble.
            val params = holder.time.layoutParams as LinearLayout.LayoutParams

            // Received messages use one background and colour set and align left; sent messages
            // use another set and align right.
            if (msg.messageDirection == Message.MessageDirection.RECEIVE) {
                holder.content.background =
                    v.context.resources.getDrawable(R.drawable.ic_r_c_text_message_item_provider_71)

                holder.content.setTextColor(
                    v.context.resources.getColor(R.color.title_text_color)
                )

                holder.content.setLinkTextColor(
                    v.context.resources.getColor(R.color.color_r_c_text_message_item_provider_03)
                )

                params.gravity = Gravity.LEFT
            } else {
                holder.content.background =
                    v.context.resources.getDrawable(R.drawable.ic_r_c_text_message_item_provider_72)

                holder.content.setTextColor(
                    v.context.resources.getColor(R.color.color_tag_name_view_116)
                )

                holder.content.setLinkTextColor(
                    v.context.resources.getColor(R.color.color_tag_name_view_116)
                )

                params.gravity = Gravity.RIGHT
            }

            with(holder.content) {
                // A new listener is installed on every bind so that it captures the current view
                // and message when views are reused.
                movementMethod = LinkTextViewMovementMethod(object : ILinkClickListener {
                    override fun onLinkClick(link: String): Boolean {
                        val listener: Boolean
                        val behaviorListener =
                            RongContext.getInstance().conversationBehaviorListener

                        val clickListener =
                            RongContext.getInstance().conversationClickListener

                        // The behavior listener takes priority; the click listener is asked only
                        // when no behavior listener is registered, and with neither the result is
                        // false.
                        listener =
                            when {
                                null != behaviorListener -> behaviorListener.onMessageLinkClick(
                                    v.context,
                                    link
                                )
                                null != clickListener -> clickListener.onMessageLinkClick(
                                    v.context,
                                    link,
                                    msg.message
                                )
                                else -> false
                            }

                        // Returns early only when a registered listener reports the link as
                        // handled; a false result falls through to the URL check.
                        if (null != behaviorListener || null != clickListener) {
                            if (listener) {
                                return true
                            }
                        }

                        // The lowercase copy is used only for the prefix test, and the original
                        // link is what gets opened.
                        val url: String = link.lowercase()

                        // Any link whose lowercase form starts with "http", which covers "https"
                        // as well, opens via startWebPage and counts as handled; every other link
                        // returns false.
                        if (url.startsWith("http") || url.startsWith("https")) {
                            ActivityUtil.startWebPage(v.context, link, null)
                            return true
                        }
                        return false
                    }
                })
            }
        } catch (e: Exception) {
            // The full stack trace text is written to standard output through println.
            println(">>>>>e: ${Log.getStackTraceString(e)}")
        }
    }

    /**
     * 描述：点击了文本消息
     */
    private fun handleTextClick(
        view: View,
        position: Int,
        data: TextMessage,
        message: UIMessage
    ) {

    }

    data class ViewHolder(
        val content: TextView,
        val time: TextView
    )
}
