/*
 * Runs ListReservationActivity, the planning grid, under Robolectric on an 800x1280 dp screen,
 * after a sign-in through SignIn.planning. The helpers locate a reservation's block by matching
 * ListReservationActivity.salles with the column of the same index in rvEvent. They open
 * long-press or popup menus through the latest popup window, pick items by title and confirm
 * MaterialDialogs with their positive button. Expected positions follow one pixel per minute at
 * zoom 1, so 14:00 is 14 × 60 = 840. Config.ZOOM is static, so tearDown resets it after every
 * test.
 */
package com.ixsalin.clinisys.planningbloc.activity;

import android.accounts.AccountManager;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.github.clans.fab.FloatingActionButton;
import com.ixsalin.clinisys.planningbloc.R;
import com.ixsalin.clinisys.planningbloc.Reservations;
import com.ixsalin.clinisys.planningbloc.SignIn;
import com.ixsalin.clinisys.planningbloc.StandIn;
import com.ixsalin.clinisys.planningbloc.dao.UserDAO;
import com.ixsalin.clinisys.planningbloc.helper.DateFunction;
import com.ixsalin.clinisys.planningbloc.model.Clinique;
import com.ixsalin.clinisys.planningbloc.model.Reservation;
import com.ixsalin.clinisys.planningbloc.model.ReservationBLOC;
import com.ixsalin.clinisys.planningbloc.model.Salle;
import com.ixsalin.clinisys.planningbloc.model.User;
import com.ixsalin.clinisys.planningbloc.param.Config;
import com.ixsalin.clinisys.planningbloc.webservice.DossierSoinWSService;
import com.ixsalin.clinisys.planningbloc.webservice.WebServiceMedecinEventsService;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The planning's jobs as a user runs them, signed in against the stand-in. Today's seeded
 * reservations and requests are only read; what a test changes it first creates on day +15 to +17.
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(qualifiers = "w800dp-h1280dp")
public class ListReservationActivityTest {
    /**
     * The toast expected whenever the signed-in user lacks a right.
     */
    private static final String REFUSED = "Vous n'avez pas l'autorisation !";

    @Before
    public void setUp() {
        StandIn.url();
    }

    @After
    public void tearDown() {
        // Config.ZOOM is static; without this reset, the x2 chosen in theZoomAndInfoMenus would
        // double the pixel checks of later tests.
        Config.ZOOM = 1;
    }

    @Test
    public void opensOnTheDefaultBlocWithTheDaysReservationsInTheirRoomsAndHours() throws Exception {
        ListReservationActivity a = admin();
        // The shown date is the server's date from GetFullDate, not the device clock.
        assertEquals(DateFunction.getDisplayDate(DossierSoinWSService.GetFullDate()), a.txtDate.getText().toString());
        assertEquals("Bloc opératoire central", a.txtTitleEtage.getText().toString());
        assertEquals("Salle 1 - Chirurgie générale", text(a.rvSalle.getChildAt(0), R.id.txtSalle));
        // one pixel a minute: S1 08:00-10:00 (1001) and 14:00-15:00 (1004), S3 10:30 (1003)
        assertEquals(480, block(a, 0, "1001").getTop());
        // S1 at 14:00 gives 14 × 60 = 840 px.
        assertEquals(840, block(a, 0, "1004").getTop());
        // S3 at 10:30 gives 10 × 60 + 30 = 630 px.
        assertEquals(630, block(a, 2, "1003").getTop());
        // Gives the posted scroll to the current hour 200 ms to run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // The hour column and the grid must scroll together.
        assertEquals(a.rvHeure.computeVerticalScrollOffset(), a.rvEvent.computeVerticalScrollOffset());
        // The offset is the current hour × 60, capped at the end of a 1440 px day. With a column
        // height of 1000 and CURRENT_HOUR 10, min(600, 440) gives 440.
        assertEquals(Math.min(Config.CURRENT_HOUR * 60, 1440 - a.rvHeure.getHeight()), a.rvHeure.computeVerticalScrollOffset());

        // a default bloc other than the spinner's first one stays selected: the stand-in's
        // "codebloc" is BLOC2 for this one start
        Object params = StandIn.class;
        // Walks StandIn.server, then .data, then .params by reflection. The first field is static,
        // so it is read with get(null); the later ones are read from the object just obtained.
        for (String name : new String[]{"server", "data", "params"}) {
            Field f = (params instanceof Class ? (Class<?>) params : params.getClass()).getDeclaredField(name);
            f.setAccessible(true);
            params = f.get(params instanceof Class ? null : params);
        }
        ((Map<String, String>) params).put("codebloc", "BLOC2");
        // The finally block puts BLOC1 back even if the build throws, so later tests start on the
        // usual bloc.
        try {
            a = Robolectric.buildActivity(ListReservationActivity.class).setup().get();
        } finally {
            ((Map<String, String>) params).put("codebloc", "BLOC1");
        }
        assertEquals("Bloc maternité", a.txtTitleEtage.getText().toString());
        // The maternity bloc's 1006 starts at 12:30, which gives 750 px.
        assertEquals(750, block(a, 0, "1006").getTop());
    }

