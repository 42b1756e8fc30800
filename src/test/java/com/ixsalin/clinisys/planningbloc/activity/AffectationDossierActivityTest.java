/*
 * Drives AffectationDossierActivity through Robolectric against the StandIn server. One test
 * reaches the screen from the planning's long-press menu on a reservation it creates, and checks
 * the assignment from end to end. Two tests open the screen directly with an exam code that has no
 * reservation, to check the search, the reload and the refusals. settle, type and shown pump the
 * main looper and read the adapter, because the search filter publishes from another thread. menu
 * finds the popup through WindowManagerGlobal. Each test relies on StandIn.url() and the in-place
 * AsyncTask executor from setUp before it signs in.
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

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ixsalin.clinisys.planningbloc.R;
import com.ixsalin.clinisys.planningbloc.Reservations;
import com.ixsalin.clinisys.planningbloc.SignIn;
import com.ixsalin.clinisys.planningbloc.StandIn;
import com.ixsalin.clinisys.planningbloc.helper.DateFunction;
import com.ixsalin.clinisys.planningbloc.model.Reservation;
import com.ixsalin.clinisys.planningbloc.model.ReservationBLOC;
import com.ixsalin.clinisys.planningbloc.model.Salle;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Assigning a hospital dossier to a reservation: from the planning's actions menu, in
 * AffectationDossierActivity against the stand-in. The job's reservation is the test's own,
 * planned today in BLOC1 room S4 at 20:00-21:00.
 */
@RunWith(RobolectricTestRunner.class)
public class AffectationDossierActivityTest {

