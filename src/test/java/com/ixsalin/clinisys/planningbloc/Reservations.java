/*
 * Builds test reservations for BLOC1 and act CH001 and sends them through
 * WebServiceMedecinEventsService. create sends a request and reads it back from the pending list,
 * and plan turns such a pending row into a planned reservation. pending, find and row look results
 * up by patient name or exam code. create and plan both build their payload with reservation,
 * which sets every date field from one display-format day, and send sheet's 18 strings with it.
 * plan needs the row that create returned, since it copies that row's exam code.
 */
package com.ixsalin.clinisys.planningbloc;

import com.ixsalin.clinisys.planningbloc.helper.DateFunction;
import com.ixsalin.clinisys.planningbloc.model.Acte;
import com.ixsalin.clinisys.planningbloc.model.Bloc;
import com.ixsalin.clinisys.planningbloc.model.ExamenComplementaire;
import com.ixsalin.clinisys.planningbloc.model.Intervenants;
import com.ixsalin.clinisys.planningbloc.model.Medecin;
import com.ixsalin.clinisys.planningbloc.model.Reservation;
import com.ixsalin.clinisys.planningbloc.model.ReservationBLOC;
import com.ixsalin.clinisys.planningbloc.webservice.WebServiceMedecinEventsService;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/**
 * Requests and reservations of act CH001 in BLOC1, made through the app's web-service class as
 * DemandeSansAdmissionActivity makes them, against the stand-in ({@link StandIn}). Its data is
 * shared by every test: each keeps to its own day, room, hours and patient. A day is as shown
 * ({@link DateFunction#getDisplayDate}).
 */
public final class Reservations {
    private Reservations() {
    }

    /** A request by that surgeon in that room, for 09:00-10:00 that day; its row in the pending list. */
    public static ReservationBLOC create(String patient, String day, String room, String surgeon) {
        // The request itself always asks for 09:00-10:00, while the sheet sent with it spans
        // 08:00-18:00.
        ReservationBLOC r = reservation(patient, day, room, "09:00", "10:00", surgeon);
        // Only the request sets a reservation date; the payload built by plan leaves it unset.
        r.setDateReservation(DateFunction.getStringToDate(day));
        // Fails the test unless the server answers exactly the string "true".
        assertEquals("true", WebServiceMedecinEventsService.createReservationBLOC(r, sheet(day, "08:00", "18:00")));
        // The row is read back from the server because r has no exam code set, and plan needs the
        // server's one. The lookup is by patient name, so two tests using the same name would find
        // each other's request.
        ReservationBLOC pending = pending(patient);
        assertNotNull(pending);
        return pending;
    }

    /** The pending request planned that day from-to in that room, with no staff; the server's answer. */
    public static String plan(ReservationBLOC pending, String day, String room, String from, String to, String surgeon) {
        // The payload is rebuilt from scratch. Only the patient name and the exam code come from
        // the pending row; any other field of that row is not sent.
        ReservationBLOC r = reservation(pending.getNomPatient(), day, room, from, to, surgeon);
        ExamenComplementaire exam = new ExamenComplementaire();
        exam.setCodeExamen(pending.getCodeExamen());
        r.setExam(exam);
        r.setCodeExamen(pending.getCodeExamen());
        r.setValider(false);
        r.setMedecinRea("");
        // One empty Intervenants object is shared by all four staff roles, so no staff is sent for
        // any of them.
        Intervenants none = new Intervenants();
        none.setCodInterv("");
        r.setCodeTechnicienAnesthesiste(none);
        r.setCodeInfirmierInstrumentiste(none);
        r.setCodePanseur(none);
        r.setCodeSageFemme(none);
        r.setCodeAide("");
        // Returns the server's answer unchanged, so callers assert on it. Here the sheet spans
        // exactly from-to.
        return WebServiceMedecinEventsService.planificationReservationBLOC(r, sheet(day, from, to), "admin");
    }

    /** The patient's request in BLOC1's list of the clinic's requests, or null. */
    public static ReservationBLOC pending(String patient) {
        // Lists BLOC1's requests with the arguments "C" and "". A patient absent from that list
        // gives null, which is what the tests expect once a request is planned.
        return find(WebServiceMedecinEventsService.getListDemandeReservationBloc("BLOC1", "C", ""), patient);
    }

    public static ReservationBLOC find(List<ReservationBLOC> requests, String patient) {
        // Returns the first row whose patient name equals the given one exactly. Later duplicates
        // are ignored, an empty list gives null, and a row with a null name does not match.
        return requests.stream().filter(r -> patient.equals(r.getNomPatient())).findFirst().orElse(null);
    }

    /** The exam's block on BLOC1's planning of that day (as sent, {@link DateFunction#getDate}), or null. */
    public static Reservation row(String date, String exam) {
        return WebServiceMedecinEventsService.getListReservationBlocByDate("BLOC1", date).stream()
                .filter(r -> exam.equals(r.getCode_Examen())).findFirst().orElse(null);
    }

    /** The 18 c_yosr strings: duration, box, age, sex, admission and discharge day, ..., their hours, ... */
    private static List<String> sheet(String day, String from, String to) {
        return Arrays.asList("60", "", "40", "M", day, day, "", "", "", "", "", "", "", from, to, "", "", "");
    }

    /**
     * Sets the proposed date, the preoperative period and the planned departure to the same day.
     * Start and end are that day at from and to, so an end earlier than the start is not moved to
     * the next day here.
     */
    private static ReservationBLOC reservation(String patient, String day, String room, String from, String to, String surgeon) {
        ReservationBLOC r = new ReservationBLOC();
        r.setDatePropose(DateFunction.getStringToDate(day));
        r.setHeureDebut(DateFunction.getStringToDateHeure(day, from));
        r.setHeureFin(DateFunction.getStringToDateHeure(day, to));
        r.setPeriodepreoperatoire(DateFunction.getStringToDate(day));
        r.setDateDepPrevu(DateFunction.getStringToDate(day));
        Medecin medecin = new Medecin();
        medecin.setCodMed(surgeon);
        r.setCodeMedecinChirurgien(medecin);
        Bloc bloc = new Bloc();
        bloc.setCodBloc("BLOC1");
        r.setNumBloc(bloc);
        Acte acte = new Acte();
        acte.setCode("CH001");
        r.setActeBloc(acte);
        r.setCodeActe("CH001");
        r.setObservation("");
        r.setNatureActe(true);
        r.setNomPatient(patient);
        r.setPrenom("Test");
        r.setSexe("M");
        r.setUserPlan("admin");
        r.setSalle(room);
        // Every payload carries state "V", user "admin", natureActe true and first name "Test",
        // whatever the call.
        r.setEtat("V");
        r.setNum_tel("");
        return r;
    }
}
