package com.dorlera.automobile.commonbusiness.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.support.v4.app.ActivityCompat
import android.support.v4.app.ActivityOptionsCompat
import com.dorlera.automobile.commonbusiness.TqConfig

/**
 * Screen launcher of the business module. Screens of other modules are named, not linked.
 */
class ActivityUtil {
    companion object {

        /**
         * Takes or picks a photo and uploads it into [directory] (UploadActivity with the chooser);
         * the result comes back tagged with [tag] and [position].
         */
        @JvmStatic
        fun startUploadImage(context: Context?, directory: String, tag: String?, position: Int, options: ActivityOptionsCompat?) {
            context ?: return
            val intent = Intent().setClassName(context, "com.dorlera.automobile.commonbusiness.activity.UploadActivity")
                    .putExtra("uploadImageDirectory", directory)
                    .putExtra("uploadImageTag", tag)
                    .putExtra("uploadImagePosition", position)
            start(context, intent, options)
        }

        /** Shows [urls] full screen, starting at [position], titled "title(n/total)". */
        @JvmStatic
        fun startImagePreview(context: Context?, title: String?, urls: ArrayList<String>, position: Int, options: ActivityOptionsCompat?) {
            context ?: return
            val intent = Intent().setClassName(context, "com.dorlera.automobile.commonbusiness.activity.ViewPictureActivity")
                    .putStringArrayListExtra("urls", urls)
                    .putExtra("position", position)
                    .putExtra("title", title)
            start(context, intent, options)
        }

        /** Opens the shop's H5 page at [path] (relative to the API address) in the app's web page. */
        @JvmStatic
        fun startCommonWebViewActivity(context: Context?, path: String) {
            context ?: return
            val base = TqConfig.getApiBaseUrl().trimEnd('/')
            val intent = Intent().setClassName(context, "com.dorlera.automobile.activity.WebPageActivity")
                    .putExtra("webUrl", base + "/" + path.trimStart('/'))
                    .putExtra("webPageIsShowClose", false)
            start(context, intent, null)
        }

        private fun start(context: Context, intent: Intent, options: ActivityOptionsCompat?) {
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            ActivityCompat.startActivity(context, intent, options?.toBundle())
        }
    }
}
