/*
 * Shows a scanned VIN as a row of 17 character buttons and lets the user correct it one slot at a
 * time by tapping 33 choice buttons, then looks up car types for the result. The cursor currentPos
 * is shared by both sets of listeners: tapping a result button moves it, and tapping a choice
 * button writes into that slot and advances it. Confirm builds the VIN from the button texts and
 * opens the car type list only when a non-empty list comes back. Retake just finishes. View ids
 * are resolved by name through reflection on R.id.
 */
package com.dorlera.automobile.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorlera.automobile.R;
import com.dorlera.automobile.entity.ErrorType;
import com.dorlera.automobile.rest.model.GetCarTypeByVinResult;
import com.dorlera.automobile.rest.model.Result;
import com.dorlera.automobile.rest.service.CarTypeService;

import java.lang.reflect.Field;

import unnamed.CommonUtils;
import unnamed.Navigator;
import unnamed.ResultCallback;
import unnamed.ServiceFactory;

public class CaptureOcrResultActivity extends Activity {
    private Button[] resultBtns;
    /**
     * Index into resultBtns of the slot the next choice fills. It stays within 0 to 16 because
     * taps set it to a button's own index and advancing stops at the last slot.
     */
    private int currentPos = 0;
    private static final int Result_Char_Length = 17;
    private static final int Choice_Char_Length = 33;
    private CarTypeService carTypeService = ServiceFactory.getInstance().create(CarTypeService.class);
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ocr_result);

        ButterKnife.bind(this);

        initView();
    }

    @OnClick({R.id.ocr_result_confirm, R.id.ocr_result_retake})
    void clickListener(View view) {
        switch (view.getId()) {
            case R.id.ocr_result_confirm:
                getCarTypeByVin();
                break;
            case R.id.ocr_result_retake:
                finish();
                break;
        }
    }

    private void initView() {
        resultBtns = new Button[Result_Char_Length];
        for (int i = 0; i < Result_Char_Length; i++) {
            // Looks up ids result_1 to result_17 by name, so each of those names must exist in
            // R.id for the listener below to be attached.
            resultBtns[i] = (Button) findViewById(getResourceId("result_" + (i + 1)));

            // The loop variable cannot be captured by the anonymous listener, so its value is
            // copied into a final local.
            final int index = i;
            resultBtns[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The old slot is reset to the normal background before the cursor moves, so
                    // only one slot is drawn as selected.
                    resultBtns[currentPos].setBackgroundResource(R.drawable.capture_choice_btn);
                    currentPos = index;
                    resultBtns[currentPos].setBackgroundResource(R.drawable.capture_choiced_btn);
                }
            });
        }
        String vinCode = getIntent().getStringExtra("vinCode");
        if (!TextUtils.isEmpty(vinCode)) {
            int strLength = vinCode.length();
            // Longer codes are cut to 17 characters; a 20-character code fills all 17 slots and
            // drops the last 3. A shorter code leaves the remaining slots with their layout text.
            if (strLength > Result_Char_Length) {
                strLength = Result_Char_Length;
            }
            for (int k = 0; k < strLength; k++) {
                String value = vinCode.substring(k, k + 1);
                resultBtns[k].setText(value.toUpperCase());
            }
        }
        Button[] choiceBtns = new Button[Choice_Char_Length];
        // Each name in the alpha_btns array is both a view id name and the source of the character
        // that button enters. The array must hold at least 33 entries.
        String[] alphaBtnNames = getResources().getStringArray(R.array.alpha_btns);
        for (int i = 0; i < Choice_Char_Length; i++) {
            final String resName = alphaBtnNames[i];
            choiceBtns[i] = (Button) findViewById((getResourceId(resName)));
            choiceBtns[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The character entered is the last character of the resource name,
                    // upper-cased; a name ending in "a" writes "A".
                    Character c = resName.charAt(resName.length() - 1);
                    resultBtns[currentPos].setText(c.toString().toUpperCase());
                    // At the last slot (index 16) the cursor does not move, so further choices
                    // keep overwriting that slot.
                    if (currentPos != Result_Char_Length - 1) {
                        resultBtns[currentPos].setBackgroundResource(R.drawable.capture_choice_btn);
                        currentPos += 1;
                        resultBtns[currentPos].setBackgroundResource(R.drawable.capture_choiced_btn);
                    }
                }
            });
        }
    }

    /**
     * Takes the first character of each of the 17 button texts in order. With every button holding
     * text, the result is exactly 17 characters long.
     */
    private String getFinalVin() {
        StringBuilder strBuilder = new StringBuilder();
        for (int i = 0; i < Result_Char_Length; i++) {
            strBuilder.append(resultBtns[i].getText().charAt(0));
        }
        return strBuilder.toString();
    }

    private void getCarTypeByVin() {
        String currentVin = getFinalVin();
        if (TextUtils.isEmpty(currentVin) || currentVin.length() != Result_Char_Length) {
            CommonUtils.showToast(this, "请输入17位vin码进行查询!");
            return;
        }
        progressDialog = CommonUtils.showProgressDialog(this);
        // The request calls getFinalVin again, which reads the same button texts as the check
        // above.
        carTypeService.getCarTypeListByVin(getFinalVin()).enqueue(new ResultCallback<GetCarTypeByVinResult>() {
            @Override
            public void onSuccess(Result<GetCarTypeByVinResult> result, GetCarTypeByVinResult data) {
                dismissProgress();
                // An empty or missing list only dismisses the dialog, and the screen stays open.
                if (data != null && data.carTypeList != null && data.carTypeList.size() > 0) {
                    Navigator.toCarTypeList(CaptureOcrResultActivity.this, data.carTypeList, null);
                }
            }

            @Override
            public void onFailure(ErrorType errorType) {
                dismissProgress();
            }
        });
    }

    // Looks up a static int field by name via reflection; returns -1 if it is missing.
    public static int getResId(String variableName, Context context, Class<?> clazz) {
        Field field;
        int resId = -1;
        try {
            field = clazz.getDeclaredField(variableName);
            // For a static field the object argument of getInt is ignored, so passing the Field
            // itself reads the constant.
            resId = field.getInt(field);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resId;
    }

    public int getResourceId(String name) {
        // Resolves a view id from its name in R.id, for example "result_1"; -1 means no such
        // field.
        return getResId(name, this, R.id.class);
    }

    private void dismissProgress() {
        // The dialog exists only after confirm has started a request, hence the null check.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }
}
