/*
 * Told when the QR entry of the float ball is tapped.
 */
package com.sdk.mainland.view.ball;

public interface OnFloatBallListener {
    void onQrcode();
}
