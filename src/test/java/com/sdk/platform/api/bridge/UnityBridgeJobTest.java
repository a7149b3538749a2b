/*
 * Runs init the way a Unity game does. A host activity forwards its lifecycle to the platform, and
 * the game sets a string callback on UnityApiBridge and calls initSDK. Once privacy is agreed, the
 * INIT result parsed from that string must carry the launch document's gateway parameters.
 */
package com.sdk.platform.api.bridge;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.sdk.jobs.GameTestBase;
import com.sdk.platform.R;
import com.sdk.platform.SdkPlatform;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

/** The Unity bridge hands INIT to the callback the game's Unity code set. */
public class UnityBridgeJobTest extends GameTestBase {

    /** The Unity player activity as a Unity game's host forwards its lifecycle to the platform. */
    public static class UnityHost extends Activity {
        @Override
        protected void attachBaseContext(Context base) {
            super.attachBaseContext(base);
            // The platform sees the base context only after the activity has attached it.
            SdkPlatform.lifecycle().attachBaseContext(base, this);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            SdkPlatform.lifecycle().onCreate(savedInstanceState);
        }

        @Override
        protected void onResume() {
            // On resume the platform runs before the activity's own resume, and on pause and
            // destroy it runs before the activity's teardown.
            SdkPlatform.lifecycle().onResume();
            super.onResume();
        }

        @Override
        protected void onPause() {
            SdkPlatform.lifecycle().onPause();
            super.onPause();
        }

        @Override
        protected void onDestroy() {
            SdkPlatform.lifecycle().onDestroy();
            super.onDestroy();
        }
    }

    @Test
    public void initReachesTheUnityCallback() throws Exception {
        // Earlier results are dropped so that await sees only what this callback adds.
        results.clear();
        Robolectric.buildActivity(UnityHost.class).setup();
        UnityApiBridge.setCallback(data -> {
            // The callback gets a string, and a parse failure is rethrown unchecked because the
            // callback cannot throw checked exceptions.
            try {
                results.add(new JSONObject(data));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        UnityApiBridge.initSDK();
        idle();
        dialog().findViewById(R.id.confirm_button).performClick();
        JSONObject init = await("INIT");
        JSONObject expected = server.launchDocument().getJSONObject("gateway").getJSONObject("gatewayParams");
        assertEquals(expected.toString(), init.getJSONObject("data").toString());
    }
}
