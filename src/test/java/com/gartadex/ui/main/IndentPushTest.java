/*
 * Checks how orders pushed as broadcasts reach the open home screen and how grabbing them ends on
 * the server. Before each test the approved driver signs in and IndentActivity is opened and
 * loaded. push sends a broadcast with the given title and message, then idles the main looper so
 * the receiver has run before the test looks at the screen. Outcomes are checked in the views, in
 * the server's order records through holder, and in the static MainApplication collections.
 */
package com.gartadex.ui.main;

import static com.gartadex.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import cn.jpush.android.api.JPushInterface;

import com.gartadex.MainApplication;
import com.gartadex.R;
import com.gartadex.TestSupport;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/** Pushed orders reach the home screen through the receiver: grabbed, taken by another, refused. */
@RunWith(RobolectricTestRunner.class)
public class IndentPushTest {
    private StubServer server;
    private IndentActivity a;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.setUp();
        TestSupport.signInApproved();
        a = Robolectric.buildActivity(IndentActivity.class).setup().get();
        // Waiting for the driver name ensures the home load is done, so pushes land on a ready
        // screen.
        TestSupport.waitFor(() -> text(a, R.id.leftName).length() > 0);
    }

    @After
    public void tearDown() {
        TestSupport.tearDown();
    }

    private void push(String kind, String message) {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED)
                .putExtra(JPushInterface.EXTRA_TITLE, kind).putExtra(JPushInterface.EXTRA_MESSAGE, message));
        // Idling runs the broadcast and any view updates it posts, so the assertions after push
        // see their result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void pushOrder(String orderId) {
        // The message is the order's full JSON as the server stores it.
        push("newOrder", server.order(orderId).toString());
    }

    private String holder(String orderId) {
        // driverId on the server's order record names the driver holding it, e.g. D1 after the
        // signed-in driver grabs it.
        return server.order(orderId).get("driverId").getAsString();
    }

    @Test
    public void grabsPushedOrdersOneAfterAnother() {
        pushOrder("O-OPEN1");
        assertEquals(View.VISIBLE, a.findViewById(R.id.acceptOrder).getVisibility());
        assertEquals("一口价：135.00", text(a, R.id.howMuch));
        // The accept label is expected to start with a 120-second countdown.
        assertEquals("接单（120秒)", text(a, R.id.accept));
        assertEquals(server.order("O-OPEN1").get("duseLocationDetailAddress").getAsString(), text(a, R.id.upCarAddress));
        // A second push while an offer is up is queued, and nextOrder shows that one is waiting.
        pushOrder("O-OPEN2");
        assertEquals(View.VISIBLE, a.findViewById(R.id.nextOrder).getVisibility());

        a.findViewById(R.id.accept).performClick();
        // The label changes once the server answers, so the record is checked only after it.
        TestSupport.waitFor(() -> "接单成功".equals(text(a, R.id.accept)));
        assertEquals("D1", holder("O-OPEN1"));
        // orderDriverStatus 1 on the record marks the order as accepted by this driver.
        assertEquals("1", server.order("O-OPEN1").get("orderDriverStatus").getAsString());

        // three seconds later the waiting order is offered and can be grabbed as well
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("O-OPEN2", a.findViewById(R.id.accept).getTag());
        a.findViewById(R.id.accept).performClick();
        // An empty reciverMap means no pushed order is still pending on the app side, so the
        // second grab has finished.
        TestSupport.waitFor(() -> MainApplication.reciverMap.isEmpty());
        assertEquals("D1", holder("O-OPEN2"));
    }

    @Test
    public void anOrderTakenByAnotherDriverIsShownAsTaken() {
        pushOrder("O-TAKEN");
        assertEquals("O-TAKEN", a.findViewById(R.id.accept).getTag());
        // For orderTaken the message is only the order id, not JSON.
        push("orderTaken", "O-TAKEN");
        assertEquals("订单被抢", text(a, R.id.accept));
        // The taken order is also removed from orderIdList.
        assertTrue(MainApplication.orderIdList.isEmpty());
    }

    @Test
    public void anOrderTheServerRefusesIsDropped() {
        pushOrder("O-TAKEN");
        // O-TAKEN is held by D4 on the server, so this grab is refused and the holder stays D4.
        a.findViewById(R.id.accept).performClick();
        TestSupport.waitFor(() -> "订单被抢".equals(text(a, R.id.accept)));
        // The refused order is dropped from reciverMap as well as marked taken.
        assertTrue(MainApplication.reciverMap.isEmpty());
        assertEquals("D4", holder("O-TAKEN"));
    }

    @Test
    public void aGrabLostOnTheNetworkTakesTheLoadingDialogDown() throws Exception {
        pushOrder("O-OPEN1");
        // Switched after the push, so only the grab request meets the closed port.
        System.setProperty("app.server", IndentHomeTest.closed());
        a.findViewById(R.id.accept).performClick();
        TestSupport.waitFor(() -> "接单失败".equals(text(a, R.id.accept)));
        // The loading dialog shown for the grab must be dismissed when the grab fails.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
