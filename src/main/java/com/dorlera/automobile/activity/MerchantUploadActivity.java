/*
 * Lets a merchant attach up to four images, uploads them to object storage and sends the resulting
 * URLs with a telephone number to the server. Tapping an image view stores its slot in imageIndex
 * and opens a context menu; the chosen item starts the camera or gallery for result.
 * onActivityResult then saves the bitmap to that slot's temp file, and saveAndUploadImage records
 * it in uploadImages, starts an upload and shows a preview. The submit button requires slots 1 and
 * 2 and re-uploads any slot still without a remote path. submitImages runs once allImagesUploaded
 * holds. imageIndex is read again when the picker returns, so it must still name the slot that was
 * tapped.
 */
package com.dorlera.automobile.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.dorlera.automobile.R;
import com.dorlera.automobile.base.BaseActivity;
import com.dorlera.automobile.common.util.BitmapUtil;
import com.dorlera.automobile.common.util.CommonUtil;
import com.dorlera.automobile.commonbusiness.http.entity.ErrorType;
import com.dorlera.automobile.commonbusiness.http.entity.Result;
import com.dorlera.automobile.commonbusiness.http.util.RestClient;
import com.dorlera.automobile.entity.UploadImageInfo;
import com.dorlera.automobile.commonbusiness.provider.facade.UserModuleFacade;
import com.dorlera.automobile.rest.model.UploadMerchantImgParams;
import com.dorlera.automobile.rest.model.UploadMerchantImgResult;
import com.dorlera.automobile.rest.service.UserService;
import com.dorlera.automobile.rest.util.TQNetworkCallback;
import com.dorlera.automobile.util.ActivityUtil;
import com.taltelio.common.jdoss.JDOSSUtils;
import com.taltelio.common.jdoss.OnUploadListener;

