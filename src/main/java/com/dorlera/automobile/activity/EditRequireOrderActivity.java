/*
 * Collects a parts-request order on one screen and hands it on to a contact step. A single
 * CreateRequireOrderParams object, created with the activity, holds the shared state. The VIN
 * lookup, the car type picker, the invoice dialog and the add, edit and delete actions on parts
 * all write into it, and the parts layout mirrors its goodsList. Child screens are opened for a
 * result with distinct request codes, and onActivityResult routes each reply back into the params
 * and the views. processForm checks the collected fields in a fixed order before forwarding them,
 * and an OK reply from that step closes this screen.
 */
package com.dorlera.automobile.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dorlera.automobile.MyApplicationLike;
import com.dorlera.automobile.R;
import com.dorlera.automobile.base.BaseActivity;
import com.dorlera.automobile.entity.CarType;
import com.dorlera.automobile.entity.ErrorType;
import com.dorlera.automobile.rest.model.CreateRequireOrderParams;
import com.dorlera.automobile.rest.model.GetCarTypeByVinResult;
import com.dorlera.automobile.rest.model.LopInitResult;
import com.dorlera.automobile.rest.model.RequireOrderParts;
import com.dorlera.automobile.rest.model.Result;
import com.dorlera.automobile.rest.service.CarTypeService;
import com.dorlera.automobile.rest.service.RequireOrderService;

import unnamed.ImageLoader;
import unnamed.ServiceFactory;
import unnamed.ResultCallback;
import unnamed.Navigator;
import unnamed.CommonUtils;

public class EditRequireOrderActivity extends BaseActivity {

    @BindView(R.id.edit_require_order_image)
    ImageView topImageView;
    @BindView(R.id.edit_require_order_car_info)
    TextView  carInfoView;
    @BindView(R.id.edit_require_order_vin_name)
    TextView  vinNameView;
    @BindView(R.id.edit_require_order_vin_value)
    TextView  vinValueView;
    @BindView(R.id.edit_require_order_car_name)
    TextView  carNameView;
    @BindView(R.id.edit_require_order_car_value)
    TextView  carValueView;
    @BindView(R.id.edit_require_order_refit)
    CheckBox  refitCheckBox;
    @BindView(R.id.edit_require_order_parts_name)
    TextView  partsNameView;
    @BindView(R.id.edit_require_order_parts_layout)
    LinearLayout partsLayout;
    @BindView(R.id.require_order_comment_invoice)
    TextView      invoiceNameView;
    @BindView(R.id.require_order_comment_invoice_value)
    TextView      invoiceValueView;
    @BindView(R.id.require_order_comment_info)
    TextView      infoView;
    @BindView(R.id.require_order_comment_comment)
    EditText      commentView;

    /**
     * Index in goodsList and row view of the part whose edit screen is open. Both are set when the
     * row's edit button is tapped and read when EDIT_PARTS_REQUEST_CODE returns, so a second edit
     * tap before the reply overwrites them.
     */
    private int                   currentEditPosition;
    private View                  currentEditView;

    /**
     * Built in the constructor so it exists before any view callback writes to it. It gathers
     * every choice for the life of the activity and is the object processForm passes on.
     */
    private CreateRequireOrderParams createRequireOrderParams;

    /**
     * The request codes are distinct so onActivityResult can tell which child screen replied; the
     * code only compares them against requestCode.
     */
    private static final int CHOOSE_CAR_TYPE_REQUEST_CODE = 23;
    private static final int ADD_PARTS_REQUEST_CODE       = 26;
    private static final int EDIT_PARTS_REQUEST_CODE      = 28;
    private static final int GO_CONTACT_REQUEST_CODE      = 29;

    public EditRequireOrderActivity() {
        createRequireOrderParams = new CreateRequireOrderParams();
    }

