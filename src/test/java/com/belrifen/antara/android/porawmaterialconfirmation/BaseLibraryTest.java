/*
 * Calls the base library directly instead of through the screens. It covers how LazyCall routes
 * each outcome against the backend AppDriver starts, and how RequestResultObserver handles error
 * and value envelopes. It also checks Message formatting, EventButtonDialog text,
 * PreferencesManager storage, exception toasts and logoff, locale setup before layout, and the
 * progress panel. setUp and tearDown reset the session, backend and default locale as AppJobsTest
 * does.
 */
package com.belrifen.antara.android.porawmaterialconfirmation;

import static com.belrifen.antara.android.porawmaterialconfirmation.AppDriver.query;
import static com.belrifen.antara.android.porawmaterialconfirmation.AppDriver.text;
import static com.belrifen.antara.android.porawmaterialconfirmation.AppDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import antara.systemhaus.com.base.LoginActivity;
import antara.systemhaus.com.base.component.EventButtonDialog;
import antara.systemhaus.com.base.domain.Message;
import antara.systemhaus.com.base.domain.Usuario;
import antara.systemhaus.com.base.exceptions.Localized;
import antara.systemhaus.com.base.request.retrofit.LazyCall;
import antara.systemhaus.com.base.request.retrofit.RequestResult;
import antara.systemhaus.com.base.request.retrofit.RequestResultObserver;
import antara.systemhaus.com.base.request.retrofit.ServiceFactory;
import antara.systemhaus.com.base.util.PreferencesManager;
import antara.systemhaus.com.base.util.UsuarioSession;

import com.belrifen.antara.android.porawmaterialconfirmation.domain.PORawMaterialConfirmationRequest;
import com.belrifen.antara.android.porawmaterialconfirmation.domain.PORawMaterialWebService;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import retrofit2.Call;

/** The base library's public calls, through the classes the project holds. */
@RunWith(RobolectricTestRunner.class)
public class BaseLibraryTest {

    /**
     * The locale that the key "Português - Brasil" stands for in LanguageManager.
     */
    private static final Locale PT_BR = new Locale("pt", "BR");

    private AppDriver app;

    private Context context;

    @Before
    public void setUp() throws Exception {
        app = new AppDriver();
        context = RuntimeEnvironment.getApplication();
        UsuarioSession.getInstance().logOut();
    }

    @After
    public void tearDown() {
        app.backend.stop();
        Locale.setDefault(Locale.US);
    }

    private PORawMaterialWebService service(String path) {
        // The path is appended to the backend address, so "missing/" reaches a route the backend
        // answers with Not Found.
        return ServiceFactory.get(app.address() + path).create(PORawMaterialWebService.class);
    }

    /** As on a device, Retrofit answers on the main thread, where an exception crashes the app. */
    private PORawMaterialWebService onMainThread(String path) {
        // Callbacks are posted to the main looper, so they run only when waitFor idles it, as on a
        // device.
        return ServiceFactory.get(app.address() + path).newBuilder()
            .callbackExecutor(new Handler(Looper.getMainLooper())::post).build().create(PORawMaterialWebService.class);
    }

    private static <T> List<String> execute(Call<T> call) throws InterruptedException {
        // Callbacks may run on another thread than the test, so the list is thread-safe. The latch
        // opens in afterExecute, which the tests expect to run last in every outcome.
        List<String> events = new CopyOnWriteArrayList<>();
        CountDownLatch done = new CountDownLatch(1);
        new LazyCall<>(call)
            .beforeExecute(() -> events.add("before"))
            .onResponse(result -> events.add("response"))
            .onFailure(failure -> events.add("failure " + failure.getClass().getSimpleName()))
            .afterExecute(() -> {
                events.add("after");
                done.countDown();
            })
            .onError(message -> events.add("error " + message))
            .execute();
        assertTrue(done.await(10, TimeUnit.SECONDS));
        return events;
    }

    @Test
    public void lazyCallRoutesEachOutcomeAndAlwaysRunsAfterExecute() throws Exception {
        assertEquals(Arrays.asList("before", "response", "after"), execute(service("").getPO("1")));
        // An HTTP error status reaches onError with the status text.
        assertEquals(Arrays.asList("before", "error Not Found", "after"), execute(service("missing/").getPO("1")));

        PORawMaterialConfirmationRequest unknownOrder = new PORawMaterialConfirmationRequest();
        unknownOrder.setProductionOrderId(99);
        // A reply for an unknown order also reaches onError, with the backend's own message.
        assertEquals(Arrays.asList("before", "error Production order not found: 99", "after"),
            execute(service("").finish(unknownOrder)));

        // The service is built before the backend stops, so only the call itself fails: a refused
        // connection reaches onFailure.
        PORawMaterialWebService down = service("");
        app.backend.stop();
        assertEquals(Arrays.asList("before", "failure ConnectException", "after"), execute(down.getPO("1")));
    }

    @Test
    public void lazyCallWithNoErrorActionHandlesAnErrorReply() {
        PORawMaterialConfirmationRequest unknownOrder = new PORawMaterialConfirmationRequest();
        unknownOrder.setProductionOrderId(99);
        List<Call<?>> calls = Arrays.asList(onMainThread("missing/").getPO("1"), onMainThread("").finish(unknownOrder));
        for (Call<?> call : calls) {
            List<String> events = new CopyOnWriteArrayList<>();
            // No onError is registered; the test expects an error reply on the main thread neither
            // to crash nor to reach onResponse, and only afterExecute to run.
            new LazyCall<>(call).onResponse(result -> events.add("response"))
                .afterExecute(() -> events.add("after")).execute();
            waitFor(() -> !events.isEmpty());
            assertEquals(Arrays.asList("after"), events);
        }
    }

