/*
 * Drives the home screen, IndentActivity, under Robolectric against the server that
 * TestSupport.setUp starts, with the approved driver signed in before each test. The screen loads
 * its figures asynchronously, so tests read view text through TestSupport.text and poll with
 * TestSupport.waitFor. The static helpers closed, started and dialogGoesOnEachFailure are reused
 * by the other screen tests in this package. closed gives an address where nothing listens, used
 * with the app.server property to force network failures. started drains the recorded started
 * activities to find one of a given class.
 */
package com.gartadex.ui.main;

import static com.gartadex.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.gartadex.R;
import com.gartadex.TestSupport;
import com.gartadex.model.TwoDaysModel;
import com.gartadex.sp.UserSPManager;
import com.gartadex.ui.map.RouteActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/** The home screen of the approved seed driver: figures, orders, side menu, and starting a service. */
@RunWith(RobolectricTestRunner.class)
public class IndentHomeTest {
    /**
     * Kept so a test can read order state back after the screen acts on it, such as O-102's driver
     * status.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // signInApproved needs the server that setUp provides, so these two calls must stay in
        // this order.
        server = TestSupport.setUp();
        TestSupport.signInApproved();
    }

    @After
    public void tearDown() {
        TestSupport.tearDown();
    }


    /** The address of a port where nothing listens. */
    static String closed() throws Exception {
        // Port 0 lets the OS choose a free port; try-with-resources closes the socket before the
        // address is returned, so nothing listens there once callers connect.
        try (java.net.ServerSocket s = new java.net.ServerSocket(0)) {
            return "http://127.0.0.1:" + s.getLocalPort();
        }
    }

    /** The next started activity of that class, skipping others. */
    static Intent started(Activity a, Class<?> cls) {
        Intent i;
        // Each call consumes one recorded intent, so intents of other classes that come before the
        // match are dropped for later callers too; null comes back once the queue is empty.
        while ((i = shadowOf(a).getNextStartedActivity()) != null) {
            // An intent with no component is skipped instead of throwing.
            if (i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) return i;
        }
        return null;
    }

    @Test
    public void showsTheDayAndStartsServiceAfterTheClashTip() {
        // setup() runs create, start and resume, which sets off the home data load.
        IndentActivity a = Robolectric.buildActivity(IndentActivity.class).setup().get();
        // The driver name is filled only when the load has returned, so it is the readiness signal
        // for every figure checked below.
        TestSupport.waitFor(() -> text(a, R.id.leftName).length() > 0);
        // today: O-104 done (150.00), O-101 set off, O-102 accepted, O-103 cancelled
        assertEquals("150.00", text(a, R.id.money));
        assertEquals("今日预约订单：3单", text(a, R.id.todayIndent));
        assertEquals("已完成订单数：1单", text(a, R.id.completeIndent));
        assertEquals("张师傅", text(a, R.id.leftName));
        assertEquals("500.00", text(a, R.id.myMoney));
        assertEquals("2", text(a, R.id.howTask));
        // the set-off order is shown to be continued
        assertEquals(View.VISIBLE, a.findViewById(R.id.indentDetail).getVisibility());
        assertEquals("刘先生", text(a, R.id.passengerName));
        assertEquals("继续未完成订单", text(a, R.id.jieDanState));

        ListView list = a.findViewById(R.id.myTask);
        // The expected row count is written as the sum 4 + 1 + 2 = 7; not every row carries an
        // order, as the tag check in the search shows.
        assertEquals(4 + 1 + 2, list.getAdapter().getCount());
        int pos = -1;
        View row = null;
        // The loop stops at the first row tagged O-102, and row keeps that view for the label
        // check and the click; if O-102 were absent, pos stays -1, row is the last row, and the
        // label assertion fails.
        for (int i = 0; i < list.getAdapter().getCount() && pos < 0; i++) {
            row = list.getAdapter().getView(i, null, list);
            if (row.getTag() != null && "O-102".equals(((TwoDaysModel.Orders) row.getTag()).getOrderId())) pos = i;
        }
        assertEquals("接受订单", ((TextView) row.findViewById(R.id.dingDanBianHao)).getText().toString());
        // Clicking the row at the found position switches the detail panel to that order.
        list.performItemClick(row, pos, 0);
        assertEquals("赵女士", text(a, R.id.passengerName));
        assertEquals("开始服务", text(a, R.id.jieDanState));

        // O-101 is unfinished and earlier: the clash tip, then "go on" sets O-102 off and opens the route
        a.findViewById(R.id.jieDanState).performClick();
        // The tip must be up before anything is sent; the order only changes on the server after
        // goOn.
        assertEquals(View.VISIBLE, a.findViewById(R.id.imporTantTip).getVisibility());
        a.findViewById(R.id.goOn).performClick();
        // Waits on the server record rather than the view: orderDriverStatus 2 on O-102 shows the
        // go-on request arrived.
        TestSupport.waitFor(() -> "2".equals(server.order("O-102").get("orderDriverStatus").getAsString()));
        // A one-element array lets the lambda store the intent it finds, since a lambda can only
        // capture effectively final locals.
        Intent[] route = new Intent[1];
        // Polled because the route screen is started only after the asynchronous request returns.
        TestSupport.waitFor(() -> (route[0] = started(a, RouteActivity.class)) != null);
        assertEquals("O-102", route[0].getStringExtra(RouteActivity.ORDER_ID));
        // END_JING_DU carries the end coordinate as a string; 113.8146 is the value expected for
        // O-102.
        assertEquals("113.8146", route[0].getStringExtra(RouteActivity.END_JING_DU));

        // leftThree in the side menu opens MyIndentActivity; started skips any other activity
        // queued before it.
        a.findViewById(R.id.leftThree).performClick();
        assertNotNull(started(a, MyIndentActivity.class));
    }

