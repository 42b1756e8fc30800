/*
 * Drives FacturationActeActivity under Robolectric. Each test first gets a reservation from
 * ourReservation, which reads the day's BLOC1 list and creates, plans and gives a dossier to the
 * reservation only when it is missing. The screen is then opened either from the planning's
 * long-press menu or directly with a "Reservation" extra. Taps and typed text go to the screen's
 * views, and the checks read toasts, result codes and what WebServiceMedecinEventsService returns
 * afterwards. The helpers share only ListReservationActivity.salles, which the planning fills and
 * which row and actionsMenu read. The open and gasRow helpers idle the looper and force a layout
 * so views exist before they are read.
 */
package com.ixsalin.clinisys.planningbloc.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixsalin.clinisys.planningbloc.R;
import com.ixsalin.clinisys.planningbloc.Reservations;
import com.ixsalin.clinisys.planningbloc.SignIn;
import com.ixsalin.clinisys.planningbloc.StandIn;
import com.ixsalin.clinisys.planningbloc.helper.DateFunction;
import com.ixsalin.clinisys.planningbloc.model.ActeBloc;
import com.ixsalin.clinisys.planningbloc.model.Gas;
import com.ixsalin.clinisys.planningbloc.model.Interv;
import com.ixsalin.clinisys.planningbloc.model.IntervGas;
import com.ixsalin.clinisys.planningbloc.model.IntervGasPK;
import com.ixsalin.clinisys.planningbloc.model.Reservation;
import com.ixsalin.clinisys.planningbloc.model.ReservationBLOC;
import com.ixsalin.clinisys.planningbloc.webservice.WebServiceMedecinEventsService;
import com.jaredrummler.materialspinner.MaterialSpinner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Billing an act: from the planning's actions menu ("Facturer") to FacturationActeActivity. The
 * tests bill only their own reservation, made today in BLOC1 room S3 at 20:00-21:00.
 */
@RunWith(RobolectricTestRunner.class)
public class FacturationActeActivityTest {

    @Before
    public void setUp() {
        // Runs before every test, ahead of any activity start or web-service call.
        StandIn.url();
    }