    @Test
    public void aDoctorGetsThePlanningAndAUserWithoutTheRightIsRefused() {
        ListReservationActivity a = SignIn.planning("medecin", "medecin");
        assertEquals(View.VISIBLE, a.findViewById(R.id.floatingActionMenu).getVisibility());
        // the surgeon of 1004, without the delete and assign rights; 1003 is another surgeon's
        assertEquals("[Détails, Modifier]", menu(block(a, 0, "1004")).toString());
        // 1003 belongs to another surgeon, so the long-press is refused with a toast and no menu
        // opens.
        block(a, 2, "1003").performLongClick();
        assertEquals(REFUSED, ShadowToast.getTextOfLatestToast());

        // The active user's group is changed in the local database, so that a fresh activity sees
        // a user without the planning right.
        UserDAO users = new UserDAO(a);
        User user = users.getUserActive();
        user.setGrp("Infirmier");
        user.setNatureUserDS("Infirmier");
        users.updateUser(user);
        // Cleared so that the toast checked next can only come from the rebuilt activity.
        ShadowToast.reset();
        a = Robolectric.buildActivity(ListReservationActivity.class).setup().get();
        assertEquals(REFUSED, ShadowToast.getTextOfLatestToast());
        assertEquals(View.INVISIBLE, a.findViewById(R.id.floatingActionMenu).getVisibility());
        // Once refused, no room column is loaded.
        assertEquals(0, a.rvEvent.getChildCount());
    }

    @Test
    public void theActionsMenuFollowsTheRightsAndTheReservationsState() {
        ListReservationActivity a = admin();
        // The admin gets every action on 1004; 1003 adds Valider.
        assertEquals("[Détails, Modifier, Supprimer, Affecter un dossier, Facturer l'acte]", menu(block(a, 0, "1004")).toString());
        assertEquals("[Détails, Modifier, Supprimer, Affecter un dossier, Facturer l'acte, Valider]", menu(block(a, 2, "1003")).toString());
        assertEquals("[Détails, Consommables, Facturer l'acte]", menu(block(a, 3, "1005")).toString()); // order received, dossier
    }

    @Test
    public void changingTheBlocShowsItsRoomsAndReservations() {
        ListReservationActivity a = admin();
        ((Spinner) a.findViewById(R.id.etageSpinner)).setSelection(1);
        ShadowLooper.idleMainLooper();
        assertEquals("Bloc maternité", a.txtTitleEtage.getText().toString());
        // Index 1 of the spinner is the maternity bloc, with three rooms.
        assertEquals(3, a.rvSalle.getChildCount());
        assertEquals(750, block(a, 0, "1006").getTop());

        ((Spinner) a.findViewById(R.id.etageSpinner)).setSelection(3); // a bloc with no rooms yet
        ShadowLooper.idleMainLooper();
        assertEquals("Bloc en travaux", a.txtTitleEtage.getText().toString());
        assertEquals(0, a.rvSalle.getChildCount());
        assertEquals(0, a.rvEvent.getChildCount());
    }

