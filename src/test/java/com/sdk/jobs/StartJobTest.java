/*
 * Starts the game against the test backend and checks that INIT follows agreement to the privacy
 * dialog, and that a refusal asks again before INIT can come.
 */
package com.sdk.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.json.JSONObject;
import org.junit.Test;

/** Start and initSDK. */
public class StartJobTest extends GameTestBase {

    @Test
    public void agreedPrivacyLeadsToInitWithTheGatewayParams() throws Exception {
        JSONObject init = initGame();
        JSONObject expected = server.launchDocument().getJSONObject("gateway").getJSONObject("gatewayParams");
        assertEquals(expected.toString(), init.getJSONObject("data").toString());
    }

    @Test
    public void refusedPrivacyAsksAgainAndInitFollowsTheRetry() {
        startGame();
        // Cancel refuses the privacy terms; OK on the follow-up message returns to them, and
        // confirm agrees.
        click("cancel_button");
        assertNull(last("INIT"));
        clickText(activity.getString(com.sdk.platform.R.string.platform_ok));
        click("confirm_button");
        await("INIT");
    }
}
