/*
 * Runs a reservation through the app's SOAP clients. Reservations.create makes a pending request,
 * and Reservations.plan puts it on a room and time of the grid. The tests then validate it, delete
 * it, bill it or check a doctor's availability against it. Each test uses its own day and label so
 * server state does not mix between tests, and the row helper finds the exam's block on that day's
 * planning.
 */
package com.ixsalin.clinisys.planningbloc.webservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.ixsalin.clinisys.planningbloc.Reservations;
import com.ixsalin.clinisys.planningbloc.StandIn;
import com.ixsalin.clinisys.planningbloc.helper.DateFunction;
import com.ixsalin.clinisys.planningbloc.model.ActeBloc;
import com.ixsalin.clinisys.planningbloc.model.Gas;
import com.ixsalin.clinisys.planningbloc.model.Interv;
import com.ixsalin.clinisys.planningbloc.model.IntervGas;
import com.ixsalin.clinisys.planningbloc.model.IntervGasPK;
import com.ixsalin.clinisys.planningbloc.model.IntervPK;
import com.ixsalin.clinisys.planningbloc.model.Reservation;
import com.ixsalin.clinisys.planningbloc.model.ReservationBLOC;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A reservation's life through the app's SOAP clients against the stand-in: each test makes its
 * own request in BLOC1 on its own day, ten days ahead or more, and leaves nothing pending.
 */
@RunWith(RobolectricTestRunner.class)
public class ReservationJobsTest {
    /**
     * What deleteReservationBLOC returns on success, for a grid row and for a request alike.
     */
    private static final String DELETED = "La demande de planification bloc est supprimée";

    @Before
    public void connect() {
        StandIn.url();
    }

    @Test
    public void aRequestIsCreatedListedPlannedOnTheGridThenValidated() {
        // Ten to thirteen days ahead, one day per test, keeps these bookings off today's planning
        // and off each other.
        long at = ahead(10);
        String day = DateFunction.getDisplayDate(at);
        ReservationBLOC pending = Reservations.create("Cycle", day, "S1", "CH03");
        // The new request is given act CH001, which later appears in its row id.
        assertEquals("CH001", pending.getCodeActe());
        assertNull(Reservations.find(WebServiceMedecinEventsService.getListDemandeReservationBloc("BLOC1", "M", ""), "Cycle"));

        // plan reports success as the string "true", not a boolean.
        assertEquals("true", Reservations.plan(pending, day, "S1", "10:00", "11:00", "CH03"));
        // Once planned, no pending request with this label is left.
        assertNull(Reservations.pending("Cycle"));
        Reservation row = row(at, pending.getCodeExamen());
        assertEquals("N", row.getEtat());
        // A row id joins exam code, act, state and reservation number with "~"; here the state is
        // N, which becomes V after updateEtatReservation below.
        assertEquals(pending.getCodeExamen() + "~CH001~N~" + row.getIdRes(), row.getId());
        assertEquals("S1", row.getSalle());
        assertEquals(10, row.getDateDebut().get(java.util.Calendar.HOUR_OF_DAY));

        // Validation takes the reservation number, not the full id.
        assertEquals("true", WebServiceMedecinEventsService.updateEtatReservation(row.getIdRes()));
        assertEquals("V", row(at, pending.getCodeExamen()).getEtat());
    }

    @Test
    public void aReservationIsDeletedFromTheGridAndARequestFromTheRequestList() {
        long at = ahead(11);
        String day = DateFunction.getDisplayDate(at);
        ReservationBLOC pending = Reservations.create("Grid", day, "S1", "CH03");
        Reservations.plan(pending, day, "S1", "08:00", "09:00", "CH03");
        // The four id parts are what the delete call needs from a grid row.
        String[] rowId = row(at, pending.getCodeExamen()).getId().split("~");
        ReservationBLOC fromGrid = new ReservationBLOC(); // as ReservationAdapter.suppression
        fromGrid.setCodeExamen(rowId[0]);
        fromGrid.setCodeActe(rowId[1]);
        fromGrid.setEtat(rowId[2]);
        fromGrid.setId(rowId[3]);
        assertEquals(DELETED, WebServiceMedecinEventsService.deleteReservationBLOC(fromGrid, "admin"));
        // The deleted block no longer appears on that day.
        assertNull(row(at, pending.getCodeExamen()));

        // A request that was never planned is deleted through the same call.
        ReservationBLOC request = Reservations.create("Request", day, "S1", "CH03");
        assertEquals(DELETED, WebServiceMedecinEventsService.deleteReservationBLOC(request, "admin"));
        assertNull(Reservations.pending("Request"));
    }