    @Test
    public void theActIsBilledFromThePlanningsMenuItem() {
        // Fetched before signing in, so the planning loaded next already lists this reservation in
        // the third room column that facturerFromTheMenu reads.
        Reservation ours = ourReservation();
        ListReservationActivity planning = SignIn.planning("admin", "admin");
        // The same intent is used three times: to open the billing screen, to hand the result back
        // to the planning, and to open the screen a second time.
        Intent started = facturerFromTheMenu(planning, ours);
        FacturationActeActivity screen = open(started);
        assertEquals(" Opération : ", ((TextView) screen.findViewById(R.id.txtPanier)).getText().toString());
        // pick taps the button, then chooses the item whose text starts with "Chirurgie" in the
        // dialog that opens.
        pick(screen, R.id.btnOpenNatureActe, "Chirurgie");
        screen.findViewById(R.id.rdGenerale).performClick();
        addGas(screen, "O2");
        ((EditText) gasRow(screen, 0).findViewById(R.id.txtQte)).setText("2");
        screen.findViewById(R.id.btnFacturer).performClick();

        assertEquals("Facturation effectuée avec succès", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertTrue(screen.isFinishing());
        // Reads the act back by exam and act code; CH04 is the surgeon that ourReservation planned
        // it with.
        ActeBloc billed = WebServiceMedecinEventsService.GetActeBloc(ours.getCode_Examen(), ours.getCode_Acte());
        assertEquals("CH04", billed.getCodMedChirurgie());
        ArrayList<Gas> gases = WebServiceMedecinEventsService.getIntervGasbyCodExamen(billed.getCodeExamen(), billed.getNumDoss());
        assertEquals(1, gases.size());
        assertEquals("O2", gases.get(0).getCodGas());
        assertEquals(2, gases.get(0).getQte());
        // Returning RESULT_OK with the started intent makes the planning reload, so the S3 row is
        // looked up again in the new salles instead of reusing ours.
        shadowOf(planning).receiveResult(started, Activity.RESULT_OK, new Intent());
        assertTrue(row(ListReservationActivity.salles.get(2).getReservations()).getValider());

        // Billing it again: the server's answer is shown and the screen stays.
        FacturationActeActivity again = open(started);
        pick(again, R.id.btnOpenNatureActe, "Chirurgie");
        again.findViewById(R.id.btnFacturer).performClick();
        // Only a part of the server's message is checked, by substring.
        assertTrue(ShadowToast.getTextOfLatestToast().contains("déjà facturé"));
        assertFalse(again.isFinishing());
    }

    @Test
    public void aPatientsThirdInterventionIsAnnounced() {
        // The last factor is long, so 26 * 24 * 3600 stays in int (2,246,400) and the
        // multiplication by 1000L gives 2,246,400,000 ms without int overflow.
        long at = System.currentTimeMillis() + 26 * 24 * 3600 * 1000L;
        String day = DateFunction.getDisplayDate(at), exam = null;
        // Three half-hour reservations in S1 at 08:00, 10:00 and 12:00. After the loop, exam holds
        // the code of the 12:00 one.
        for (String hour : new String[]{"08", "10", "12"}) {
            ReservationBLOC pending = Reservations.create("Troisieme" + hour, day, "S1", "CH02");
            exam = pending.getCodeExamen();
            assertEquals("true", Reservations.plan(pending, day, "S1", hour + ":00", hour + ":30", "CH02"));
            // All three get dossier D24002. The expected "3ème intervention" message counts them
            // as one patient's interventions.
            assertEquals("true", WebServiceMedecinEventsService.AffecterNumDossier("D24002", exam, "CH001", "admin"));
            if (!hour.equals("12")) { // the first two are billed, with a gas
                IntervGasPK gasPK = new IntervGasPK();
                gasPK.setCodGas("O2");
                IntervGas gas = new IntervGas();
                gas.setIntervGasPK(gasPK);
                assertEquals("true", WebServiceMedecinEventsService.facturationActe("D24002", exam, "CH001", "BLOC1", "", "", "1", new Interv(), List.of(gas)));
            }
        }
        // Opened directly with the 12:00 row read from the server by date and exam code, with no
        // planning involved.
        FacturationActeActivity screen = open(new Intent().putExtra("Reservation", Reservations.row(DateFunction.getDate(at), exam)));
        assertEquals("C'est la 3ème intervention pour ce patient", ((TextView) screen.findViewById(R.id.txtNbrFois)).getText().toString());
        // The LLNbrFois bar counts as shown when its height is not zero.
        assertTrue(screen.findViewById(R.id.LLNbrFois).getLayoutParams().height != 0);
    }

    @Test
    public void billingWithoutANatureOfActIsRefused() {
        FacturationActeActivity screen = open(new Intent().putExtra("Reservation", ourReservation()));
        screen.findViewById(R.id.btnFacturer).performClick();
        assertEquals("Veuillez choisir la nature de l'acte !", ShadowToast.getTextOfLatestToast());
        // RESULT_CANCELED is the default result when setResult was never called, so this shows
        // that nothing was reported back.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void gasesAreAddedOnceDeletedAndClearedBySans() {
        FacturationActeActivity screen = open(new Intent().putExtra("Reservation", ourReservation()));
        View gasPanel = screen.findViewById(R.id.linAnesthesie);
        // The gas panel starts hidden until an option is chosen that allows gases.
        assertEquals(View.INVISIBLE, gasPanel.getVisibility());
        screen.findViewById(R.id.rdLocale).performClick();
        assertEquals(View.VISIBLE, gasPanel.getVisibility());
        addGas(screen, "O2");
        addGas(screen, "N2O");
        // The second O2 is refused with a toast, so the list keeps the two distinct codes.
        addGas(screen, "O2");
        assertEquals("Ce code existe déja !", ShadowToast.getTextOfLatestToast());
        RecyclerView list = screen.findViewById(R.id.rvAnesthesie);
        assertEquals(2, list.getAdapter().getItemCount());

        // find returns the first ImageButton of the row, searched depth-first. Row 0 is O2, so
        // after the delete N2O moves to position 0.
        find(gasRow(screen, 0), ImageButton.class).performClick();
        assertEquals("N2O||Protoxyde d'azote", ((TextView) gasRow(screen, 0).findViewById(R.id.txtCode)).getText().toString());
        assertEquals(1, list.getAdapter().getItemCount());

        // rdSans both empties the gas list and hides the panel again.
        screen.findViewById(R.id.rdSans).performClick();
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(View.INVISIBLE, gasPanel.getVisibility());
    }

    @Test
    public void theFacturerItemFollowsTheBillingRight() {
        // medecin (CH01) lacks PLANNING_FACTURER; seeded 1001 (S1) is his, and only its menu is opened.
        ListReservationActivity planning = SignIn.planning("medecin", "medecin");
        Reservation his = null;
        for (Reservation r : ListReservationActivity.salles.get(0).getReservations()) {
            // Ids are compound strings; his stays null if no id in the first room ends with
            // "~1001".
            if (r.getId() != null && r.getId().endsWith("~1001")) his = r;
        }
        ListView menu = actionsMenu(planning, 0, his);
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            assertNotEquals("Facturer l'acte", String.valueOf(menu.getAdapter().getItem(i)));
        }
        // Guards against an empty menu, which would make the loop above pass without checking
        // anything.
        assertTrue(menu.getAdapter().getCount() > 0);
    }

