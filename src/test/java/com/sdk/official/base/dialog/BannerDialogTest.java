/*
 * Shows a BannerDialog over a fresh activity, counts its two callbacks, and advances the main
 * looper's clock to see what the dialog does by itself.
 */
package com.sdk.official.base.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.sdk.official.base.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BannerDialogTest {

    private final int[] calls = new int[2]; // onOk, onSwitch

    private BannerDialog show() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BannerDialog dialog = new BannerDialog(activity, "n", new BannerDialog.BannerListener() {
            @Override
            public void onOk() {
                calls[0]++;
            }

            @Override
            public void onSwitch() {
                calls[1]++;
            }
        });
        dialog.show();
        return dialog;
    }

    @Test
    public void okFollowsByItselfOnce() {
        BannerDialog dialog = show();
        // One second in, the dialog has not yet called onOk.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(0, calls[0]);
        // By 2.5 s the dialog has closed itself; dismissing it again afterwards leaves onOk at one
        // call, and onSwitch is never called.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertFalse(dialog.isShowing());
        dialog.dismiss();
        assertEquals(1, calls[0]);
        assertEquals(0, calls[1]);
    }

    @Test
    public void switchAloneFollowsTheButton() {
        BannerDialog dialog = show();
        // A tap on switch calls onSwitch once, and five idle seconds, past the self-close time,
        // bring no onOk.
        dialog.findViewById(R.id.btn_switch).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(0, calls[0]);
        assertEquals(1, calls[1]);
    }
}
