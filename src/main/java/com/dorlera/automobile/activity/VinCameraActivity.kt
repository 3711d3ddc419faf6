/*
 * Runs a camera preview, a bound OCR service and a view model to turn a photo of a VIN into a car
 * type. The surface callbacks open and release the camera, and the preview callback keeps the
 * newest frame in lastFrame. The shutter saves a JPEG to the cache and runs recognition on
 * lastFrame through the service binder. A VIN that is read goes to the view model, whose car-type
 * answer ends in onCarTypeFound. An unread VIN sends the photo to the edit screen, whose answer
 * comes back through onActivityResult. Recognition returns nothing until the service has
 * connected.
 */
package com.dorlera.automobile.activity

import android.app.Activity
import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.hardware.Camera
import android.os.IBinder
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.View
import android.widget.TextView
import com.dorlera.automobile.R
import com.dorlera.automobile.common.base.BaseViewModelActivity
import com.dorlera.automobile.common.util.CommonUtil
import com.dorlera.automobile.commonbusiness.http.entity.Status
import com.dorlera.automobile.entity.CarType
import com.dorlera.automobile.util.ActivityUtil
import com.dorlera.automobile.viewmodel.VinCameraViewModel
import com.kernal.smartvision.ocr.Devcode
import com.kernal.smartvisionocr.RecogService
import com.kernal.smartvisionocr.utils.Utills
import java.io.File
import java.io.Serializable

/**
 * Photographs the VIN plate and reads it with the OCR engine. A read VIN is looked up for its car
 * type: from the home page ("is_from_main_page" true) that car type opens the search, otherwise
 * it goes back to the caller as "car_type" with the VIN as "vinResult". When nothing is read
 * (or the engine's licence check refuses), the photo goes to EditVinActivity for typing the VIN.
 */
class VinCameraActivity : BaseViewModelActivity<VinCameraViewModel>(), SurfaceHolder.Callback {

    companion object {
        private const val REQUEST_EDIT_VIN = 1
        private const val VIN_TEMPLATE = "SV_ID_VIN_CARWINDOW"
    }

    private var camera: Camera? = null
    /**
     * Replaced by each preview frame. Recognition reads this frame, not the JPEG the shutter
     * produces.
     */
    private var lastFrame: ByteArray? = null
    /**
     * Set when the bound service connects and cleared when it disconnects; recognize returns null
     * while it is null.
     */
    private var recogBinder: RecogService.MyBinder? = null
    private var isFromMainPage = false
    /**
     * The VIN read last; the car-type observer pairs it with the answer.
     */
    private var vin: String? = null
    private lateinit var hintText: TextView

