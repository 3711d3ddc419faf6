/*
 * Shows the photo whose path arrives in the "picture_path" extra, rotated by the angle that
 * readPictureDegree reports for that path and made zoomable, so the user can read the VIN from it.
 * A VIN keyboard collects the VIN and a car type. Both are returned to the caller as RESULT_OK
 * with the "vinResult" and "car_type" extras, and the screen then closes. A result for request
 * code 13 that carries a CarType is also passed back to the caller.
 */
package com.dorlera.automobile.activity

import android.app.Activity
import android.arch.lifecycle.ViewModelProviders
import android.content.Intent
import android.support.v4.app.FragmentActivity
import android.support.v7.app.AppCompatActivity
import android.widget.ImageView
import com.dorlera.automobile.R
import com.dorlera.automobile.common.base.BaseViewModelActivity
import com.dorlera.automobile.common.util.BitmapUtil
import com.dorlera.automobile.entity.CarType
import com.dorlera.automobile.commonbusiness.view.VinKeyboardView
import com.dorlera.automobile.viewmodel.EditVinViewModel
import kotlinx.android.synthetic.main.activity_edit_vin.*
import uk.co.senab.photoview.PhotoViewAttacher
import java.io.Serializable

class EditVinActivity : BaseViewModelActivity<EditVinViewModel>() {
    companion object {
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_edit_vin
    }

    override fun initView() {
        toolbarTitle.text = "输入VIN码"

        toolbarLeftBtn.setOnClickListener {
            finish()
        }

        val picturePath = intent.getStringExtra("picture_path")
        val bitmap = BitmapUtil.loadBitmap(picturePath)
        // The bitmap is rotated by the angle read from the same file, so the preview is drawn at
        // that orientation and not the raw pixel orientation.
        val processedBitmap = BitmapUtil.rotateBitmap(bitmap, BitmapUtil.readPictureDegree(picturePath))
        vinPicture.setImageBitmap(processedBitmap)

        PhotoViewAttacher(vinPicture).setScaleType(ImageView.ScaleType.CENTER)

        // The callback runs once the keyboard yields a VIN and car type. It builds the result
        // intent and finishes, so the caller receives both values together.
        VinKeyboardView.show(getThisActivity() as AppCompatActivity) { vin: String, carType: CarType ->
            val result = Intent()
            // The cast picks the Serializable overload of putExtra. It throws ClassCastException
            // if CarType does not implement Serializable.
            result.putExtra("car_type", carType as Serializable)
            result.putExtra("vinResult", vin)
            setResult(Activity.RESULT_OK, result)
            finish()
        }
    }

    override fun initData() {
        // Scoped to this activity, so the view model lasts across configuration changes for as
        // long as the activity does.
        viewModel = ViewModelProviders.of(getThisActivity() as FragmentActivity).get(EditVinViewModel::class.java)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any other request code, or a null data intent, is ignored and the activity stays open.
        if (requestCode == 13 && data != null) {
            val type = data.getSerializableExtra("car_type")
            if (type is CarType) {
                val intent = Intent().putExtra("car_type", type)
                // The received data intent is returned unchanged, so the caller gets every extra
                // it held, not just "car_type".
                setResult(Activity.RESULT_OK, data)
                finish()
            }
        }
    }

}
