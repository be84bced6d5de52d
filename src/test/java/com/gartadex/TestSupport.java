package com.gartadex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.gartadex.sp.UserSPManager;
import com.gartadex.ui.main.LoginActivity;
import com.gartadex.ui.main.SplashActivity;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

import stubserver.StubServer;

/** Starts a fresh stub server for each test, points the app at it, and drives the sign-in screen. */
public class TestSupport {

    public static StubServer server;

    /** Call from @Before: a new server with the seed state, and the app's static state cleared. */
    public static StubServer setUp() throws Exception {
        tearDown();
        server = StubServer.start(0);
        System.setProperty("app.server", "http://127.0.0.1:" + server.port());
        Field sp = UserSPManager.class.getDeclaredField("spLogin");
        sp.setAccessible(true);
        ((SharedPreferences) sp.get(null)).edit().clear().commit();
        MainApplication.reciverMap.clear();
        MainApplication.orderIdList.clear();
        SplashActivity.activity = null;
        LoginActivity.loadingProgressDialog = null;
        return server;
    }

    /** Call from @After. */
    public static void tearDown() {
        if (server != null) {
            server.stop();
            server = null;
        }
    }

    /** Runs the main looper until cond holds, for up to ten seconds. */
    public static void waitFor(BooleanSupplier cond) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (cond.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached in time");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The text of a TextView on the screen. */
    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Signs in through LoginActivity and waits until it has left (signed in) or shown a toast. */
    public static LoginActivity signIn(String phone, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.phoneNumberET)).setText(phone);
        ((EditText) login.findViewById(R.id.passwordET)).setText(password);
        login.findViewById(R.id.loginBtn).performClick();
        waitFor(() -> login.isFinishing() || org.robolectric.shadows.ShadowToast.getLatestToast() != null);
        return login;
    }

    /** The approved seed driver. */
    public static LoginActivity signInApproved() {
        return signIn("13800000001", "pass1234");
    }
}
