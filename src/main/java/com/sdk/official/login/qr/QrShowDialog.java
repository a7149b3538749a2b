/*
 * Shows a server-generated QR code and polls its status until it is authorized, then logs in. show
 * calls generate, which stores the new uuid and marks the code valid. A background schedule calls
 * run two seconds after each previous run ends, until onDestroy, and query only sends a request
 * while a valid code exists and the dialog is showing. The first authorized status ends the code's
 * validity and calls login, which hands OpenData to the listener and closes the dialog. An expiry code marks the code invalid and shows the timeout
 * button, whose click calls generate again.
 */
package com.sdk.official.login.qr;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.sdk.library.hex.Hex;
import com.sdk.official.base.entity.OpenData;
import com.sdk.official.base.listener.OnLoginListener;
import com.sdk.official.login.qr.data.QrcodeLogin;
import com.sdk.official.login.qr.data.QrcodeStatus;
import com.sdk.platform.common.PlatformLog;
import com.sdk.platform.common.SysKit;
import com.sdk.platform.core.manager.FuncManager;
import com.sdk.platform.core.other.PlatformHolder;
import com.sdk.platform.model.ui.BaseDialog;
import com.sdk.platform.network.PlatformHttp;
import com.sdk.platform.network.okhttp.OKR;
import com.sdk.platform.network.okhttp.OkHandler;
import com.sdk.platform.network.okhttp.listener.OkResultListener;
import com.sdk.platform.widget.Toaster;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class QrShowDialog extends BaseDialog implements Runnable {
    private static final String URL_OPEN_QR_GENERATE = "/service-open/client/qrcode/generate";
    private static final String URL_OPEN_QR_STATUS = "/service-open/client/qrcode/status?uuid=";
    private static final String URL_OPEN_QR_LOGIN = "/service-open/client/qrcode/login?uuid=";

    private static final int INTERVAL_SECONDS = 2; // query interval
    /**
     * Result code checked in query and login to detect that the current code has expired.
     */
    private static final int ERROR_CODE_QRCODE_EXPIRED = -100;

    /**
     * Static, so it is shared by every dialog in the process. It records uuids already reported as
     * scanned, so the scanned event is sent once per uuid even though polling sees that status
     * repeatedly.
     */
    private static final Set<String> uuidSet = new HashSet<>();

    private final ImageView imageView;
    private final FrameLayout layoutQrcode;
    private final Button buttonTimeout;
    private final TextView textTips;
    private final FuncManager funcManager;

    /**
     * currentUuid is the code being polled. currentOk is true from a successful generate until an
     * expiry or the first authorized answer, and query does nothing while it is false.
     */
    private String currentUuid = null;
    private boolean currentOk = false;
    private OnLoginListener listener;
    private final ScheduledExecutorService scheduledThreadPool = Executors.newScheduledThreadPool(1);

    /**
     * The polling schedule starts here at construction, before any show, and lasts until
     * onDestroy; run stays idle until a valid code exists.
     */
    public QrShowDialog(Activity activity) {
        super(activity);
        funcManager = PlatformHolder.getFuncManager();
        setContentView(R.layout.official_dialog_qrcode_show);

        findViewById(R.id.close_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                funcManager.eventClient("sdk_qrcode_slave_close", "");
                // After dismissal the schedule keeps firing, but query returns early on isShowing
                // and sends nothing.
                dismiss();
            }
        });

        ((TextView) findViewById(R.id.text_app_name)).setText(SysKit.appName(activity));
        imageView = findViewById(R.id.image_qr);
        layoutQrcode = findViewById(R.id.layout_qrcode);
        buttonTimeout = findViewById(R.id.button_timeout);
        textTips = findViewById(R.id.text_tips);
        buttonTimeout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button shows on the cover over the code when showQrLayout(true, false) runs
                // on expiry.
                generate();
            }
        });
        // query interval
        scheduledThreadPool.scheduleWithFixedDelay(this,
                INTERVAL_SECONDS, INTERVAL_SECONDS, TimeUnit.SECONDS);
    }

    @Override
    public void show() {
        super.show();
        // Every show requests a fresh code, so reopening the dialog replaces the uuid being
        // polled.
        generate();
        funcManager.eventClient("sdk_qrcode_slave_show", "");
    }

    public QrShowDialog setListener(OnLoginListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * show sets the cover over the code and showTips chooses between the tips and the button on it,
     * which are never visible together. (false,false) after generate hides the cover, so the plain
     * code shows; (true,true) on scanned or authorized covers it with the tips; (true,false) on
     * expiry covers it with the button.
     */
    private void showQrLayout(boolean show, boolean showTips) {
        layoutQrcode.setVisibility(show ? View.VISIBLE : View.GONE);
        textTips.setVisibility(showTips ? View.VISIBLE : View.GONE);
        buttonTimeout.setVisibility(showTips ? View.GONE : View.VISIBLE);
    }

    /**
     * qr code generate
     */
    private void generate() {
        PlatformHttp.me().get(URL_OPEN_QR_GENERATE, new OkHandler<QrcodeLogin, Object>() {
            @Override
            public QrcodeLogin onResult(String response) throws JSONException {
                return QrcodeLogin.parser(new JSONObject(response));
            }
        }, new OkResultListener<QrcodeLogin, Object>() {
            @Override
            public void onResult(OKR<QrcodeLogin, Object> okr) {
                if (okr.ok()) {
                    try {
                        QrcodeLogin data = okr.getData();
                        // The code field holds hex text of the image bytes. An exception while
                        // decoding it or applying the image closes the dialog.
                        byte[] output = Hex.decodeHex(data.getCode());
                        Bitmap bitmap = BitmapFactory.decodeByteArray(output, 0, output.length);
                        imageView.setImageBitmap(bitmap);
                        // The uuid and currentOk are set only after the image is in place, so
                        // polling begins on the code the user can see.
                        currentUuid = data.getUuid();
                        currentOk = true;
                        showQrLayout(false, false);
                        funcManager.eventClient("sdk_qrcode_slave_generate_success", "");
                    } catch (Exception e) {
                        dismiss();
                    }
                } else {
                    // A failed request leaves currentUuid and currentOk unchanged.
                    funcManager.eventClient("sdk_qrcode_slave_generate_failed", okr.getMsg());
                    Toaster.makeText(getActivity(), okr.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * qr code status query
     */
    private void query() {
        // This guard keeps the always-running schedule from sending requests until a valid code
        // exists and the dialog is visible.
        if (!currentOk || null == currentUuid || !isShowing())
            return;
        PlatformHttp.me().get(URL_OPEN_QR_STATUS + currentUuid,
                new OkHandler<QrcodeStatus, Object>() {
                    // Enum.valueOf needs the body to match a constant name exactly; any other text
                    // throws IllegalArgumentException.
                    @Override
                    public QrcodeStatus onResult(String response) throws JSONException {
                        // response is not json
                        return QrcodeStatus.valueOf(response);
                    }
                }, new OkResultListener<QrcodeStatus, Object>() {
                    @Override
                    public void onResult(OKR<QrcodeStatus, Object> okr) {
                        if (okr.ok()) {
                            try {
                                QrcodeStatus status = okr.getData();
                                switch (status) {
                                    case scanned:
                                        showQrLayout(true, true);
                                        // HashSet.add returns false for a uuid already present, so
                                        // only the first poll that sees this code scanned sends
                                        // the event.
                                        if (uuidSet.add(currentUuid))
                                            funcManager.eventClient("sdk_qrcode_slave_scanned", "");
                                        break;
                                    case authorized:
                                        showQrLayout(true, true);
                                        // Only the first answer that sees the code authorized logs
                                        // in; clearing currentOk stops later polls, and answers
                                        // still in flight end here.
                                        if (!currentOk)
                                            break;
                                        currentOk = false;
                                        login();
                                        funcManager.eventClient("sdk_qrcode_slave_authorized", "");
                                        break;
                                    default:
                                        break;
                                }
                            } catch (Exception e) {
                                dismiss();
                            }
                        } else {
                            // Only the expiry code stops polling and shows the timeout button. Any
                            // other failure keeps polling the same uuid, yet the timeout event is
                            // sent for every failure.
                            if (ERROR_CODE_QRCODE_EXPIRED == okr.getCode()) {
                                currentOk = false;
                                showQrLayout(true, false);
                                Toaster.makeText(getActivity(), okr.getMsg(), Toast.LENGTH_SHORT).show();
                            }
                            funcManager.eventClient("sdk_qrcode_slave_timeout", okr.getMsg());
                        }
                    }
                }, null);
    }

    /**
     * qr code to login
     */
    private void login() {
        PlatformHttp.me().get(URL_OPEN_QR_LOGIN + currentUuid,
                new OkHandler<OpenData, Object>() {
                    @Override
                    public OpenData onResult(String response) throws JSONException {
                        return OpenData.parser(response);
                    }
                }, new OkResultListener<OpenData, Object>() {
                    @Override
                    public void onResult(OKR<OpenData, Object> okr) {
                        if (okr.ok()) {
                            OpenData data = okr.getData();
                            // With no listener set, the result is dropped but the dialog still
                            // closes.
                            if (null != listener)
                                listener.onSuccess(data);
                            funcManager.eventClient("sdk_qrcode_slave_login_success", "");
                            dismiss();
                        } else {
                            // Expiry here has the same effect as in query; the toast is shown for
                            // every failure.
                            if (ERROR_CODE_QRCODE_EXPIRED == okr.getCode()) {
                                currentOk = false;
                                showQrLayout(true, false);
                            }
                            funcManager.eventClient("sdk_qrcode_slave_login_failed", okr.getMsg());
                            Toaster.makeText(getActivity(), okr.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    public void onDestroy() {
        scheduledThreadPool.shutdown();
    }

    @Override
    public void run() {
        // Exceptions are caught and logged because an uncaught one would cancel the fixed-delay
        // schedule, so polling would stop for good.
        try {
            query();
        } catch (Exception e) {
            PlatformLog.e(e);
        }
    }
}
