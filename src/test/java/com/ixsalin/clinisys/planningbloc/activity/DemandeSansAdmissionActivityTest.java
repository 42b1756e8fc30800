/*
 * Runs DemandeSansAdmissionActivity under Robolectric as the planning starts it, signed in as
 * admin. It covers new requests, planning from a grid slot, modification from the actions menu,
 * the busy-surgeon refusal, the order of the form's checks and the confirmation on leaving. Every
 * test reaches the form the same way. The planning starts it for a result, open builds it from
 * that intent, helpers drive its pickers and searchable spinners, and save taps the root's last
 * child and hands any success back to the planning. Each test keeps to its own day, 18 to 22 days
 * ahead.
 */
package com.ixsalin.clinisys.planningbloc.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.ixsalin.clinisys.planningbloc.R;
import com.ixsalin.clinisys.planningbloc.Reservations;
import com.ixsalin.clinisys.planningbloc.SignIn;
import com.ixsalin.clinisys.planningbloc.StandIn;
import com.ixsalin.clinisys.planningbloc.adapter.ReservationAdapter;
import com.ixsalin.clinisys.planningbloc.helper.DateFunction;
import com.ixsalin.clinisys.planningbloc.model.Reservation;
import com.ixsalin.clinisys.planningbloc.model.ReservationBLOC;
import com.ixsalin.clinisys.planningbloc.webservice.BlocWS;
import com.ixsalin.clinisys.planningbloc.webservice.WebServiceMedecinEventsService;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.ksoap2.transport.HttpTransportSE;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/**
 * DemandeSansAdmissionActivity opened as the planning opens it, as admin (clinic YOS01), against the
 * stand-in; its own requests and reservations in BLOC1, 18 to 22 days ahead (none left pending).
 */
@RunWith(RobolectricTestRunner.class)
public class DemandeSansAdmissionActivityTest {
    /**
     * The refusal text expected by all three overlap cases in one test.
     */
    private static final String BUSY = "Ce médecin est non disponible pendant cette durée !";
    private ListReservationActivity planning;