    @Test
    public void changingTheDateShowsThatDayAndAPullReloadsIt() throws Exception {
        ListReservationActivity a = admin();
        // Offsets count from the server's date, so 1 is tomorrow.
        pickDay(a, 1);
        assertEquals(DateFunction.getDisplayDate(day(1).getTimeInMillis()), a.txtDate.getText().toString());
        // 1001 belongs to today only, so it has no block on another day.
        assertNull(block(a, 0, "1001"));
        // A 30-minute reservation is 30 px high at zoom 1.
        assertEquals(30, block(a, 1, "1007").getHeight()); // 09:00-09:30 tomorrow

        pickDay(a, 15);
        // Created after the day was loaded, so its block appears only after a reload.
        String exam = planned(15, "S4", "18:00", "PullP5");
        assertNull(block(a, 3, exam));
        // The refresh listener is the private mListener, read by reflection so onRefresh can be
        // called without a swipe gesture.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(a.findViewById(R.id.swipeRefreshLayout))).onRefresh();
        ShadowLooper.idleMainLooper();
        // 18:00 gives 18 × 60 = 1080 px in S4, which is column 3.
        assertEquals(1080, block(a, 3, exam).getTop());
    }

    @Test
    public void theZoomAndInfoMenus() {
        ListReservationActivity a = admin();
        assertEquals("[x1, x2, x4]", popup(a.txtTitleFilter).toString());
        pick("x2");
        assertEquals("x2", a.txtTitleFilter.getText().toString());
        // At x2 every pixel count doubles: 08:00 moves to 480 × 2 = 960, a two-hour block is 240
        // px, and an hour row is 120 px.
        assertEquals(960, block(a, 0, "1001").getTop());
        assertEquals(240, block(a, 0, "1001").getHeight());
        assertEquals(120, a.rvHeure.getChildAt(0).getHeight());

        a.getMenuInfo(a.txtTitleFilter);
        // getMenuInfo shows its menu in the latest popup window, with six items.
        assertEquals(6, shownMenu().getAdapter().getCount());
    }

    @Test
    public void theRequestListShowsFiltersSelectsAndDeletes() {
        ListReservationActivity a = admin();
        request(15, "ListP5");
        View button = a.findViewById(R.id.btnListeDemandesReservation);
        button.performClick();
        // The shake animation is set during the click itself. Idling the looper then lets the
        // panel open.
        assertNotNull(a.linListDemande.getAnimation()); // the shake
        ShadowLooper.idleMainLooper();
        assertTrue(a.linListDemande.getHeight() > 0);
        assertEquals(View.INVISIBLE, a.findViewById(R.id.floatingActionMenu).getVisibility());
        // The new request is listed together with the seeded ones.
        assertTrue(requests(a).containsAll(List.of("Saidi", "Lahmar", "ListP5")));

        popup(a.txtTitleTypeDemande);
        // The Médecin filter drops the request just made, and it comes back with Clinique. The
        // zoom label stays x1.
        pick("Médecin");
        assertEquals("Médecin", a.txtTitleTypeDemande.getText().toString());
        assertEquals("x1", a.txtTitleFilter.getText().toString());
        assertTrue(requests(a).contains("Toumi") && !requests(a).contains("ListP5"));
        popup(a.txtTitleTypeDemande);
        pick("Clinique");

        // The index in listDemandeReservationBloc is used as the adapter position of its row.
        int row = requests(a).indexOf("ListP5");
        row(a, row).performClick();
        // A first tap selects the row, and a second tap on it sets the selection back to -1.
        assertEquals(row, a.demandeReservationBlocSelected);
        row(a, row).performClick();
        assertEquals(-1, a.demandeReservationBlocSelected);

        ((ViewGroup) row(a, row)).getChildAt(1).performClick(); // its delete button
        // Deletion goes through a confirmation dialog before the toast and the removal from the
        // list.
        confirm();
        assertEquals("La demande de planification bloc est supprimée", ShadowToast.getTextOfLatestToast());
        assertFalse(requests(a).contains("ListP5"));

        // A second tap folds the panel to height 0 and brings the action menu back.
        button.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(0, a.linListDemande.getHeight());
        assertEquals(View.VISIBLE, a.findViewById(R.id.floatingActionMenu).getVisibility());
    }

