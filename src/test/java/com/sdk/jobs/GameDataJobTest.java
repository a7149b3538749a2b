/*
 * Robolectric tests for the server list, a single server, the role list, and the role reports sent
 * when the game starts or a role changes, all driven through UeBridgeActivity and GameTestBase.
 * Expected server data is read by data() from the JSON resources the backend itself serves.
 * enterServerTwo logs a fresh phone account in and selects server 2, the state the role tests
 * build on. Tests inspect results by opcode, toasts and dialog texts, or the online reports the
 * backend recorded.
 */
package com.sdk.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.sdk.platform.api.bridge.UeBridgeActivity;
import com.sdk.server.PlatformServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/** Jobs 15-17: servers and server(id), roles, gameStarted/roleUpdate reporting. */
public class GameDataJobTest extends GameTestBase {

    /** The bridge's gameStarted, with its arguments in ApiImpl's meaning. */
    private static void gameStarted(boolean newRole, String roleId, String roleName, int level, int vip) {
        // Time and extra fields are fixed; idle lets the report reach the backend before the
        // caller checks it.
        UeBridgeActivity.gameStarted(newRole, roleId, roleName, level, vip, "1700000000", "{}");
        idle();
    }

    /**
     * Returns the LOGIN_SUCCESS result so callers can compare its user id with later reports.
     */
    private JSONObject enterServerTwo() {
        remoteParam("one_key_login_enable", "false");
        initGame();
        JSONObject login = loginByPhone("13800001515");
        UeBridgeActivity.server(2);
        await("SERVER");
        return login;
    }

    @Test
    public void serversAreRefusedBeforeInitThenListTheBackendGroupsAndServerPicksOne() throws Exception {
        // startGame leaves the privacy consent unanswered, so the SDK is not initialized and
        // servers() must only toast.
        startGame();
        UeBridgeActivity.servers();
        idle();
        assertEquals("Not initialized yet, please initialize SDK first", ShadowToast.getTextOfLatestToast());
        assertNull(last("SERVERS"));

        click("confirm_button");
        await("INIT");
        UeBridgeActivity.servers();
        // The SERVERS payload must equal servers.json as served, compared as JSON text.
        assertEquals(data("servers.json").toString(), await("SERVERS").getJSONArray("data").toString());

        // Server 3 of the list is expected to be named Origin.
        UeBridgeActivity.server(3);
        JSONObject server = await("SERVER").getJSONObject("data");
        assertEquals(3, server.getInt("serverId"));
        assertEquals("Origin", server.getString("serverName"));
    }

    @Test
    public void serverAskedOfTheBackendComesWhole_AnUnknownIdOffersRetryWithItsMessage() throws Exception {
        // With clientServer on in the launch document, server(id) asks the backend for that one
        // server, so the full record including its port comes back.
        server.launchDocument().getJSONObject("global").put("clientServer", true);
        initGame();
        UeBridgeActivity.server(2);
        JSONObject server = await("SERVER").getJSONObject("data");
        assertEquals("Dusk", server.getString("serverName"));
        assertEquals(7002, server.getInt("serverPort"));

        // Clearing results makes the null check below apply only to id 99, whose backend message
        // appears in a retry dialog instead of a SERVER result.
        results.clear();
        UeBridgeActivity.server(99);
        idle();
        assertTrue(texts(dialog().getWindow().getDecorView()).contains("Unknown server 99"));
        assertNull(last("SERVER"));
    }

    @Test
    public void rolesListTheRoleTheGameReported() throws Exception {
        enterServerTwo();
        UeBridgeActivity.roles();
        // A new account on server 2 has no roles yet.
        assertEquals(0, await("ROLES").getJSONArray("data").length());

        gameStarted(true, "r-16", "Mage", 5, 0);
        // Without clearing, await would return at once with the earlier empty ROLES result.
        results.clear();
        UeBridgeActivity.roles();
        JSONArray roles = await("ROLES").getJSONArray("data");
        assertEquals(1, roles.length());
        assertEquals("r-16", roles.getJSONObject(0).getString("roleId"));
        // The role carries server 2 and its name Dusk, set by enterServerTwo.
        assertEquals(2, roles.getJSONObject(0).getInt("serverId"));
        assertEquals("Dusk", roles.getJSONObject(0).getString("serverName"));
    }

    @Test
    public void rolesBeforeLoginOfferRetryWithTheBackendMessage() {
        initGame();
        // Without a login the backend's Not logged in message appears in a dialog and no ROLES
        // result is reported.
        UeBridgeActivity.roles();
        idle();
        assertTrue(texts(dialog().getWindow().getDecorView()).contains("Not logged in"));
        assertNull(last("ROLES"));
    }

    @Test
    public void gameStartedReportsTheRoleOnlineAndRoleUpdateFeedsTheRolePages() throws Exception {
        JSONObject login = enterServerTwo().getJSONObject("data");
        // Only reports added after this count are scanned, and the last one for r-17 is kept.
        int before = server.onlineReports().size();
        gameStarted(false, "r-17", "Knight", 12, 3);
        // the periodic online reports of earlier tests' schedulers may land in between
        JSONObject online = null;
        for (JSONObject report : server.onlineReports().subList(before, server.onlineReports().size())) {
            if ("r-17".equals(report.optString("roleId"))) {
                online = report;
            }
        }
        assertEquals(login.getString("userId"), online.getString("userId"));
        assertEquals(2, online.getInt("serverId"));
        assertEquals("r-17", online.getString("roleId"));

        UeBridgeActivity.roleUpdate("Paladin", 13, 4, "{}");
        // Placeholders in braces are filled from the role as last updated, so Paladin, 13 and 4
        // replace roleName, roleLevel and vipLevel.
        UeBridgeActivity.webview(UeBridgeActivity.sdkHost() + "/client/page/role?name={roleName}&level={roleLevel}&vip={vipLevel}", "");
        idle();
        assertEquals(UeBridgeActivity.sdkHost() + "/client/page/role?name=Paladin&level=13&vip=4",
                shadowOf(find(dialog().getWindow().getDecorView(), WebView.class)).getLastLoadedUrl());
    }

    /** A data file the backend serves, as JSON. */
    static JSONArray data(String name) throws Exception {
        // Loads the file from the data folder beside PlatformServer on the classpath and parses it
        // as a JSON array.
        try (InputStream in = PlatformServer.class.getResourceAsStream("data/" + name)) {
            return new JSONArray(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }
}
