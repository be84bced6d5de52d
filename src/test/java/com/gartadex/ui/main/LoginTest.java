/*
 * Runs sign-in, refused sign-in and sign-out through LoginActivity, RegistActivity, SplashActivity
 * and IndentActivity against the server that TestSupport.setUp starts. No driver is signed in
 * beforehand; each test signs in through TestSupport and then checks which activity was started,
 * the latest toast and what UserSPManager stored. next and classOf turn the next recorded started
 * intent into a Class, so tests compare classes directly.
 */
package com.gartadex.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.gartadex.R;
import com.gartadex.TestSupport;
import com.gartadex.sp.UserSPManager;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.jpush.android.api.JPushInterface;
import stubserver.StubServer;

/** Sign-in, refused sign-in and sign-out through the screens. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.setUp();
    }

    @After
    public void tearDown() {
        TestSupport.tearDown();
    }

    private static Class<?> next(Activity a) {
        Intent i = shadowOf(a).getNextStartedActivity();
        // Null when nothing was started, so an assertion against an expected class still fails
        // with a readable message.
        return i == null ? null : classOf(i);
    }

    private static Class<?> classOf(Intent i) {
        try {
            return Class.forName(i.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            // A started intent naming a class that cannot be loaded fails the test instead of
            // being skipped.
            throw new AssertionError(e);
        }
    }

    @Test
    public void approvedDriverSignsIn() throws Exception {
        // signInApproved returns the login screen after the approved driver, the one the server
        // knows as 13800000001, has signed in.
        LoginActivity login = TestSupport.signInApproved();
        // On success the login screen finishes and starts the home screen.
        assertTrue(login.isFinishing());
        assertEquals(IndentActivity.class, next(login));
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertEquals("D1", UserSPManager.getVlaueByKey(UserSPManager.DRIVERID));
        // The value stored under "sing" must be the server's own value for this driver.
        assertEquals(server.driver("13800000001").get("sing").getAsString(), UserSPManager.getVlaueByKey("sing"));
        // singTime records when the sign was stored; any positive time passes.
        assertTrue(UserSPManager.getLongValueByKey("singTime") > 0);
        assertEquals("1", UserSPManager.getVlaueByKey(UserSPManager.DRIVERSTATUS));
        assertEquals("U1", UserSPManager.getVlaueByKey(UserSPManager.UNIONID));
        assertEquals("0755", UserSPManager.getVlaueByKey(UserSPManager.CITY));
        // JPushInterface's static alias field is read by reflection to check that sign-in set it
        // to the driver id D1.
        Field alias = JPushInterface.class.getDeclaredField("alias");
        alias.setAccessible(true);
        assertEquals("D1", alias.get(null));
    }

    @Test
    public void emptyFieldsAndWrongPasswordAreRefused() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // With both fields empty the click is refused before any request, with the empty-phone
        // message from resources.
        login.findViewById(R.id.loginBtn).performClick();
        assertEquals(login.getString(R.string.phone_number_null), ShadowToast.getTextOfLatestToast());
        // Reset so the next toast check cannot pass on the earlier message.
        ShadowToast.reset();
        login = TestSupport.signIn("13800000001", "wrong-pass");
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        // A wrong password keeps the screen open, starts nothing and stores no driver id, which
        // reads back as the empty string.
        assertFalse(login.isFinishing());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertEquals("", UserSPManager.getVlaueByKey(UserSPManager.DRIVERID));
    }

    @Test
    public void refusedDriverSeesRefusalPanel() {
        // 13800000003 is a driver whose application was refused, so sign-in leads to registration
        // instead of home.
        LoginActivity login = TestSupport.signIn("13800000003", "pass1234");
        Intent i = shadowOf(login).getNextStartedActivity();
        assertEquals(RegistActivity.class, classOf(i));
        // The same intent is passed on, so RegistActivity sees whatever sign-in put in it.
        RegistActivity reg = Robolectric.buildActivity(RegistActivity.class, i).setup().get();
        assertEquals(View.VISIBLE, reg.findViewById(R.id.commitFaild).getVisibility());
        assertEquals(View.GONE, reg.findViewById(R.id.commitSuccsee).getVisibility());
    }

    @Test
    public void signOutReturnsToLogin() {
        LoginActivity login = TestSupport.signInApproved();
        // With a stored driver id, the splash screen goes straight to the home screen.
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(IndentActivity.class, next(splash));
        // The home screen is built from the intent the login screen started.
        IndentActivity indent = Robolectric.buildActivity(IndentActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        indent.findViewById(R.id.tuiChuLogin).performClick();
        // Sign-out clears the stored driver id, finishes the home screen and starts the splash
        // screen.
        assertEquals("", UserSPManager.getVlaueByKey(UserSPManager.DRIVERID));
        assertTrue(indent.isFinishing());
        assertEquals(SplashActivity.class, next(indent));
        // A fresh splash screen, now with no driver id, routes to login.
        splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(LoginActivity.class, next(splash));
    }
}
