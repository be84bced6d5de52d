/*
 * Exercises the approved driver's profile, wallet, bill, settings, feedback and bank-card screens
 * against the server that TestSupport.setUp starts. Each test checks what a screen shows and what
 * the server record for PHONE holds afterwards. Screens are opened through open and read with
 * TestSupport.text, while balance, config, cards and the stored sign are read from server.driver.
 * Some tests force failures: app.server is pointed at IndentHomeTest.closed, an unknown union id
 * or a rejected sign is stored, or a second driver signs in. They then check that the loading
 * dialog is gone and no money moved. image and drag serve the settings screen's icons and wheel
 * pickers.
 */
package com.gartadex.ui.main;

import static com.gartadex.TestSupport.text;
import static com.gartadex.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.gartadex.R;
import com.gartadex.TestSupport;
import com.gartadex.sp.UserSPManager;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Calendar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Profile, wallet, bills, settings, feedback and the bank-card withdrawal, as the seed driver. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {
    /**
     * The approved driver signed in before each test; server records are looked up by this phone.
     */
    private static final String PHONE = "13800000001";
    private StubServer server;

    @Before
    public void signIn() throws Exception {
        server = TestSupport.setUp();
        TestSupport.signInApproved();
    }

    @After
    public void stop() {
        TestSupport.tearDown();
    }

    private static <T extends Activity> T open(Class<T> c) {
        // setup() runs through resume, so each screen's load has started when it returns.
        return Robolectric.buildActivity(c).setup().get();
    }


    private static int image(Activity a, int id) {
        // Gives the resource id the drawable was made from, so icon states can be compared with
        // R.mipmap ids.
        return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private double balance() {
        // Read from the server on each call, so it reflects any withdrawal a screen has made.
        return server.driver(PHONE).get("balance").getAsDouble();
    }

    @Test
    public void profileShowsTheDriver() {
        JsonObject d = server.driver(PHONE);
        DriverInfoActivity a = open(DriverInfoActivity.class);
        // Comparing with the server's name also tells that the load has finished.
        waitFor(() -> text(a, R.id.driverName).equals(d.get("driverName").getAsString()));
        assertEquals(PHONE, text(a, R.id.driverNumber));
        // The car style is the server's brand followed by a fixed class suffix.
        assertEquals(d.get("vehicleTypeBrand").getAsString() + "(舒适型)", text(a, R.id.carStyle));
        assertEquals(d.get("vehicleNumber").getAsString(), text(a, R.id.carNumber));
        // The header image loads separately, so only its presence is awaited.
        waitFor(() -> ((ImageView) a.findViewById(R.id.driverHeader)).getDrawable() != null);
    }

    @Test
    public void walletShowsBalanceAndWithdrawsOnTuesdayOnly() {
        WXTiXianActivity a = open(WXTiXianActivity.class);
        // The starting balance of 500 is shown as ¥500.00.
        waitFor(() -> text(a, R.id.money).equals("¥500.00"));
        a.findViewById(R.id.myMoney).performClick();
        assertEquals(MyBillActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        a.findViewById(R.id.attentionWX).performClick();
        assertEquals(AttentionServiceActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        View button = a.findViewById(R.id.WXTiXian);
        View tip = a.findViewById(R.id.imporTantTip);
        button.performClick();
        // Withdrawal is offered only on Tuesdays, so the expectations branch on the real day the
        // test runs.
        if (Calendar.getInstance().get(Calendar.DAY_OF_WEEK) == Calendar.TUESDAY) {
            waitFor(() -> tip.getVisibility() == View.VISIBLE);
            assertEquals("申请成功", text(a, R.id.important));
            // A successful withdrawal empties the whole balance, on screen and on the server.
            assertEquals("¥0.0", text(a, R.id.money));
            assertEquals(0.0, balance(), 0.001);
        } else {
            // On other days the button has no listener and a gray background, and the balance
            // stays 500.
            assertFalse(button.hasOnClickListeners());
            assertEquals(R.drawable.common_circle_background_gray, shadowOf(button.getBackground()).getCreatedFromResId());
            assertEquals(View.GONE, tip.getVisibility());
            assertEquals(500.0, balance(), 0.001);
        }
    }

    /** Checks every row of the current tab: income rows carry an order number, withdrawals a time. */
    private static void assertRows(ListView list, int expected, String type) {
        // The row count must match the expected number for the tab.
        assertEquals(expected, list.getAdapter().getCount());
        for (int i = 0; i < expected; i++) {
            View row = list.getAdapter().getView(i, null, list);
            String name = ((TextView) row.findViewById(R.id.name)).getText().toString();
            // type null is used for the all tab, which mixes both kinds, so only the count is
            // checked there.
            if (type != null) {
                // Type 2 rows are withdrawals and start with a time label; only type 1 rows,
                // income, show bianHao.
                assertEquals(type.equals("2"), name.startsWith("提现时间："));
                assertEquals(type.equals("1") ? View.VISIBLE : View.GONE, row.findViewById(R.id.bianHao).getVisibility());
            }
        }
    }

    @Test
    public void billTabsShowTheirRecords() {
        int in = 0, out = 0, all = 0;
        // The expected counts come from the server's income list, split by incomeType, so the test
        // follows whatever records are seeded.
        for (JsonElement r : server.driver(PHONE).getAsJsonArray("income")) {
            String t = r.getAsJsonObject().get("incomeType").getAsString();
            in += t.equals("1") ? 1 : 0;
            out += t.equals("2") ? 1 : 0;
            all++;
        }
        // Both kinds must exist, or the tab checks could pass on empty lists.
        assertTrue(in > 0 && out > 0);
        MyBillActivity a = open(MyBillActivity.class);
        ListView list = a.findViewById(R.id.listBill);
        // The adapter is set once the bill load returns.
        waitFor(() -> list.getAdapter() != null);
        assertRows(list, all, null);
        a.findViewById(R.id.out).performClick();
        // The out tab also shows its underline.
        assertEquals(View.VISIBLE, a.findViewById(R.id.lineTwo).getVisibility());
        assertRows(list, out, "2");
        a.findViewById(R.id.in).performClick();
        assertRows(list, in, "1");
        a.findViewById(R.id.all).performClick();
        assertRows(list, all, null);
    }

    /** Drags the wheel up by n items, as a finger would. */
    private static void drag(View wheel, int n) {
        // The drag treats one item as 40 dp, converted to pixels by density; at density 1.0 a drag
        // of 7 items is 280 px.
        float h = 40 * wheel.getResources().getDisplayMetrics().density;
        long t = SystemClock.uptimeMillis();
        // Down, move and up at the same x; moving from y 500 up by n * h scrolls n items.
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 500, 0));
        // For 30 items at density 1.0 the end point is 500 - 1200 = -700, above the view; the
        // events are dispatched straight to the wheel regardless.
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 50, 500 - n * h, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 50, 500 - n * h, 0));
    }

    private JsonObject commitAndWait(Activity a) {
        // Reset first, so the wait only sees the toast from this commit.
        ShadowToast.reset();
        a.findViewById(R.id.confirmCommit).performClick();
        waitFor(() -> "设置成功".equals(ShadowToast.getTextOfLatestToast()));
        // Returns the config stored once the server has confirmed, for the caller to check.
        return server.driver(PHONE).getAsJsonObject("config");
    }

    @Test
    public void settingsAreStoredAndReadBack() {
        SettingActivity a = open(SettingActivity.class);
        // The stored defaults read back as 08:00 to 20:00, the switch on and every day ticked.
        waitFor(() -> text(a, R.id.beginTime).equals("08:00"));
        assertEquals("20:00", text(a, R.id.endTime));
        assertEquals(R.mipmap.on, image(a, R.id.swich));
        assertEquals(R.mipmap.right, image(a, R.id.everyDayOk));
        // Confirming the end picker as it opens is refused with the end-before-start toast and
        // leaves 20:00 shown.
        a.findViewById(R.id.end).performClick();
        a.findViewById(R.id.confirm).performClick();
        assertEquals("结束时间应大于开始时间", ShadowToast.getTextOfLatestToast());
        assertEquals("20:00", text(a, R.id.endTime));
        a.findViewById(R.id.begin).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.timePiker).getVisibility());
        // minute_pv by 7 and second_pv by 30 give 07:30, so both wheels start at 0.
        drag(a.findViewById(R.id.minute_pv), 7);
        drag(a.findViewById(R.id.second_pv), 30);
        a.findViewById(R.id.confirm).performClick();
        assertEquals("07:30", text(a, R.id.beginTime));
        // Monday is unticked from the every-day set, and the chooser is closed.
        a.findViewById(R.id.repeat).performClick();
        a.findViewById(R.id.monday).performClick();
        a.findViewById(R.id.confirmCommit).performClick();
        assertEquals(View.GONE, a.findViewById(R.id.weekChoose).getVisibility());
        // systemTips flips the switch, read back below as ifAuto 0 and the off icon.
        a.findViewById(R.id.systemTips).performClick();
        JsonObject c = commitAndWait(a);
        assertEquals("07:30", c.get("pushStartTime").getAsString());
        assertEquals("20:00", c.get("pushEndTime").getAsString());
        // Days are numbered with Monday 1 and Tuesday 2, as the removals show; all days together
        // are sent as 7.
        assertEquals("2,3,4,5,6,0", c.get("pushType").getAsString());
        assertEquals("0", c.get("ifAuto").getAsString());

        // A fresh screen must read the stored settings back.
        SettingActivity b = open(SettingActivity.class);
        waitFor(() -> text(b, R.id.beginTime).equals("07:30"));
        assertEquals(R.mipmap.off, image(b, R.id.swich));
        assertEquals(R.mipmap.uncheck, image(b, R.id.mondayOk));
        assertEquals(R.mipmap.right, image(b, R.id.tuesdayOk));
        // Committing with no changes keeps the stored day list.
        assertEquals("2,3,4,5,6,0", commitAndWait(b).get("pushType").getAsString());
        b.findViewById(R.id.repeat).performClick();
        b.findViewById(R.id.tuesday).performClick();
        b.findViewById(R.id.confirmCommit).performClick();
        assertEquals("3,4,5,6,0", commitAndWait(b).get("pushType").getAsString());
        b.findViewById(R.id.repeat).performClick();
        // everyDay turns all days on, stored as the single value 7.
        b.findViewById(R.id.everyDay).performClick();
        b.findViewById(R.id.confirmCommit).performClick();
        assertEquals("7", commitAndWait(b).get("pushType").getAsString());

        // Reopened after the value 7, every single day shows as ticked, Monday and Sunday
        // included.
        SettingActivity d = open(SettingActivity.class);
        waitFor(() -> image(d, R.id.everyDayOk) == R.mipmap.right);
        assertEquals(R.mipmap.right, image(d, R.id.mondayOk));
        assertEquals(R.mipmap.right, image(d, R.id.sundayOk));
    }

    @Test
    public void feedbackNeedsMoreThanTwentyCharacters() {
        FeedBackActivity a = open(FeedBackActivity.class);
        EditText feed = a.findViewById(R.id.feed);
        // Exactly 20 characters is refused; 21 is the shortest text accepted.
        feed.setText("好".repeat(20));
        a.findViewById(R.id.commit).performClick();
        assertEquals("内容不能少于20字", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        feed.setText("好".repeat(21));
        a.findViewById(R.id.commit).performClick();
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        // A successful send finishes the screen.
        assertTrue(a.isFinishing());
    }

    @Test
    public void bankCardWithdrawalRefreshesAStaleSign() {
        AddBankCard add = open(AddBankCard.class);
        String[] fields = {"李四", "建设银行", "广东深圳", "南山支行", "6217000012349876", "6217000012340000"};
        int[] ids = {R.id.name2, R.id.bank2, R.id.province2, R.id.bankNet2, R.id.bankCode2, R.id.bankCodeRepeat2};
        // Submitting with every field empty is refused at the first check, the name.
        add.findViewById(R.id.queren).performClick();
        assertEquals("姓名不能为空", ShadowToast.getTextOfLatestToast());
        for (int i = 0; i < ids.length; i++) {
            ((EditText) add.findViewById(ids[i])).setText(fields[i]);
        }
        // The two card numbers differ only in their last four digits, and the match check refuses
        // them.
        add.findViewById(R.id.queren).performClick();
        assertEquals("两次输入卡号不一致", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.bankCodeRepeat2)).setText(fields[4]);
        // With the repeat field copied from the first number the pair matches and the card is
        // sent.
        add.findViewById(R.id.queren).performClick();
        waitFor(() -> add.findViewById(R.id.add_sucess).getVisibility() == View.VISIBLE);
        // Two cards after adding one means the driver already had one.
        assertEquals(2, server.driver(PHONE).getAsJsonArray("cards").size());

        String oldSign = UserSPManager.getVlaueByKey("sing");
        // singTime is set 3 × 3600 × 1000 = 10,800,000 ms back, old enough that the withdrawal
        // screen fetches a new sign before loading.
        UserSPManager.saveLongVlaueByKey("singTime", System.currentTimeMillis() - 3 * 3600 * 1000L);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TixianActivity.class);
        TixianActivity a = Robolectric.buildActivity(TixianActivity.class, intent).setup().get();
        // The amount label fills only after the sign refresh and the load have both finished.
        waitFor(() -> text(a, R.id.province1).startsWith("￥提现金额"));
        assertNotEquals(oldSign, UserSPManager.getVlaueByKey("sing"));
        assertEquals(server.driver(PHONE).get("sing").getAsString(), UserSPManager.getVlaueByKey("sing"));
        // The new card is named by its bank and its last four digits, 9876.
        assertEquals("建设银行（9876)", text(a, R.id.name1));
        assertEquals("￥钱包金额：500.00元", text(a, R.id.bank1));
        // Only 390.0 of the 500.00 balance is shown as withdrawable, yet the confirm below takes
        // the balance to 0.
        assertEquals("￥提现金额：390.0元", text(a, R.id.province1));
        a.findViewById(R.id.queren1).performClick();
        waitFor(() -> a.findViewById(R.id.tixian_sucess).getVisibility() == View.VISIBLE);
        assertEquals(0.0, balance(), 0.001);
        assertEquals("￥钱包金额：0元", text(a, R.id.bank1));
    }

    @Test
    public void walletRefusedByTheServerClosesTheDialog() {
        // An unknown union id makes the wallet lookup fail with a refusal toast.
        UserSPManager.saveVlaueByKey(UserSPManager.UNIONID, "U-none");
        WXTiXianActivity a = open(WXTiXianActivity.class);
        waitFor(() -> "司机不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        View button = a.findViewById(R.id.WXTiXian);
        // The button has a listener only on Tuesdays; when it has one, the click ends in the
        // network-failure toast.
        if (button.hasOnClickListeners()) {
            button.performClick();
            assertEquals("网络故障，请检查您的网络连接", ShadowToast.getTextOfLatestToast());
        }
        // No money leaves the account in either case.
        assertEquals(500.0, balance(), 0.001);
    }

    @Test
    public void bankCardScreensCloseTheDialogWhenTheSignIsRefused() {
        // A sign the server rejects, stamped as fresh so no refresh replaces it first.
        UserSPManager.saveVlaueByKey("sing", "stale");
        UserSPManager.saveLongVlaueByKey("singTime", System.currentTimeMillis());
        AddBankCard add = open(AddBankCard.class);
        int[] ids = {R.id.name2, R.id.bank2, R.id.province2, R.id.bankNet2, R.id.bankCode2, R.id.bankCodeRepeat2};
        // The same digits in every field pass the form checks, the two card numbers included, so
        // the request is sent.
        for (int id : ids) {
            ((EditText) add.findViewById(id)).setText("6217000012349876");
        }
        add.findViewById(R.id.queren).performClick();
        waitFor(() -> "签名无效".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.GONE, add.findViewById(R.id.add_sucess).getVisibility());

        // The withdrawal screen runs with the same rejected sign; layout1 leads to BankInfo.
        TixianActivity t = open(TixianActivity.class);
        t.findViewById(R.id.layout1).performClick();
        Intent intent = shadowOf(t).getNextStartedActivity();
        // Reset, so the wait sees BankInfo's own refusal and not the earlier one.
        ShadowToast.reset();
        Robolectric.buildActivity(BankInfo.class, intent).setup();
        waitFor(() -> "签名无效".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void withdrawalNeverUsesAnotherDriversCard() {
        TixianActivity a = open(TixianActivity.class);
        // The first driver's card is loaded and shown first.
        waitFor(() -> text(a, R.id.name1).startsWith("招商银行"));
        // A second driver signs in while the first screen stays open.
        TestSupport.signIn("13800000004", "pass1234");
        // Counting dialogs shown so far lets the wait below tell that the new screen's loading
        // dialog appeared and was dismissed.
        int shown = ShadowDialog.getShownDialogs().size();
        TixianActivity b = open(TixianActivity.class);
        waitFor(() -> ShadowDialog.getShownDialogs().size() > shown && !ShadowDialog.getLatestDialog().isShowing());
        ShadowToast.reset();
        b.findViewById(R.id.queren1).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // The second driver's submit is refused for a missing card instead of using the first
        // driver's, and both balances stay at 120 and 500.
        assertEquals("银行卡不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals(120.0, server.driver("13800000004").get("balance").getAsDouble(), 0.001);
        assertEquals(500.0, balance(), 0.001);
    }

    @Test
    public void walletScreensEndTheLoadingWhenTheNetworkFails() throws Exception {
        // From here every request fails.
        System.setProperty("app.server", IndentHomeTest.closed());
        open(WXTiXianActivity.class);
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        // an old sign is fetched again first; that request fails too
        UserSPManager.saveLongVlaueByKey("singTime", 0);
        open(TixianActivity.class);
        waitFor(() -> "网络故障，请检查您的网络连接".equals(ShadowToast.getTextOfLatestToast()));
    }
}
