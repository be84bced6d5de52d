/*
 * Drives the car brand screen end to end against the stub server. A first open downloads and sorts
 * the brands, and the letter bar jumps the list. Choosing a brand, a series and a type finishes
 * the screen with result code 50 and the chosen names and id. A later open with the server
 * unreachable must still show the brands straight away from the car_bst database. A failed first
 * download must close its loading dialog without blocking a later successful load.
 */
package com.gartadex.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.gartadex.R;
import com.gartadex.TestSupport;
import com.gartadex.model.CarBrand;
import com.gartadex.ui.carbrand.CarBSTOpenHelper;
import com.gartadex.widget.QuickIndexBar;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CarBrandActivityTest {
    /**
     * The exact order the brand list must show once loaded; openLoaded waits for this string, so
     * any other order times out after ten seconds.
     */
    private static final String SORTED = "[奥迪, 宝马, 别克, 大众, 丰田]";

    @Before
    public void setUp() throws Exception {
        TestSupport.setUp();
    }

    @After
    public void tearDown() {
        TestSupport.tearDown();
    }

    private static CarBrandActivity open() {
        return Robolectric.buildActivity(CarBrandActivity.class).setup().get();
    }

    /**
     * Brand adapters hold CarBrand items, while series and type adapters are read through the
     * carseries TextView of each built row. A list with no adapter yields [].
     */
    private static String names(CarBrandActivity a, int listId) {
        ListAdapter ad = ((ListView) a.findViewById(listId)).getAdapter();
        List<String> out = new ArrayList<>();
        for (int i = 0; ad != null && i < ad.getCount(); i++) {
            Object o = ad.getItem(i);
            out.add(o instanceof CarBrand ? ((CarBrand) o).getName()
                    : ((TextView) ad.getView(i, null, null).findViewById(R.id.carseries)).getText().toString());
        }
        return out.toString();
    }

    private static void click(CarBrandActivity a, int listId, String name) {
        ListView lv = (ListView) a.findViewById(listId);
        // The position comes from splitting the names string again, so names containing ", " or
        // square brackets would not be found.
        int i = List.of(names(a, listId).replaceAll("[\\[\\]]", "").split(", ")).indexOf(name);
        assertTrue(name, i >= 0);
        lv.performItemClick(lv.getAdapter().getView(i, null, lv), i, i);
        // Runs any work the click posted to the main looper before the caller checks the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static CarBrandActivity openLoaded() {
        CarBrandActivity a = open();
        TestSupport.waitFor(() -> names(a, R.id.listview).equals(SORTED));
        return a;
    }

    @Test
    public void firstOpenLoadsSortedBrandsAndReturnsChosenType() {
        CarBrandActivity a = openLoaded();
        // the letter index moves to the first brand with that letter
        QuickIndexBar bar = (QuickIndexBar) a.findViewById(R.id.quickIndexBar);
        TestSupport.waitFor(() -> bar.getHeight() > 0);
        long t = SystemClock.uptimeMillis();
        // A y of 3.5 cells out of 26 is the middle of the fourth cell, index 3, which the bar
        // reports as D.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, bar.getHeight() * 3.5f / 26, 0));
        TextView word = (TextView) a.findViewById(R.id.currentWord);
        assertEquals("D", word.getText().toString());
        assertEquals(View.VISIBLE, word.getVisibility());

        click(a, R.id.listview, "宝马");
        assertEquals(View.VISIBLE, a.findViewById(R.id.lv_carseries).getVisibility());
        assertEquals("[5系, X3]", names(a, R.id.lv_carseries));
        click(a, R.id.lv_carseries, "5系");
        assertEquals("[525Li 豪华设计套装, 530Li 领先型]", names(a, R.id.lv_cartypes));
        click(a, R.id.lv_cartypes, "530Li 领先型");
        assertTrue(a.isFinishing());
        assertEquals(50, shadowOf(a).getResultCode());
        Intent r = shadowOf(a).getResultIntent();
        assertEquals("宝马", r.getStringExtra("carBrandName"));
        assertEquals("5系", r.getStringExtra("carSeriesName"));
        assertEquals("530Li 领先型", r.getStringExtra("carTypeName"));
        // car_type_id is the car_bst Id of the chosen type's row, looked up by name.
        assertEquals(idOf(a, "530Li 领先型"), r.getStringExtra("car_type_id"));
    }

    private static String idOf(CarBrandActivity a, String name) {
        Cursor c = new CarBSTOpenHelper(a).getReadableDatabase().rawQuery("select Id from car_bst where Name=?", new String[]{name});
        assertTrue(name, c.moveToNext());
        String id = c.getString(0);
        c.close();
        return id;
    }

    @Test
    public void laterOpenReadsDatabaseAndSeriesWithoutTypesReturns() {
        openLoaded();
        // Port 1 makes every request fail, so the second open, checked without waiting, can only
        // get its list from what the first open stored.
        System.setProperty("app.server", "http://127.0.0.1:1");
        CarBrandActivity a = open();
        assertEquals(SORTED, names(a, R.id.listview));
        click(a, R.id.listview, "宝马");
        click(a, R.id.lv_carseries, "X3");
        assertTrue(a.isFinishing());
        assertEquals(50, shadowOf(a).getResultCode());
        Intent r = shadowOf(a).getResultIntent();
        assertEquals("宝马", r.getStringExtra("carBrandName"));
        assertEquals("X3", r.getStringExtra("carSeriesName"));
        // A series without types finishes the screen at once, with no type name and with the
        // series' own Id as car_type_id.
        assertFalse(r.hasExtra("carTypeName"));
        assertEquals(idOf(a, "X3"), r.getStringExtra("car_type_id"));
    }

    /** A failed first load ends the loading; the next open loads the brands. */
    @Test
    public void failedFirstLoadEndsLoading() {
        String url = System.getProperty("app.server");
        System.setProperty("app.server", "http://127.0.0.1:1");
        open();
        // Passes only once the latest dialog shown has also been dismissed.
        TestSupport.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        System.setProperty("app.server", url);
        openLoaded();
    }
}
