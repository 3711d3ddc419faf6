/*
 * Plays one audio URL from the start intent. When playback ends or fails, or when there is no URL,
 * it broadcasts mediaPlayReceiver and stops itself. A new start releases any earlier player first,
 * so only one plays at a time.
 */
package com.dorlera.automobile.service

import android.app.Service
import android.content.Intent
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.IBinder
import android.text.TextUtils

/**
 * Plays the advertisement's audio from the "url" extra; when playback ends (or fails) it sends the
 * "mediaPlayReceiver" broadcast, which closes AdvertisingActivity, and stops itself.
 */
class MediaService : Service() {

    private var player: MediaPlayer? = null

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val url = intent?.getStringExtra("url")
        // isEmpty is also true for null, so a missing extra ends the service at once.
        if (TextUtils.isEmpty(url)) {
            finishPlay()
            return START_NOT_STICKY
        }
        release()
        try {
            val mediaPlayer = MediaPlayer()
            player = mediaPlayer
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC)
            mediaPlayer.setDataSource(url)
            mediaPlayer.setOnPreparedListener { it.start() }
            mediaPlayer.setOnCompletionListener { finishPlay() }
            // Returning true marks the error as handled, so MediaPlayer does not also call the
            // completion listener.
            mediaPlayer.setOnErrorListener { _, _, _ -> finishPlay(); true }
            mediaPlayer.prepareAsync()
        } catch (e: Exception) {
            finishPlay()
        }
        return START_NOT_STICKY
    }

    private fun finishPlay() {
        sendBroadcast(Intent("mediaPlayReceiver"))
        // stopSelf leads to onDestroy, which releases the player.
        stopSelf()
    }

    private fun release() {
        player?.let {
            try {
                // stop can throw IllegalStateException in some player states; release runs either
                // way.
                it.stop()
            } catch (e: IllegalStateException) {
            }
            it.release()
        }
        player = null
    }

    override fun onDestroy() {
        release()
        super.onDestroy()
    }
}
