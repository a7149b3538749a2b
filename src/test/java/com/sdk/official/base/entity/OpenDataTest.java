package com.sdk.official.base.entity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.sdk.official.base.OpenType;

import org.json.JSONException;
import org.junit.Test;

public class OpenDataTest {

    @Test
    public void parserReadsTheLoginAnswerAndItsTypeNamesAnOpenType() throws JSONException {
        OpenData qr = OpenData.parser("{\"openId\":4294967301,\"openToken\":\"t\",\"openType\":\"WX\","
                + "\"openName\":\"n\",\"extend\":\"qrcode\"}");
        assertEquals(4294967301L, qr.getOpenId());
        assertEquals("t", qr.getOpenToken());
        assertEquals("n", qr.getOpenName());
        assertEquals("qrcode", qr.getExtend());
        for (String type : new String[]{"PHONE", "ONE_KEY", "CUSTOM", "WX", "QQ", "TAP"}) {
            OpenData data = OpenData.parser("{\"openId\":1,\"openToken\":\"t\",\"openType\":\"" + type + "\",\"openName\":\"n\"}");
            assertNull(data.getExtend());
            assertEquals(type, OpenType.valueOf(data.getOpenType()).name());
        }
    }

    @Test
    public void parserRefusesAnAnswerWithoutToken() {
        try {
            OpenData.parser("{\"openId\":1,\"openType\":\"PHONE\",\"openName\":\"n\"}");
            fail();
        } catch (JSONException expected) {
        }
    }
}
