/*
 * Every status the backend gives a QR login code, named exactly as it sends them.
 */
package com.sdk.official.login.qr.data;

public enum QrcodeStatus {
    waiting, scanned, authorized
}
