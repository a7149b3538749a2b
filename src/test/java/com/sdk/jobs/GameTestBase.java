package com.sdk.jobs;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.sdk.example.ExampleGame;
import com.sdk.official.base.helper.LoginDataHelper;
import com.sdk.platform.api.bridge.UeBridgeActivity;
import com.sdk.server.PlatformServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Runs the program as a game does: the backend stand-in, TemplateApp from the manifest, the Unreal
 * game activity, and the bridge's static methods, with the dialogs worked as a player works them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ExampleGame.ShadowNativeActivity.class)
public abstract class GameTestBase {

    protected static PlatformServer server;
    protected static final List<JSONObject> results = new ArrayList<>();
    protected ActivityController<Game> controller;
    protected Game activity;

    public static class Game extends UeBridgeActivity {
        @Override
        public void onResult(String data) {
            try {
                results.add(new JSONObject(data));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
    }

    @Before
    public void startServer() throws Exception {
        // The login held in memory outlives Robolectric's application; a new process starts without it.
        LoginDataHelper.me().logout();
        server = new PlatformServer().start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Sets a remote param of the launch document the backend answers (before initGame). */
    protected static void remoteParam(String name, String value) {
        try {
            server.launchDocument().getJSONObject("remoteParams").put(name, value);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Builds the game activity and calls initSDK; the privacy consent is then on screen. */
    protected void startGame() {
        results.clear();
        controller = Robolectric.buildActivity(Game.class).setup();
        activity = controller.get();
        UeBridgeActivity.initSDK();
        idle();
    }

    /** Starts the game and agrees to the privacy consent as a player would, up to INIT. */
    protected JSONObject initGame() {
        startGame();
        click("confirm_button");
        return await("INIT");
    }

    /**
     * Logs a new phone account in as a player does: phone number, SMS code from the backend, then the
     * real-name form with an adult's card; the banner then lets the game in.
     */
    protected JSONObject loginByPhone(String phone) {
        smsLogin(phone);
        realName("110101199001011234");
        return await("LOGIN_SUCCESS");
    }

    /** Phone number and the SMS code the backend issued, up to the identity check. */
    protected void smsLogin(String phone) {
        UeBridgeActivity.login();
        idle();
        type("edit_phone", phone);
        ((CheckBox) view("checkbox_privacy")).setChecked(true);
        click("next_button");
        type("sms_code_input_view", server.smsCode(phone));
        idle();
    }

    /** Fills the real-name form a new account gets. */
    protected void realName(String card) {
        assertTrue("no real-name form", waitUntil(() -> dialog() != null && dialog().findViewById(id("edit_id_name")) != null, 100));
        type("edit_id_name", "张三");
        type("edit_id_card", card);
        click("confirm_button");
    }

    /** Lets network answers arrive and the main looper run them, moving the clock on. */
    protected static void idle() {
        waitUntil(() -> false, 10);
    }

    protected static boolean waitUntil(BooleanSupplier done, int steps) {
        for (int i = 0; i < steps; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (done.getAsBoolean()) return true;
            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        return false;
    }

    /** Waits for the next result with this opcode, and returns it. */
    protected static JSONObject await(String opcode) {
        if (!waitUntil(() -> last(opcode) != null, 200)) fail("no " + opcode + " in " + results);
        return last(opcode);
    }

    protected static JSONObject last(String opcode) {
        for (int i = results.size() - 1; i >= 0; i--) {
            if (opcode.equals(results.get(i).optString("opcode"))) return results.get(i);
        }
        return null;
    }

    /** The dialog on top of those still showing, as the start finds it. */
    protected static Dialog dialog() {
        return ExampleGame.dialog();
    }

    protected int id(String name) {
        return activity.getResources().getIdentifier(name, "id", activity.getPackageName());
    }

    @SuppressWarnings("unchecked")
    protected <V extends View> V view(String idName) {
        return (V) ExampleGame.view(activity, idName);
    }

    protected void click(String idName) {
        view(idName).performClick();
        idle();
    }

    /** Clicks the view of the dialog on screen that shows this text (MsgDialog's buttons have no id). */
    protected void clickText(String text) {
        View view = withText(dialog().getWindow().getDecorView(), text);
        assertNotNull("no " + text + " on screen", view);
        view.performClick();
        idle();
    }

    protected static View withText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The first view of this type in the tree, or null. */
    protected static <V extends View> V find(View view, Class<V> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                V found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Every text of the tree, joined with '|'. */
    protected static String texts(View view) {
        StringBuilder all = new StringBuilder(view instanceof TextView ? ((TextView) view).getText() : "");
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) all.append('|').append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return all.toString();
    }

    protected void type(String idName, String text) {
        ((TextView) view(idName)).setText(text);
    }
}
