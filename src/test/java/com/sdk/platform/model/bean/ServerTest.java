/*
 * Checks that Server.parser reads back the id, name, port and extend param that Server.toJson
 * writes. It also checks that a document lacking the extendParam key makes parser throw
 * JSONException instead of filling in a default.
 */
package com.sdk.platform.model.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ServerTest {

    @Test
    public void parserReadsWhatToJsonWrites() throws JSONException {
        Server server = Server.parser(new Server(7, "S7", "10.0.0.7", 8080, "x").toJson().toString());
        assertEquals(7, server.getServerId());
        assertEquals("S7", server.getServerName());
        assertEquals(8080, server.getServerPort());
        assertEquals("x", server.getExtendParam());
    }

    @Test
    public void parserRefusesAMissingKey() {
        try {
            // Only extendParam is absent here, so reaching fail() would mean the parser accepted
            // the document.
            Server.parser("{\"serverId\":1,\"serverName\":\"a\",\"serverIp\":\"b\",\"serverPort\":2}");
            fail();
        } catch (JSONException expected) {
        }
    }
}
