/*
 * Collects a real name and an 18-character ID card number and sends them to the identity-check
 * request, together with the open id and token stored by toRealName; this dialog receives the
 * result. toRealName must be called before the user confirms, because the request reads the stored
 * OpenData. A successful check closes the dialog and asks the callback to retry its query with the
 * same OpenData. A failed check shows the server's message and leaves the form open. Show, close,
 * success and failure each send a client event.
 */
package com.sdk.mainland.dialog;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.sdk.mainland.manager.callback.OnIdentityCallback;
import com.sdk.mainland.model.network.NetAccount;
import com.sdk.official.base.entity.OpenData;
import com.sdk.official.base.helper.HeaderLayoutHelper;
import com.sdk.official.mainland.R;
import com.sdk.platform.core.other.PlatformHolder;
import com.sdk.platform.model.ui.BaseDialog;
import com.sdk.platform.network.okhttp.OKR;
import com.sdk.platform.network.okhttp.listener.OkResultListener;
import com.sdk.platform.widget.Toaster;

public class RealNameDialog extends BaseDialog implements OkResultListener<Object, Object> {

    /**
     * Asked to cancel when the user closes the form, and to retry once the check succeeds.
     */
    private final OnIdentityCallback callback;

    /**
     * Required ID card length; used both to hide the keyboard and to validate the input on
     * confirm.
     */
    private static final int LENGTH_ID_CARD = 18;
    private final EditText editIdName;
    private final EditText editIdCard;
    private final TextView textView;
    /**
     * Set by toRealName and kept across shows; both the network request and the success callback
     * read it.
     */
    private OpenData openData;

    public RealNameDialog(Activity context, final OnIdentityCallback callback) {
        super(context);
        this.callback = callback;
        setContentView(R.layout.official_dialog_real_name);

        // cancel
        HeaderLayoutHelper helper = new HeaderLayoutHelper(findViewById(R.id.root));
        helper.setTitle(R.string.login_id_card);
        // The close event is logged before dismissing, and the cancel callback is skipped when
        // none was given.
        helper.setOnCloseClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PlatformHolder.getFuncManager().eventClient("sdk_login_realname_close", "");
                dismiss();
                if (callback != null) {
                    callback.onCancel();
                }
            }
        });

        // edit text
        editIdName = findViewById(R.id.edit_id_name);

        // edit id card
        editIdCard = findViewById(R.id.edit_id_card);
        editIdCard.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Hides the keyboard as soon as the 18th character is entered. Only a length of
                // exactly 18 triggers this, so longer input does not hide it again.
                if (s.length() == LENGTH_ID_CARD) {
                    InputMethodManager imm = (InputMethodManager) editIdCard.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(editIdCard.getWindowToken(), 0);
                }
            }
        });
        editIdCard.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The done action or an enter key press hides the keyboard and is consumed; any
                // other action falls through to the default handling.
                if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_NULL) {
                    InputMethodManager imm = (InputMethodManager) editIdCard.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(editIdCard.getWindowToken(), 0);
                    return true;
                }
                return false;
            }
        });

        textView = findViewById(R.id.text_view);
        textView.setMovementMethod(ScrollingMovementMethod.getInstance());
        textView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // keep the parent from intercepting touches while the text scrolls
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_MOVE:
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                        break;
                    default:
                        break;
                }
                // Returning false lets the text view still handle the touch and scroll itself.
                return false;
            }
        });

        Button confirmButton = findViewById(R.id.confirm_button);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String idName = editIdName.getText().toString();
                String idCard = editIdCard.getText().toString();

                // The checks run in order, so an empty name is reported even when the number is
                // also wrong. The number only has to be 18 characters long; its content is not
                // checked here.
                if (TextUtils.isEmpty(idName)) {
                    Toaster.makeText(v.getContext(), R.string.login_id_card_name_format_error, Toast.LENGTH_SHORT).show();
                    return;
                }

                if (TextUtils.isEmpty(idCard) || idCard.length() != LENGTH_ID_CARD) {
                    Toaster.makeText(v.getContext(), R.string.login_id_card_num_format_error, Toast.LENGTH_SHORT).show();
                    return;
                }

                // ok
                NetAccount.identityCard(openData.getOpenId(), openData.getOpenToken(), idName, idCard, RealNameDialog.this);
            }
        });
    }

    /**
     * Must run before confirm: it stores the account being checked and shows desc in the
     * scrollable text.
     */
    public void toRealName(OpenData openData, String desc) {
        textView.setText(desc);
        this.openData = openData;
    }

    @Override
    public void onResult(OKR<Object, Object> okr) {
        // The dialog is dismissed first; then the callback, when one was given, retries with the
        // stored OpenData so the caller can continue.
        if (okr.ok()) {
            dismiss();
            // success
            if (callback != null) {
                callback.onRetryQuery(openData);
            }
            PlatformHolder.getFuncManager().eventClient("sdk_login_realname_success", "");
        } else {
            // The form stays open with its input, so the user can correct it and confirm again.
            Toaster.makeText(getContext(), okr.getMsg(), Toast.LENGTH_SHORT).show();
            PlatformHolder.getFuncManager().eventClient("sdk_login_realname_fail", okr.getMsg());
        }
    }

    @Override
    public void show() {
        super.show();
        // Both inputs are cleared on every show, while the description and OpenData set by
        // toRealName remain.
        editIdName.setText("");
        editIdCard.setText("");
        PlatformHolder.getFuncManager().eventClient("sdk_login_realname_show", "");
    }
}
