/*
 * Helps load, orient and save images on Android. decodeBitmap reads the file twice: first only its
 * bounds, then its pixels at a sample size chosen from the shorter side by calculateInSampleSize.
 * getRotateDegree reads the EXIF orientation and returns the angle that rotateBitmap takes.
 * getPathFromUri turns a content or file Uri into a file path, and saveBitmap writes JPEG files,
 * including rotated NV21 camera preview frames from saveYuvPreview. Most failures are printed and
 * become null, 0 or a skipped write rather than an exception.
 */
package com.dorlera.automobile.common.util

import android.app.Activity
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.ImageFormat
import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.YuvImage
import android.hardware.Camera
import android.net.Uri
import android.os.Build
import android.provider.DocumentsContract
import android.provider.MediaStore
import android.support.media.ExifInterface
import android.text.TextUtils

import java.io.ByteArrayOutputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException

class BitmapUtil {
    companion object {

        /**
         * Chooses the sample size from the shorter side in fixed bands. For example, a 3024x4032
         * photo has a shorter side of 3024, which gives 8, so it decodes at about 378x504. A
         * shorter side under 800 gives 1, meaning full size. The same happens when the bounds pass
         * failed and the sides are -1.
         */
        private fun calculateInSampleSize(options: BitmapFactory.Options): Int {
            val photoH = options.outHeight
            val photoW = options.outWidth
            // Used only as the fallback for sides below 800.
            var sampleSize = 1
            val size = Math.min(photoW, photoH)
            when {
                size >= 4000 -> return 10
                3000 <= size && size <= 3999 -> return 8
                2000 <= size && size <= 2999 -> return 6
                1600 <= size && size <= 1999 -> return 4
                1200 <= size && size <= 1599 -> return 3
                800 <= size && size <= 1199 -> return 2
                else -> return sampleSize
            }
        }

        fun readPictureDegree(path: String) = getRotateDegree(path)

        /**
         * Only the three plain rotation tags are mapped. Mirrored orientations, a missing tag or
         * an unreadable file all give 0.
         */
        fun getRotateDegree(path: String): Int {
            var rotation = 0
            try {
                val exifInterface = ExifInterface(path)
                val type = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)
                when (type) {
                    ExifInterface.ORIENTATION_ROTATE_90 -> rotation = 90
                    ExifInterface.ORIENTATION_ROTATE_180 -> rotation = 180
                    ExifInterface.ORIENTATION_ROTATE_270 -> rotation = 270
                }
            } catch (ex: IOException) {
                ex.printStackTrace()
            }

            return rotation
        }

        fun rotateBitmap(bitmap: Bitmap?, rotate: Int): Bitmap? {
            // With zero rotation or a null bitmap, the same instance is returned. Otherwise a new
            // bitmap is made and the input is left unrecycled.
            if (rotate != 0 && bitmap != null) {
                val matrix = Matrix()
                matrix.postRotate(rotate.toFloat())
                return Bitmap
                        .createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
            } else
                return bitmap
        }

        @JvmStatic
        fun getPathFromUri(activity: Activity, uri: Uri?): String? {
            var picPath: String? = null
            // Any scheme other than content, such as file, returns the Uri's own path. A null Uri
            // gives null.
            if (uri?.scheme == "content") {
                try {
                    val project = arrayOf(MediaStore.Images.Media.DATA)
                    var cursor : Cursor
                    if (Build.VERSION.SDK_INT < 19) {
                        @Suppress("DEPRECATION")
                        cursor = activity.managedQuery(uri, project, null, null, null)
                    } else {
                        // A document id such as "image:42" is looked up by _ID 42 in the external
                        // images table. Other document Uris and plain content Uris query the DATA
                        // column on the Uri itself.
                        if (DocumentsContract.isDocumentUri(activity, uri) &&
                                DocumentsContract.getDocumentId(uri).split(":")
                                        .let { it.size == 2 && it[0] == "image" && it[1].isNotEmpty() }) {
                            val docID = DocumentsContract.getDocumentId(uri)
                            // The check above ensures exactly two parts with a non-empty second
                            // one, so index 1 exists.
                            val id = docID.split(":".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()[1]
                            val selection = MediaStore.Images.Media._ID + "=?"
                            val selectionArgs = arrayOf(id)
                            @Suppress("DEPRECATION")
                            cursor = activity.managedQuery(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                    project, selection, selectionArgs, null)
                        } else {
                            @Suppress("DEPRECATION")
                            cursor = activity.managedQuery(uri, project, null, null, null)
                        }
                    }
                    val columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)
                    // The result of moveToFirst is not checked. On an empty cursor, getString
                    // throws, the exception is caught below, and picPath stays null.
                    cursor.moveToFirst()
                    picPath = cursor.getString(columnIndex)
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            } else {
                picPath = uri?.path
            }
            return picPath
        }

        /**
         * 保存图片
         */
        @JvmStatic
        fun saveBitmap(bitmap: Bitmap?, pathName: String, recycle: Boolean) {
            var outputStream: FileOutputStream
            try {
                // Opening the stream creates or truncates the file before the bitmap is checked,
                // so a null bitmap leaves an empty file.
                outputStream = FileOutputStream(pathName)
            } catch (e: FileNotFoundException) {
                e.printStackTrace()
                return
            }
            // Quality 100 is the maximum JPEG quality.
            bitmap?.compress(Bitmap.CompressFormat.JPEG, 100, outputStream)
            try {
                outputStream.flush()
                outputStream.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
            // Recycling happens only after the write and only when the caller asks for it, so the
            // bitmap must not be used afterwards.
            if (recycle && bitmap != null && !bitmap.isRecycled) {
                bitmap.recycle()
            }
        }

        fun saveYuvPreview(picPathString: String, cameraSize: Camera.Size?, data: ByteArray?) {
            if (data != null && cameraSize != null) {
                // The frame is handled as NV21 and must match cameraSize. A null frame or size
                // writes nothing.
                val image = YuvImage(data, ImageFormat.NV21, cameraSize.width, cameraSize.height, null)
                val outputStream = java.io.ByteArrayOutputStream()
                // The frame is compressed to JPEG at quality 80, decoded back into a bitmap,
                // rotated, and then saved again at quality 100.
                image.compressToJpeg(Rect(0, 0, cameraSize.width, cameraSize.height), 80, outputStream)
                val intArray = outputStream.toByteArray()
                val bitmap = BitmapFactory.decodeByteArray(intArray, 0, intArray.size)
                val matrix = Matrix()
                // The 90-degree turn is fixed, whatever the device or camera orientation.
                matrix.preRotate(90f)
                val bitmapNew = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
                // Neither the intermediate bitmap nor the rotated one is recycled here.
                saveBitmap(bitmapNew, picPathString, false)
            }
        }

        @JvmStatic
        fun loadBitmap(path: String?) = decodeBitmap(path)

        @JvmStatic
        fun decodeBitmap(path: String?): Bitmap? {
            // A null or empty path returns null without touching the file system.
            if (TextUtils.isEmpty(path)) {
                return null
            }

            val options = BitmapFactory.Options()
            // This first pass only fills outWidth and outHeight and allocates no pixels.
            options.inJustDecodeBounds = true
            BitmapFactory.decodeFile(path, options)
            options.inSampleSize = calculateInSampleSize(options)
            // This must be reset, or the second decode would again return no bitmap.
            options.inJustDecodeBounds = false

            // Returns null if the file is missing or cannot be decoded as an image.
            return BitmapFactory.decodeFile(path, options)
        }
    }
}
