/*
 * Screen for requesting after-sales service on one ordered item. The item id from the launching
 * intent drives a load of sale details, which fill the order, product, reason and type views. The
 * user picks one reason and one type from generated radio buttons, sets a quantity bounded by the
 * sale's maximum, writes a description and attaches up to three photos. Photos from the camera or
 * a picker are rewritten into one temp file and handed to UploadImageService, and a broadcast with
 * the upload action brings each URL and its position tag back, where uploadUrls and the thumbnail
 * row are kept in step. Submit validates the collected fields, sends them, and on success calls
 * Navigator.notifyChanged and finishes.
 */
package com.dorlera.automobile.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dorlera.automobile.MyApplicationLike;
import com.dorlera.automobile.R;
import com.dorlera.automobile.base.BaseActivity;
import com.dorlera.automobile.entity.BaseBean;
import com.dorlera.automobile.entity.ErrorType;
import com.dorlera.automobile.entity.ImgSize;
import com.dorlera.automobile.entity.Sale;
import com.dorlera.automobile.entity.SaleSubmit;
import com.dorlera.automobile.entity.UploadImageInfo;
import com.dorlera.automobile.rest.model.Result;
import com.dorlera.automobile.rest.service.SaleService;
import com.dorlera.automobile.service.UploadImageService;
import com.dorlera.automobile.view.AutoWrapLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import com.dorlera.automobile.common.util.BitmapUtil;
import unnamed.CommonUtils;
import unnamed.ImageLoader;
import unnamed.Navigator;
import unnamed.ResultCallback;
import unnamed.ServiceFactory;
import unnamed.TextFilter;

public class ApplySaleActivity extends BaseActivity {

    /**
     * Caps both the picker, which opens only below this count, and the add button, which is hidden
     * once uploadUrls reaches this size.
     */
    private static final int MAX_IMAGES = 3;
    private static final String ORDER_SN_TITLE = "订单号 ： ";
    /**
     * Request codes passed to startActivityForResult and matched again in onActivityResult to tell
     * a camera result from a picker result; they only need to differ.
     */
    private static final int CONTEXT_MENU_CAPTURE = 4;
    private static final int CONTEXT_MENU_ALBUM = 9;
    /**
     * Stays null until getApplySaleInfo succeeds with a sale that has orderGoods; while it is
     * null, submit does nothing and the quantity has no upper bound.
     */
    private Sale sale;
    private int orderGoodsId;

    @BindView(R.id.content_layout)
    RelativeLayout contentLayout;

    @BindView(R.id.order_sn)
    TextView orderSnText;

    @BindView(R.id.company_name)
    TextView companyName;

    @BindView(R.id.product_image)
    ImageView productImage;

    @BindView(R.id.product_name)
    TextView productNameText;

    @BindView(R.id.product_sub_title)
    TextView productNumberText;

    @BindView(R.id.sale_type_layout)
    AutoWrapLayout saleTypeLayout;

    @BindView(R.id.sale_reason_layout)
    AutoWrapLayout saleReasonLayout;

    /**
     * Text of the checked reason and type buttons, set by the check listeners and copied into the
     * submission; null until the user picks one, which checkSubmit rejects.
     */
    private String checkedReason;
    private String checkedType;
    /**
     * Time of the last submit click, updated on every click whether or not that click was
     * accepted.
     */
    private long clickTimeStamp;

    @BindView(R.id.number_edit)
    TextView numberEdit;

    @BindView(R.id.dec_count)
    ImageButton decButton;

    @BindView(R.id.inc_count)
    ImageButton incButton;

    @BindView(R.id.sale_desc_in)
    EditText saleDescIn;

    @BindView(R.id.sale_phone_text)
    TextView salePhoneText;

    @BindView(R.id.upload_image_layout)
    LinearLayout uploadImageLayout;

    @BindView(R.id.upload_image)
    ImageView uploadImage;

