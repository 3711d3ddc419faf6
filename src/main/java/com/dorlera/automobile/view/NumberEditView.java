/*
 * Builds a horizontal number stepper in code: a minus button, a numeric EditText limited to four
 * characters, and a plus button. The buttons only rewrite the text. A single TextWatcher then
 * parses whatever the text becomes into inputResult and reports it to the listener, so typed
 * input, button taps and setText all go through one path. The minus button disables itself when
 * tapped at 0 and is enabled again once the value goes above 0.
 */
package com.dorlera.automobile.view;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dorlera.automobile.R;

public class NumberEditView extends LinearLayout {
    private NumberEditViewValueChangedListener numberEditViewValueChangedListener;
    private EditText input;
    /**
     * Written into the field when a button is tapped while it is empty.
     */
    private final int INIT_NUMBER = 0;
    /**
     * Last value parsed by the TextWatcher, 0 for empty text; nothing else writes it.
     */
    private int inputResult;

    public interface NumberEditViewValueChangedListener {
        void inputValueChanged(int number);
    }

    public void setNumberEditViewValueChangedListener(NumberEditViewValueChangedListener numberEditViewValueChangedListener) {
        this.numberEditViewValueChangedListener = numberEditViewValueChangedListener;
    }

    public NumberEditView(Context context) {
        super(context);
        init(context);
    }

    public NumberEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public NumberEditView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs);
        init(context);
    }

    public int getInputResult() {
        return inputResult;
    }

    private void init(Context context) {
        setOrientation(HORIZONTAL);
        // One params object is shared by all three children, so each is sized to its content,
        // fills the height and is centered vertically.
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER_VERTICAL;

        // 按钮
        final ImageView minusButton = new ImageView(context);
        minusButton.setBackgroundResource(R.drawable.btn_minus_selector);

        input = new EditText(context);
        input.setBackgroundResource(R.drawable.btn_qty);
        input.setGravity(Gravity.CENTER);
        input.setInputType(InputType.TYPE_CLASS_NUMBER);
        input.setSingleLine(true);
        input.setTextColor(Color.BLACK);
        // Four characters cap typed values at 9999.
        input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});

        final ImageView plusButton = new ImageView(context);
        plusButton.setBackgroundResource(R.drawable.btn_plus_selector);
        minusButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String result = input.getText().toString();
                // On an empty field the tap only writes 0 and does not subtract.
                if (TextUtils.isEmpty(result)) {
                    input.setText(String.valueOf(INIT_NUMBER));
                } else {
                    int resultInt = Integer.valueOf(result);
                    // For example 3 becomes 2; at 0 the button disables itself instead of going to
                    // -1.
                    if (resultInt > 0) {
                        resultInt = resultInt - 1;
                        input.setText(String.valueOf(resultInt));
                    }else{
                        minusButton.setEnabled(false);
                    }
                }
            }
        });
        plusButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String result = input.getText().toString();
                if (TextUtils.isEmpty(result)) {
                    input.setText(String.valueOf(INIT_NUMBER));
                } else {
                    int resultInt = Integer.valueOf(result);
                    // Coming up from 0 re-enables minus, for example 0 becomes 1.
                    if (resultInt == 0) {
                        minusButton.setEnabled(true);
                    }
                    resultInt = resultInt + 1;
                    input.setText(String.valueOf(resultInt));
                }
            }
        });
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text counts as 0 and is still passed to the listener.
                if (TextUtils.isEmpty(s)) {
                    inputResult = 0;
                } else {
                    inputResult = Integer.valueOf(s.toString().trim());
                }
                // This only ever enables minus; it is disabled solely by a minus tap at 0.
                if (inputResult > 0) {
                    minusButton.setEnabled(true);
                }

                if(numberEditViewValueChangedListener != null) {
                    numberEditViewValueChangedListener.inputValueChanged(inputResult);
                }

            }
        });
        addView(minusButton, params);
        addView(input, params);
        addView(plusButton, params);
    }

    /**
     * Setting text here fires the watcher, so inputResult and the listener update as if the user
     * had typed it.
     */
    public void setText(String str) {
        input.setText(str);
    }

}
