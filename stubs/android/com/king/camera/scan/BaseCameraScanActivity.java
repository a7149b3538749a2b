/*
 * Stand-in for com.king.camera.scan.BaseCameraScanActivity (jenly1314 camera-scan), on the androidx
 * ComponentActivity stand-in. onCreate sets getLayoutId(), builds a CameraScan (no camera device here,
 * so it never delivers frames and createAnalyzer is never asked for), calls initCameraScan and
 * startCamera; startCamera checks the CAMERA permission and requests it when missing, and the answer
 * comes back to requestCameraPermissionResult.
 */
package com.king.camera.scan;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.activity.ComponentActivity;
import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.king.camera.scan.analyze.Analyzer;
import com.king.camera.scan.util.PermissionUtils;

public abstract class BaseCameraScanActivity<T> extends ComponentActivity implements CameraScan.OnScanResultCallback<T> {

    private static final int CAMERA_PERMISSION_REQUEST_CODE = 0x86;

    private CameraScan<T> cameraScan;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        initCameraScan(new CameraScan<T>() {
        });
        startCamera();
    }

    public void initCameraScan(@NonNull CameraScan<T> cameraScan) {
        this.cameraScan = cameraScan;
    }

    @NonNull
    public abstract Analyzer<T> createAnalyzer();

    public abstract int getLayoutId();

    public CameraScan<T> getCameraScan() {
        return cameraScan;
    }

    // With the permission granted there is no camera device to open, so nothing more happens.
    public void startCamera() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, CAMERA_PERMISSION_REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == CAMERA_PERMISSION_REQUEST_CODE) {
            requestCameraPermissionResult(permissions, grantResults);
        }
    }

    public void requestCameraPermissionResult(String[] permissions, int[] grantResults) {
        if (PermissionUtils.requestPermissionsResult(Manifest.permission.CAMERA, permissions, grantResults)) {
            startCamera();
        } else {
            finish();
        }
    }
}