    @Test
    public void aDossierIsAssignedThenTheActIsBilledAndReadBack() {
        long at = ahead(12);
        String day = DateFunction.getDisplayDate(at);
        ReservationBLOC pending = Reservations.create("Billing", day, "S1", "CH02");
        Reservations.plan(pending, day, "S1", "14:00", "15:00", "CH02");
        // The dossier number of the fifth client in the unfiltered list.
        String numDoss = WebServiceMedecinEventsService.getClientHospitalier("").get(4).getNumDoss();
        // Ties that dossier to the exam and act CH001, and the row then shows it.
        assertEquals("true", WebServiceMedecinEventsService.AffecterNumDossier(numDoss, pending.getCodeExamen(), "CH001", "admin"));
        Reservation row = row(at, pending.getCodeExamen());
        assertEquals(numDoss, row.getNumDoss());

        // as FacturationActeActivity.factuerActe
        ActeBloc acte = WebServiceMedecinEventsService.GetActeBloc(row.getCode_Examen(), row.getCode_Acte());
        assertEquals(numDoss, acte.getNumDoss());
        // One gas line, O2 with quantity 2, is billed with the act and read back below.
        IntervGasPK gasPK = new IntervGasPK();
        gasPK.setCodGas("O2");
        IntervGas gas = new IntervGas();
        gas.setIntervGasPK(gasPK);
        gas.setQte(2);
        // The intervention key comes from the act read back: dossier, intervention number and
        // bloc.
        IntervPK pk = new IntervPK();
        pk.setNumDoss(acte.getNumDoss());
        pk.setNumIntv(acte.getNumIntv());
        pk.setBloc(acte.getNumBloc());
        Interv interv = new Interv();
        interv.setIntervPK(pk);
        interv.setAge(acte.getAge());
        interv.setNumCIN(acte.getNumCIN());
        interv.setSalle(acte.getSalle());
        interv.setCodMed("CH02");
        interv.setUserName("admin");
        interv.setCodeExamen(acte.getCodeExamen());
        interv.setMedRea("RE02");
        // The operating act is the act part of the row id, CH001 here.
        interv.setCodOpe(row.getId().split("~")[1]);
        interv.setPanier(acte.getActe());
        interv.setTauxMaj("10");
        interv.setAide2("AI02");
        interv.setRemise("0");
        interv.setNature("0");
        interv.setEquipe("CHI");
        interv.setNomTech("AN02");
        interv.setNomInf("IN01");
        interv.setPenseus("PA01");
        interv.setAneLoc("G");
        interv.setkOpe(acte.getKc());
        assertEquals("true", WebServiceMedecinEventsService.facturationActe(acte.getNumDoss(), acte.getCodeExamen(),
                row.getId().split("~")[1], acte.getNumBloc(), "0", "PR01", acte.getKc(), interv, List.of(gas)));

        ActeBloc billed = WebServiceMedecinEventsService.GetActeBloc(row.getCode_Examen(), row.getCode_Acte());
        // The billed act shows the staff set on Interv: medRea, nomTech and aide2 come back as
        // these three codes.
        assertEquals("RE02", billed.getCodMedRea());
        assertEquals("AN02", billed.getCodetechAn());
        assertEquals("AI02", billed.getCodeaide());
        ArrayList<Gas> gases = WebServiceMedecinEventsService.getIntervGasbyCodExamen(billed.getCodeExamen(), billed.getNumDoss());
        // The gas lines for this exam and dossier hold just the one billed.
        assertEquals(1, gases.size());
        assertEquals("O2", gases.get(0).getCodGas());
        assertEquals(2, gases.get(0).getQte());
    }

    @Test
    public void theDoctorAvailabilityCheckFindsAnOverlapOnlyWithAnotherExam() {
        long at = ahead(13);
        String day = DateFunction.getDisplayDate(at);
        ReservationBLOC pending = Reservations.create("Busy", day, "S1", "CH04");
        Reservations.plan(pending, day, "S1", "15:00", "16:00", "CH04");
        // as DemandeSansAdmissionActivity: start, end, doctor, exam
        String start = DateFunction.getStringToDateHeure(day, "15:30"), end = DateFunction.getStringToDateHeure(day, "16:30");
        // 15:30 to 16:30 overlaps CH04's 15:00 to 16:00 block, so one conflict is found when no
        // exam is excluded.
        assertEquals(1, BlocWS.VerifDispoMedecin(start, end, "CH04", "").size());
        // Giving the block's own exam code leaves it out, so no conflict remains.
        assertEquals(0, BlocWS.VerifDispoMedecin(start, end, "CH04", pending.getCodeExamen()).size());
        assertEquals(0, BlocWS.VerifDispoMedecin(start, end, "CH02", "").size());
        // 16:00 to 17:00 only touches the block's end, which does not count as an overlap.
        assertEquals(0, BlocWS.VerifDispoMedecin(DateFunction.getStringToDateHeure(day, "16:00"),
                DateFunction.getStringToDateHeure(day, "17:00"), "CH04", "").size());
    }

    private static long ahead(int days) {
        // The L suffix makes the product a long; as an int it would overflow from 25 days on.
        return System.currentTimeMillis() + days * 86_400_000L;
    }

    /** The exam's block on the planning of that day, or null. */
    private static Reservation row(long at, String codeExamen) {
        // Reads the planning of the day given by DateFunction.getDate(at) and picks the exam's
        // block.
        return Reservations.row(DateFunction.getDate(at), codeExamen);
    }
}