    @Override
    protected void onCreateActivity(Bundle savedInstanceState, Intent intent) {
        // Keeps the keyboard closed on entry even though the form holds editable fields.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        initActionBar("填写需求单");
        rightActionIcon.setBackgroundResource(R.drawable.btn_header_demand);
        rightActionText.setText("需求单");
        // The header's right action opens the order list without finishing this form, so the
        // entered data is still there on return.
        rightActionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigator.goRequireOrderList(thisActivity, null);
            }
        });
        setWillShowBadge(false);
        setWillShowActionText(true);
        initView();
        loadData();
    }


    private void initView() {
        // Html.fromHtml lets the asterisk in each label render in red while the rest of the label
        // keeps the view's own color.
        carInfoView.setText(Html.fromHtml("请填写车辆信息(带<font color=\"#ca4c4d\">*</font>为必填字段)"));
        vinNameView.setText(Html.fromHtml("车架号 <font color=\"#ca4c4d\">*</font>"));
        carNameView.setText(Html.fromHtml("车型选择 <font color=\"#ca4c4d\">*</font>"));
        partsNameView.setText(Html.fromHtml("请填写配件信息(带<font color=\"#ca4c4d\">*</font>为必填字段)"));
        infoView.setText(Html.fromHtml("请填写需求备注(带<font color=\"#ca4c4d\">*</font>为必填字段)"));
        invoiceNameView.setText(Html.fromHtml("是否带票 <font color=\"#ca4c4d\">*</font>"));

        vinValueView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Once a full 17-character VIN is entered, look up its car type
                if (!TextUtils.isEmpty(editable.toString()) && editable.toString().length() == 17) {
                    // A request goes out each time the text becomes exactly 17 characters long.
                    // Deleting one character of a full VIN and retyping it sends another lookup,
                    // while an 18th character sends nothing.
                    ServiceFactory.getInstance().create(CarTypeService.class)
                            .getCarTypeListByVin(editable.toString())
                            .enqueue(new ResultCallback<GetCarTypeByVinResult>() {
                                @Override
                                public void onSuccess(Result<GetCarTypeByVinResult> result, GetCarTypeByVinResult response) {
                                    // A missing or empty list counts as no match and only shows a
                                    // toast, so any car type chosen earlier stays in place.
                                    if (response == null || response.carTypeList == null || response.carTypeList.size() <= 0) {
                                        CommonUtils.showToast(thisActivity, "抱歉，当前车架号匹配不到对应车型");
                                        return;
                                    }
                                    // Only the first candidate is used. The four ids copied here
                                    // are the same ones the car type picker sets, so a later
                                    // manual pick simply overwrites them.
                                    CarType match = response.carTypeList.get(0);
                                    if (match != null) {
                                        carValueView.setText(match.carName);
                                        createRequireOrderParams.carBrandId = match.brandId;
                                        createRequireOrderParams.carSeriesId = match.seriesId;
                                        createRequireOrderParams.carModelId = match.modelId;
                                        createRequireOrderParams.carYearId = match.yearId;
                                    }
                                }

                                // A failed lookup is silent; the car type can still be picked by
                                // hand.
                                @Override
                                public void onFailure(ErrorType errorType) {

                                }
                            });
                }
            }
        });
    }


    @Override
    protected int getContentLayout() {
        return R.layout.edit_require_order;
    }

    /**
     * One handler serves the four clickable views wired in the binding class, and the switch
     * routes by view id.
     */
    @OnClick({R.id.edit_require_order_car_value, R.id.edit_require_order_add_part, R.id.require_order_comment_invoice_value, R.id.edit_require_order_next})
    void clickListener(View view) {
        switch (view.getId()) {
            case R.id.edit_require_order_car_value:
                Navigator.goChooseCarType(thisActivity, CHOOSE_CAR_TYPE_REQUEST_CODE, null);
                break;
            case R.id.edit_require_order_add_part:
                Navigator.goAddParts(thisActivity, ADD_PARTS_REQUEST_CODE, null);
                break;
            case R.id.require_order_comment_invoice_value:
                // Each choice writes both the visible label and a numeric code: 0 for the positive
                // button, 1 for the neutral one and 2 for the negative one. processForm rejects
                // only negative codes, so any of these passes.
                new AlertDialog.Builder(thisActivity)
                        .setMessage("是否带票")
                        .setPositiveButton("不带票", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                invoiceValueView.setText("不带票");
                                createRequireOrderParams.isReceiptPrice = 0;
                            }
                        })
                        .setNegativeButton("带增值税发票", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                invoiceValueView.setText("带增值税发票");
                                createRequireOrderParams.isReceiptPrice = 2;
                            }
                        })
                        .setNeutralButton("带普通发票", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                invoiceValueView.setText("带普通发票");
                                createRequireOrderParams.isReceiptPrice = 1;
                            }
                        })
                        .show();
                break;
            case R.id.edit_require_order_next:
                processForm();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled child screens change nothing, including the contact step, so backing out of it
        // leaves this form open with its data.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case CHOOSE_CAR_TYPE_REQUEST_CODE:
                    if (data != null) {
                        // The picker returns a serialized CarType under the "carType" key, and its
                        // ids replace any that the VIN lookup set.
                        CarType carType = (CarType) data.getSerializableExtra("carType");
                        if (carType != null) {
                            carValueView.setText(carType.carName);
                            createRequireOrderParams.carBrandId = carType.brandId;
                            createRequireOrderParams.carSeriesId = carType.seriesId;
                            createRequireOrderParams.carModelId = carType.modelId;
                            createRequireOrderParams.carYearId = carType.yearId;
                        }
                    }
                    break;
                case ADD_PARTS_REQUEST_CODE:
                    if (data != null) {
                        RequireOrderParts parts = (RequireOrderParts) data.getSerializableExtra("requireParts");
                        if (parts != null) {
                            // The list and the layout are appended together, so the rows keep the
                            // same order as goodsList.
                            createRequireOrderParams.goodsList.add(parts);
                            addPartsToView(parts);
                        }
                    }
                    break;
                case EDIT_PARTS_REQUEST_CODE:
                    if (data != null) {
                        RequireOrderParts parts = (RequireOrderParts) data.getSerializableExtra("requireParts");
                        if (parts != null) {
                            // Replacing in place keeps the list order. For example, with parts A,
                            // B and C and A already deleted, the edit tap on C recorded index 1,
                            // so index 1 is swapped for the returned part.
                            createRequireOrderParams.goodsList.remove(currentEditPosition);
                            createRequireOrderParams.goodsList.add(currentEditPosition, parts);
                            // The existing row is refreshed rather than re-added. Its listeners
                            // are rebound to the returned object, so a later delete removes the
                            // replacement from goodsList.
                            invalidatePartsView(parts, currentEditView);
                        }
                    }
                    break;
                case GO_CONTACT_REQUEST_CODE:
                    finish();
                    break;
            }
        }
    }

    /**
     * Each part gets its own inflated row followed by a divider, and the delete handler relies on
     * that pairing to remove both.
     */
    private void addPartsToView(RequireOrderParts parts) {
        partsLayout.setVisibility(View.VISIBLE);
        final View partsView = LayoutInflater.from(this).inflate(R.layout.parts_item, null);
        invalidatePartsView(parts, partsView);
        partsLayout.addView(partsView);
        partsLayout.addView(LayoutInflater.from(this).inflate(R.layout.horizontal_divider_line, null));
    }

    /**
     * Fills a row from a part and binds the row's delete and edit buttons to that part. It serves
     * both new rows and rows refreshed after an edit, and every call replaces the listeners.
     */
    private void invalidatePartsView(final RequireOrderParts parts, final View partsView) {
        ((TextView) partsView.findViewById(R.id.parts_item_name)).setText(parts.goodsName);
        ((TextView) partsView.findViewById(R.id.parts_item_first_property)).setText(parts.firstPartsProperty.shortName);
        // Without a second property the view is left untouched.
        if (parts.secondPartsProperty != null) {
            TextView view = (TextView) partsView.findViewById(R.id.parts_item_second_property);
            view.setText(parts.secondPartsProperty.shortName);
            view.setVisibility(View.VISIBLE);
        }
        partsView.findViewById(R.id.parts_item_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(thisActivity)
                        .setMessage("确定删除?")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // remove(Object) finds the part by equality rather than position,
                                // so the row's index in the layout need not match the list.
                                createRequireOrderParams.goodsList.remove(parts);
                                int index = partsLayout.indexOfChild(partsView);
                                // The divider sits right after its row, so it is removed first
                                // while index still points at the row. For example, with children
                                // row0, div0, row1, div1, deleting row1 at index 2 removes div1 at
                                // index 3, then row1. The bounds check skips this when no child
                                // follows.
                                if (index >= 0 && index + 1 < partsLayout.getChildCount()) {
                                    partsLayout.removeViewAt(index + 1);
                                }
                                partsLayout.removeView(partsView);
                                // Hiding the section once the list is empty mirrors addPartsToView
                                // making it visible.
                                if (createRequireOrderParams.goodsList.size() == 0) {
                                    partsLayout.setVisibility(View.GONE);
                                }
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        })
                        .show();
            }
        });
        partsView.findViewById(R.id.parts_item_edit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row is recorded so that onActivityResult can refresh this row when the edit
                // screen returns OK.
                currentEditView = partsView;
                // Positions shift when earlier parts are deleted, so look the part up now
                currentEditPosition = createRequireOrderParams.goodsList.indexOf(parts);
                Navigator.goEditParts(thisActivity, EDIT_PARTS_REQUEST_CODE, parts, null);
            }
        });
    }

    /**
     * The checks run in a fixed order and stop at the first failure with a toast: VIN, then car
     * type (a carYearId of zero counts as none chosen), then at least one part, then a
     * non-negative invoice code. Only when all of them pass are the remaining fields copied from
     * the views.
     */
    private void processForm() {
        String vin = vinValueView.getText().toString().trim();
        if (TextUtils.isEmpty(vin)) {
            CommonUtils.showToast(this, "请输入车架号");
        } else if (createRequireOrderParams.carYearId == 0) {
            CommonUtils.showToast(this, "请选择车型");
        } else if (createRequireOrderParams.goodsList.size() == 0) {
            CommonUtils.showToast(this, "请先填写配件");
        } else if (createRequireOrderParams.isReceiptPrice < 0) {
            CommonUtils.showToast(this, "请选择是否带票");
        } else {
            // The VIN comes from the trimmed text rather than from the lookup, so a VIN of any
            // non-empty length passes here.
            createRequireOrderParams.vin = vin;
            createRequireOrderParams.isModifiedCar = refitCheckBox.isChecked();
            // This runs after isModifiedCar is assigned, so a getter that reads that field sees
            // the current checkbox state.
            createRequireOrderParams.isModifiedVehicle = createRequireOrderParams.getIsModifiedVehicle();
            createRequireOrderParams.wishListMemo = commentView.getText().toString().trim();
            // Opened for a result, so the contact step's OK reply reaches GO_CONTACT_REQUEST_CODE
            // and closes this form.
            Navigator.goRequireOrderContact(thisActivity, createRequireOrderParams, GO_CONTACT_REQUEST_CODE, null);
        }
    }

    /**
     * Fetches the banner data for the city the user chose. On failure it calls popView instead of
     * showing the banner.
     */
    private void loadData() {
        ServiceFactory.getInstance().create(RequireOrderService.class)
                .getLopInitData(MyApplicationLike.getUserChooseCityId())
                .enqueue(new ResultCallback<LopInitResult>() {
                    @Override
                    public void onSuccess(Result<LopInitResult> result, LopInitResult response) {
                        invalidateTopImageView(response);
                    }

                    @Override
                    public void onFailure(ErrorType errorType) {
                        popView();
                    }
                });
    }

    private void invalidateTopImageView(final LopInitResult initResult) {
        // A null response or an empty image address hides the banner completely.
        if (initResult == null || TextUtils.isEmpty(initResult.lopTopImage)) {
            topImageView.setVisibility(View.GONE);
        } else {
            topImageView.setVisibility(View.VISIBLE);
            ImageLoader.with(this)
                    .load(initResult.lopTopImage)
                    .into(topImageView);
            topImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A banner without a link stays visible but does nothing when tapped.
                    if (!TextUtils.isEmpty(initResult.lopTopImageUrl)) {
                        Navigator.goWebPage(thisActivity, initResult.lopTopImageUrl, null, null);
                    }
                }
            });
        }
    }
}
