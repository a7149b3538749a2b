/*
 * The SMS code field: takes digits only, at most six. Each change reports onInput, except the one
 * that completes all six digits, which reports onComplete with the code.
 */
package com.sdk.mainland.view.widget;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.util.AttributeSet;
import android.widget.EditText;

public class SmsCodeInputView extends EditText {
    /**
     * This one value caps the length filter and also marks a code as complete, so the two always
     * agree.
     */
    private static final int LENGTH_CODE = 6;
    private OnInputListener onInputListener;

    public interface OnInputListener {
        void onInput();

        void onComplete(String code);
    }

    public SmsCodeInputView(Context context) {
        this(context, null);
    }

    public SmsCodeInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER);
        // Filters run in order: the digit filter drops other characters, then the length filter
        // keeps what fits. For example, pasting "12a3456789" into an empty field keeps "123456"
        // and reports onComplete.
        setFilters(new InputFilter[]{DigitsKeyListener.getInstance("0123456789"), new InputFilter.LengthFilter(LENGTH_CODE)});
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // With no listener set, changes go unreported, and text entered before
                // setOnInputListener is not reported later.
                if (onInputListener == null) return;
                // The check is on the current length, not on the change. Deleting one digit of a
                // full code reports onInput, and typing it again reports onComplete again, so
                // onComplete can come more than once for one field.
                if (s.length() == LENGTH_CODE) {
                    onInputListener.onComplete(s.toString());
                } else {
                    onInputListener.onInput();
                }
            }
        });
    }

    /**
     * Passing null stops all reports.
     */
    public void setOnInputListener(OnInputListener onInputListener) {
        this.onInputListener = onInputListener;
    }
}
