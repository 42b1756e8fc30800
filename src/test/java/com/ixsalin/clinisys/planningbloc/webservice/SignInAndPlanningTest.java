/*
 * Calls the sign-in and planning SOAP clients directly, without any activity. It covers
 * authentication results and the menu and form rights that gate the planning, then the server
 * date, the default bloc, its rooms and the day's reservations. The expected data are today's
 * reservations 1001 to 1005 in BLOC1, with 1006 in BLOC2 and 1007 on the next day.
 */
package com.ixsalin.clinisys.planningbloc.webservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ixsalin.clinisys.planningbloc.StandIn;
import com.ixsalin.clinisys.planningbloc.helper.BlocFunction;
import com.ixsalin.clinisys.planningbloc.helper.DateFunction;
import com.ixsalin.clinisys.planningbloc.model.Authentification;
import com.ixsalin.clinisys.planningbloc.model.Bloc;
import com.ixsalin.clinisys.planningbloc.model.Reservation;
import com.ixsalin.clinisys.planningbloc.model.Salle;
import com.ixsalin.clinisys.planningbloc.param.AccessControl;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Sign-in and the planning's reads, through the app's SOAP clients against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SignInAndPlanningTest {
    @Before
    public void connect() {
        StandIn.url();
    }

    @Test
    public void signInIsAcceptedWithTheUsersRightsAndRefusedOtherwise() {
        Authentification admin = DossierSoinWSService.GetAuthentification("admin", "admin");
        assertEquals("admin", admin.getUserName());
        // An accepted sign-in has any actif value except "-1", which marks a refusal.
        assertFalse(admin.getActif().equals("-1"));
        // admin holds the PLANNING_BLOC menu right; medecin lacks it but holds PLANNING_MODIFIER
        // and not PLANNING_SUPPRIMER among its form rights.
        assertTrue(BlocFunction.haveAccessByControl(DossierSoinWSService.getAccessMenuByUser("admin"), AccessControl.PLANNING_BLOC));

        Authentification medecin = DossierSoinWSService.GetAuthentification("medecin", "medecin");
        assertEquals("CH01", medecin.getCodeMedecinInfirmier());
        assertEquals("Medecin", medecin.getGrp());
        assertFalse(BlocFunction.haveAccessByControl(DossierSoinWSService.getAccessMenuByUser("medecin"), AccessControl.PLANNING_BLOC));
        assertTrue(BlocFunction.haveAccessByControl(DossierSoinWSService.getAccessFormByUser("medecin"), AccessControl.PLANNING_MODIFIER));
        assertFalse(BlocFunction.haveAccessByControl(DossierSoinWSService.getAccessFormByUser("medecin"), AccessControl.PLANNING_SUPPRIMER));

        // A wrong password and a refused user both come back with actif "-1".
        assertEquals("-1", DossierSoinWSService.GetAuthentification("admin", "wrong").getActif());
        assertEquals("-1", DossierSoinWSService.GetAuthentification("refuse", "refuse").getActif());
        // An unknown user gets an Authentification with an empty name rather than null.
        assertEquals("", DossierSoinWSService.GetAuthentification("nobody", "x").getUserName());
    }

    @Test
    public void thePlanningReadsTheDefaultBlocItsRoomsAndTheDaysReservations() {
        long now = System.currentTimeMillis();
        // Server time and device time are compared by display date only, so the minutes between
        // the two readings don't matter.
        assertEquals(DateFunction.getDisplayDate(now), DateFunction.getDisplayDate(DossierSoinWSService.GetFullDate()));
        // The "codebloc" parameter names the default bloc, BLOC1, used below.
        assertEquals("BLOC1", DossierSoinWSService.findByCode("codebloc"));
        // The blocs admin may see must include it.
        List<String> blocs = WebServiceMedecinEventsService.getListBlocOfUser("admin").stream()
                .map(Bloc::getCodBloc).collect(Collectors.toList());
        assertTrue(blocs.contains("BLOC1"));
        List<String> salles = WebServiceMedecinEventsService.findAllSalleByBloc("BLOC1").stream()
                .map(Salle::getCodeSalle).collect(Collectors.toList());
        // The rooms come back in this order.
        assertEquals(List.of("S1", "S2", "S3", "S4"), salles);

        // The day is passed as DateFunction.getDate gives it; the display form is accepted too, as
        // checked at the end.
        ArrayList<Reservation> day = WebServiceMedecinEventsService.getListReservationBlocByDate("BLOC1", DateFunction.getDate(now));
        List<String> ids = day.stream().map(Reservation::getIdRes).collect(Collectors.toList());
        // containsAll allows further rows on today's planning, and the list serves as the failure
        // message.
        assertTrue(ids.toString(), ids.containsAll(List.of("1001", "1002", "1003", "1004", "1005")));
        assertFalse(ids.contains("1006")); // BLOC2
        assertFalse(ids.contains("1007")); // tomorrow
        Reservation first = day.get(ids.indexOf("1001"));
        // The id is exam EX001001, act CH002, state V and reservation 1001, joined with "~".
        assertEquals("EX001001~CH002~V~1001", first.getId());
        assertEquals("S1", first.getSalle());
        // It runs 08:00 to 10:00 in room S1 on dossier D24001.
        assertEquals(8, first.getDateDebut().get(java.util.Calendar.HOUR_OF_DAY));
        assertEquals(10, first.getDateFin().get(java.util.Calendar.HOUR_OF_DAY));
        assertEquals("D24001", first.getNumDoss());

        // the date picker's display form gives the same day
        assertEquals(ids, WebServiceMedecinEventsService.getListReservationBlocByDate("BLOC1", DateFunction.getDisplayDate(now))
                .stream().map(Reservation::getIdRes).collect(Collectors.toList()));
    }
}