    private val recogConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
            recogBinder = service as RecogService.MyBinder
        }

        override fun onServiceDisconnected(name: ComponentName?) {
            recogBinder = null
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_vin_camera
    }

    override fun initData() {
        viewModel = ViewModelProviders.of(this).get(VinCameraViewModel::class.java)
        isFromMainPage = intent.getBooleanExtra("is_from_main_page", false)
    }

    override fun initView() {
        hintText = findViewById(R.id.vin_camera_hint)
        findViewById<SurfaceView>(R.id.vin_camera_preview).holder.addCallback(this)
        findViewById<View>(R.id.vin_camera_close).setOnClickListener { finish() }
        findViewById<View>(R.id.vin_camera_shutter).setOnClickListener { takePicture() }

        // Runs for each car-type answer the view model publishes. A failed or empty answer keeps
        // the user on this screen with the error body, or a fixed text when there is none.
        viewModel.getCarType().observe(this, Observer { response ->
            val carType = response?.data?.realData
            if (response?.status == Status.SUCCESS && carType != null) {
                onCarTypeFound(vin!!, carType)
            } else {
                hintText.text = "未识别到该车型"
                CommonUtil.showToast(this, response?.errorType?.errorBody ?: "未识别到该车型")
            }
        })

        // the engine's data goes to the storage path RecogOpera.init gives the engine, as CaptureActivity does
        Utills.copyAssetsIfNeeded(this)
        // BIND_AUTO_CREATE creates the service for this binding; onDestroy unbinds it.
        bindService(Intent(this, RecogService::class.java), recogConnection, Context.BIND_AUTO_CREATE)
    }

    private fun takePicture() {
        val camera = camera
        if (camera == null) {
            CommonUtil.showToast(this, "无法打开相机")
            return
        }
        // Only the JPEG callback is passed; the shutter and raw callbacks are null.
        camera.takePicture(null, null, Camera.PictureCallback { data, _ ->
            this@VinCameraActivity.camera?.startPreview()
            // The timestamp in the name keeps each photo apart in the cache directory.
            val picture = File(cacheDir, "vin_${System.currentTimeMillis()}.jpg")
            picture.writeBytes(data)
            val readVin = recognize()
            if (readVin != null) {
                vin = readVin
                hintText.text = readVin
                viewModel.setVin(readVin)
            } else {
                // The photo's path goes to the edit screen so the user can read the VIN from it;
                // the answer returns under REQUEST_EDIT_VIN.
                ActivityUtil.startEditVin(this, REQUEST_EDIT_VIN, picture.absolutePath)
            }
        })
    }

    /**
     * The VIN in the last preview frame, or null. Only a recognition the licence check accepted
     * (RecogService.devcodeCheckResult 0) with a 17-character result counts.
     */
    private fun recognize(): String? {
        // A missing service, frame or preview size gives null here, which sends the photo to the
        // edit screen.
        val binder = recogBinder ?: return null
        val frame = lastFrame ?: return null
        val size = camera?.parameters?.previewSize ?: return null
        // A non-zero result from init means the engine did not start.
        if (binder.init() != 0) return null
        binder.addTemplateFile()
        binder.setTemplate(VIN_TEMPLATE)
        // The frame was captured at the preview size, so that width and height describe its bytes.
        binder.loadStreamNV21(frame, size.width, size.height, 0)
        if (binder.recognize(Devcode.devCode, VIN_TEMPLATE) != 0 || RecogService.devcodeCheckResult != 0) {
            return null
        }
        // getResults fills output[0], which must equal 17, the length of a VIN. A result of any
        // other length is dropped.
        val output = IntArray(1)
        val result = binder.getResults(output)
        return if (output[0] == 17) result else null
    }

    private fun onCarTypeFound(vin: String, carType: CarType) {
        // From the home page the car type opens the search, and this screen closes without setting
        // a result.
        if (isFromMainPage) {
            ActivityUtil.startSearchByCarType(this, carType)
        } else {
            val result = Intent()
            // The cast picks the Serializable putExtra overload.
            result.putExtra("car_type", carType as Serializable)
            result.putExtra("vinResult", vin)
            setResult(Activity.RESULT_OK, result)
        }
        finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // EditVinActivity answers with the typed VIN and the car type it found.
        if (requestCode == REQUEST_EDIT_VIN && resultCode == Activity.RESULT_OK && data != null) {
            val carType = data.getSerializableExtra("car_type")
            if (carType is CarType) {
                // A missing VIN becomes an empty string. An answer without a CarType is ignored
                // and the camera stays open.
                onCarTypeFound(data.getStringExtra("vinResult") ?: "", carType)
            }
        }
    }

    override fun surfaceCreated(holder: SurfaceHolder) {
        try {
            // Any failure while opening or starting the camera lands in the catch. That leaves
            // camera null, so the shutter shows its toast.
            val opened = Camera.open()
            opened.setPreviewDisplay(holder)
            opened.setPreviewCallback { data, _ -> lastFrame = data }
            opened.startPreview()
            // Assigned only after the preview has started, so a camera that failed to start is not
            // kept.
            camera = opened
        } catch (e: Exception) {
            camera = null
            hintText.text = "无法打开相机"
        }
    }

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {}

    override fun surfaceDestroyed(holder: SurfaceHolder) {
        // The preview callback is removed before release, so no frame is delivered to a released
        // camera.
        camera?.let {
            it.setPreviewCallback(null)
            it.stopPreview()
            it.release()
        }
        camera = null
    }

    override fun onDestroy() {
        // Undoes the bindService call made in initView.
        unbindService(recogConnection)
        super.onDestroy()
    }
}
