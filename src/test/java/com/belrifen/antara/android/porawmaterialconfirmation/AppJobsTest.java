/*
 * Runs the app end to end under Robolectric through AppDriver, the way its user does. Most tests
 * start from the launcher, point Settings at the backend that AppDriver starts, and log in. They
 * then work the Select PO and volume screens and check field text, toasts, dialogs and list rows.
 * The expected values come from the data the backend loads from stubs/data.json. setUp and
 * tearDown reset the session, the backend and the default locale, all of which live for the whole
 * process.
 */
package com.belrifen.antara.android.porawmaterialconfirmation;

import static com.belrifen.antara.android.porawmaterialconfirmation.AppDriver.click;
import static com.belrifen.antara.android.porawmaterialconfirmation.AppDriver.done;
import static com.belrifen.antara.android.porawmaterialconfirmation.AppDriver.query;
import static com.belrifen.antara.android.porawmaterialconfirmation.AppDriver.text;
import static com.belrifen.antara.android.porawmaterialconfirmation.AppDriver.type;
import static com.belrifen.antara.android.porawmaterialconfirmation.AppDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import antara.systemhaus.com.base.LoginActivity;
import antara.systemhaus.com.base.PreferencesActivity;
import antara.systemhaus.com.base.request.retrofit.BaseUrlProvider;
import antara.systemhaus.com.base.util.PreferencesManager;
import antara.systemhaus.com.base.util.ProgramaUtil;
import antara.systemhaus.com.base.util.UsuarioSession;

