/*
 * Decides from remote parameters and track settings whether TapTap login and update are on, and
 * initializes the TapTap SDK at most once per process. initTap is the only method that writes the
 * flags. loginEnable and updateEnable only read them, so both report false until an initTap call
 * has actually reached the SDK init. A call that returns early leaves ready false, so the next
 * call reads the parameters again.
 */
package com.sdk.official.login.tap;

import android.app.Activity;
import android.content.res.Configuration;

import com.sdk.platform.common.PlatformLog;
import com.sdk.platform.core.entity.PlatformInfo;
import com.sdk.platform.core.entity.TrackType;
import com.taptap.sdk.core.TapTapLanguage;
import com.taptap.sdk.core.TapTapSdk;
import com.taptap.sdk.core.TapTapSdkOptions;

import java.util.Map;

public class TapInstance {

    /**
     * Eager singleton, so TapLogin and any other caller share the same flags and the same ready
     * state.
     */
    private final static TapInstance instance = new TapInstance();
    /**
     * Set only after TapTapSdk.init has run, and used both to skip repeated initialization and to
     * gate the enable queries.
     */
    private boolean ready = false;
    private boolean tapEnable = false;
    private boolean tapLoginEnable = false;
    private boolean tapUpdateEnable = false;

    public static TapInstance getInstance() {
        return instance;
    }

    private TapInstance() {
    }

    public TapInstance initTap(Activity activity, PlatformInfo info) {
        Map<String, String> params = info.getRemoteParams();

        // Once the SDK is initialized, later calls return at once, so remote parameters that
        // change afterwards have no effect.
        if (ready) return this;

        TrackType trackType = info.getTrackType();
        boolean tapTrackHide = info.getTrackHide().isTaptap();
        // Boolean.parseBoolean gives true only for the text "true" in any case and false for null,
        // so a missing key turns the feature off.
        tapEnable = !tapTrackHide && Boolean.parseBoolean(params.get("tap_tap_enable"));
        tapLoginEnable = !tapTrackHide && Boolean.parseBoolean(params.get("tap_login_enable"));
        // Update is gated by the track type being tap, not by the TapTap hide flag that gates the
        // two flags above.
        tapUpdateEnable = TrackType.tap == trackType && Boolean.parseBoolean(params.get("tap_update_enable"));

        // Turning on tap_tap_enable alone is not enough; login or update must also be on before
        // the SDK is initialized.
        if (!tapEnable) {
            PlatformLog.e("tap login not enable");
            return this;
        } else if (!tapLoginEnable && !tapUpdateEnable) {
            PlatformLog.e("tap login and update not enable");
            return this;
        }

        // Only null is rejected; an empty id or token still goes on to the SDK init.
        String tapClientId = params.get("tap_client_id");
        if (tapClientId == null) {
            PlatformLog.e("tap_client_id not found");
            return this;
        }
        String tapClientToken = params.get("tap_client_token");
        if (tapClientToken == null) {
            PlatformLog.e("tap_client_token not found");
            return this;
        }

        TapTapSdk.init(activity, new TapTapSdkOptions(tapClientId,
                tapClientToken,
                0,
                info.getVersionName(),
                true,
                TapTapLanguage.AUTO,
                getTapScreenOrientation(activity)));
        ready = true;
        return this;
    }

    // Maps the activity's configuration orientation to the value passed to the TapTap SDK
    private int getTapScreenOrientation(Activity activity) {
        // A null activity is treated the same as landscape.
        if (activity == null) {
            return 1;
        }
        int value = activity.getResources().getConfiguration().orientation;

        if (value == Configuration.ORIENTATION_LANDSCAPE) {
            return 1;
        } else if (value == Configuration.ORIENTATION_PORTRAIT) {
            return 0;
        }
        // Any other orientation value, such as ORIENTATION_UNDEFINED, also maps to 1, so only
        // portrait gives 0.
        return 1;
    }

    public boolean loginEnable() {
        return ready && tapEnable && tapLoginEnable;
    }

    public boolean updateEnable() {
        return ready && tapEnable && tapUpdateEnable;
    }
}
