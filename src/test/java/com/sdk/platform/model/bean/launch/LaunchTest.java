/*
 * Checks Launch.parser on a nearly empty document and on a full one. Missing parts come back as
 * empty objects, maps or lists, except the update part, which is null whether absent or JSON null.
 * Present parts are read field by field.
 */
package com.sdk.platform.model.bean.launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void missingPartsParseEmptyAndNoUpdateIsDue() throws Exception {
        // remoteParams values are read as strings, so the JSON boolean true comes back as "true".
        Launch launch = Launch.parser(new JSONObject("{\"update\":null,\"remoteParams\":{\"share_enable\":true}}"));
        assertNull(launch.getUpdate());
        assertFalse(launch.getGlobal().isClientServer());
        // An absent gateway still yields a gateway whose params have length zero.
        assertEquals(0, launch.getGateway().getGatewayParams().length());
        assertEquals("true", launch.getRemoteParams().get("share_enable"));
        assertTrue(launch.getWebviews().isEmpty());
        assertNull(Launch.parser(new JSONObject("{}")).getUpdate());
    }

    @Test
    public void readsTheLaunchDocument() throws Exception {
        Launch launch = Launch.parser(new JSONObject("{\"global\":{\"clientServer\":true},"
                + "\"gateway\":{\"gatewayId\":\"1\",\"appReview\":true,\"gatewayParams\":{\"k\":\"v\"}},"
                + "\"update\":{\"updateMsg\":\"new\",\"forceUpdate\":true,\"storeUpdate\":false,\"downloadUrl\":\"http://h/a.apk\"},"
                + "\"webviews\":[{\"targetType\":\"ACTIVITY\",\"targetKey\":\"act\",\"targetUrl\":\"http://h/{x}\"}]}"));
        assertTrue(launch.getGlobal().isClientServer());
        assertTrue(launch.getGateway().isAppReview());
        assertEquals("v", launch.getGateway().getGatewayParams().getString("k"));
        assertTrue(launch.getUpdate().isForceUpdate());
        assertEquals("http://h/a.apk", launch.getUpdate().getDownloadUrl());
        assertEquals("act", launch.getWebviews().get(0).getTargetKey());
        // With no remoteParams key the result is empty, not null.
        assertTrue(launch.getRemoteParams().isEmpty());
    }
}
