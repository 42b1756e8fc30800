/*
 * Checks that the app's account authenticator is wired as Android expects and leads into sign-in.
 * The service declares R.xml.authenticator in its meta-data and binds. addAccount then hands back
 * an intent for LoginActivity, and signing in on that screen stores the account with its user name
 * and opens the planning.
 */
package com.ixsalin.clinisys.planningbloc.authenticator;

import android.accounts.AccountManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.EditText;

import com.ixsalin.clinisys.planningbloc.R;
import com.ixsalin.clinisys.planningbloc.StandIn;
import com.ixsalin.clinisys.planningbloc.activity.ListReservationActivity;
import com.ixsalin.clinisys.planningbloc.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AuthenticatorTest {

    @Test
    public void addingTheAccountFromTheSystemLeadsToTheLoginThenThePlanning() throws Exception {
        StandIn.url();
        Context context = RuntimeEnvironment.getApplication();
        String type = context.getString(R.string.auth_type);
        // registered as the system finds it: the service and its authenticator XML
        int xml = context.getPackageManager().getServiceInfo(new ComponentName(context, AuthenticatorService.class), PackageManager.GET_META_DATA).metaData.getInt(AccountManager.ACTION_AUTHENTICATOR_INTENT);
        assertEquals(R.xml.authenticator, xml);
        // Binding with the authenticator action must return a binder.
        assertNotNull(Robolectric.setupService(AuthenticatorService.class).onBind(new Intent(AccountManager.ACTION_AUTHENTICATOR_INTENT)));

        // addAccount is called with no response, features or options, and the login intent comes
        // back in the result bundle under KEY_INTENT.
        Intent intent = new Authenticator(context).addAccount(null, type, AccountGeneral.AUTHTOKEN_TYPE_FULL_ACCESS, null, null).getParcelable(AccountManager.KEY_INTENT);
        // The login screen starts from that intent, as the system would start it after addAccount.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        ((EditText) login.findViewById(R.id.edtLogin)).setText("medecin");
        ((EditText) login.findViewById(R.id.edtPassword)).setText("medecin");
        // The click runs the sign-in with the typed credentials.
        login.findViewById(R.id.btnConnexion).performClick();

        // The account found afterwards carries the typed login as its "username" user data.
        assertEquals("medecin", AccountManager.get(context).getUserData(AuthenticatorFunction.findAccount(context), "username"));
        assertEquals(ListReservationActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }
}