    @Test
    public void theLoadingDialogGoesWhenTheHomeDataFails() throws Exception {
        dialogGoesOnEachFailure(IndentActivity.class);
    }

    /**
     * Opens the screen: its first load comes, then the server is gone and the second fails; on resume the first
     * fails; then the server refuses an unknown driver. Each time the loading dialog goes.
     */
    static void dialogGoesOnEachFailure(Class<? extends Activity> screen) throws Exception {
        // Setup starts the first load while app.server still points at the running server.
        ActivityController<? extends Activity> c = Robolectric.buildActivity(screen).setup();
        // The loading dialog is captured once, and each later wait checks this same instance, so
        // the screen is expected to reuse it across resumes.
        Dialog d = ShadowDialog.getLatestDialog();
        // The app takes its server address from this property, so requests sent from here on reach
        // a port with no listener and fail.
        System.setProperty("app.server", closed());
        TestSupport.waitFor(() -> !d.isShowing());
        // Pausing and resuming makes the screen load again, this time against the closed port.
        c.pause().resume();
        TestSupport.waitFor(() -> !d.isShowing());
        // Points back at the live server; its port is read from TestSupport.server because this
        // helper is static and has no test instance.
        System.setProperty("app.server", "http://127.0.0.1:" + TestSupport.server.port());
        // The unknown driver id D9 makes the server answer with a refusal instead of data.
        UserSPManager.saveVlaueByKey(UserSPManager.DRIVERID, "D9");
        c.pause().resume();
        TestSupport.waitFor(() -> !d.isShowing());
    }

    @Test
    public void showsAnOrderPushedBeforeTheHomeScreenFirstOpened() {
        // twodayModel is static and would otherwise survive from an earlier screen in the same
        // run.
        IndentActivity.twodayModel = null; // as in a fresh start
        // The order's JSON as the server holds it goes in as the message, titled newOrder, so the
        // receiver handles it before any home screen exists.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED)
                .putExtra(JPushInterface.EXTRA_TITLE, "newOrder").putExtra(JPushInterface.EXTRA_MESSAGE, server.order("O-OPEN1").toString()));
        // The condition is already true; the call only gives the broadcast its turn before the
        // activity is created.
        TestSupport.waitFor(() -> true);
        IndentActivity a = Robolectric.buildActivity(IndentActivity.class).setup().get();
        // The offer panel shows only once the new screen takes up the order the receiver stored.
        TestSupport.waitFor(() -> a.findViewById(R.id.acceptOrder).getVisibility() == View.VISIBLE);
        // The accept button carries the offered order's id as its tag.
        assertEquals("O-OPEN1", a.findViewById(R.id.accept).getTag());
    }
}
