/*
 * Renders Rong voice messages and plays them on tap. newView builds a vertical row of two labels
 * kept in a ViewHolder tag. bindView fills them with the duration and the extra-based time from
 * RCIMUtils.formatExtraTime, and aligns the row by message direction. player and playingUri belong
 * to the provider, not to a row, so they are shared by every row it draws. onItemClick therefore
 * stops whatever is playing before it starts another message, and stop clears both fields
 * together.
 */
package com.dorlera.automobile.im

import android.content.Context
import android.media.MediaPlayer
import android.net.Uri
import android.text.Spannable
import android.text.SpannableString
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import io.rong.imkit.model.ProviderTag
import io.rong.imkit.model.UIMessage
import io.rong.imkit.widget.provider.IContainerItemProvider
import io.rong.imlib.model.Message
import io.rong.message.VoiceMessage

/**
 * Draws voice messages as their length in seconds with the time under it, on the sender's side.
 * A tap plays the audio; a tap on the one playing stops it. One message plays at a time.
 */
@ProviderTag(messageContent = VoiceMessage::class)
class RCVoiceMessageItemProvider : IContainerItemProvider.MessageProvider<VoiceMessage>() {
    /**
     * The one MediaPlayer in use, or null when nothing plays. It is always set and cleared
     * together with playingUri.
     */
    private var player: MediaPlayer? = null
    /**
     * Uri of the message now playing. A tap compares against it to tell a second tap on the same
     * message from a tap on a different one.
     */
    private var playingUri: Uri? = null

    override fun getContentSummary(data: VoiceMessage?): Spannable? {
        return SpannableString("[语音]")
    }

    override fun newView(context: Context, group: ViewGroup): View {
        val container = LinearLayout(context)
        container.orientation = LinearLayout.VERTICAL
        val duration = TextView(context)
        container.addView(duration, LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        val time = TextView(context)
        container.addView(time, LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        container.tag = ViewHolder(duration, time)
        return container
    }

    override fun bindView(v: View, position: Int, data: VoiceMessage, message: UIMessage) {
        try {
            val holder = v.tag as ViewHolder
            // A duration of 7 shows as 7 followed by a double quote sign.
            holder.duration.text = "${data.duration}\""
            holder.time.text = RCIMUtils.formatExtraTime(data.extra)
            (v as LinearLayout).gravity =
                if (message.messageDirection == Message.MessageDirection.RECEIVE) Gravity.LEFT else Gravity.RIGHT
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onItemClick(view: View, position: Int, data: VoiceMessage, message: UIMessage) {
        val uri = data.uri ?: return
        // Saved before stop() clears playingUri, so the check below still knows what was playing.
        val wasPlaying = playingUri
        stop()
        // A second tap on the playing message ends here with playback already stopped. A tap on
        // any other message falls through and plays it.
        if (uri == wasPlaying) {
            return
        }
        // create gives null when the audio cannot be opened; nothing plays then.
        val mediaPlayer = MediaPlayer.create(view.context, uri) ?: return
        // Clearing the state when playback ends means the next tap on this message plays it again
        // instead of being taken as a stop.
        mediaPlayer.setOnCompletionListener { stop() }
        player = mediaPlayer
        playingUri = uri
        mediaPlayer.start()
    }

    private fun stop() {
        // Does nothing to a player when none is set. A released player cannot be reused, which is
        // why the field is nulled.
        player?.release()
        player = null
        playingUri = null
    }

    data class ViewHolder(
        val duration: TextView,
        val time: TextView
    )
}
