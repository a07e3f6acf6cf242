/*
 * Robolectric tests of app start-up. The first checks what MyApplication has done by the time
 * Robolectric creates it: Bugly has a context and a NetworkCallbackImpl is registered. It also
 * checks how the launch flag in SharedPreferences advances over repeated onCreate calls. The
 * second checks that SplashActivity shows the app name and later starts MainActivity and finishes.
 */
package com.obmevo.cnew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obmevo.cnew.application.MyApplication;
import com.obmevo.cnew.utils.Constants;
import com.obmevo.cnew.utils.SharedPreferencesUtils;
import com.tencent.bugly.Bugly;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void appStartCountsLaunchesInitialisesBuglyAndWatchesTheNetwork() {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        assertNotNull(Bugly.applicationContext);
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        assertTrue(shadowOf(connectivity).getNetworkCallbacks().stream().anyMatch(c -> c instanceof NetworkCallbackImpl));

        // Clearing the flag first makes the sequence start from the empty state, so the onCreate
        // that Robolectric already ran does not shift the expected values.
        SharedPreferencesUtils.getInstance().putString(Constants.FIRST_START_FLAG, "");
        // The flag goes from empty to 1 on the first launch, then to 2, and stays 2, so it tells
        // the first start apart from every later one.
        for (String flag : new String[]{"1", "2", "2"}) {
            app.onCreate();
            assertEquals(flag, SharedPreferencesUtils.getInstance().getString(Constants.FIRST_START_FLAG));
        }
    }

    @Test
    public void splashShowsThenHandsOverToMainActivity() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        TextView content = (TextView) ((ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(splash.getString(R.string.app_name), content.getText().toString());

        // Advancing the main looper one second runs the splash's delayed hand-off, which the next
        // three checks read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
