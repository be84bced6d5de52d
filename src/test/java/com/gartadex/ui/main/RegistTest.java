/*
 * Walks a driver with no profile through RegistActivity: the papers form with its checks, the date
 * and city pickers, six photo slots, and the submit that stores the driver on the server.
 * fillAndPick does the shared part: it signs in as PHONE, fills the form and answers six
 * ACTION_PICK requests with generated PNGs. The tests then either submit and read the stored
 * record back, or redo the last photo and submit a registration the server refuses. Photo n is
 * made 40 + n pixels wide, so a stored file can be matched to its slot by width.
 */
package com.gartadex.ui.main;

import static com.gartadex.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.gartadex.R;
import com.gartadex.TestSupport;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** A driver with no profile registers with papers and six photos. */
@RunWith(RobolectricTestRunner.class)
public class RegistTest {
    /**
     * Signs in a driver with no profile, so sign-in leads to registration.
     */
    private static final String PHONE = "13800000002";
    private StubServer server;
    /**
     * Set by fillAndPick; every helper below acts on it, so none may run before it.
     */
    private RegistActivity reg;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.setUp();
    }

    @After
    public void tearDown() {
        TestSupport.tearDown();
    }

    private void fill(int id, String text) {
        EditText e = reg.findViewById(id);
        // Focus moves before typing; the name hint checked in fillAndPick appears once focus has
        // left the name field.
        assertTrue(e.requestFocus());
        e.setText(text);
    }

    private int shown(int id) {
        return reg.findViewById(id).getVisibility();
    }

    private void click(int id) {
        reg.findViewById(id).performClick();
    }

    private void pick(int n, Uri uri) {
        // Clicking slot n must start an ACTION_PICK for a result, which is then answered as if the
        // user chose uri.
        click(PHOTOS[n]);
        Intent pick = shadowOf(reg).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // receiveResult matches the result to the request made with this intent, so the screen
        // knows which slot it fills.
        shadowOf(reg).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
    }

    /**
     * The order matters: index n here lines up with deletes[n] in fillAndPick and fields[n] in
     * newDriverRegisters.
     */
    private static final int[] PHOTOS = {R.id.driverLicenseImg, R.id.driverPhotoImg, R.id.automobileDrivingLicenseImg,
            R.id.carphotoImg, R.id.peopleAndCarImg, R.id.safeImg};

    @Test
    public void newDriverRegisters() throws Exception {
        fillAndPick(PHONE);
        click(R.id.congimCommit);
        // The success panel appears only after the submit request returns.
        waitFor(() -> shown(R.id.commitSuccsee) == View.VISIBLE);

        JsonObject d = server.driver(PHONE);
        // A new registration is stored with status 0.
        assertEquals("0", d.get("status").getAsString());
        assertEquals("张三", d.get("driverName").getAsString());
        assertEquals("110101199003077777", d.get("idcard").getAsString());
        assertEquals("粤B12345", d.get("vehicleNumber").getAsString());
        // The city picked in the form is the one stored, and it must not be empty.
        assertEquals(((TextView) reg.findViewById(R.id.driverCity)).getText().toString(),
                d.get("vehicleOnlineCity").getAsString());
        assertTrue(d.get("vehicleOnlineCity").getAsString().length() > 0);
        // each photo (slot n is 40 + n wide) under the field its slot's label names
        String[] fields = {"driverLicenseImg", "driverImg", "drivingLicenseImg", "vehicleImg", "insuranceImg", "driverVehicleImg"};
        // The field names need not echo the slot view ids: slot 4, peopleAndCarImg, is expected
        // under insuranceImg.
        for (int n = 0; n < 6; n++) {
            String url = d.get(fields[n]).getAsString();
            // The URL is passed as the failure message, so a wrong prefix shows what was stored.
            assertTrue(url, url.startsWith("http://files.example/show"));
            try (InputStream in = new URL("http://127.0.0.1:" + server.port() + url.substring(20)).openStream()) {
                byte[] b = in.readAllBytes();
                // Width 40 + n ties the fetched image to the photo made for slot n, e.g. 42 for
                // slot 2.
                assertEquals(fields[n], 40 + n, BitmapFactory.decodeByteArray(b, 0, b.length).getWidth());
            }
        }
    }

    /** A pick without a file path leaves its slot empty; a refused submit ends the loading. */
    @Test
    public void emptyPickAndRefusedSubmit() throws Exception {
        // Sign-in still uses PHONE while this other number goes into the form; the submit below is
        // expected to be refused.
        fillAndPick("13900000000");
        // The sixth photo is removed so the picks below start from an empty slot.
        click(R.id.deleteSix);
        // A content URI has no file path; afterwards the delete button stays hidden and the screen
        // asks for that photo again.
        pick(5, Uri.parse("content://media/external/images/media/7"));
        assertEquals(View.GONE, shown(R.id.deleteSix));
        assertEquals("请上传人车45°合影", ShadowToast.getTextOfLatestToast());
        // Picks the file fillAndPick wrote for slot 5, so all six slots are full before submit.
        pick(5, Uri.fromFile(new File(reg.getCacheDir(), "photo5.png")));
        click(R.id.congimCommit);
        waitFor(() -> "上传失败".equals(ShadowToast.getTextOfLatestToast()));
        // After the refusal the loading dialog must be gone and the success panel stays hidden.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.GONE, shown(R.id.commitSuccsee));
    }

    /** Signs the driver without a profile in, fills the papers with the given phone and picks six photos. */
    private void fillAndPick(String phone) throws Exception {
        // Sign-in always uses PHONE; the phone parameter only goes into the form.
        LoginActivity login = TestSupport.signIn(PHONE, "pass1234");
        Intent i = shadowOf(login).getNextStartedActivity();
        assertEquals(RegistActivity.class.getName(), i.getComponent().getClassName());
        reg = Robolectric.buildActivity(RegistActivity.class, i).setup().get();
        // The refusal panel stays hidden for a driver who has never applied.
        assertEquals(View.GONE, shown(R.id.commitFaild));

        // A Latin name with a valid id number fails the name check: the hint shows and next keeps
        // the form open.
        fill(R.id.driverName, "Zhang");
        fill(R.id.driverCard, "110101199003077777");
        assertEquals(View.VISIBLE, shown(R.id.tipDriverName));
        click(R.id.next);
        assertEquals("请正确填写真实姓名", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, shown(R.id.loadPicture));

        // After a Chinese name the hint goes and the name check mark shows.
        fill(R.id.driverName, "张三");
        fill(R.id.driverNumber, phone);
        assertEquals(View.GONE, shown(R.id.tipDriverName));
        assertEquals(View.VISIBLE, shown(R.id.nameImage));
        fill(R.id.driverprovide, "110101199003077777");
        fill(R.id.driverCarCard, "粤B12345");
        fill(R.id.driverCarColor, "白色");
        fill(R.id.driverCarBrand, "大众帕萨特");
        fill(R.id.carMaster, "张三");
        // Both date fields are set the same way: the click must show datePickerP, and a click on
        // it finishes the pick.
        for (int date : new int[] {R.id.driverdate, R.id.carRegistDate}) {
            click(date);
            assertEquals(View.VISIBLE, shown(R.id.datePickerP));
            click(R.id.datePickerP);
        }
        // The city field opens sanji; confirm takes its current choice, which newDriverRegisters
        // expects to find stored and not empty.
        click(R.id.driverCity);
        assertEquals(View.VISIBLE, shown(R.id.sanji));
        click(R.id.confirm);
        // With every paper valid, next swaps the form for the photo page.
        click(R.id.next);
        assertEquals(View.VISIBLE, shown(R.id.loadPicture));
        assertEquals(View.GONE, shown(R.id.driverInfo));

        int[] deletes = {R.id.deleteOne, R.id.deleteTwo, R.id.deleteThree, R.id.deleteFour, R.id.deleteFive, R.id.deleteSix};
        for (int n = 0; n < 6; n++) {
            // Files go in the activity's cache dir, so Uri.fromFile gives a path the screen can
            // open.
            File f = new File(reg.getCacheDir(), "photo" + n + ".png");
            try (FileOutputStream out = new FileOutputStream(f)) {
                // Each bitmap is 40 + n by 30 pixels, e.g. 45 wide for the last slot, which
                // identifies it after upload.
                Bitmap.createBitmap(40 + n, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            pick(n, Uri.fromFile(f));
            // A filled slot shows its delete button.
            assertEquals(View.VISIBLE, shown(deletes[n]));
        }
    }
}
