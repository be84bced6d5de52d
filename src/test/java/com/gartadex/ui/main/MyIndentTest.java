/*
 * Tests MyIndentActivity, the driver's booked and completed order lists, against the server that
 * TestSupport.setUp starts, with the approved driver signed in. It reuses IndentHomeTest.started
 * to find the fare screen a completed row opens, and IndentHomeTest.dialogGoesOnEachFailure for
 * the loading-dialog failure cases. Readiness is taken from the completed-count label being
 * filled; the lists are then read through their adapters.
 */
package com.gartadex.ui.main;

import static com.gartadex.ui.main.IndentHomeTest.started;
import static com.gartadex.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.gartadex.R;
import com.gartadex.TestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** My orders: booked and completed lists with their counts; a completed one opens the fare as completed. */
@RunWith(RobolectricTestRunner.class)
public class MyIndentTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.setUp();
        TestSupport.signInApproved();
    }

    @After
    public void tearDown() {
        TestSupport.tearDown();
    }

    @Test
    public void listsOrdersAndOpensACompletedOne() {
        MyIndentActivity a = Robolectric.buildActivity(MyIndentActivity.class).setup().get();
        // The complete label stays empty until both lists have loaded.
        TestSupport.waitFor(() -> text(a, R.id.complete).length() > 0);
        // booked: O-101 (set off), O-102, O-201; completed: O-104, O-001, O-002
        assertEquals("预约订单（3)", text(a, R.id.order));
        assertEquals("已完成订单（3)", text(a, R.id.complete));
        // With a set-off order among the bookings, the start button offers to continue it.
        assertEquals("继续未完成服务", text(a, R.id.startService));

        // Switching to the completed tab makes its list visible.
        a.findViewById(R.id.completeIndent).performClick();
        ListView done = a.findViewById(R.id.indentInfoListComplete);
        assertEquals(View.VISIBLE, done.getVisibility());
        View row = done.getAdapter().getView(0, null, done);
        // The row shows the order number after a fixed prefix; stripping it gives the id used to
        // look the order up on the server.
        String id = ((TextView) row.findViewById(R.id.indentState)).getText().toString().replace("订单编号：", "");
        done.performItemClick(row, 0, 0);
        Intent fare = started(a, CarFareActivity.class);
        assertNotNull(fare);
        // flag 2 is what the fare screen receives for a completed order, as the checks below
        // expect.
        assertEquals("2", fare.getStringExtra("flag"));

        CarFareActivity c = Robolectric.buildActivity(CarFareActivity.class, fare).setup().get();
        assertEquals("订单已完成", text(c, R.id.title));
        assertEquals("支付状态：已支付", text(c, R.id.careState));
        assertEquals("订单编号：" + id, text(c, R.id.intentNumber));
        // The fare shown is the server's price for that order after a yuan sign.
        assertEquals("¥" + server.order(id).get("price").getAsString(), text(c, R.id.routeMoney));
        // orderDriverStatus 5 on the server marks the completed state of the clicked row's order.
        assertEquals("5", server.order(id).get("orderDriverStatus").getAsString());
    }

    @Test
    public void theLoadingDialogGoesWhenALoadFails() throws Exception {
        IndentHomeTest.dialogGoesOnEachFailure(MyIndentActivity.class);
    }

    @Test
    public void tomorrowsOrderShowsItsCancelButtonAfterTheOngoingOne() {
        MyIndentActivity a = Robolectric.buildActivity(MyIndentActivity.class).setup().get();
        TestSupport.waitFor(() -> text(a, R.id.complete).length() > 0);
        // the ongoing O-101 is shown first, with no cancel button
        assertEquals(View.GONE, a.findViewById(R.id.cancelOrder).getVisibility());
        ListView booked = a.findViewById(R.id.indentInfoListYuyue);
        // The third booked row is opened; the start label then shows the time restriction for
        // tomorrow's orders, and the cancel button appears.
        booked.performItemClick(booked.getAdapter().getView(2, null, booked), 2, 0);
        assertEquals("今日22:00后才可操作明日订单", text(a, R.id.startService));
        assertEquals(View.VISIBLE, a.findViewById(R.id.cancelOrder).getVisibility());
    }
}
