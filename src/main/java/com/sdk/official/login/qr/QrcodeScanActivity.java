/*
 * Runs a camera QR scanner that lets an account already signed in approve a login made elsewhere.
 * Text decoded by the camera analyzer or from a picked image goes into scanQrResult. That method
 * accepts only codes with the login prefix and posts them to the scanned endpoint, along with the
 * openId and openToken given at launch. On success it shows a confirmation dialog, whose button
 * posts the same body to the authorize endpoint. Every rejection or failure path turns image
 * analysis back on so scanning can continue, and window focus also switches analysis on and off.
 */
package com.sdk.official.login.qr;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.PickVisualMediaRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.google.zxing.Result;
import com.king.camera.scan.AnalyzeResult;
import com.king.camera.scan.CameraScan;
import com.king.camera.scan.analyze.Analyzer;
import com.king.camera.scan.util.PermissionUtils;
import com.king.zxing.BarcodeCameraScanActivity;
import com.king.zxing.DecodeConfig;
import com.king.zxing.DecodeFormatManager;
import com.king.zxing.analyze.MultiFormatAnalyzer;
import com.king.zxing.util.CodeUtils;
import com.sdk.platform.common.DisplayKit;
import com.sdk.platform.common.PlatformLog;
import com.sdk.platform.core.other.PlatformHolder;
import com.sdk.platform.model.ui.MsgDialog;
import com.sdk.platform.network.PlatformHttp;
import com.sdk.platform.network.okhttp.OKR;
import com.sdk.platform.network.okhttp.OkHandler;
import com.sdk.platform.network.okhttp.listener.OkResultListener;
import com.sdk.platform.widget.Toaster;