    /** Long-presses the reservation's block on the grid and taps "Facturer l'acte" in its menu; the intent started. */
    private static Intent facturerFromTheMenu(ListReservationActivity planning, Reservation ours) {
        // Room index 2 is S3. The row is taken from the planning's own list, so indexOf inside
        // actionsMenu finds its position.
        click(actionsMenu(planning, 2, row(ListReservationActivity.salles.get(2).getReservations())), "Facturer l'acte");
        ShadowActivity.IntentForResult started = shadowOf(planning).getNextStartedActivityForResult();
        // The planning is expected to start billing with request code 2.
        assertEquals(2, started.requestCode);
        assertEquals(ours.getId(), ((Reservation) started.intent.getSerializableExtra("Reservation")).getId());
        return started.intent;
    }

    /** The list of the actions menu that a long-press on the reservation's block (room column, reservation) opens. */
    private static ListView actionsMenu(ListReservationActivity planning, int room, Reservation reservation) {
        // The room index is used as a child index of rvEvent, which holds only while that column
        // is attached.
        RecyclerView column = ((RecyclerView) planning.findViewById(R.id.rvEvent)).getChildAt(room).findViewById(R.id.rvtEvent);
        // The block's child index in the column is taken to equal the reservation's index in
        // salles.
        column.getChildAt(ListReservationActivity.salles.get(room).getReservations().indexOf(reservation)).performLongClick();
        // Lets the long-press post its menu window before the windows are scanned.
        ShadowLooper.idleMainLooper();
        ListView menu = null;
        // Every window root is scanned, and the last one holding a ListView wins. That is the most
        // recently added window, the menu.
        for (View root : windows()) {
            ListView list = find(root, ListView.class);
            if (list != null) menu = list;
        }
        return menu;
    }

    private static FacturationActeActivity open(Intent intent) {
        // setup() takes the activity through create, start, resume and visible.
        FacturationActeActivity screen = Robolectric.buildActivity(FacturationActeActivity.class, intent).setup().get();
        // Runs work the screen posted while starting, such as filling its fields, before a test
        // reads them.
        ShadowLooper.idleMainLooper();
        return screen;
    }