    @Test
    public void aSelectedRequestIsPlannedByLongPressOnAFreeSlotOrByDragButNotInThePast() {
        ListReservationActivity a = admin();
        pickDay(a, 15);
        ReservationBLOC mine = request(15, "PlanP5");
        String exam = mine.getCodeExamen();
        a.findViewById(R.id.btnListeDemandesReservation).performClick();
        ShadowLooper.idleMainLooper();
        int row = requests(a).indexOf("PlanP5");
        row(a, row).performClick();
        // With a request selected, a long-press in S2 (column 1) at 16 h opens the form in
        // planification mode for that request.
        longPressAt(a, 1, 16);
        assertForm(a, "planification", "S2", "16:00", exam);

        // a long-press on the request shows its card over the grid, then the card is dragged
        row(a, row).performLongClick();
        // 50 ms lets the request's card appear in linearLayoutContainer before the drag starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        View card = a.linearLayoutContainer, hour = a.rvHeure.getChildAt(2), room = a.rvSalle.getChildAt(2);
        // The target is the middle of the third room column, 59 px below the top of the third hour
        // row: the last pixel minute inside that hour.
        float toX = (room.getLeft() + room.getRight()) / 2f, toY = hour.getTop() + 59;
        touch(a.rearrangeable_layout, MotionEvent.ACTION_DOWN, card.getLeft() + card.getWidth() / 2f, card.getTop() + card.getHeight() / 2f);
        touch(a.rearrangeable_layout, MotionEvent.ACTION_MOVE, toX, toY);
        touch(a.rearrangeable_layout, MotionEvent.ACTION_UP, toX, toY);
        String label = ((TextView) hour.findViewById(R.id.txtHeure)).getText().toString();
        // The expected hour is read from the row's label rather than assumed from its index, since
        // the hour column may be scrolled.
        assertForm(a, "planification", "S3", String.format("%02d:00", Integer.parseInt(label.split(":")[0])), exam);

        // A day in the past: both the long-press and the new-request button must refuse, and no
        // form is started.
        pickDay(a, -1);
        longPressAt(a, 1, 16);
        assertEquals("Impossible de réserver à une date antérieure !", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        fab(a).performClick();
        assertEquals("Impossible de réserver à une date antérieure !", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());
        WebServiceMedecinEventsService.deleteReservationBLOC(mine, "admin"); // nothing left pending
    }

    @Test
    public void aNewRequestFromTheButtonOrAFreeSlotAndTheFormsResultReloadsTheGrid() {
        ListReservationActivity a = admin();
        pickDay(a, 17);
        // With no slot chosen, the form gets no room and the hour after CURRENT_HOUR.
        fab(a).performClick();
        Intent form = assertForm(a, "demande", "", String.format("%02d:00", Config.CURRENT_HOUR + 1), null);
        // Column 2 is S3; the long-press at 20 h fills in room and hour.
        longPressAt(a, 2, 20);
        assertForm(a, "demande", "S3", "20:00", null);

        String exam = planned(17, "S3", "20:00", "FormP5");
        // Returning RESULT_OK for the first form reloads the day, and the reservation planned just
        // before shows at 20 × 60 = 1200 px.
        shadowOf(a).receiveResult(form, android.app.Activity.RESULT_OK, null);
        ShadowLooper.idleMainLooper();
        assertEquals(1200, block(a, 2, exam).getTop());
    }

    @Test
    public void aTapShowsTheDetailsWithWhoAssignedTheReservation() throws Exception {
        ListReservationActivity a = admin();
        RecyclerView column = a.rvEvent.getChildAt(0).findViewById(R.id.rvtEvent);
        // Position 0 of the S1 column is the free slot before the first reservation.
        View free = column.getLayoutManager().findViewByPosition(0); // 00:00-08:00 in S1
        free.performClick();
        assertTrue(free.isEnabled()); // still to be long-pressed
        block(a, 0, "1004").performClick(); // planned by "medecin"
        // The details arrive asynchronously: polls up to 200 × 25 ms = 5 s for the dialog while
        // running main-looper work.
        for (int i = 0; i < 200 && ShadowDialog.getLatestDialog() == null; i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        String text = ((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView().getText().toString();
        // The dialog text is passed as the assertion message, so a failure shows what was actually
        // displayed.
        assertTrue(text, text.contains("Hammami Ali") && text.contains("Tel : 55 321 654") && text.contains("Affectée par : medecin"));
    }

    @Test
    public void theConsumablesOfABlocOrderAreListed() {
        ListReservationActivity a = admin();
        // 1002 sits in the second room column.
        RecyclerView lines = consumables(a, 1, "1002");
        List<String> names = new ArrayList<>();
        for (int i = 0; i < lines.getChildCount(); i++) {
            names.add(text(lines.getChildAt(i), R.id.txtDes));
        }
        assertEquals("[Bistouri lame 23, Compresses stériles 10x10, Fil résorbable 2/0, Sonde d'intubation 7.5]", names.toString());
        // The second line shows its two quantities, txtQteAnes and txtQtePans, joined by a space.
        assertEquals("2 10", text(lines.getChildAt(1), R.id.txtQteAnes) + " " + text(lines.getChildAt(1), R.id.txtQtePans));
        // 1005's lines use the single txtQte field instead.
        assertEquals("6", text(consumables(a, 3, "1005").getChildAt(0), R.id.txtQte)); // one quantity a line
    }

    @Test
    public void modifyAndAssignOpenTheirFormsAndDeleteTakesTheReservationOffTheGrid() {
        // Created on day 16 before the planning opens, so it is loaded with that day.
        String exam = planned(16, "S2", "08:00", "EditP5");
        ListReservationActivity a = admin();
        pickDay(a, 16);
        menu(block(a, 1, exam));
        pick("Modifier");
        Intent form = shadowOf(a).getNextStartedActivity();
        assertEquals("modification", form.getStringExtra("mode"));
        // The edit form receives the reservation and its room as serializable extras.
        assertEquals(exam, ((ReservationBLOC) form.getSerializableExtra("ReservationBLOC")).getCodeExamen());
        assertEquals("S2", ((Salle) form.getSerializableExtra("Salle")).getCodeSalle());

        menu(block(a, 1, exam));
        pick("Affecter un dossier");
        Intent assign = shadowOf(a).getNextStartedActivity();
        assertEquals(AffectationDossierActivity.class.getName(), assign.getComponent().getClassName());
        // AffectationDossierActivity is given the exam code and act code CH001 as strings.
        assertEquals(exam + " CH001", assign.getStringExtra("codExam") + " " + assign.getStringExtra("codActe"));

        menu(block(a, 1, exam));
        pick("Supprimer");
        confirm();
        assertEquals("La demande de planification bloc est supprimée", ShadowToast.getTextOfLatestToast());
        assertNull(block(a, 1, exam));
        // After the delete, the reservation is gone both from the grid and from the server's list
        // for that day.
        assertNull(server(16, exam));
    }

    @Test
    public void validatingAReservationToValidateReloadsItAsValidated() {
        String exam = planned(16, "S3", "08:00", "ValidP5");
        ListReservationActivity a = admin();
        pickDay(a, 16);
        menu(block(a, 2, exam));
        pick("Valider");
        confirm();
        assertEquals("La validation de planification est effectuée avec succès", ShadowToast.getTextOfLatestToast());
        assertEquals("V", server(16, exam).getEtat());
        // After the reload, the state is "V" and Valider no longer appears in the menu.
        assertFalse(menu(block(a, 2, exam)).contains("Valider"));
    }

    @Test
    public void aTransferRequestIsPostedForAClinicThatHasIt() throws Exception {
        String exam = planned(17, "S1", "08:00", "MoveP5");
        // Gives the reservation a dossier before the second sign-in.
        assertEquals("true", WebServiceMedecinEventsService.AffecterNumDossier("D24006", exam, "CH001", "admin"));
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        ((Spinner) login.findViewById(R.id.spinnerClinique)).setSelection(1); // Clinic Beta, MED01
        ((EditText) login.findViewById(R.id.edtLogin)).setText("admin");
        ((EditText) login.findViewById(R.id.edtPassword)).setText("admin");
        login.findViewById(R.id.btnConnexion).performClick();
        ListReservationActivity a = Robolectric.buildActivity(ListReservationActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        pickDay(a, 17);
        // The transfer icon is hidden with height 0 until the request is made.
        assertEquals(0, block(a, 0, exam).findViewById(R.id.iconTransfert).getLayoutParams().height);
        menu(block(a, 0, exam));
        pick("Demande de transfert");
        confirm();
        // The transfer request answers asynchronously: polls up to 5 s for its toast.
        for (int i = 0; i < 200 && ShadowToast.getTextOfLatestToast() == null; i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("La demande est effectuée avec succès", ShadowToast.getTextOfLatestToast());
        assertEquals("0", server(17, exam).getTransfert());
        ShadowLooper.idleMainLooper();
        // After the reload, the icon is shown at 30 px.
        assertEquals(30, block(a, 0, exam).findViewById(R.id.iconTransfert).getLayoutParams().height);
    }

    @Test
    public void signingOutFromTheDrawerGoesBackToTheLogin() {
        ListReservationActivity a = admin();
        a.drawer.openDrawer();
        ShadowLooper.idleMainLooper();
        RecyclerView items = a.drawer.getRecyclerView();
        // The last drawer item is the sign-out.
        items.getChildAt(items.getChildCount() - 1).performClick(); // "Déconnexion"
        Intent login = shadowOf(a).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("YOS01", ((Clinique) login.getSerializableExtra("Clinique")).getCodCli());
        // Signing out empties the stored user name, removes the app's accounts and finishes the
        // planning, and the login receives the clinic as an extra.
        assertEquals("", new UserDAO(a).getUserActive().getUserName());
        assertEquals(0, AccountManager.get(a).getAccountsByType(a.getString(R.string.auth_type)).length);
        assertTrue(a.isFinishing());
    }

    // ---- helpers

    private static ListReservationActivity admin() {
        return SignIn.planning("admin", "admin");
    }

    private static Calendar day(int offset) {
        // Offsets are added to the server's date, so "today" matches what the planning shows.
        Calendar c = DateFunction.getDateCalender(DossierSoinWSService.GetFullDate());
        c.add(Calendar.DAY_OF_MONTH, offset);
        return c;
    }

    private static void pickDay(ListReservationActivity a, int offset) {
        a.txtDate.performClick();
        // Without executePendingTransactions, the picker fragment added by the click would not yet
        // be found by its tag.
        a.getFragmentManager().executePendingTransactions();
        DatePickerDialog picker = (DatePickerDialog) a.getFragmentManager().findFragmentByTag("DatePickerDialog");
        Calendar c = day(offset);
        // Calls the picker's listener as a user choice would, then dismisses the picker and runs
        // the reload.
        picker.getOnDateSetListener().onDateSet(picker, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        picker.dismiss();
        ShadowLooper.idleMainLooper();
    }

    /** The block of the reservation (idRes or codeExamen) in that room's column, or null. */
    private static View block(ListReservationActivity a, int room, String id) {
        ArrayList<Reservation> rs = ListReservationActivity.salles.get(room).getReservations();
        RecyclerView column = a.rvEvent.getChildAt(room).findViewById(R.id.rvtEvent);
        for (int i = 0; i < rs.size(); i++) {
            // Ids are split on "~", so either part of a compound id, the reservation id or the
            // exam code, can be matched.
            if (rs.get(i).getId() != null && Arrays.asList(rs.get(i).getId().split("~")).contains(id)) {
                // findViewByPosition returns null when the block is not attached, as it does for a
                // reservation that is not listed at all.
                return column.getLayoutManager().findViewByPosition(i);
            }
        }
        return null;
    }

    /** Touches the free slot of that room at that hour and holds it. */
    private static void longPressAt(ListReservationActivity a, int room, int hour) {
        RecyclerView column = a.rvEvent.getChildAt(room).findViewById(R.id.rvtEvent);
        // 10 px into the hour at zoom 1; hour 16 gives y = 970.
        int y = hour * 60 + 10;
        for (int i = 0; i < column.getChildCount(); i++) {
            View slot = column.getChildAt(i);
            if (slot.getTop() <= y && y < slot.getBottom()) {
                // A touch down at y relative to the slot is sent before the long click on the slot
                // that contains that point.
                touch(slot, MotionEvent.ACTION_DOWN, 5, y - slot.getTop());
                slot.performLongClick();
            }
        }
    }

    private static void touch(View v, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Each event uses the same time for down and event time, with no meta state.
        v.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    private static View fab(ListReservationActivity a) {
        ViewGroup menu = a.findViewById(R.id.floatingActionMenu);
        // Returns the FloatingActionButton labelled "Nouvelle demande" among the menu's children.
        for (int i = 0; ; i++) {
            if (menu.getChildAt(i) instanceof FloatingActionButton && "Nouvelle demande".equals(((FloatingActionButton) menu.getChildAt(i)).getLabelText())) {
                return menu.getChildAt(i);
            }
        }
    }

    private static Intent assertForm(ListReservationActivity a, String mode, String salle, String heure, String exam) {
        Intent form = shadowOf(a).getNextStartedActivity();
        assertEquals(DemandeSansAdmissionActivity.class.getName(), form.getComponent().getClassName());
        // Mode, room code and hour are joined into one string, so a single assert reports all
        // three.
        assertEquals(mode + " " + salle + " " + heure, form.getStringExtra("mode") + " "
                + ((Salle) form.getSerializableExtra("Salle")).getCodeSalle() + " " + form.getStringExtra("heure"));
        assertEquals(a.txtDate.getText().toString(), form.getStringExtra("date"));
        ReservationBLOC request = (ReservationBLOC) form.getSerializableExtra("ReservationBLOC");
        // Expects null when the form carries no ReservationBLOC, as for a new request.
        assertEquals(exam, request == null ? null : request.getCodeExamen());
        return form;
    }

    private static List<String> menu(View block) {
        block.performLongClick();
        ShadowLooper.idleMainLooper();
        return items(shownMenu());
    }

    private static List<String> popup(View anchor) {
        anchor.performClick();
        ShadowLooper.idleMainLooper();
        return items(shownMenu());
    }

    private static ListView shownMenu() {
        // The latest popup window's content view is cast to the menu's ListView.
        return (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    private static List<String> items(ListView menu) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            titles.add(menu.getAdapter().getItem(i).toString());
        }
        return titles;
    }

    private static void pick(String title) {
        ListView menu = shownMenu();
        int i = items(menu).indexOf(title);
        // Uses the child at index i as the clicked view, which matches the item only while the
        // menu shows all items from the first.
        menu.performItemClick(menu.getChildAt(i), i, i);
        ShadowLooper.idleMainLooper();
    }

    private static void confirm() {
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static RecyclerView consumables(ListReservationActivity a, int room, String id) {
        menu(block(a, room, id));
        pick("Consommables");
        // The Consommables dialog's custom view holds the rvconsommable list.
        return ((MaterialDialog) ShadowDialog.getLatestDialog()).getView().findViewById(R.id.rvconsommable);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static View row(ListReservationActivity a, int position) {
        // Scrolling first lets the row be attached, so that findViewByPosition can return it.
        a.rvDemande.scrollToPosition(position);
        ShadowLooper.idleMainLooper();
        return a.rvDemande.getLayoutManager().findViewByPosition(position);
    }

    private static List<String> requests(ListReservationActivity a) {
        List<String> names = new ArrayList<>();
        a.listDemandeReservationBloc.forEach(r -> names.add(r.getNomPatient()));
        return names;
    }

    private static Reservation server(int offset, String exam) {
        // Reads the reservation from the server for that day offset by its exam code.
        return Reservations.row(DateFunction.getDate(day(offset).getTimeInMillis()), exam);
    }

    /** A request ({@link Reservations#create}) in S1 by surgeon CH02; its row in the list. */
    private static ReservationBLOC request(int offset, String patient) {
        // The day goes to Reservations.create in display format.
        return Reservations.create(patient, DateFunction.getDisplayDate(day(offset).getTimeInMillis()), "S1", "CH02");
    }

    /** A request then planned for an hour from that time in that room, state "N"; its codeExamen. */
    private static String planned(int offset, String salle, String from, String patient) {
        ReservationBLOC r = request(offset, patient);
        // The end is one whole hour after the start: "18:00" gives "19:00".
        String to = String.format("%02d:00", Integer.parseInt(from.substring(0, 2)) + 1);
        assertEquals("true", Reservations.plan(r, DateFunction.getDisplayDate(day(offset).getTimeInMillis()), salle, from, to, "CH02"));
        return r.getCodeExamen();
    }
}