import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class QrcodeScanActivity extends BarcodeCameraScanActivity {

    /**
     * Posted first, as soon as a code with the right prefix is read; only a successful reply leads
     * to the confirmation dialog.
     */
    private static final String URL_OPEN_QR_SCANNED = "/service-open/client/qrcode/scanned";
    /**
     * Posted only when the user confirms in authorizedDialog, and with the same JSON body as the
     * scanned request.
     */
    private static final String URL_OPEN_QR_AUTHORIZE = "/service-open/client/qrcode/authorize";
    private static final String EXTRA_OPEN_ID = "openId";
    private static final String EXTRA_OPEN_TOKEN = "openToken";
    /**
     * A decoded string must start with this prefix; anything else is rejected on the device
     * without a network call.
     */
    private static final String QRCODE_STARTS_WITH = "qr-login.";

    /**
     * Used only to explain a denied camera permission; it is created in onCreate, so the
     * permission callback checks it for null.
     */
    private MsgDialog msgDialog;
    /**
     * -1 means the extra is absent; onCreate closes the screen when the intent leaves it at this
     * value.
     */
    private long openId = -1L;
    private String openToken = null;
    /**
     * One instance is reused across scans; each successful scanned call replaces its click
     * listener.
     */
    private QrAuthorizedDialog authorizedDialog;

    /**
     * Starts the scanner with custom enter and exit animations and logs a call event. Both values
     * go into every request body, and passing -1 or a null token makes the screen close right
     * after it is created.
     */
    public static void launch(Activity activity, long openId, String openToken) {
        ActivityOptionsCompat compat = ActivityOptionsCompat.makeCustomAnimation(activity,
                R.anim.qr_in,
                R.anim.qr_out);
        Intent intent = new Intent(activity, QrcodeScanActivity.class);
        intent.putExtra(EXTRA_OPEN_ID, openId);
        intent.putExtra(EXTRA_OPEN_TOKEN, openToken);
        ActivityCompat.startActivity(activity, intent, compat.toBundle());
        PlatformHolder.getFuncManager().eventClient("sdk_qrcode_master_call", "");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        msgDialog = new MsgDialog(this);

        // 30dp is converted to pixels once and captured by both inset listeners as a fixed side
        // padding.
        int paddingX = DisplayKit.dip2px(30F);

        DisplayKit.fullscreen(getWindow());

        // The two inset listeners below pad the back and pick buttons by the system bar and cutout
        // insets so they stay clear of them.
        ImageButton backButton = findViewById(R.id.btn_header_back);
        ViewCompat.setOnApplyWindowInsetsListener(backButton, new OnApplyWindowInsetsListener() {
            @NonNull
            @Override
            public WindowInsetsCompat onApplyWindowInsets(@NonNull View v, @NonNull WindowInsetsCompat insets) {
                Insets insetsTemp = insets.getInsets(
                        WindowInsetsCompat.Type.systemBars()
                                | WindowInsetsCompat.Type.displayCutout());
                // Fixed left padding, with top padding equal to the top inset; for example, a 24px
                // status bar gives a top padding of 24.
                v.setPadding(paddingX, insetsTemp.top, 0, 0);
                return insets;
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


        // The launcher is registered in onCreate, before the activity starts, as the Activity
        // Result API requires. A picked image is decoded to a bitmap and sent down the same
        // scanQrResult path as camera results. Any exception is only logged, so the user sees no
        // message in that case.
        ActivityResultLauncher<PickVisualMediaRequest> pickMedia =
                registerForActivityResult(new ActivityResultContracts.PickVisualMedia(), uri -> {
                    if (uri != null) {
                        try (InputStream stream = getContentResolver().openInputStream(uri)) {
                            Bitmap bitmap = BitmapFactory.decodeStream(stream);
                            String qrcode = CodeUtils.parseQRCode(bitmap);
                            scanQrResult(qrcode);
                        } catch (Exception e) {
                            PlatformLog.e("ActivityResultLauncher pickMedia error ：" + e.getMessage());
                        }
                    }
                });

        Button selectButton = findViewById(R.id.btn_pick);
        ViewCompat.setOnApplyWindowInsetsListener(selectButton, new OnApplyWindowInsetsListener() {
            @NonNull
            @Override
            public WindowInsetsCompat onApplyWindowInsets(@NonNull View v, @NonNull WindowInsetsCompat insets) {
                Insets insetsTemp = insets.getInsets(
                        WindowInsetsCompat.Type.systemBars()
                                | WindowInsetsCompat.Type.displayCutout());
                // Pads the right and bottom, mirroring the back button's top-left placement.
                v.setPadding(0, 0, paddingX, insetsTemp.bottom);
                return insets;
            }
        });
        selectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pickMedia.launch(new PickVisualMediaRequest.Builder()
                        .setMediaType(ActivityResultContracts.PickVisualMedia.ImageOnly.INSTANCE)
                        .build());
            }
        });

        // Hidden where the system photo picker is unavailable, so pickMedia is never launched
        // there.
        selectButton.setVisibility(
                ActivityResultContracts.PickVisualMedia.isPhotoPickerAvailable(this) ? View.VISIBLE : View.GONE
        );

        Intent intent = getIntent();
        openId = intent.getLongExtra(EXTRA_OPEN_ID, -1L);
        openToken = intent.getStringExtra(EXTRA_OPEN_TOKEN);
        // Missing extras end the screen, but finish() does not return early, so the dialog is
        // still created and the show event still logged.
        if (-1L == openId || null == openToken) {
            finish();
        }

        authorizedDialog = new QrAuthorizedDialog(this);

        PlatformHolder.getFuncManager().eventClient("sdk_qrcode_master_show", "");
    }


    @Override
    public void initCameraScan(@NonNull CameraScan<Result> cameraScan) {
        super.initCameraScan(cameraScan);
        // Plays a beep on each successful camera decode.
        cameraScan.setPlayBeep(true);
    }

    @NonNull
    @Override
    public Analyzer<Result> createAnalyzer() {
        // Decodes only QR codes, inside a centered area that is 0.8 of the preview, with no
        // offsets, rather than the full frame.
        DecodeConfig config = new DecodeConfig();
        config.setHints(DecodeFormatManager.QR_CODE_HINTS)
                .setFullAreaScan(false)
                .setAreaRectRatio(0.8f)
                .setAreaRectVerticalOffset(0)
                .setAreaRectHorizontalOffset(0);
        return new MultiFormatAnalyzer(config);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_qrcode_scan;
    }


    @Override
    public void onScanResultCallback(@NonNull AnalyzeResult<Result> result) {
        // Camera results take the same path as picked images.
        scanQrResult(result.getResult().getText());
    }

    /**
     * When the camera permission is granted, starts the camera. When it is denied, either finishes
     * (if no dialog exists yet) or offers a jump to this app's system settings page, with Cancel
     * closing the screen.
     */
    @Override
    public void requestCameraPermissionResult(String[] permissions, int[] grantResults) {
        // Permission request result handling
        if (PermissionUtils.requestPermissionsResult(Manifest.permission.CAMERA, permissions, grantResults)) {
            startCamera();
        } else {
            if (null == msgDialog) {
                finish();
            } else {
                msgDialog
                        .setMsg(R.string.qr_msg_no_camera_permissions)
                        .setOk(R.string.qr_setting_camera_permissions, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                // The "package:" URI points the settings screen at this app's own
                                // details page, where the camera permission can be granted by
                                // hand.
                                intent.setData(Uri.parse("package:" + getPackageName()));
                                startActivity(intent);
                            }
                        })
                        .setCancel(R.string.qr_cancel, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                finish();
                            }
                        })
                        .show();
            }
        }
    }

    private void scanQrResult(String qrcode) {
        if (!TextUtils.isEmpty(qrcode) && qrcode.startsWith(QRCODE_STARTS_WITH)) {
            JSONObject object = new JSONObject();
            try {
                object.put("qrcode", qrcode);
                object.put("openId", openId);
                object.put("openToken", openToken);
            } catch (JSONException e) {
                PlatformLog.e(e);
            }
            PlatformHttp.me()
                    .post(URL_OPEN_QR_SCANNED, object, new OkHandler<Object, Object>() {
                        @Override
                        public Object onResult(String resultString) throws JSONException {
                            return resultString;
                        }
                    }, new OkResultListener<Object, Object>() {
                        @Override
                        public void onResult(OKR<Object, Object> okr) {
                            if (okr.ok()) {

                                PlatformHolder.getFuncManager().eventClient("sdk_qrcode_master_scanned", "");

                                // The listener is set again on each successful scanned call and
                                // captures that scan's body, so confirming always authorizes the
                                // most recent code.
                                authorizedDialog.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // Authorize success shows a toast, logs an event and
                                        // closes the scanner. Failure shows the server message,
                                        // resumes analysis and logs the message with the event.
                                        PlatformHttp.me()
                                                .post(URL_OPEN_QR_AUTHORIZE, object, new OkHandler<Object, Object>() {
                                                    @Override
                                                    public Object onResult(String resultString) throws JSONException {
                                                        return resultString;
                                                    }
                                                }, new OkResultListener<Object, Object>() {
                                                    @Override
                                                    public void onResult(OKR<Object, Object> okr) {
                                                        if (okr.ok()) {
                                                            Toaster.makeText(QrcodeScanActivity.this, R.string.qr_authorized_success, Toast.LENGTH_SHORT).show();
                                                            PlatformHolder.getFuncManager().eventClient("sdk_qrcode_master_authorize_success", "");
                                                            finish();
                                                        } else {
                                                            String msg = okr.getMsg();
                                                            Toaster.makeText(QrcodeScanActivity.this.getApplication(), msg, Toast.LENGTH_SHORT).show();
                                                            getCameraScan().setAnalyzeImage(true);
                                                            PlatformHolder.getFuncManager().eventClient("sdk_qrcode_master_authorize_failed", msg);
                                                        }
                                                    }
                                                });
                                    }
                                });
                                authorizedDialog.show();
                            } else {
                                String msg = okr.getMsg();
                                Toaster.makeText(QrcodeScanActivity.this.getApplication(), msg, Toast.LENGTH_SHORT).show();
                                getCameraScan().setAnalyzeImage(true);
                                PlatformHolder.getFuncManager().eventClient("sdk_qrcode_master_failed", msg);
                            }
                        }
                    });
        } else {
            Toaster.makeText(this, R.string.qr_format_invalid, Toast.LENGTH_SHORT).show();
            getCameraScan().setAnalyzeImage(true);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Frames are analyzed only while this window has focus, so nothing is decoded while a
        // dialog or the picker holds focus. Analysis resumes once focus returns.
        getCameraScan().setAnalyzeImage(hasFocus);
    }

    @Override
    protected void onDestroy() {
        // Dialogs still showing are dismissed before teardown so their windows are not leaked past
        // the activity.
        if (null != authorizedDialog && authorizedDialog.isShowing()) {
            authorizedDialog.dismiss();
        }

        if (null != msgDialog && msgDialog.isShowing()) {
            msgDialog.dismiss();
        }
        super.onDestroy();
    }
}