    @Before
    public void setUp() {
        StandIn.url();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run); // the client list loads at once
    }

    @Test
    public void aDossierIsAssignedFromTheReservationsMenuAndShowsOnThePlanning() {
        // The reservation is created before signing in, so the planning opened next already lists
        // it.
        String exam = plannedTonightInS4();
        ListReservationActivity planning = SignIn.planning("admin", "admin");
        ListView actions = menu(planning, exam);
        // Before any dossier is assigned, the menu offers deletion as well as assignment.
        assertTrue(titles(actions).contains("Supprimer"));
        choose(actions, "Affecter un dossier");
        // The screen is started for a result, which the planning is handed back at the end of the
        // test.
        IntentForResult started = shadowOf(planning).getNextStartedActivityForResult();
        assertEquals(AffectationDossierActivity.class.getName(), started.intent.getComponent().getClassName());

        // Built from the very intent the planning sent, so it gets exactly the extras the planning
        // put in it.
        AffectationDossierActivity screen = loaded(started.intent);
        RecyclerView list = screen.findViewById(R.id.rvClient);
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, so this
        // needs at least three rows on screen after setup. The third row is the seeded dossier
        // D24003.
        View third = list.findViewHolderForAdapterPosition(2).itemView;
        String numDoss = ((TextView) third.findViewById(R.id.txtNumdoss)).getText().toString();
        assertEquals("D24003", numDoss);
        third.performClick();
        screen.findViewById(R.id.btnValider).performClick();
        assertEquals("Affectation dossier effectuée avec succès !", ShadowToast.getTextOfLatestToast());
        // RESULT_OK together with finishing shows that the screen closed itself after the
        // assignment was accepted.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertTrue(screen.isFinishing());

        // Robolectric does not deliver the result by itself, so receiveResult hands it to the
        // planning. The next line expects the planning's rooms to carry the new dossier number
        // after it.
        shadowOf(planning).receiveResult(started.intent, Activity.RESULT_OK, new Intent());
        assertEquals(numDoss, row(exam).getNumDoss());
        List<String> after = titles(menu(planning, exam));
        // Once a dossier is assigned, neither assignment nor deletion is offered any more; the
        // whole list is printed if this fails.
        assertFalse(after.toString(), after.contains("Affecter un dossier") || after.contains("Supprimer"));
    }

    @Test
    public void theSearchFiltersOnDossierNamesRoomAndDoctorAndSurvivesAReload() {
        // EX-NONE matches no reservation. That is enough to list and search dossiers, but it makes
        // validation fail.
        AffectationDossierActivity screen = open("EX-NONE");
        RecyclerView list = screen.findViewById(R.id.rvClient);
        // The text field is taken as the searchbox layout's second child, so a change in that
        // layout's child order breaks this line.
        EditText box = (EditText) ((ViewGroup) screen.findViewById(R.id.searchbox)).getChildAt(1);
        assertEquals(View.VISIBLE, box.getVisibility());
        // All six seeded dossiers are listed before any search.
        assertEquals(6, list.getAdapter().getItemCount());

        // "ami": first name Amira, name Hammami, doctor Sami Gharbi; "am" adds Mohamed back
        assertEquals("[D24002, D24004, D24006]", type(box, list, "a", "am", "ami").toString());
        // Going back from "ami" to "am" widens the list again, so filtering does not only narrow
        // the previous result.
        assertEquals("[D24001, D24002, D24004, D24006]", type(box, list, "am").toString());
        // An empty term shows all six again.
        assertEquals(6, type(box, list, "").size());
        assertEquals("[D24005, D24006]", type(box, list, "3", "30").toString()); // rooms 301, 302
        // The search ignores case: the lower-case "d24005" finds D24005.
        assertEquals("[D24005]", type(box, list, "d24005").toString());

        // Reads SwipeRefreshLayout's private mListener so that a reload can be triggered without a
        // swipe gesture. If that internal field name changes, this line breaks.
        SwipeRefreshLayout.OnRefreshListener refresh = ReflectionHelpers.getField(screen.findViewById(R.id.swipeRefreshLayout), "mListener");
        RecyclerView.Adapter<?> before = list.getAdapter();
        refresh.onRefresh();
        // A reload installs a new adapter. Waiting for both a new adapter and a single row checks
        // that the term still in the box is applied to the reloaded list.
        settle(() -> list.getAdapter() != before && shown(list).size() == 1);
        assertEquals("[D24005]", shown(list).toString());
        // The box keeps the typed text across the reload.
        assertEquals("d24005", box.getText().toString());
    }

    @Test
    public void validatingWithoutAPatientOrRefusedStaysAndTheToolbarCloses() {
        AffectationDossierActivity screen = open("EX-NONE");
        RecyclerView list = screen.findViewById(R.id.rvClient);
        // With no row selected, validation stops at the selection check.
        screen.findViewById(R.id.btnValider).performClick();
        assertEquals("Veuillez sélectionner un patient !", ShadowToast.getTextOfLatestToast());

        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        screen.findViewById(R.id.btnValider).performClick();
        // A selected patient with an exam that has no reservation is refused with the exam code in
        // the message, and the screen stays open.
        assertEquals("Réservation introuvable : EX-NONE", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        // a search that hides the selected patient leaves none selected
        type((EditText) ((ViewGroup) screen.findViewById(R.id.searchbox)).getChildAt(1), list, "d24005");
        screen.findViewById(R.id.btnValider).performClick();
        assertEquals("Veuillez sélectionner un patient !", ShadowToast.getTextOfLatestToast());

        // Clicks every ImageButton child of the toolbar, which is how the toolbar's close button
        // is reached without an id.
        Toolbar toolbar = screen.findViewById(R.id.toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++)
            if (toolbar.getChildAt(i) instanceof ImageButton) toolbar.getChildAt(i).performClick();
        assertTrue(screen.isFinishing());
    }

    /**
     * Signs in first but never builds the planning that the login starts. The screen is built
     * straight from an intent with only the exam and act extras.
     */
    private static AffectationDossierActivity open(String exam) {
        SignIn.login("admin", "admin");
        Intent intent = new Intent().putExtra("codExam", exam).putExtra("codActe", "CH001");
        return loaded(intent);
    }

    /** The screen started with that intent, once its client list is shown (the empty search term filtered). */
    private static AffectationDossierActivity loaded(Intent intent) {
        AffectationDossierActivity screen = Robolectric.buildActivity(AffectationDossierActivity.class, intent).setup().get();
        // done never holds, so this always pumps the looper 25 times with 20 ms sleeps, about half
        // a second, which gives the filter thread time to publish.
        settle(() -> false);
        return screen;
    }

    /** Types each text in turn into the search box, as keystrokes; the dossiers then listed. */
    private static List<String> type(EditText box, RecyclerView list, String... texts) {
        for (String text : texts) {
            box.setText(text);
            // Each text waits the full settle, so the filter result for one text is published
            // before the next text is typed.
            settle(() -> false);
        }
        return shown(list);
    }

    private static List<String> shown(RecyclerView list) {
        List<String> out = new ArrayList<>();
        // Reads dossier numbers from the adapter, not from the views, so rows off screen count
        // too. The adapter must be a ClientAdapter or the cast fails.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++)
            out.add(((com.ixsalin.clinisys.planningbloc.adapter.ClientAdapter) list.getAdapter()).getClient(i).getNumDoss());
        return out;
    }

    /** Runs the main looper until done, or for a while (the filter works on its own thread). */
    private static void settle(BooleanSupplier done) {
        // At most 25 rounds of idling plus a 20 ms sleep, about 500 ms. A condition that never
        // holds still returns without failing, and leaves the assertions after it to fail.
        for (int i = 0; i < 25 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // One last idle runs whatever arrived during the final sleep, and still runs when done
        // held from the start.
        ShadowLooper.idleMainLooper();
    }

    // ---------------------------------------------------------------- the planning's actions menu

    private static Reservation row(String exam) {
        // Searches the planning's static salles list, so it sees whatever the planning last
        // loaded; no match fails the test.
        for (Salle salle : ListReservationActivity.salles)
            for (Reservation r : salle.getReservations())
                if (exam.equals(r.getCode_Examen())) return r;
        throw new AssertionError("no block for " + exam);
    }

    /** Long-presses the exam's block on the grid, as a user does; the popup menu's list. */
    private static ListView menu(ListReservationActivity planning, String exam) {
        // Idles first so that the grid reflects the latest load before positions are looked up.
        ShadowLooper.idleMainLooper();
        // The grid column is taken at the room's index in salles. get() throws if the exam is in
        // no room.
        int col = ListReservationActivity.salles.indexOf(ListReservationActivity.salles.stream()
                .filter(s -> s.getReservations().contains(row(exam))).findFirst().get());
        // findViewByPosition returns null for a column or block that is not laid out, so both must
        // be on screen.
        RecyclerView column = planning.rvEvent.getLayoutManager().findViewByPosition(col).findViewById(R.id.rvtEvent);
        column.getLayoutManager().findViewByPosition(ListReservationActivity.salles.get(col).getReservations().indexOf(row(exam))).performLongClick();
        ShadowLooper.idleMainLooper();
        // The popup is taken as the last window in WindowManagerGlobal's private mViews list, so
        // it must be the window the long-press just opened.
        List<View> windows = ReflectionHelpers.getField(ReflectionHelpers.callStaticMethod(
                ReflectionHelpers.loadClass(AffectationDossierActivityTest.class.getClassLoader(), "android.view.WindowManagerGlobal"), "getInstance"), "mViews");
        return find(windows.get(windows.size() - 1));
    }

    /**
     * Depth-first search for the first ListView at or under v; returns null when there is none.
     */
    private static ListView find(View v) {
        if (v instanceof ListView) return (ListView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            ListView found = find(((ViewGroup) v).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    private static List<String> titles(ListView menu) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < menu.getAdapter().getCount(); i++) out.add(String.valueOf(menu.getAdapter().getItem(i)));
        return out;
    }

    private static void choose(ListView menu, String title) {
        int i = titles(menu).indexOf(title);
        assertTrue(titles(menu).toString(), i >= 0);
        // performItemClick with a null view runs the list's item-click listener for position i; a
        // missing title has already failed the assertion above.
        menu.performItemClick(null, i, i);
        ShadowLooper.idleMainLooper();
    }

    // ---------------------------------------------------------------- the test's own reservation

    /** A request created then planned today in BLOC1 room S4 at 20:00-21:00, as the request screen does; its exam. */
    private static String plannedTonightInS4() {
        // Today, because the planning opened right after sign-in must show this reservation.
        String day = DateFunction.getDisplayDate(System.currentTimeMillis());
        ReservationBLOC request = Reservations.create("Affectation", day, "S4", "CH03");
        // Planned at 20:00-21:00, the test's own hours, so it does not clash with other
        // reservations on today's planning.
        assertEquals("true", Reservations.plan(request, day, "S4", "20:00", "21:00", "CH03"));
        // Returns the exam code read back from the pending row, which the menu and row lookups
        // match on.
        return request.getCodeExamen();
    }
}
