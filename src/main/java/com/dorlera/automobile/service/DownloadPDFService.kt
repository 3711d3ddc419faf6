/*
 * Downloads a PDF into the public Downloads folder through the system DownloadManager and opens it
 * once a download completes. onStartCommand reads the URL and file name from the intent and
 * registers a receiver for download-complete broadcasts. It then enqueues the download. The
 * receiver unregisters itself, opens the file in a PDF viewer and stops the service. Exceptions
 * while enqueueing or opening make the service open the URL directly instead and report the error
 * to the analytics agent. fileName is shared by startDownload and openPdf, so both refer to the
 * same file.
 */
package com.dorlera.automobile.service

import android.app.DownloadManager
import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.IBinder
import android.support.v4.content.FileProvider
import android.text.TextUtils
import com.devin.tool_aop.R
import com.umeng.analytics.MobclickAgent
import java.io.File

class DownloadPDFService : Service() {

    private var receiver: BroadcastReceiver? = null
    /**
     * Set in onStartCommand before the receiver is registered, so the fallback in openPdf reads it
     * only after it has a value.
     */
    private lateinit var downloadUrl: String
    private var fileName = "default_file.pdf"

    private fun openPdf() {
        try {
            val downloadFolder = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DOWNLOADS)
            val file = File(downloadFolder, fileName)
            val target = Intent(Intent.ACTION_VIEW)
            target.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            val uri: Uri
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(
                    this,
                    "$packageName.provider",
                    file
                )
                target.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            } else {
                uri = Uri.fromFile(file)
            }
            target.setDataAndType(uri, "application/pdf")
            startActivity(target)
        } catch (e: Exception) {
            openUrl(downloadUrl)
            //get pdf arrive a abnormal error
            MobclickAgent.reportError(this, e)
        }
    }

    private fun startDownload(url: String) {
        //开启下载
        val downloadManager =
            getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        val request = DownloadManager.Request(Uri.parse(url))
        request.setTitle(resources.getString(R.string.app_name))
        request.setDescription("下载中...")
        request.setMimeType("application/pdf")
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName)
        request.allowScanningByMediaScanner()
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
        downloadManager.enqueue(request)
    }

    private fun openUrl(url: String) {
        val uri = Uri.parse(url)
        val intent = Intent(Intent.ACTION_VIEW, uri)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(intent)
    }

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        downloadUrl = intent?.getStringExtra("downloadUrl") ?: ""
        fileName = intent?.getStringExtra("fileName") ?: ""
        // Drops a receiver left from an earlier start, so that only one stays registered per
        // service instance.
        receiver?.let { unregisterReceiver(it) }
        receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                try {
                    this@DownloadPDFService.unregisterReceiver(receiver)
                } catch (e: Exception) {
                    MobclickAgent.reportError(this@DownloadPDFService.baseContext, e)
                }
                receiver = null

                openPdf()
                this@DownloadPDFService.stopSelf()
            }
        }
        registerReceiver(
            receiver,
            IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
        )
        if (intent != null && !TextUtils.isEmpty(downloadUrl)) {
            try {
                //下载服务是否被禁用
                val state = packageManager.getApplicationEnabledSetting(
                    "com.android.providers.downloads"
                )
                // Any of the three disabled states is only reported, and the download is still
                // enqueued. If enqueueing throws, the catch opens the URL instead.
                if (state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED ||
                    state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER ||
                    state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_UNTIL_USED
                ) {
                    MobclickAgent.reportError(this, "Download disabled")
                }
                startDownload(downloadUrl)
            } catch (e: Exception) {
                openUrl(downloadUrl)
                MobclickAgent.reportError(this, e)
            }

        }
        // A null intent comes from a sticky restart that carries no extras, so that start is
        // stopped at once.
        if (intent == null) stopSelf(startId)
        return START_STICKY
    }

    override fun onDestroy() {
        // Unregisters a receiver that is still waiting if the service is destroyed before a
        // download completes.
        receiver?.let { unregisterReceiver(it) }
        receiver = null
        super.onDestroy()
    }

}