import java.io.File;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class MerchantUploadActivity extends BaseActivity {

  @BindView(R.id.merchant_upload_img_shop)
  ImageView shopImageView;
  @BindView(R.id.merchant_upload_img_certificate)
  ImageView certificateImageView;
  @BindView(R.id.merchant_upload_img_group)
  ImageView groupImageView;
  @BindView(R.id.merchant_upload_img_tax)
  ImageView taxImageView;
  @BindView(R.id.merchant_upload_item_layout)
  LinearLayout itemLayout;

  private JDOSSUtils ossUtils;
  /**
   * Null until the first submit, hence the null check in dismissProgress; dismissed on any upload
   * failure and on either submit response.
   */
  private ProgressDialog progressDialog;

  private Calendar calendar = Calendar.getInstance();

  /**
   * 用来保存图片的本地路径和网络路径
   */
  private Map<Integer, UploadImageInfo> uploadImages;

  /**
   * Taken from the "telephone" intent extra and sent with the image paths; null if the caller did
   * not supply it.
   */
  private String telephone;
  /**
   * 当前正在选择的图片位置 1-门店照片 2-营业执照 3、4-其他图片
   */
  private int imageIndex = 0;

  /**
   * Both request codes also serve as context menu group ids, so onContextItemSelected can branch
   * on getGroupId.
   */
  private static final int REQUEST_CAMERA_RESULT = 4;
  private static final int REQUEST_GALLERY_RESULT = 9;

  @Override
  protected int getLayoutId() {
    return R.layout.activity_merchant_upload;
  }

  @Override
  protected void initData(Bundle savedInstanceState, Intent intent) {
    setTitleText("上传图片");
    setRightTextVisible(false);

    ossUtils = JDOSSUtils.obtainInstance(mContext);

    telephone = intent.getStringExtra("telephone");

    mTitleRightImage.setBackgroundResource(R.drawable.ic_m_title_right_image_9e);
    rightActionIcon.setText("提交");

    mTitleRightView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Only checks that the mandatory slots have an entry; whether their uploads finished is
        // handled below.
        if (null == uploadImages.get(1)) {
          CommonUtil.showToast(mActivity, "请上传门店照片");
          return;
        }
        if (null == uploadImages.get(2)) {
          CommonUtil.showToast(mActivity, "请上传营业执照");
          return;
        }
        progressDialog = CommonUtil.showProgressDialog(mActivity);
        // Stays true only if every entry already has a remote path, in which case submission
        // happens at once; otherwise it waits for the upload callbacks.
        boolean isAllUploaded = true;
        Iterator<Map.Entry<Integer, UploadImageInfo>> iterator = uploadImages.entrySet().iterator();
        while (iterator.hasNext()) {
          Map.Entry<Integer, UploadImageInfo> entry = iterator.next();
          final UploadImageInfo info = entry.getValue();
          // Slots whose earlier upload succeeded are skipped, so pressing submit again only
          // retries the missing ones.
          if (null == info || !TextUtils.isEmpty(info.getRemotePath())) {
            continue;
          }
          isAllUploaded = false;
          String products = "app/img/merchant_verify/";
          String bottom = "_" + UserModuleFacade.getUserId() + ".jpg";
          // Key is prefix + millis + "_" + slot + "_" + userId + ".jpg", e.g.
          // app/img/merchant_verify/1234_2_42.jpg.
          final String remotePath = products + System.currentTimeMillis() + "_" + entry.getKey() + bottom;
          String bucketName = "taltelio-image";
          ossUtils.uploadFile(bucketName, remotePath, info.getLocalPath(), new OnUploadListener() {
            @Override
            public void onProgress(long uploadedSize, long totalSize) {
            }

            @Override
            public void onFailure(Exception error) {
              // A failed slot keeps an empty remote path, so later successes never pass
              // allImagesUploaded and the user must press submit again.
              dismissProgress();
              CommonUtil.showToast(mActivity, "抱歉，图片上传失败");
            }

            @Override
            public void onSuccess() {
              if (!TextUtils.isEmpty(remotePath)) {
                info.setRemotePath("http://img.example/" + remotePath);
              }
              // Each success rechecks every slot; the callback that finds no empty remote path
              // left starts the submission.
              if (allImagesUploaded()) {
                submitImages();
              }
            }
          });
        }
        if (isAllUploaded) {
          submitImages();
        }
      }
    });
    // Created before any click can happen, since listeners only fire after initData returns.
    uploadImages = new HashMap<>();
    shopImageView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The slot number chosen here decides the temp file name, the map key and which view gets
        // the preview.
        imageIndex = 1;
        openContextMenu(v);
      }
    });
    registerForContextMenu(shopImageView);
    certificateImageView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        imageIndex = 2;
        openContextMenu(v);
      }
    });
    registerForContextMenu(certificateImageView);
    groupImageView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        imageIndex = 3;
        openContextMenu(v);
      }
    });
    registerForContextMenu(groupImageView);
    taxImageView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        imageIndex = 4;
        openContextMenu(v);
      }
    });
    registerForContextMenu(taxImageView);
    // Keeps all four image views square at itemLayout's width, e.g. width 300 gives 300x300 each.
    // The early return stops the listener once sizes match, since setting layout params again
    // would trigger another layout pass.
    itemLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
      @Override
      public void onGlobalLayout() {
        int width = itemLayout.getWidth();
        ViewGroup.LayoutParams layoutParams = shopImageView.getLayoutParams();
        if (layoutParams.width == width && layoutParams.height == width) return;
        layoutParams.height = width;
        layoutParams.width = width;
        shopImageView.setLayoutParams(layoutParams);

        layoutParams = certificateImageView.getLayoutParams();
        layoutParams.height = width;
        layoutParams.width = width;
        certificateImageView.setLayoutParams(layoutParams);

        layoutParams = groupImageView.getLayoutParams();
        layoutParams.height = width;
        layoutParams.width = width;
        groupImageView.setLayoutParams(layoutParams);

        layoutParams = taxImageView.getLayoutParams();
        layoutParams.height = width;
        layoutParams.width = width;
        taxImageView.setLayoutParams(layoutParams);
      }
    });
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (REQUEST_CAMERA_RESULT == requestCode) {
      if (resultCode == RESULT_OK) {
        // The camera wrote to the path built from imageIndex at launch, so the same path is
        // rebuilt here to read the photo back.
        String imagePath = getTempImagePath();
        Bitmap tempBitmap = BitmapUtil.decodeBitmap(imagePath);
        if (tempBitmap != null) {
          saveAndUploadImage(tempBitmap, imagePath);
        }
      }
    } else if (REQUEST_GALLERY_RESULT == requestCode) {
      if (resultCode == RESULT_OK) {
        if (data != null) {
          Uri imageUri = data.getData();
          // The picked URI is resolved to a file path, decoded, then saved to the slot's own temp
          // file; a null bitmap leaves the slot unchanged.
          Bitmap bm = BitmapUtil.decodeBitmap(BitmapUtil.getPathFromUri(this, imageUri));
          if (bm != null) {
            String imagePath = getTempImagePath();
            saveAndUploadImage(bm, imagePath);
          }
        }
      }
    }
  }

  private void saveAndUploadImage(Bitmap tempBitmap, String temporary) {
    BitmapUtil.saveBitmap(tempBitmap, temporary, false);
    final UploadImageInfo info = new UploadImageInfo();
    info.setPosition(imageIndex);
    info.setLocalPath(temporary);
    // put replaces any earlier entry for the slot, dropping its remote path, so a re-picked image
    // is uploaded afresh.
    uploadImages.put(imageIndex, info);

    String products = "app/img/merchant_verify/";
    String bottom = "_" + UserModuleFacade.getUserId() + ".jpg";
    // Key is prefix + millis + "_" + userId + ".jpg", e.g. app/img/merchant_verify/1234_42.jpg.
    final String remotePath = products + System.currentTimeMillis() + bottom;
    String bucketName = "taltelio-image";
    ossUtils.uploadFile(bucketName, remotePath, info.getLocalPath(), new OnUploadListener() {
      @Override
      public void onProgress(long uploadedSize, long totalSize) {
      }

      // Failure is ignored here; the entry keeps an empty remote path, so the submit button
      // uploads it again.
      @Override
      public void onFailure(Exception error) {
      }

      @Override
      public void onSuccess() {
        if (!TextUtils.isEmpty(remotePath)) {
          info.setRemotePath("http://img.example/" + remotePath);
        }
      }
    });
    switch (imageIndex) {
      case 1:
        shopImageView.setBackgroundDrawable(new BitmapDrawable(getResources(), tempBitmap));
        break;
      case 2:
        certificateImageView.setBackgroundDrawable(new BitmapDrawable(getResources(), tempBitmap));
        break;
      case 3:
        groupImageView.setBackgroundDrawable(new BitmapDrawable(getResources(), tempBitmap));
        break;
      case 4:
        taxImageView.setBackgroundDrawable(new BitmapDrawable(getResources(), tempBitmap));
        break;
      default:
        break;
    }
  }

  /**
   * 进入相机
   */
  private void takePhoto() {
    try {
      String imagePath = getTempImagePath();
      File f = new File(imagePath);

      Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
      // EXTRA_OUTPUT asks the camera to write the full image to the slot's temp file; any
      // exception while starting it ends in a toast.
      takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(f));
      takePictureIntent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
      startActivityForResult(takePictureIntent, REQUEST_CAMERA_RESULT);
    } catch (Exception e) {
      CommonUtil.showToast(this, "抱歉，打开照相机失败");
    }
  }

  /**
   * 进入本地相册
   */
  private void pickFromGallery() {
    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
    intent.addCategory(Intent.CATEGORY_OPENABLE);
    intent.setType("image/*");
    startActivityForResult(intent, REQUEST_GALLERY_RESULT);
  }

  /**
   * 获取临时保存文件名
   */
  private String getTempImagePath() {
    // One file per slot, e.g. imageIndex 2 gives cache path + "temp2.jpg", so picking again for a
    // slot overwrites its file.
    return CommonUtil.getCacheDirPath(this) + "temp" + imageIndex + ".jpg";
  }

  /**
   * 所有图片上传完毕，进行提交
   */
  private void submitImages() {
    // Builds four fields separated by ";", leaving a field empty for a missing optional slot, e.g.
    // slots 1, 2 and 4 give "u1;u2;;u4". Slots 1 and 2 are read without a null check, relying on
    // the submit button's checks.
    StringBuilder sb = new StringBuilder();
    sb.append(uploadImages.get(1).getRemotePath());
    sb.append(";");
    sb.append(uploadImages.get(2).getRemotePath());
    sb.append(";");
    UploadImageInfo uploadImageInfo = uploadImages.get(3);
    if (null != uploadImageInfo) {
      sb.append(uploadImageInfo.getRemotePath());
    }
    sb.append(";");
    uploadImageInfo = uploadImages.get(4);
    if (null != uploadImageInfo) {
      sb.append(uploadImageInfo.getRemotePath());
    }
    RestClient.getInstance().createService(UserService.class)
        .uploadMerchantImg(new UploadMerchantImgParams(telephone, sb.toString()))
        .enqueue(new TQNetworkCallback<UploadMerchantImgResult>(UploadMerchantImgResult.class) {
          @Override
          public void onFailure(ErrorType errorType) {
            // Only the dialog is closed; pressing submit again resubmits without re-uploading
            // finished slots.
            dismissProgress();
          }

          @Override
          public void onSuccess(Result<UploadMerchantImgResult> result, UploadMerchantImgResult data) {
            dismissProgress();
            ActivityUtil.startVerifyResult(mActivity, null);
            // RESULT_OK tells the activity that started this screen that the images were accepted.
            setResult(RESULT_OK);
            finish();
          }
        });
  }


  /**
   * Returns true when every non-null entry has a non-empty remote path; an empty map also gives
   * true.
   */
  private boolean allImagesUploaded() {
    boolean isAllUploaded = true;
    Iterator<Map.Entry<Integer, UploadImageInfo>> iterator = uploadImages.entrySet().iterator();
    while (iterator.hasNext()) {
      Map.Entry<Integer, UploadImageInfo> entry = iterator.next();
      UploadImageInfo info = entry.getValue();
      if (null == info) {
        continue;
      }
      if (TextUtils.isEmpty(info.getRemotePath())) {
        isAllUploaded = false;
        break;
      }
    }
    return isAllUploaded;
  }


  private void dismissProgress() {
    if (null != progressDialog) {
      progressDialog.dismiss();
    }
  }

  @Override
  public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
    super.onCreateContextMenu(menu, v, menuInfo);
    // Arguments are group id, item id, order and title; the group id is what onContextItemSelected
    // reads.
    menu.add(REQUEST_CAMERA_RESULT, REQUEST_CAMERA_RESULT, 4, "拍照选取");
    menu.add(REQUEST_GALLERY_RESULT, REQUEST_GALLERY_RESULT, 9, "从相册中选取");
  }

  @Override
  public boolean onContextItemSelected(MenuItem item) {
    switch (item.getGroupId()) {
      case REQUEST_CAMERA_RESULT:
        takePhoto();
        return true;
      case REQUEST_GALLERY_RESULT:
        pickFromGallery();
        return true;
      default:
        break;
    }
    return super.onContextItemSelected(item);
  }
}