    @OnClick({R.id.dec_count, R.id.inc_count, R.id.submit_btn})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.dec_count:
                try {
                    int currentVal = Integer.parseInt(numberEdit.getText().toString());
                    // Decrement never goes below 1: a value of 1 is written back unchanged and the
                    // button is disabled; unparsable text is reset to 1.
                    if (currentVal > 1) {
                        currentVal--;
                    }
                    numberEdit.setText(String.valueOf(currentVal));
                    decButton.setEnabled(currentVal > 1);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    numberEdit.setText("1");
                }
                break;
            case R.id.inc_count:
                try {
                    int currentVal = Integer.parseInt(numberEdit.getText().toString());
                    // With a loaded sale the count stops at maxReturnNum, e.g. with max 3, 2
                    // becomes 3 and the button disables, and a further click at 3 only shows a
                    // toast; without a sale the count has no bound besides the int range.
                    if (sale != null) {
                        if (currentVal < sale.maxReturnNum) {
                            currentVal++;
                        } else {
                            CommonUtils.showToast(mContext, "退货数量不能大于最大退货数量");
                        }
                    } else {
                        currentVal++;
                    }
                    numberEdit.setText(String.valueOf(currentVal));
                    incButton.setEnabled(sale != null ? currentVal < sale.maxReturnNum : currentVal < Integer.MAX_VALUE);
                    decButton.setEnabled(currentVal > 1);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    numberEdit.setText("1");
                }
                break;
            case R.id.submit_btn:
                // ignore repeated clicks within 500 ms
                long curTimestamp = System.currentTimeMillis();
                // Worked case: clicks at 1000 ms and 1300 ms run submit once; the stamp still
                // moves to 1300, so a third click at 1700 ms is dropped too, and a steady stream
                // of fast clicks never submits.
                if (curTimestamp - clickTimeStamp >= 500L) {
                    submit();
                }
                clickTimeStamp = curTimestamp;
                break;
        }
    }

    private ProgressDialog progressDialog;
    /**
     * Created from the shared ServiceFactory when the activity instance is constructed; both the
     * info load and the submission go through it.
     */
    private SaleService saleService = ServiceFactory.getInstance().create(SaleService.class);

    @Override
    protected int getContentLayout() {
        return R.layout.activity_apply_sale;
    }

    /**
     * Uploaded image URLs in display order; its size also supplies the position tag for the next
     * upload.
     */
    private List<String> uploadUrls;

    @Override
    protected void onCreateActivity(Bundle savedInstanceState, Intent intent) {
        initActionBar("申请售后");
        setWillShowBadge(false);
        rightActionLayout.setVisibility(View.GONE);
        // Must exist before the receiver is registered, because onReceive reads and inserts into
        // it.
        uploadUrls = new ArrayList<>();
        registerImgReceiver();
        orderGoodsId = intent.getExtras().getInt("goodsId");
        // A missing id reads as 0 and skips the load, leaving the views unfilled and sale null.
        if (orderGoodsId != 0) {
            contentLayout.setVisibility(View.VISIBLE);
            progressDialog = CommonUtils.showProgressDialog(thisActivity);
            saleService.getApplySaleInfo(orderGoodsId).enqueue(new ResultCallback<Sale>() {
                @Override
                public void onSuccess(Result<Sale> result, Sale sale) {
                    // Only a sale with orderGoods is kept and rendered; the progress dialog is
                    // dismissed on every success or failure path.
                    if (sale != null && sale.orderGoods != null) {
                        contentLayout.setVisibility(View.VISIBLE);
                        ApplySaleActivity.this.sale = sale;
                        renderView(ApplySaleActivity.this.sale);
                    }
                    dismiss();
                }

                @Override
                public void onFailure(ErrorType errorType) {
                    dismiss();
                }
            });
        }
        // TextFilter decides what description input is accepted, while the 100-character limit is
        // enforced only in submit.
        saleDescIn.setFilters(new InputFilter[]{new TextFilter()});
    }

    /**
     * Receives each finished upload: the tag is the list index chosen by startUploadImage and
     * imageUrl the uploaded address. A valid index inserts the URL there, adds an 80 dp thumbnail
     * with 2 dp margins, and wires a long press that removes both the view and the URL after
     * confirmation.
     */
    private BroadcastReceiver uploadFinishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // the tag carries the list index the uploaded image belongs to
            String tag = intent.getStringExtra("tag");
            final String imageUrl = intent.getStringExtra("imageUrl");
            try {
                final int position = Integer.parseInt(tag);
                // Positions from 0 up to and including size are accepted, since add at size
                // appends; e.g. with 2 URLs, tag "2" appends and "3" is dropped. A non-numeric tag
                // throws and is only logged.
                if (position < 0 || position > uploadUrls.size()) {
                    return;
                }
                uploadUrls.add(position, imageUrl);
                // Reaching three URLs hides the add button; deleting any thumbnail shows it again.
                if (uploadUrls.size() == MAX_IMAGES) {
                    uploadImage.setVisibility(View.GONE);
                }
                LayoutInflater inflater = LayoutInflater.from(mContext);
                final ImageView imageView = (ImageView) inflater.inflate(R.layout.apply_sale_image, null);
                imageView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        new AlertDialog.Builder(mContext).setCancelable(true)
                                .setMessage("确定删除图片吗？")
                                .setNegativeButton("取消", null)
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        uploadImageLayout.removeView(imageView);
                                        // Removal is by value, so it takes out the first list
                                        // entry equal to this URL.
                                        uploadUrls.remove(imageUrl);
                                        uploadImage.setVisibility(View.VISIBLE);
                                    }
                                }).show();
                        return true;
                    }
                });
                // Loads the small-size variant of the URL produced by BaseBean.filterImagePath.
                ImageLoader.with(thisActivity).load(BaseBean.filterImagePath(imageUrl, ImgSize.Small)).into(imageView);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(CommonUtils.dp2px(80.0f),
                        CommonUtils.dp2px(80.0f));
                layoutParams.setMargins(CommonUtils.dp2px(2.0f), CommonUtils.dp2px(2.0f), CommonUtils.dp2px(2.0f),
                        CommonUtils.dp2px(2.0f));
                uploadImageLayout.addView(imageView, layoutParams);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    };

    private void registerImgReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("webview_upload_receiver_action");
        // From Android 13 the flag overload exists and marks the receiver not exported, so
        // broadcasts from other apps are not delivered; older versions use the plain overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(uploadFinishReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(uploadFinishReceiver, intentFilter);
        }
    }

    /**
     * Fills the order and product views from the loaded sale and resets the quantity to 1; the
     * upload button's click handler is attached only here, so it does nothing before the load
     * succeeds.
     */
    private void renderView(Sale sale) {
        CommonUtils.setText(orderSnText, ORDER_SN_TITLE + sale.orderSn);
        CommonUtils.setText(companyName, sale.orderGoods.sellerNick);
        if (!TextUtils.isEmpty(sale.orderGoods.productImg)) {
            ImageLoader.with(thisActivity).load(sale.orderGoods.productImg).placeholder(R.drawable.default_img_small)
                    .into(productImage);
        }
        CommonUtils.setText(productNameText, sale.orderGoods.productName);
        // Shows the maximum returnable count followed directly by the item's unit string.
        CommonUtils.setText(productNumberText, "数量:" + String.valueOf(sale.maxReturnNum) + sale.orderGoods.minMeasureUnit);
        renderRadioGroupLayout(sale.saleReasonList, saleReasonLayout, true);
        renderRadioGroupLayout(sale.saleTypeList, saleTypeLayout, false);
        numberEdit.setText("1");
        uploadImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // At three or more URLs the click is ignored; otherwise a dialog offers the picker
                // on the positive button and the camera on the negative one.
                if (uploadUrls.size() < MAX_IMAGES) {
                    new AlertDialog.Builder(thisActivity).setMessage("请选择打开方式").
                            setPositiveButton("从相册中选取", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    openAlbum();
                                }
                            }).
                            setNegativeButton("拍照选取", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    openImageCapture();
                                }
                            }).show();
                }
            }
        });
    }

    /**
     * Builds one radio button per string, using the string as both text and tag. The buttons are
     * not in a RadioGroup, so checking one records its string in checkedReason or checkedType and
     * then unchecks the rest of the same layout through renderRadioGroupView; the uncheck
     * callbacks arrive with isChecked false and are ignored.
     */
    private void renderRadioGroupLayout(List<String> dataList, final AutoWrapLayout autoWrapLayout,
                                        final boolean isReason) {
        // Clearing first keeps a repeated render from stacking old buttons.
        autoWrapLayout.removeAllViews();
        for (final String reason : dataList) {
            final RadioButton radioButton = (RadioButton) LayoutInflater.from(mContext)
                    .inflate(R.layout.grey_red_checkbox_layout, autoWrapLayout, false);
            radioButton.setText(reason);
            radioButton.setTag(reason);
            radioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        if (isReason) {
                            checkedReason = reason;
                        } else {
                            checkedType = reason;
                        }
                        renderRadioGroupView(autoWrapLayout, buttonView.getTag());
                    }
                }
            });
            autoWrapLayout.addView(radioButton);
        }
    }

    /**
     * Checks only the child whose tag equals the chosen one; children that are not RadioButtons or
     * have no tag are left alone.
     */
    private void renderRadioGroupView(AutoWrapLayout autoWrapLayout, Object tag) {
        for (int i = 0; i < autoWrapLayout.getChildCount(); i++) {
            View view = autoWrapLayout.getChildAt(i);
            if (view instanceof RadioButton && view.getTag() != null) {
                ((RadioButton) view).setChecked(tag.equals(view.getTag()));
            }
        }
    }

    /**
     * Collects the form into a SaleSubmit, stopping with a toast on an over-long description or
     * unparsable quantity before checkSubmit validates the selections.
     */
    private void submit() {
        if (sale == null) {
            return;
        }
        SaleSubmit saleSubmit = new SaleSubmit();
        saleSubmit.orderGoodsId = orderGoodsId;
        saleSubmit.returnReason = checkedReason;
        saleSubmit.billType = checkedType;
        String content = saleDescIn.getText().toString();
        // This length check runs before the type, reason and empty-description checks, so 101
        // characters are refused even when nothing is selected.
        if (content.length() > 100) {
            CommonUtils.showToast(mContext, "售后说明不能大于100字");
            return;
        }
        saleSubmit.returnComment = content;
        saleSubmit.creator = MyApplicationLike.getUserId();
        saleSubmit.orderId = sale.orderId;
        try {
            saleSubmit.returnNum = Integer.parseInt(numberEdit.getText().toString());
        } catch (NumberFormatException e) {
            e.printStackTrace();
            CommonUtils.showToast(thisActivity, "售后数量不正确");
            return;
        }
        // Joins URLs with commas and no spaces, e.g. [a, b, c] becomes "a,b,c"; with no images
        // cardUrl is the empty string.
        StringBuilder builder = new StringBuilder();
        if (!uploadUrls.isEmpty()) {
            for (int i = 0; i < uploadUrls.size(); i++) {
                if (i == 0) {
                    builder.append(uploadUrls.get(i));
                } else {
                    builder.append(",").append(uploadUrls.get(i));
                }
            }
        }
        saleSubmit.cardUrl = builder.toString();
        if (checkSubmit(saleSubmit)) {
            // Success shows a toast, calls Navigator.notifyChanged and closes the screen; failure
            // leaves the form open with no message from here.
            saleService.saveSaleInfo(saleSubmit).enqueue(new ResultCallback<String>() {
                @Override
                public void onSuccess(Result<String> result, String content) {
                    CommonUtils.showToast(mContext, "申请售后提交成功");
                    Navigator.notifyChanged(mContext);
                    finish();
                }

                @Override
                public void onFailure(ErrorType errorType) {

                }
            });
        }

    }

    /**
     * Checks type, then reason, then description, and reports only the first empty one;
     * TextUtils.isEmpty treats null and "" alike.
     */
    private boolean checkSubmit(SaleSubmit saleSubmit) {
        if (TextUtils.isEmpty(saleSubmit.billType)) {
            CommonUtils.showToast(mContext, "请选择售后类型");
            return false;
        } else if (TextUtils.isEmpty(saleSubmit.returnReason)) {
            CommonUtils.showToast(mContext, "请选择售后原因");
            return false;
        } else if (TextUtils.isEmpty(saleSubmit.returnComment)) {
            CommonUtils.showToast(mContext, "请填写售后说明");
            return false;
        } else {
            return true;
        }
    }

    /**
     * Camera and picker results both go through this one fixed path, so each new image overwrites
     * the previous temp file before its upload starts.
     */
    private String getCurrentTempFilePath() {
        return MyApplicationLike.getTempFileDir() + "temp.jpg";
    }

    private void openImageCapture() {
        try {
            File tempFile = new File(getCurrentTempFilePath());
            Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
            // Asks the camera app to write the image to the temp file, which onActivityResult then
            // reads back by path.
            intent.putExtra("output", Uri.fromFile(tempFile));
            intent.putExtra("outputFormat", "JPEG");
            startActivityForResult(intent, CONTEXT_MENU_CAPTURE);
        } catch (Exception e) {
            CommonUtils.showToast(this, "抱歉，打开照相机失败");
        }
    }

    private void openAlbum() {
        // Lets any app that can return an openable image answer; the chosen item's Uri arrives in
        // the result data.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        startActivityForResult(intent, CONTEXT_MENU_ALBUM);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, whatever its request code, including a cancelled pick,
        // shows the failure toast.
        if (resultCode == Activity.RESULT_OK) {
            if (CONTEXT_MENU_CAPTURE == requestCode) {
                String imagePath = getCurrentTempFilePath();
                // The rotation read from the file is applied to the decoded bitmap when nonzero,
                // and the result is written back over the same path before upload; a failed decode
                // skips the upload without a message.
                int degree = BitmapUtil.Companion.readPictureDegree(imagePath);
                Bitmap bitmap = BitmapUtil.decodeBitmap(imagePath);
                if (degree != 0 && bitmap != null) {
                    bitmap = BitmapUtil.Companion.rotateBitmap(bitmap, degree);
                }
                if (bitmap != null) {
                    BitmapUtil.saveBitmap(bitmap, imagePath, false);
                    startUploadImage(imagePath);
                }
            } else if (CONTEXT_MENU_ALBUM == requestCode && data != null) {
                // The picked Uri is turned into a file path, decoded and re-saved into the temp
                // file, so every upload reads from the temp path.
                String path = BitmapUtil.getPathFromUri(this, data.getData());
                Bitmap zoomBitmap = BitmapUtil.decodeBitmap(path);
                if (zoomBitmap != null) {
                    String imagePath = getCurrentTempFilePath();
                    BitmapUtil.saveBitmap(zoomBitmap, imagePath, false);
                    startUploadImage(imagePath);
                }
            }
        } else {
            CommonUtils.showToast(mContext, "获取图片失败，请重试");
        }
    }

    private void startUploadImage(String imagePath) {
        UploadImageInfo uploadImageInfo = new UploadImageInfo();
        uploadImageInfo.localPath = imagePath;
        // The tag is the list size at start time, which the receiver uses as the insert index;
        // e.g. with one URL already kept, the next upload carries tag "1".
        uploadImageInfo.tag = String.valueOf(uploadUrls.size());
        // Uploading runs in UploadImageService, which this activity only starts; the URL returns
        // through uploadFinishReceiver.
        Intent startServiceIntent = new Intent(getBaseContext(), UploadImageService.class);
        startServiceIntent.putExtra("uploadImageInfo", uploadImageInfo);
        startService(startServiceIntent);
    }

    /**
     * Called from both network callbacks; progressDialog is still null when no load was started.
     */
    private void dismiss() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {  // the receiver may not be registered
            // unregisterReceiver throws IllegalArgumentException for an unregistered receiver, and
            // that is logged instead of ending destruction with a crash.
            unregisterReceiver(uploadFinishReceiver);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }
}
