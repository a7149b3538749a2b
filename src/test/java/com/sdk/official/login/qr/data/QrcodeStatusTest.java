package com.sdk.official.login.qr.data;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class QrcodeStatusTest {

    /**
     * The QR poll turns the backend's plain status text into a QrcodeStatus with valueOf; a status
     * without a constant would throw inside the poll.
     */
    @Test
    public void everyStatusTheBackendSendsIsKnown() {
        for (String status : new String[]{"waiting", "scanned", "authorized"}) {
            assertEquals(status, QrcodeStatus.valueOf(status).name());
        }
    }
}
