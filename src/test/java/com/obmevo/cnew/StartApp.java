/*
 * Runs the splash screen and then the main screen against a VersionServer, printing the loaded URL
 * and whether the retry layout shows, with no assertions.
 */
package com.obmevo.cnew;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.obmevo.cnew.stubs.VersionServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * Starts the app under Robolectric, its host here, from its launcher, with stubs/VersionServer serving
 * -Dversion_code and -Dcreated_at: a launcher, not a test (the README's run command names it).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Integer.getInteger gives null when version_code is unset, and unboxing that null into
        // the int constructor throws, so both properties must be given.
        try (VersionServer server = new VersionServer(Integer.getInteger("version_code"), System.getProperty("created_at"))) {
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            // MainActivity is built from the intent the splash started, so it receives what a real
            // launch passes.
            MainActivity main = MainActivityTest.launch(Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()));
            System.out.println("loaded: " + shadowOf(main.webView).getLastLoadedUrl());
            System.out.println("retry layout shows: " + (main.layout_retry.getVisibility() == View.VISIBLE));
        }
    }
}