import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The app run from MainActivity against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AppJobsTest {

    /**
     * Built anew for each test, so every test gets its own backend and a clean view model factory.
     */
    private AppDriver app;

    @Before
    public void setUp() throws Exception {
        app = new AppDriver();
        // UsuarioSession is a process-wide singleton, so a login from an earlier test would
        // otherwise still count.
        UsuarioSession.getInstance().logOut();
    }

    @After
    public void tearDown() {
        app.backend.stop();
        // The login test makes pt_BR the default locale, which would change the strings that later
        // tests compare.
        Locale.setDefault(Locale.US);
    }

    /**
     * The caller must have made a dialog appear first; this reads the message of the newest one.
     */
    private static String dialogMessage() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    private static void answer(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        // The button's handler may post work to the main looper, and idling runs it before the
        // caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void assertToast(String text) {
        // The toast can come from a network callback, so this polls until it appears instead of
        // reading once.
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void startSetsTheProgramOpensLoginAndTitlesLaterScreens() {
        MainActivity main = app.start();
        // MainActivity sets both values as it starts.
        assertEquals("2103", ProgramaUtil.CDPROGRAMA);
        assertEquals("PO Raw Material Confirmation", ProgramaUtil.TITLE);
        // RoboMenu lets the options menu be built without a real action bar.
        Menu menu = new RoboMenu(main);
        main.onCreateOptionsMenu(menu);
        assertNotNull(menu.findItem(R.id.settings));

        SelectPOActivity select = app.login(app.openLogin(), "maria", "secret");
        // The title set at start must reach the custom action bar of the screens opened after
        // login.
        View bar = select.getSupportActionBar().getCustomView();
        assertEquals("PO Raw Material Confirmation", ((TextView) bar.findViewById(R.id.title_for_action_bar)).getText());
        assertNotNull(((ImageView) bar.findViewById(R.id.imageLogo)).getDrawable());
    }

    @Test
    public void settingsSaveTheBackendAddressAndRefuseABlankOne() {
        app.start();
        PreferencesActivity settings = app.openSettings();
        // Nothing is saved yet in a fresh test, so the field shows the default address.
        assertEquals(BaseUrlProvider.DEFAULT_URL, text(settings, R.id.tfBaseUrl));

        // A single space is blank, so the save is refused with a toast and the screen stays open.
        type(settings, R.id.tfBaseUrl, " ");
        click(settings, R.id.btnSave);
        assertEquals("The backend address is required", ShadowToast.getTextOfLatestToast());
        assertFalse(settings.isFinishing());

        type(settings, R.id.tfBaseUrl, app.address());
        click(settings, R.id.btnSave);
        assertTrue(settings.isFinishing());
        // BaseUrlProvider.get reads the same key the screen wrote.
        assertEquals(app.address(), BaseUrlProvider.get(settings));
    }

    @Test
    public void loginRemembersTheUserAppliesTheLocaleAndOpensSelectPO() {
        app.start();
        LoginActivity login = app.openLogin();
        type(login, R.id.tfUser, "maria");
        // The password is still empty, which triggers the required-fields toast.
        click(login, R.id.btnLogin);
        assertEquals("User and password are required", ShadowToast.getTextOfLatestToast());
        assertFalse(UsuarioSession.getInstance().isLogged());

        // Set before login calls app.login, because actionLogin reads the field only when the
        // button is pressed.
        LoginActivity.locale = new Locale("pt", "BR");
        assertNotNull(app.login(login, "maria", "secret"));
        assertEquals("maria", UsuarioSession.getInstance().getUserName());
        assertEquals(new Locale("pt", "BR"), Locale.getDefault());
        // registerPreferences recorded the key of the default locale that login had just applied.
        assertEquals("Português - Brasil", new PreferencesManager(login).getLocalePrefs());

        // A second start builds a new MainActivity with the same preferences, so the remembered
        // name shows up again.
        app.start();
        assertEquals("maria", text(app.openLogin(), R.id.tfUser));
    }

    @Test
    public void queryFillsTheOrderAndConfirmOpensTheVolumes() {
        SelectPOActivity select = app.startAndLogin();
        query(select, "1");
        // The reply arrives asynchronously; once the order number is shown, the other fields are
        // already filled.
        waitFor(() -> "OP-1001".equals(text(select, R.id.tfProductionOrder)));
        assertEquals("Polypropylene resin", text(select, R.id.tfProduct));
        assertEquals("Acme Plastics", text(select, R.id.tfCustomer));
        assertEquals("3", text(select, R.id.tfQty));
        assertEquals("BAG", text(select, R.id.tfUnity));
        // Managerial quantity is shown with two decimals.
        assertEquals("75.00", text(select, R.id.tfManagerialQty));
        assertEquals("KG", text(select, R.id.tfManagerialUnity));

        click(select, R.id.btnConfirmPO);
        InformVolumesActivity volumes = AppDriver.next(select, InformVolumesActivity.class);
        assertEquals("Production order: OP-1001", text(volumes, R.id.tfProductionOrder));
    }

    @Test
    public void queryBranches() {
        SelectPOActivity select = app.startAndLogin();

        // Blank id: nothing is sent, so no progress shows even with the backend held.
        synchronized (app.backend) {
            click(select, R.id.btnQueryPO);
            assertEquals(View.GONE, select.findViewById(R.id.progress_view).getVisibility());
        }

        query(select, "999");
        // An unknown id only gives a toast and leaves confirm disabled.
        assertToast("Production order not found");
        assertFalse(select.findViewById(R.id.btnConfirmPO).isEnabled());

        query(select, "2");
        // Order 2 is already confirmed, so the reply opens a question dialog; Yes keeps the order
        // loaded and enables confirm.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("This production order was already confirmed. Confirm it again?", dialogMessage());
        answer(AlertDialog.BUTTON_POSITIVE);
        assertEquals("OP-1002", text(select, R.id.tfProductionOrder));
        assertTrue(select.findViewById(R.id.btnConfirmPO).isEnabled());

        click(select, R.id.btnCancelPOConfirmation);
        assertEquals("", text(select, R.id.tfProductionOrder));
        assertFalse(select.findViewById(R.id.btnConfirmPO).isEnabled());

        // getLatestAlertDialog still returns the earlier dialog, so the wait below ends only when
        // a new one appears.
        AlertDialog first = ShadowAlertDialog.getLatestAlertDialog();
        query(select, "2");
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != first);
        // No discards the order, leaving the form empty and confirm disabled.
        answer(AlertDialog.BUTTON_NEGATIVE);
        assertEquals("", text(select, R.id.tfProductionOrder));
        assertFalse(select.findViewById(R.id.btnConfirmPO).isEnabled());

        app.backend.stop();
        // With the backend stopped, the call fails to connect and the generic error toast is
        // shown.
        query(select, "1");
        assertToast("Unexpected error");
    }

    private static ListView list(InformVolumesActivity volumes) {
        ListView list = volumes.findViewById(R.id.volumesListView);
        // populateItems lays out the adapter rows, so getChildAt returns real views.
        shadowOf(list).populateItems();
        return list;
    }

    private static int icon(ListView list, int row) {
        ImageView icon = list.getChildAt(row).findViewById(R.id.volumeIcon);
        // Gives the drawable resource id, so a test can tell the confirm icon from the cancel
        // icon.
        return shadowOf(icon.getDrawable()).getCreatedFromResId();
    }

    private static void scan(InformVolumesActivity volumes, String id) {
        // Row and toast counts are taken before the scan; the wait ends when either grows, because
        // a good scan adds a row and an invalid one adds only a toast.
        int rows = volumes.<ListView>findViewById(R.id.volumesListView).getCount();
        int toasts = ShadowToast.shownToastCount();
        done(volumes, R.id.tfVolumeID, id);
        waitFor(() -> volumes.<ListView>findViewById(R.id.volumesListView).getCount() > rows
            || ShadowToast.shownToastCount() > toasts);
    }

    @Test
    public void scanningAVolumeAddsItsRowAndRefreshesTheTotals() {
        InformVolumesActivity volumes = app.openVolumes(app.startAndLogin(), "1");
        // Totals are padded to ten characters: six spaces plus "3.00", and five spaces plus
        // "75.00".
        assertEquals("      3.00 BAG", text(volumes, R.id.tfPOQty));
        assertEquals("     75.00 KG", text(volumes, R.id.tfPOManagerialQty));

        // Volume 101 belongs to order 1 and carries 1 BAG, or 25 KG.
        scan(volumes, "101");
        View row = list(volumes).getChildAt(0);
        assertEquals("5001", ((TextView) row.findViewById(R.id.volumeNumber)).getText());
        assertEquals("1.00", ((TextView) row.findViewById(R.id.volumeQty)).getText());
        assertEquals("BAG", ((TextView) row.findViewById(R.id.volumeUnity)).getText());
        assertEquals("25.00", ((TextView) row.findViewById(R.id.volumeManagerialQty)).getText());
        assertEquals("KG", ((TextView) row.findViewById(R.id.volumeManarerialUnity)).getText());
        assertEquals(R.drawable.btn_confirm_16x16, icon(list(volumes), 0));
        assertEquals("      1.00", text(volumes, R.id.tfVolumesTotalQty));
        assertEquals("     25.00", text(volumes, R.id.tfVolumesTotalManagerialQty));
        // No toast at all means the scan was accepted without a divergence.
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void scanBranches() {
        InformVolumesActivity volumes = app.openVolumes(app.startAndLogin(), "1");
        scan(volumes, "101");

        // A repeated volume still adds a row, with the cancel icon, and counts in the total: 1.00
        // + 1.00 = 2.00.
        scan(volumes, "101");
        assertEquals("Volume informed twice", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.btn_cancel_16x16, icon(list(volumes), 1));
        assertEquals("      2.00", text(volumes, R.id.tfVolumesTotalQty));

        // Volume 201 is not linked to the order but is still added. The totals show it carries 2
        // BAG (4.00 - 2.00) and 40 KG (90.00 - 25.00 - 25.00).
        scan(volumes, "201");
        assertEquals("Volume not linked to the production order", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.btn_cancel_16x16, icon(list(volumes), 2));
        assertEquals("      4.00", text(volumes, R.id.tfVolumesTotalQty));
        assertEquals("     90.00", text(volumes, R.id.tfVolumesTotalManagerialQty));

        scan(volumes, "999");
        assertEquals("Invalid volume", ShadowToast.getTextOfLatestToast());
        // An invalid volume adds no row, so the list keeps its three rows.
        assertEquals(3, list(volumes).getCount());

        // Blank id: nothing is sent, so no progress shows even with the backend held.
        synchronized (app.backend) {
            click(volumes, R.id.btnSelectVolume);
            assertEquals(View.GONE, volumes.findViewById(R.id.progress_view).getVisibility());
        }
    }

    /**
     * Answers Yes to the finish question, then waits for the dialog that reports the outcome.
     */
    private static void finish(InformVolumesActivity volumes) {
        click(volumes, R.id.btnFinish);
        assertEquals("Are you sure you want to finish this record?", dialogMessage());
        AlertDialog question = ShadowAlertDialog.getLatestAlertDialog();
        answer(AlertDialog.BUTTON_POSITIVE);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != question);
    }

    @Test
    public void finishConfirmsTheOrderAndClearsSelectPO() {
        SelectPOActivity select = app.startAndLogin();
        InformVolumesActivity volumes = app.openVolumes(select, "3");
        scan(volumes, "301");

        finish(volumes);
        assertEquals("Production order confirmed correctly", dialogMessage());
        answer(AlertDialog.BUTTON_POSITIVE);
        assertTrue(volumes.isFinishing());

        // The test hands the finished screen's result to Select PO itself; on receiving it, that
        // screen clears the order and disables confirm.
        shadowOf(select).receiveResult(volumes.getIntent(), Activity.RESULT_CANCELED, null);
        assertEquals("", text(select, R.id.tfProductionOrder));
        assertFalse(select.findViewById(R.id.btnConfirmPO).isEnabled());

        // Order 3 now counts as confirmed on the backend, so querying it again asks for a second
        // confirmation.
        query(select, "3");
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals("This production order was already confirmed. Confirm it again?", dialogMessage());
    }

    @Test
    public void finishListsTheDivergencesAndNoSendsNothing() {
        SelectPOActivity select = app.startAndLogin();
        InformVolumesActivity volumes = app.openVolumes(select, "1");
        // No: nothing is sent, so no progress shows even with the backend held.
        synchronized (app.backend) {
            click(volumes, R.id.btnFinish);
            answer(AlertDialog.BUTTON_NEGATIVE);
            assertEquals(View.GONE, volumes.findViewById(R.id.progress_view).getVisibility());
        }

        scan(volumes, "101");
        scan(volumes, "101");
        scan(volumes, "201");
        finish(volumes);
        // Each divergence from the three scans is listed in this order. A volume was repeated,
        // order 1 wants 3 BAG but only volume 101 was valid, and volume 201 is not linked.
        assertEquals("Production order confirmed with divergences:\n\n-Volume informed twice\n"
            + "-Not all volumes were confirmed\n-Volume not linked to the production order", dialogMessage());
    }
}
