package com.gartadex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.gartadex.ui.main.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/**
 * The app's start (README): starts the stub server, opens the launcher under Robolectric with the
 * server setting pointing at it, and prints the screen that shows. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        StubServer server = StubServer.start(Integer.getInteger("stub.port", 0));
        System.setProperty("app.server", "http://127.0.0.1:" + server.port());
        Activity shown = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = shadowOf(shown).getNextStartedActivity();
        if (next != null) {
            Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            shown = Robolectric.buildActivity(cls, next).setup().get();
        }
        View title = shown.findViewById(R.id.title);
        System.out.println("Screen: " + shown.getClass().getName()
                + (title instanceof TextView ? ", title: " + ((TextView) title).getText() : ""));
        server.stop();
    }
}
