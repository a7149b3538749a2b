/*
 * Checks that OpenData.parser reads each field of a login answer, leaves extend null when it is
 * absent, and throws JSONException when openToken is missing.
 */
package com.sdk.official.base.entity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import org.json.JSONException;
import org.junit.Test;

public class OpenDataTest {

    @Test
    public void parserReadsTheLoginAnswerWithOrWithoutExtend() throws JSONException {
        // 4294967301 is larger than Integer.MAX_VALUE, so the id must be read as a long to come
        // back whole.
        OpenData qr = OpenData.parser("{\"openId\":4294967301,\"openToken\":\"t\",\"openType\":\"WX\","
                + "\"openName\":\"n\",\"extend\":\"qrcode\"}");
        assertEquals(4294967301L, qr.getOpenId());
        assertEquals("t", qr.getOpenToken());
        assertEquals("n", qr.getOpenName());
        assertEquals("qrcode", qr.getExtend());
        assertEquals("WX", qr.getOpenType());
        assertNull(OpenData.parser("{\"openId\":1,\"openToken\":\"t\",\"openType\":\"PHONE\",\"openName\":\"n\"}").getExtend());
    }

    @Test
    public void parserRefusesAnAnswerWithoutToken() {
        try {
            // Without openToken, parsing fails instead of giving an OpenData with no token.
            OpenData.parser("{\"openId\":1,\"openType\":\"PHONE\",\"openName\":\"n\"}");
            fail();
        } catch (JSONException expected) {
        }
    }
}
