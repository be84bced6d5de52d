/*
 * Runs the order O-102 through RouteActivity's serving steps against a local StubServer, then
 * finishes it on CarFareActivity, which is opened from the Intent that the route screen started.
 * setUp rewrites the seed so O-102 is due at 00:00. It hands that copy to the server through the
 * stub.seed property, which is set only while TestSupport.setUp runs, and then calls
 * TestSupport.signInApproved. The one test checks both the screens and the server's own copies of
 * the order and the driver. Each tap first waits for the label that follows the previous server
 * step, so the steps run strictly in order.
 */
package com.gartadex.ui.map;

import static com.gartadex.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.gartadex.R;
import com.gartadex.TestSupport;
import com.gartadex.sp.UserSPManager;
import com.gartadex.ui.main.CarFareActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** Serving O-102 (accepted) through RouteActivity up to "passenger aboard", then completing it on the fare screen. */
@RunWith(RobolectricTestRunner.class)
public class RouteTest {
    /**
     * The server returned by TestSupport.setUp; the test reads order and driver state straight
     * from it, not through the app.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // the seed with O-102 at 00:00 today, so that its time has come whatever the hour of the run
        JsonObject seed = JsonParser.parseString(Files.readString(Paths.get("stubs/seed.json"))).getAsJsonObject();
        // Gson hands back the live elements, so setting the property on the O-102 object changes
        // seed itself; every other order keeps its seeded time.
        for (JsonElement o : seed.getAsJsonArray("orders")) {
            if ("O-102".equals(o.getAsJsonObject().get("orderId").getAsString())) o.getAsJsonObject().addProperty("time", "00:00");
        }
        // The edited seed goes to a temporary file, so stubs/seed.json stays as it is.
        Path file = Files.createTempFile("seed", ".json");
        Files.writeString(file, seed.toString());
        // StubServer.start reads this property, falling back to stubs/seed.json, and parses the
        // whole file before it returns.
        System.setProperty("stub.seed", file.toString());
        try {
            server = TestSupport.setUp();
        } finally {
            // finally clears the property and deletes the file even when setup throws, so a later
            // server in the same JVM loads the default seed.
            System.clearProperty("stub.seed");
            Files.delete(file);
        }
        TestSupport.signInApproved();
    }

    @After
    public void tearDown() {
        TestSupport.tearDown();
    }


    /**
     * O-102's driver status as the server holds it, read from a deep copy, so reading it cannot
     * change server state.
     */
    private String status() {
        return server.order("O-102").get("orderDriverStatus").getAsString();
    }

    /** Waits for the step's label (the server has taken the step before), then taps it. */
    private void step(RouteActivity a, String shown) {
        TestSupport.waitFor(() -> shown.equals(text(a, R.id.nextStep)));
        a.findViewById(R.id.nextStep).performClick();
    }

    @Test
    public void servesAndCompletesAnOrder() {
        // A copy of the seeded order whose coordinates go into the Intent that starts the route
        // screen.
        JsonObject o = server.order("O-102");
        Intent in = new Intent().putExtra(RouteActivity.ORDER_ID, "O-102");
        // Each pair maps an intent extra to the order field whose value it carries.
        String[][] keys = {{RouteActivity.START_JING_DU, "duseLocationLongitude"}, {RouteActivity.START_WEI_DU, "duseLocationLatitude"},
                {RouteActivity.END_JING_DU, "auseLocationLongitude"}, {RouteActivity.END_WEI_DU, "auseLocationLatitude"}};
        // Values are passed as strings through getAsString, whatever their JSON type in the seed.
        for (String[] k : keys) in.putExtra(k[0], o.get(k[1]).getAsString());
        // setup() drives create, start and resume, so the screen begins loading the order at once.
        RouteActivity a = Robolectric.buildActivity(RouteActivity.class, in).setup().get();
        // The addresses fill in asynchronously, so the check waits for a non-empty start address
        // first.
        TestSupport.waitFor(() -> text(a, R.id.startAddress).length() > 0);
        assertEquals("罗湖区人民南路3002号", text(a, R.id.startAddress));
        assertEquals("深圳宝安国际机场T3航站楼", text(a, R.id.endAddress));
        // Robolectric records the dial intent instead of launching it, and getNextStartedActivity
        // pops it.
        a.findViewById(R.id.callPhone).performClick();
        assertEquals("tel:13912340002", shadowOf(a).getNextStartedActivity().getDataString());

        // The server accepts a status only one above the current one, so these taps must come in
        // this order.
        step(a, "出发前往上车地点");
        step(a, "到达上车地点");
        step(a, "接到乘客");
        step(a, "到达目的地，结算");
        // The status stays 4 after the last tap: only the fare screen moves it to 5.
        assertEquals("4", status());
        assertTrue(UserSPManager.getLongValueByKey("startTime") > 0);
        // The activity started by the last route tap.
        Intent fare = shadowOf(a).getNextStartedActivity();
        assertEquals(CarFareActivity.class.getName(), fare.getComponent().getClassName());
        assertEquals("O-102", fare.getStringExtra("orderId"));
        assertEquals("1", fare.getStringExtra("flag"));
        // A missing extra reads as 0 and fails the range check; a range is used, not an exact
        // value.
        float distance = fare.getFloatExtra("distance", 0);
        assertTrue("distance " + distance, distance > 30000 && distance < 36000);

        // Built from the very Intent the route screen started, so the fare screen gets the same
        // orderId, flag and distance.
        CarFareActivity c = Robolectric.buildActivity(CarFareActivity.class, fare).setup().get();
        TestSupport.waitFor(() -> "完成服务".equals(text(c, R.id.completeService)));
        c.findViewById(R.id.completeService).performClick();
        // The confirm view turning visible is taken as the sign that the completion response has
        // arrived, before the server state is checked.
        TestSupport.waitFor(() -> c.findViewById(R.id.confirmGetMoney).getVisibility() == View.VISIBLE);
        assertEquals("5", status());
        // The server stores distanceLength as the string it was sent; it must equal the distance
        // cut to an int, e.g. 33456.7 gives "33456".
        assertEquals(String.valueOf((int) distance), server.order("O-102").get("distanceLength").getAsString());
        assertTrue(server.order("O-102").get("timeLength").getAsLong() >= 0);
        // The server adds the order's price to the driver's balance when the status reaches 5,
        // rounded to cents.
        assertEquals(588.0, server.driver("13800000001").get("balance").getAsDouble(), 0.001);
        assertEquals("支付状态：已支付", text(c, R.id.careState));
    }
}
