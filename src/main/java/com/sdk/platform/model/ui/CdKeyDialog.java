/*
 * Redeem-code dialog. The input field accepts at most 16 uppercase letters, digits or CJK
 * characters, and confirming sends the code through NetPlatform and reports the outcome in a
 * toast. Codes shorter than 4 characters are rejected locally without a request, and the field is
 * cleared each time the dialog is shown.
 */
package com.sdk.platform.model.ui;

import android.app.Activity;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.sdk.platform.R;
import com.sdk.platform.common.ResKit;
import com.sdk.platform.model.network.NetPlatform;
import com.sdk.platform.network.okhttp.OKR;
import com.sdk.platform.network.okhttp.listener.OkResultListener;
import com.sdk.platform.widget.Toaster;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CdKeyDialog extends BaseDialog {

    private final EditText editText;

    public CdKeyDialog(Activity activity) {
        super(activity);

        setContentView(R.layout.platform_dialog_cd_key);

        editText = findViewById(R.id.edit_code);
        editText.setHint(ResKit.getRString("platform_cd_key_placeholder"));
        editText.setSingleLine(true);
        editText.setInputType(InputType.TYPE_TEXT_VARIATION_URI);
        editText.setImeOptions(EditorInfo.IME_ACTION_DONE | EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        editText.setAllCaps(true);
        // AllCaps upper-cases typed letters and LengthFilter caps input at 16 characters, both
        // applied before the watcher sees the text.
        editText.setFilters(new InputFilter[]{new InputFilter.AllCaps(), new InputFilter.LengthFilter(16)});
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Strips everything outside A-Z, a-z, 0-9 and the U+4E00–U+9FA5 range, so "AB-12
                // C" becomes "AB12C". Writing back re-enters this callback, but the second pass
                // finds nothing to strip and stops; the cursor is moved to the end.
                String text = editText.getText().toString();
                Pattern continuousPattern = Pattern.compile("[^a-zA-Z0-9\\u4E00-\\u9FA5]");
                Matcher matcher = continuousPattern.matcher(text);
                String replaceStr = matcher.replaceAll("").trim();
                if (!text.equals(replaceStr)) {
                    editText.setText(replaceStr);
                    editText.setSelection(replaceStr.length());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        Button confirm_button = findViewById(R.id.confirm_button);
        confirm_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                final String code = editText.getText().toString();

                // Length is checked after filtering, so "AB1" shows the error toast and sends
                // nothing.
                if (code.length() < 4) {
                    Toaster.makeText(v.getContext(), ResKit.getRString("platform_cd_key_error"), Toast.LENGTH_SHORT).show();
                    return;
                }

                cdKey(code, v);

            }
        });

        View close_button = findViewById(R.id.close_button);
        close_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void show() {
        super.show();
        // Cleared after super.show() so a reopened dialog starts empty.
        editText.setText("");
    }

    private void cdKey(final String code, final View v) {
        NetPlatform.me().cdKey(code, new OkResultListener<String, Object>() {
            @Override
            public void onResult(OKR<String, Object> okr) {
                // Success closes the dialog and shows a long toast. On failure the dialog stays
                // open and shows the result's message, so the user can retry.
                if (okr.ok()) {
                    dismiss();
                    Toaster.makeText(v.getContext(), ResKit.getRString("platform_cd_key_success"), Toast.LENGTH_LONG).show();
                } else {
                    Toaster.makeText(v.getContext(), okr.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

}
