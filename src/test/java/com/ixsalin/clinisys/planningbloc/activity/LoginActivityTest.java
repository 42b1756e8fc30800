/*
 * Checks the login flow under Robolectric through the SignIn helper. A good sign-in leaves one
 * account, an active clinic, and the day's rooms and bookings on the planning. A refused or
 * incomplete sign-in only shows a toast, and a later launch with an account skips the form.
 */
package com.ixsalin.clinisys.planningbloc.activity;

import android.accounts.AccountManager;
import android.content.Intent;

import com.ixsalin.clinisys.planningbloc.R;
import com.ixsalin.clinisys.planningbloc.SignIn;
import com.ixsalin.clinisys.planningbloc.StandIn;
import com.ixsalin.clinisys.planningbloc.dao.CliniqueDAO;
import com.ixsalin.clinisys.planningbloc.model.Reservation;
import com.ixsalin.clinisys.planningbloc.model.Salle;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Before
    public void setUp() {
        // Runs before every test and drops the return value here, but the first test expects the
        // active clinic's URL to equal a later call's result.
        StandIn.url();
    }

    @Test
    public void signInOpensThePlanningWithTheDaysRoomsAndReservations() {
        ListReservationActivity planning = SignIn.planning("admin", "admin");

        // The URL the active clinic gives for the signed-in user must be the one StandIn.url()
        // returns.
        assertEquals(StandIn.url(), new CliniqueDAO(planning).getCliniqueActive().getUrlCli(planning.user));
        // Exactly one account of the app's type must exist after sign-in.
        assertEquals(1, AccountManager.get(planning).getAccountsByType(planning.getString(R.string.auth_type)).length);
        ArrayList<String> rooms = new ArrayList<>();
        ArrayList<String> booked = new ArrayList<>();
        for (Salle salle : ListReservationActivity.salles) {
            rooms.add(salle.getCodeSalle());
            for (Reservation reservation : salle.getReservations()) {
                // Slots with an empty label are not counted as booked.
                if (!reservation.getLiblele().isEmpty()) {
                    // Reservation ids split on "~" into exam, act, state and reservation number,
                    // so "EX001001~CH002~V~1001" in room S1 adds "S1:1001".
                    booked.add(salle.getCodeSalle() + ":" + reservation.getId().split("~")[3]);
                }
            }
        }
        assertEquals("[S1, S2, S3, S4]", rooms.toString());
        // Only these three are required, so other bookings may exist; the list serves as the
        // failure message.
        assertTrue(booked.toString(), booked.contains("S1:1001") && booked.contains("S2:1002") && booked.contains("S3:1003"));
    }

    @Test
    public void aRefusedOrIncompleteLoginStaysWithAMessage() {
        LoginActivity refused = SignIn.login("refuse", "refuse");
        assertEquals("Login ou mot de passe incorrect !", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(refused).getNextStartedActivity());

        // An empty password gets its own message, and in both cases no activity is started.
        LoginActivity empty = SignIn.login("admin", "");
        assertEquals("Veuillez saisir le login et le mot de passe !", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(empty).getNextStartedActivity());
    }

    @Test
    public void theLauncherWithAnActiveAccountGoesStraightToThePlanning() {
        SignIn.login("admin", "admin");

        LoginActivity launcher = Robolectric.setupActivity(LoginActivity.class);
        Intent next = shadowOf(launcher).getNextStartedActivity();
        assertEquals(ListReservationActivity.class.getName(), next.getComponent().getClassName());
        // The launcher forwards to the planning and finishes itself.
        assertTrue(launcher.isFinishing());
    }
}
