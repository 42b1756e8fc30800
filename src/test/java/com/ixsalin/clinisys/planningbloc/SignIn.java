/*
 * Signs in through the real login screen under Robolectric and, if asked, follows the sign-in into
 * the planning. StandIn.url() runs first so that the typed credentials reach the test server.
 * planning calls login itself and then reads the activity that the button click started.
 */
package com.ixsalin.clinisys.planningbloc;

import android.content.Intent;
import android.widget.EditText;

import com.ixsalin.clinisys.planningbloc.activity.ListReservationActivity;
import com.ixsalin.clinisys.planningbloc.activity.LoginActivity;

import org.robolectric.Robolectric;

import static org.robolectric.Shadows.shadowOf;

/**
 * Signs in as a user does: LoginActivity (the launcher) started, login and password typed, the
 * button pressed, against the stand-in ({@link StandIn}).
 */
public final class SignIn {
    private SignIn() {
    }

    public static LoginActivity login(String login, String password) {
        StandIn.url();
        LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
        ((EditText) activity.findViewById(R.id.edtLogin)).setText(login);
        ((EditText) activity.findViewById(R.id.edtPassword)).setText(password);
        activity.findViewById(R.id.btnConnexion).performClick();
        return activity;
    }

    /** The planning that a successful sign-in opens, started with the intent the login sent. */
    public static ListReservationActivity planning(String login, String password) {
        // Takes the intent that the click started; a sign-in that started nothing leaves next
        // null.
        Intent next = shadowOf(login(login, password)).getNextStartedActivity();
        return Robolectric.buildActivity(ListReservationActivity.class, next).setup().get();
    }
}