    @Before
    public void signIn() {
        StandIn.url();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run); // the operator and acte loads run in place
        // The planning is built afresh for each test, from the server as it is at that moment.
        planning = SignIn.planning("admin", "admin");
    }

    @Test
    public void aNewRequestFromTheFloatingButtonIsSavedAndPending() {
        // A null argument opens an empty form for a new request.
        planning.startDemandeSansAdmissionActivity(null);
        DemandeSansAdmissionActivity form = open();
        // The new form starts on the day the planning shows.
        assertEquals(planning.txtDate.getText().toString(), form.edtDatePrevue.getText().toString());
        assertEquals(View.VISIBLE, form.container4.getVisibility()); // YOS01's detail fields
        // Booked 18 days ahead from 10:00 to 11:30, in room 1, with the operator and the acte
        // found by search.
        fill(form, 18, 10, 0, 11, 30, "Dsa18");
        // The duration is end minus start: 11:30 - 10:00 = 01:30.
        assertEquals("01:30", form.edtDuree.getText().toString());
        save(form, "Demande effectuée avec succès !");

        // The pending list is filled on the planning and read on the next line.
        planning.afficherFloat(null); // the planning's pending list
        ReservationBLOC pending = Reservations.find(planning.listDemandeReservationBloc, "Dsa18");
        assertEquals(DateFunction.getStringToDate(day(18)), pending.getDatePropose());
        assertEquals("CH001", pending.getCodeActe());
        // Deleted so that no request from this test stays pending.
        delete("Dsa18");
    }

    @Test
    public void aSelectedRequestIsPlannedWithItsStaffByALongPressOnASlot() {
        // The request has no room; planning takes the room from the chosen slot.
        Reservations.create("Dsa19", day(19), "", "CH03");
        // Room 3's slot at 23:00 that day, with the request selected in the pending list.
        DemandeSansAdmissionActivity form = plan("Dsa19", 3, 19);
        assertEquals(day(19), form.edtDatePrevue.getText().toString()); // the slot's day and hour
        assertEquals("23:00", form.edtHeurePrevue.getText().toString());
        // When planning, the patient name comes from the request and cannot be edited.
        assertFalse(form.edtNomPatient.isEnabled());
        hour(form, R.id.btnHeurePrevue, 23, 0);
        // 23:00 to 23:45 keeps the reservation within the same day.
        hour(form, R.id.btnHeureFin, 23, 45);
        pick(form.spinnerReaniamteur, "Jaziri");
        pick(form.findViewById(R.id.btnOpenSpinnerAnesthesiste), "Sonia");
        save(form, "Planification effectuée avec succès !");

        Reservation row = row(19, "Dsa19");
        // S3 comes from room 3's slot, which is salles.get(2).
        assertEquals("S3", row.getSalle());
        assertEquals(23, row.getDateDebut().get(Calendar.HOUR_OF_DAY));
        assertEquals("RE01", row.getCode_Medecin_Réanimateur());
        assertEquals("Sonia Haddad", row.getNomAnesthesiste());
        // Once planned, the request leaves the pending list.
        assertNull(Reservations.pending("Dsa19"));
    }

    @Test
    public void aReservationIsModifiedFromItsActionsMenu() {
        // Already planned 08:00-09:00 in S1 with réanimateur RE02, made through the web service
        // and not through the form.
        Reservation before = reservation("Dsa20", 20, "CH02", "CH001", "08:00", "09:00");
        DemandeSansAdmissionActivity form = modify(before);
        assertEquals("08:00", form.edtHeurePrevue.getText().toString());
        assertEquals("01:00", form.edtDuree.getText().toString());
        // The form opens on the reservation's réanimateur, RE02, shown by its display name.
        assertEquals("Dr Ines Mansouri", form.spinnerReaniamteur.getSelectedItem()); // its staff
        // The end moves to 09:45 and the room to Salle 4, while the réanimateur changes to RE02's
        // replacement as asserted below.
        hour(form, R.id.btnHeureFin, 9, 45);
        pick(form.findViewById(R.id.btnOpenSpinnerSalle), "Salle 4");
        form.edtDiagnostic.setText("Appendicite");
        save(form, "Modification effectuée avec succès !");

        Reservation after = row(20, "Dsa20");
        assertEquals("S4", after.getSalle());
        assertEquals(45, after.getDateFin().get(Calendar.MINUTE));
        // The modification keeps the same reservation id instead of creating a new one.
        assertEquals(before.getIdRes(), after.getIdRes());
        assertEquals("RE02", after.getCode_Medecin_Réanimateur());
        // The diagnostic is stored only in the reservation's detail, which is read by exam and act
        // codes.
        assertEquals("Appendicite", WebServiceMedecinEventsService.getDetailReservationBloc(after.getCode_Examen(), after.getCode_Acte()).getDiagnostic());

        // a forfait's reservation opens on the forfait actes, its own selected
        form = modify(reservation("Dsa20f", 20, "CH02", "FP001", "11:00", "12:00"));
        // An act code of FP001 checks the forfait radio button and selects that forfait in the act
        // spinner.
        assertTrue(((RadioButton) form.findViewById(R.id.btnForfitaire)).isChecked());
        assertEquals("Forfait petite chirurgie", form.spinnerActe.getSelectedItem());
    }

    @Test
    public void aBusySurgeonIsRefusedWhenPlanningAndWhenModifying() {
        // CH04 is booked 10:00-11:00 on day 21; each case below asks the same surgeon for a time
        // that overlaps one of their bookings.
        reservation("Dsa21a", 21, "CH04", "CH001", "10:00", "11:00");
        Reservations.create("Dsa21b", day(21), "", "CH04");
        DemandeSansAdmissionActivity form = plan("Dsa21b", 2, 21);
        // 10:30-11:30 overlaps 10:00-11:00 by half an hour, so the planning is refused.
        hour(form, R.id.btnHeurePrevue, 10, 30);
        hour(form, R.id.btnHeureFin, 11, 30);
        save(form, BUSY);
        // The refusal leaves the request pending, so it is deleted here.
        delete("Dsa21b");

        // a fresh app process: nothing has connected BlocWS before the modification
        BlocWS.androidHttpTransportBloc = new HttpTransportSE("");
        reservation("Dsa21c", 21, "CH04", "CH001", "14:00", "15:00");
        // Dsa21c, booked 14:00-15:00, is moved to 10:30-11:30, over Dsa21a's hour.
        form = modify(row(21, "Dsa21c"));
        hour(form, R.id.btnHeurePrevue, 10, 30);
        hour(form, R.id.btnHeureFin, 11, 30);
        pick(form.findViewById(R.id.btnOpenSpinnerSalle), "Salle 4");
        save(form, BUSY);
        // The refused change leaves it at 14:00.
        assertEquals(14, row(21, "Dsa21c").getDateDebut().get(Calendar.HOUR_OF_DAY));

        // a slot over midnight is checked up to its end on the next day
        reservation("Dsa21d", 22, "CH04", "CH001", "00:30", "01:00");
        // Dsa21d holds 00:30-01:00 on day 22. The new request is planned in room 2 from 23:00 on
        // day 21, so an end at 01:30 falls on day 22 and overlaps it.
        planning.startDemandeSansAdmissionActivityFromGrid(ListReservationActivity.blocSelected, ListReservationActivity.salles.get(1),
                day(21), 23, "planification", Reservations.create("Dsa21e", day(21), "", "CH04"));
        form = open();
        hour(form, R.id.btnHeureFin, 1, 30);
        save(form, BUSY);
        delete("Dsa21e");
    }

    @Test
    public void theChecksRunInOrderEachWithItsMessage() {
        planning.startDemandeSansAdmissionActivity(null);
        DemandeSansAdmissionActivity form = open();
        // start = end: no duration yet (the phone is asked only by MED01)
        save(form, "L'heure de fin doit être supérieur à l'heure de début !");
        // With hours of 22:00-23:00 the time check passes, and the next save asks for the room.
        hour(form, R.id.btnHeureFin, 23, 0);
        hour(form, R.id.btnHeurePrevue, 22, 0);
        // Each save is refused with the next missing field (room, then operator, then acte), which
        // shows that the checks run in that order.
        save(form, "Veuillez choisir une salle !");
        pick(form.findViewById(R.id.btnOpenSpinnerSalle), "Salle 2");
        save(form, "Veuillez choisir un opérateur !");
        pick(form.findViewById(R.id.btnOpenSpinnerOperateur), "Trabelsi");
        save(form, "Veuillez choisir un acte !");
        form.findViewById(R.id.btnForfitaire).performClick(); // the actes by type
        pick(form.findViewById(R.id.btnOpenSpinnerActe), "endoscopie");
        // Among the forfait actes, the search "endoscopie" selects FP002.
        assertEquals("FP002", form.acteSelected.getCode());
    }

    @Test
    public void aDurationOverMidnightEndsOnTheNextDay() {
        planning.startDemandeSansAdmissionActivity(null);
        DemandeSansAdmissionActivity form = open();
        hour(form, R.id.btnHeureFin, 8, 0);
        hour(form, R.id.btnHeurePrevue, 8, 0);
        // An equal start and end reads as a full day: 24:00, not 00:00.
        assertEquals("24:00", form.edtDuree.getText().toString());
        // 22:00 to 01:30 crosses midnight: 2 h up to midnight plus 1 h 30 gives 03:30.
        fill(form, 22, 22, 0, 1, 30, "Dsa22");
        assertEquals("03:30", form.edtDuree.getText().toString());
        save(form, "Demande effectuée avec succès !");

        // Reads the full saved request, whose end is stored on day 23.
        ReservationBLOC saved = WebServiceMedecinEventsService.getReservationBloc(Reservations.pending("Dsa22"));
        assertEquals(DateFunction.getStringToDateHeure(day(22), "22:00"), saved.getHeureDebut());
        assertEquals(DateFunction.getStringToDateHeure(day(23), "01:30"), saved.getHeureFin());
        delete("Dsa22");
    }

    @Test
    public void leavingAsksForConfirmation() {
        planning.startDemandeSansAdmissionActivity(null);
        DemandeSansAdmissionActivity form = open();
        ((ViewGroup) root(form).getChildAt(0)).getChildAt(1).performClick(); // the close button
        // The close button asks before leaving; NEGATIVE dismisses the dialog and keeps the form
        // open.
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("Voulez-vous quitter ?", dialog.getContentView().getText().toString());
        dialog.getActionButton(DialogAction.NEGATIVE).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(form.isFinishing());

        // Back shows the same question; POSITIVE finishes the form with RESULT_CANCELED.
        form.onBackPressed();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(form.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(form).getResultCode());
    }


    private DemandeSansAdmissionActivity open() {
        // Consumes the oldest start-for-result the planning has not yet had read, so each call
        // must match the start that precedes it.
        Intent intent = shadowOf(planning).getNextStartedActivityForResult().intent;
        DemandeSansAdmissionActivity form = Robolectric.buildActivity(DemandeSansAdmissionActivity.class, intent).setup().get();
        // Idles once so that any work the form posted during setup has run before the test reads
        // it.
        ShadowLooper.idleMainLooper();
        return form;
    }

    /** The planning's pending list shown, the request selected, a free slot of room n on that day long-pressed. */
    private DemandeSansAdmissionActivity plan(String patient, int room, int ahead) {
        planning.afficherFloat(null);
        ArrayList<ReservationBLOC> list = planning.listDemandeReservationBloc;
        // Sets the selection as a tap in the pending list would, and the same index supplies the
        // request passed on. An absent patient gives -1, which makes list.get throw.
        planning.demandeReservationBlocSelected = list.indexOf(Reservations.find(list, patient));
        // The slot is hour 23 of room n (salles.get(n - 1)) on that day, in "planification" mode.
        planning.startDemandeSansAdmissionActivityFromGrid(ListReservationActivity.blocSelected,
                ListReservationActivity.salles.get(room - 1), day(ahead), 23,
                "planification", list.get(planning.demandeReservationBlocSelected));
        return open();
    }

    /** The actions menu's "Modifier" on that reservation. */
    private DemandeSansAdmissionActivity modify(Reservation reservation) {
        // A throwaway ReservationAdapter with an empty list is used only to call modification,
        // which starts the form from the planning.
        new ReservationAdapter(planning, new ArrayList<>(), planning).modification(reservation);
        return open();
    }

    private static void fill(DemandeSansAdmissionActivity form, int ahead, int h1, int m1, int h2, int m2, String patient) {
        form.findViewById(R.id.btnDatePrevue).performClick();
        ShadowLooper.idleMainLooper();
        Calendar c = at(ahead);
        // Sets the picker's day as a tap would, then confirms it; months are 0-based, as Calendar
        // gives them.
        form.datePickerDialog.onDayOfMonthSelected(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        form.datePickerDialog.notifyOnDateListener(); // OK
        hour(form, R.id.btnHeurePrevue, h1, m1);
        hour(form, R.id.btnHeureFin, h2, m2);
        pick(form.findViewById(R.id.btnOpenSpinnerSalle), "Salle 1");
        pick(form.findViewById(R.id.btnOpenSpinnerOperateur), "Gharbi");
        pick(form.findViewById(R.id.btnOpenSpinnerActe), "Appendic");
        form.edtNomPatient.setText(patient);
    }

    private static void hour(DemandeSansAdmissionActivity form, int button, int h, int m) {
        form.findViewById(button).performClick();
        // The click opens the time dialog; the selection is set, and the confirm listener then
        // fires as an OK tap would.
        form.heurePickerDialog.setInitialSelection(h, m);
        ShadowLooper.idleMainLooper();
        form.heurePickerDialog.notifyOnDateListener(); // OK
    }

    /** Opens a searchable spinner, types the search and taps the only row left. */
    private static void pick(View opener, String search) {
        opener.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The searchable spinner's dialog holds a layout whose first child is the search field and
        // whose second child is the result list.
        ViewGroup layout = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.custom)).getChildAt(0);
        ((EditText) layout.getChildAt(0)).setText(search);
        ListView list = (ListView) layout.getChildAt(1);
        // The search must leave exactly one option, so each term has to be unique among the
        // options.
        assertEquals(1, list.getAdapter().getCount());
        list.performItemClick(null, 0, 0);
        ShadowLooper.idleMainLooper();
    }

    private static ViewGroup root(Activity form) {
        return (ViewGroup) ((ViewGroup) form.findViewById(android.R.id.content)).getChildAt(0);
    }

    /** Taps Enregistrer; when the form closes, the planning gets its result. */
    private void save(DemandeSansAdmissionActivity form, String message) {
        ViewGroup root = root(form);
        // Enregistrer is taken as the root's last child, so a view added after it in the layout
        // would be tapped instead.
        root.getChildAt(root.getChildCount() - 1).performClick();
        assertEquals(message, ShadowToast.getTextOfLatestToast());
        // Only a form that finished after a save hands RESULT_OK to the planning; a refused save
        // leaves the form open for the next step.
        if (form.isFinishing()) {
            assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
            // Robolectric does not route results, so the planning is given one by hand.
            shadowOf(planning).receiveResult(new Intent(planning, DemandeSansAdmissionActivity.class), Activity.RESULT_OK, new Intent());
        }
    }

    private static Calendar at(int ahead) {
        Calendar c = Calendar.getInstance();
        // Calendar.add rolls over months and years: 20 days after the 25th lands in the next
        // month.
        c.add(Calendar.DATE, ahead);
        return c;
    }

    /**
     * In getDisplayDate form, which is the form the date fields and the web-service calls here
     * take.
     */
    private static String day(int ahead) {
        return DateFunction.getDisplayDate(at(ahead).getTimeInMillis());
    }

    /**
     * The patient's request must still be pending, or a null row is sent for deletion.
     */
    private static void delete(String patient) {
        WebServiceMedecinEventsService.deleteReservationBLOC(Reservations.pending(patient), "admin");
    }

    private static Reservation row(int ahead, String patient) {
        // Grid patient names have a space and more after the name, so the match is on that prefix:
        // "Dsa20 " does not match "Dsa20f …".
        return WebServiceMedecinEventsService.getListReservationBlocByDate("BLOC1", day(ahead)).stream()
                .filter(r -> r.getNomPatient().startsWith(patient + " ")).findFirst().orElse(null);
    }

    /** A request ({@link Reservations#create}) planned with that acte in S1 with réanimateur RE02; its row on the grid. */
    private static Reservation reservation(String patient, int ahead, String codMed, String acte, String from, String to) {
        ReservationBLOC p = Reservations.create(patient, day(ahead), "", codMed);
        // Only the act object's code changes; codeActe keeps the pending row's CH001.
        p.getActeBloc().setCode(acte);
        p.setHeureDebut(DateFunction.getStringToDateHeure(day(ahead), from));
        p.setHeureFin(DateFunction.getStringToDateHeure(day(ahead), to));
        p.setSalle("S1");
        p.setMedecinRea("RE02");
        // Planned with 18 empty sheet strings rather than the sheet that Reservations.plan sends;
        // the server must answer "true".
        assertEquals("true", WebServiceMedecinEventsService.planificationReservationBLOC(p, Collections.nCopies(18, ""), "admin"));
        return row(ahead, patient);
    }
}