    private static View gasRow(FacturationActeActivity screen, int position) {
        RecyclerView list = screen.findViewById(R.id.rvAnesthesie);
        // Without a measure and layout pass at a fixed 320x400 size, the RecyclerView has no
        // attached children, and getChildAt would return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 320, 400);
        return list.getChildAt(position);
    }

    private static void pick(FacturationActeActivity screen, int button, String item) {
        screen.findViewById(button).performClick();
        // The item list is the first ListView found in the latest dialog's decor view.
        click(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class), item);
    }

    private static void addGas(FacturationActeActivity screen, String code) {
        MaterialSpinner spinner = screen.findViewById(R.id.spinner);
        spinner.expand();
        // Spinner items start with the code followed by " |", so "O2 |" cannot match another code
        // that merely begins with O2.
        click(spinner.getListView(), code + " |");
    }

    private static void click(ListView list, String startOfItem) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // The first item whose text starts with the prefix is clicked. String.valueOf turns a
            // null item into "null" rather than throwing.
            if (String.valueOf(list.getAdapter().getItem(i)).startsWith(startOfItem)) {
                list.performItemClick(null, i, list.getAdapter().getItemId(i));
                return;
            }
        }
        // Fails the test with the missing prefix when no item matches.
        throw new AssertionError(startOfItem + " not in the list");
    }

    @SuppressWarnings("unchecked")
    private static List<View> windows() {
        try {
            // WindowManagerGlobal is reached by reflection. Its private mViews list holds the root
            // view of every window added, dialogs and popups included.
            Object global = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null);
            Field views = global.getClass().getDeclaredField("mViews");
            views.setAccessible(true);
            return (List<View>) views.get(global);
        } catch (ReflectiveOperationException e) {
            // A reflection failure becomes a test failure rather than a checked exception.
            throw new AssertionError(e);
        }
    }

    private static <T extends View> T find(View view, Class<T> type) {
        // Depth-first search that checks the view itself before its children.
        if (type.isInstance(view)) return type.cast(view);
        // The loop condition tests instanceof first, so a leaf view never reaches the ViewGroup
        // cast.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }

    /** Today's reservation of this test in BLOC1 S3 20:00-21:00, created, planned and given a dossier as the app does. */
    private static Reservation ourReservation() {
        long now = System.currentTimeMillis();
        Reservation row = row(now);
        // Reuses the reservation when it already exists, so repeated calls in a run leave only one
        // 20:00 entry in S3.
        if (row != null) return row;
        String day = DateFunction.getDisplayDate(now);
        ReservationBLOC pending = Reservations.create("Facturation", day, "S3", "CH04");
        assertEquals("true", Reservations.plan(pending, day, "S3", "20:00", "21:00", "CH04"));
        // The dossier number is the first client returned for that name.
        String numDoss = WebServiceMedecinEventsService.getClientHospitalier("Hammami").get(0).getNumDoss();
        assertEquals("true", WebServiceMedecinEventsService.AffecterNumDossier(numDoss, pending.getCodeExamen(), "CH001", "admin"));
        // Read back from the server so the returned Reservation carries the id and fields the
        // planning lists use.
        return row(now);
    }

    private static Reservation row(long at) {
        // The BLOC1 list for the given day, dated with DateFunction.getDate.
        return row(WebServiceMedecinEventsService.getListReservationBlocByDate("BLOC1", DateFunction.getDate(at)));
    }

    private static Reservation row(List<Reservation> reservations) {
        for (Reservation r : reservations) {
            // Matches room S3, a non-empty label and a start at hour 20. Rows with an empty label
            // are skipped.
            if ("S3".equals(r.getSalle()) && !r.getLiblele().isEmpty() && r.getDateDebut().get(java.util.Calendar.HOUR_OF_DAY) == 20) return r;
        }
        return null;
    }
}
