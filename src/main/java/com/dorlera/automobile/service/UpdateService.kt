/*
 * Fetches an APK into the public Downloads folder under a fixed name via DownloadManager. Once
 * that download completes without failing, it starts the package installer on the file. The
 * completion receiver is registered on the first start with a URL and unregistered in onDestroy,
 * and downloadId ties a completion broadcast to the request this service made. If setting up or
 * enqueueing throws, the URL is handed to any app that can view it instead.
 */
package com.dorlera.automobile.service

import android.app.DownloadManager
import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.IBinder
import android.support.v4.content.FileProvider
import android.text.TextUtils
import com.devin.tool_aop.R
import java.io.File

/**
 * Downloads the new APK from the "downloadUrl" extra with DownloadManager and opens the installer
 * when the download completes; if the download cannot start, the URL is opened in another app.
 */
class UpdateService : Service() {

    private var receiver: BroadcastReceiver? = null
    /**
     * This is -1 until a request is enqueued, and completions with any other id are ignored. A
     * later start overwrites it, so only the newest download is installed.
     */
    private var downloadId = -1L
    private val fileName = "update.apk"

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val downloadUrl = intent?.getStringExtra("downloadUrl") ?: ""
        if (TextUtils.isEmpty(downloadUrl)) {
            stopSelf()
            return START_NOT_STICKY
        }
        // Registered once per service instance; repeated starts reuse it.
        if (receiver == null) {
            receiver = object : BroadcastReceiver() {
                override fun onReceive(context: Context, intent: Intent) {
                    val id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1L)
                    if (id != downloadId) return
                    // A failed download completes too, and a cancelled one is no longer listed:
                    // only a listed download that did not fail is installed.
                    val manager = getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
                    val cursor = manager.query(DownloadManager.Query().setFilterById(id))
                    // use closes the cursor; a null cursor or an empty result counts as not
                    // succeeded.
                    val succeeded = cursor?.use {
                        it.moveToFirst() && it.getInt(it.getColumnIndex(DownloadManager.COLUMN_STATUS)) !=
                            DownloadManager.STATUS_FAILED
                    } ?: false
                    if (succeeded) install()
                    stopSelf()
                }
            }
            registerReceiver(receiver, IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE))
        }
        try {
            val file = apkFile()
            // The old file is removed so the new download can take the fixed name that apkFile()
            // points install() at.
            if (file.exists()) file.delete()
            val request = DownloadManager.Request(Uri.parse(downloadUrl))
            request.setTitle(resources.getString(R.string.app_name))
            request.setDescription("下载中...")
            request.setMimeType("application/vnd.android.package-archive")
            // Must match apkFile(): both use the public Downloads directory and fileName.
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName)
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
            val manager = getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
            downloadId = manager.enqueue(request)
        } catch (e: Exception) {
            val view = Intent(Intent.ACTION_VIEW, Uri.parse(downloadUrl))
            view.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            try {
                startActivity(view)
            } catch (ignored: Exception) {
            }
            stopSelf()
        }
        return START_NOT_STICKY
    }

    private fun apkFile() = File(
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), fileName)

    private fun install() {
        val target = Intent(Intent.ACTION_VIEW)
        target.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        val uri: Uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            target.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            FileProvider.getUriForFile(this, "$packageName.provider", apkFile())
        } else {
            Uri.fromFile(apkFile())
        }
        target.setDataAndType(uri, "application/vnd.android.package-archive")
        try {
            startActivity(target)
        } catch (ignored: Exception) {
        }
    }

    override fun onDestroy() {
        // Pairs with the registration in onStartCommand; a service that never got a URL has no
        // receiver to drop.
        receiver?.let { unregisterReceiver(it) }
        receiver = null
        super.onDestroy()
    }
}
