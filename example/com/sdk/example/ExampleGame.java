/*
 * The host's part of a game, run under Robolectric: it starts the backend stand-in, lets Robolectric
 * build TemplateApp from the manifest, builds the game activity as an Unreal game runs it, then calls
 * the UeBridgeActivity static methods named in -Dgame.calls (comma separated, arguments after ':',
 * e.g. initSDK,click:confirm_button,servers,server:1,pay:DEMO-1). "click:<id>" stands for the
 * player's tap on that view of the dialog on screen, "type:<id>:<text>" for typing the text into it.
 * After each call it idles the main looper and prints every result line and the text of the dialog
 * on screen.
 */
package com.sdk.example;

import android.app.Activity;
import android.app.Dialog;
import android.app.NativeActivity;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sdk.platform.api.bridge.UeBridgeActivity;
import com.sdk.server.PlatformServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ExampleGame.ShadowNativeActivity.class)
public class ExampleGame {

    /** Stands in for the engine's native start, which needs the device's native library. */
    @Implements(NativeActivity.class)
    public static class ShadowNativeActivity extends ShadowActivity {
        @RealObject
        private NativeActivity real;

        @Implementation
        protected void onCreate(Bundle savedInstanceState) {
            Shadow.directlyOn(real, Activity.class, "onCreate", ClassParameter.from(Bundle.class, savedInstanceState));
        }
    }

    /** The game activity: the engine's native onResult prints each result line. */
    public static class GameActivity extends UeBridgeActivity {
        @Override
        public void onResult(String data) {
            System.out.println("RESULT " + data);
        }
    }

    @Test
    public void run() throws Exception {
        PlatformServer server = new PlatformServer();
        server.start();
        try {
            Activity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
            for (String call : System.getProperty("game.calls", "initSDK").split(",")) {
                System.out.println("> " + call);
                String[] parts = call.trim().split(":");
                if ("click".equals(parts[0])) {
                    view(activity, parts[1]).performClick();
                } else if ("type".equals(parts[0])) {
                    ((TextView) view(activity, parts[1])).setText(parts[2]);
                } else {
                    Object value = invoke(parts);
                    if (value != null) System.out.println("RETURN " + value);
                }
                idle();
                printDialog();
            }
        } finally {
            server.stop();
        }
    }

    private static Object invoke(String[] parts) throws Exception {
        for (Method method : UeBridgeActivity.class.getMethods()) {
            if (!method.getName().equals(parts[0]) || method.getParameterCount() != parts.length - 1) continue;
            Class<?>[] types = method.getParameterTypes();
            Object[] args = new Object[types.length];
            for (int i = 0; i < types.length; i++) {
                String arg = parts[i + 1];
                args[i] = types[i] == int.class ? Integer.valueOf(arg) : types[i] == boolean.class ? Boolean.valueOf(arg) : arg;
            }
            return method.invoke(null, args);
        }
        throw new IllegalArgumentException("no bridge method " + String.join(":", parts));
    }

    /** The view with this id on the dialog on top, or on the activity when no dialog shows. */
    public static View view(Activity activity, String idName) {
        Dialog dialog = dialog();
        int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
        View view = dialog != null ? dialog.findViewById(id) : activity.findViewById(id);
        if (view == null) throw new IllegalArgumentException("no view " + idName + " on screen");
        return view;
    }

    /** The dialog on top of those still showing (a loading dialog may have flashed since). */
    public static Dialog dialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing()) return shown.get(i);
        }
        return null;
    }

    /** Lets the network answers arrive and the main looper run them, with the clock moving on. */
    private static void idle() throws InterruptedException {
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
    }

    private static void printDialog() {
        Dialog dialog = dialog();
        if (dialog == null) return;
        StringBuilder text = new StringBuilder();
        collect(dialog.getWindow().getDecorView(), text);
        System.out.println("DIALOG " + text.toString().trim());
    }

    private static void collect(View view, StringBuilder text) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            text.append(((TextView) view).getText()).append(" | ");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), text);
        }
    }
}
