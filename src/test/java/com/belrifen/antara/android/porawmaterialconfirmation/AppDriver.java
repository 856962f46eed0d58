package com.belrifen.antara.android.porawmaterialconfirmation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.arch.lifecycle.ViewModelProvider;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import antara.systemhaus.com.base.LoginActivity;
import antara.systemhaus.com.base.PreferencesActivity;
import backend.BackendStub;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Drives the app as its user does: launched from the manifest, pointed at the backend stand-in
 * through the Settings screen, logged in, each screen reached from the one before.
 */
class AppDriver {

    final BackendStub backend;

    MainActivity main;

    private Intent loginIntent;

    AppDriver() throws Exception {
        // The view model factory keeps the first test's Application in a static field.
        Field factory = ViewModelProvider.AndroidViewModelFactory.class.getDeclaredField("sInstance");
        factory.setAccessible(true);
        factory.set(null, null);
        backend = new BackendStub(0, "stubs/data.json");
    }

    String address() {
        // -Dbackend.url points the app at a stand-in started by hand (see the README).
        return System.getProperty("backend.url", "http://127.0.0.1:" + backend.getPort() + "/");
    }

    /** Runs the main looper until the condition holds, failing after ten seconds. */
    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for the screen");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static void type(Activity activity, int id, String value) {
        ((TextView) activity.findViewById(id)).setText(value);
    }

    static void click(Activity activity, int id) {
        assertTrue(activity.findViewById(id).performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void done(Activity activity, int id, String value) {
        type(activity, id, value);
        ((TextView) activity.findViewById(id)).onEditorAction(EditorInfo.IME_ACTION_DONE);
    }

    /** Starts the launcher activity that the manifest names; it opens the login screen. */
    MainActivity start() {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        loginIntent = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), loginIntent.getComponent().getClassName());
        return main;
    }

    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    PreferencesActivity openSettings() {
        assertTrue(shadowOf(main).clickMenuItem(R.id.settings));
        return next(main, PreferencesActivity.class);
    }

    LoginActivity openLogin() {
        return Robolectric.buildActivity(LoginActivity.class, loginIntent).setup().get();
    }

    /** Logs in on the open login screen and hands its result back to MainActivity. */
    SelectPOActivity login(LoginActivity login, String user, String password) {
        type(login, R.id.tfUser, user);
        type(login, R.id.tfPassword, password);
        click(login, R.id.btnLogin);
        assertTrue(login.isFinishing());
        shadowOf(main).receiveResult(loginIntent, shadowOf(login).getResultCode(), null);
        return next(main, SelectPOActivity.class);
    }

    /** Start, Settings with the stand-in's address, login: the Select PO screen. */
    SelectPOActivity startAndLogin() {
        start();
        PreferencesActivity settings = openSettings();
        type(settings, R.id.tfBaseUrl, address());
        click(settings, R.id.btnSave);
        return login(openLogin(), "maria", "secret");
    }

    static void query(SelectPOActivity select, String id) {
        done(select, R.id.tfProductionOrderID, id);
    }

    /** Queries the order and confirms it: the volume screen. */
    InformVolumesActivity openVolumes(SelectPOActivity select, String id) {
        query(select, id);
        waitFor(() -> select.findViewById(R.id.btnConfirmPO).isEnabled());
        click(select, R.id.btnConfirmPO);
        return next(select, InformVolumesActivity.class);
    }
}
