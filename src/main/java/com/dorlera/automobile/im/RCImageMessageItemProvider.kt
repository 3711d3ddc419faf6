/*
 * Renders Rong image messages in the chat list. newView builds a vertical LinearLayout with a
 * square thumbnail above a time label and stores both in a ViewHolder tag. bindView reads that tag
 * back, loads the thumbnail with Glide, fills the time from the message extra through
 * RCIMUtils.formatExtraTime, and aligns the row left for received messages and right otherwise.
 * onItemClick passes the image URI to whichever app views images. newView must have built a view
 * before bindView gets it, since bindView casts the tag it sets.
 */
package com.dorlera.automobile.im

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.text.Spannable
import android.text.SpannableString
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.bumptech.glide.Glide

import io.rong.imkit.model.ProviderTag
import io.rong.imkit.model.UIMessage
import io.rong.imkit.widget.provider.IContainerItemProvider
import io.rong.imlib.model.Message
import io.rong.message.ImageMessage

/**
 * Draws image messages as a thumbnail with the time under it, on the sender's side; a tap opens
 * the full-size image.
 */
@ProviderTag(messageContent = ImageMessage::class)
class RCImageMessageItemProvider : IContainerItemProvider.MessageProvider<ImageMessage>() {
    /**
     * Every image message gets the same summary text. data is not read, so a null data still gives
     * it.
     */
    override fun getContentSummary(data: ImageMessage?): Spannable? {
        return SpannableString("[图片]")
    }

    override fun newView(context: Context, group: ViewGroup): View {
        // 120 density-independent pixels converted to physical pixels, e.g. 240 px on a
        // density-2.0 screen. The value is used for both width and height, so the thumbnail is
        // square and CENTER_CROP trims the longer side.
        val size = (120 * context.resources.displayMetrics.density).toInt()
        val container = LinearLayout(context)
        container.orientation = LinearLayout.VERTICAL
        val image = ImageView(context)
        image.scaleType = ImageView.ScaleType.CENTER_CROP
        container.addView(image, LinearLayout.LayoutParams(size, size))
        val time = TextView(context)
        container.addView(time, LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        // bindView casts this tag back to ViewHolder, so any view it binds must come from this
        // method.
        container.tag = ViewHolder(image, time)
        return container
    }

    override fun bindView(v: View, position: Int, data: ImageMessage, message: UIMessage) {
        try {
            val holder = v.tag as ViewHolder
            // Uses the local thumbnail when there is one, and the remote URI otherwise.
            Glide.with(v.context).load(data.thumUri ?: data.remoteUri).into(holder.image)
            holder.time.text = RCIMUtils.formatExtraTime(data.extra)
            (v as LinearLayout).gravity =
                if (message.messageDirection == Message.MessageDirection.RECEIVE) Gravity.LEFT else Gravity.RIGHT
        } catch (e: Exception) {
            // A bad extra only leaves the row partly bound.
            e.printStackTrace()
        }
    }

    override fun onItemClick(view: View, position: Int, data: ImageMessage, message: UIMessage) {
        // The remote full image is preferred over the thumbnail. With neither URI, the tap does
        // nothing.
        val uri = data.remoteUri ?: data.thumUri ?: return
        val intent = Intent(Intent.ACTION_VIEW).setDataAndType(uri, "image/*")
        try {
            view.context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            e.printStackTrace()
        }
    }

    data class ViewHolder(
        val image: ImageView,
        val time: TextView
    )
}