    @Test
    public void requestResultObserverNotifiesAnErrorAndPassesAValueOn() {
        List<String> seen = new ArrayList<>();
        RequestResultObserver<String> observer = new RequestResultObserver<String>(context) {
            @Override
            protected void onError(String error) {
                seen.add("error " + error);
            }

            @Override
            protected void onValueChanged(String result) {
                seen.add("value " + result);
            }
        };
        Gson gson = new Gson();
        // TypeToken keeps the generic argument, so Gson builds a RequestResult of String.
        java.lang.reflect.Type type = new TypeToken<RequestResult<String>>() { }.getType();

        // An error envelope goes to onError and also shows its message as a toast.
        observer.onChanged(gson.fromJson("{\"error\":true,\"errorMessage\":\"Backend down\"}", type));
        assertEquals("Backend down", ShadowToast.getTextOfLatestToast());
        observer.onChanged(gson.fromJson("{\"result\":\"OP-1001\"}", type));
        assertEquals(Arrays.asList("error Backend down", "value OP-1001"), seen);
        // Only one toast in all, because the value envelope shows none.
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void messageFillsItsParametersInOrder() {
        assertEquals("Yes", new Message(R.string.SIM, null).toString(context));
        // Parameters fill the placeholders in order: the first becomes the SIM string "Yes" and
        // the second stays "$1\" as written. The third %s gets no parameter and is left in the
        // text.
        assertEquals("Yes costs $1\\, %s",
            new Message("%s costs %s, %s", null).with(R.string.SIM).with("$1\\").toString(context));
    }

    @Test
    public void eventButtonDialogPrefersTheLiteralText() {
        assertEquals("Go", new EventButtonDialog("Go").getText(context));
        assertEquals("OK", new EventButtonDialog(R.string.OK).getText(context));
    }

    @Test
    public void preferencesKeepTheLoginAndLogoffRemovesOnlyThePassword() {
        // registerPreferences takes the user and password from the session, so one is set first.
        UsuarioSession.getInstance().setUsuario(new Usuario("ana", "pw"));
        PreferencesManager preferences = new PreferencesManager(context);

        preferences.registerPreferences(true);
        assertEquals("pw", preferences.getPassword());
        assertTrue(preferences.getAutomaticLogin());
        // With no locale saved, the test's default US locale is reported.
        assertEquals(Locale.US, preferences.getLocale());

        // Logoff empties the password but keeps the user name and the automatic-login flag.
        preferences.logoffPrefferences();
        assertEquals("", preferences.getPassword());
        assertEquals("ana", preferences.getUserName());
        assertTrue(preferences.getAutomaticLogin());

        preferences.registerPreferences(true);
        // Registering with false after true leaves the password empty and turns automatic login
        // off.
        preferences.registerPreferences(false);
        assertEquals("", preferences.getPassword());
        assertFalse(preferences.getAutomaticLogin());

        preferences.registerLocale("Português - Brasil");
        assertEquals(PT_BR, preferences.getLocale());
        preferences.register("ANY", "value");
        assertEquals("value", preferences.getValue("ANY", "default"));
        // A missing key returns the given default.
        assertEquals("default", preferences.getValue("NONE", "default"));
    }

    @Test
    public void actionBarActivityShowsExceptionsAndLogsOff() {
        MainActivity main = app.start();
        main.processException(new Localized(R.string.ERRO_INESPERADO));
        assertEquals("Unexpected error", ShadowToast.getTextOfLatestToast());
        // An exception with no message shows its class name.
        main.processException(new IllegalStateException());
        assertEquals("java.lang.IllegalStateException", ShadowToast.getTextOfLatestToast());

        UsuarioSession.getInstance().setUsuario(new Usuario("ana", "pw"));
        main.logoff(LoginActivity.class);
        assertFalse(UsuarioSession.getInstance().isLogged());
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        // CLEAR_TOP is expected on the intent that returns to the login screen after logoff.
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void defaultActivityAppliesTheSavedLocaleBeforeItsLayout() {
        // The locale is saved before the activity is built, so it must be applied before the
        // layout is inflated; the field lookup shows the layout still loads.
        new PreferencesManager(context).registerLocale("Português - Brasil");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(PT_BR, Locale.getDefault());
        assertEquals(PT_BR, login.getResources().getConfiguration().getLocales().get(0));
        assertNotNull(login.findViewById(R.id.tfUser));
    }

    @Test
    public void lazyPanelRequestHidesTheFormWhileARequestRuns() {
        SelectPOActivity select = app.startAndLogin();
        View form = select.findViewById(R.id.form_view);
        View progress = select.findViewById(R.id.progress_view);
        View id = select.findViewById(R.id.tfProductionOrderID);

        // The test relies on the backend not answering while its monitor is held, so the request
        // can be seen while it is still running.
        synchronized (app.backend) {
            query(select, "1");
            // Idling runs the before-execute step that hides the form and disables the id field.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(View.VISIBLE, progress.getVisibility());
            assertEquals(View.GONE, form.getVisibility());
            assertFalse(id.isEnabled());
        }

        // Once the lock is released the reply arrives, and the panel shows the form again and
        // re-enables the field.
        waitFor(() -> "OP-1001".equals(text(select, R.id.tfProductionOrder)));
        assertEquals(View.GONE, progress.getVisibility());
        assertEquals(View.VISIBLE, form.getVisibility());
        assertTrue(id.isEnabled());
    }
}
