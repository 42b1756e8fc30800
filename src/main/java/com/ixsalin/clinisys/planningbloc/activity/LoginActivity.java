/*
 * Signs a user in against the selected clinic's web service, stores the result in the local
 * database and in the system AccountManager, then opens ListReservationActivity. onCreate either
 * goes straight to that screen when a session is already stored, or builds the form and preselects
 * the clinic passed in the intent. connexion runs the sign-in itself, in this order: check the
 * fields, point the service at the clinic URL, authenticate, save the user and the active clinic,
 * then create the account. When the Authenticator started the screen, connexion also answers its
 * pending request.
 */
package com.ixsalin.clinisys.planningbloc.activity;

import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.accounts.AccountManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;

import com.ixsalin.clinisys.planningbloc.R;
import com.ixsalin.clinisys.planningbloc.authenticator.AccountGeneral;
import com.ixsalin.clinisys.planningbloc.authenticator.AuthenticatorFunction;
import com.ixsalin.clinisys.planningbloc.dao.CliniqueDAO;
import com.ixsalin.clinisys.planningbloc.dao.UserDAO;
import com.ixsalin.clinisys.planningbloc.helper.Alerte;
import com.ixsalin.clinisys.planningbloc.helper.CustomizedExceptionHandler;
import com.ixsalin.clinisys.planningbloc.helper.GetListClinique;
import com.ixsalin.clinisys.planningbloc.helper.OtherFunction;
import com.ixsalin.clinisys.planningbloc.model.Authentification;
import com.ixsalin.clinisys.planningbloc.model.Clinique;
import com.ixsalin.clinisys.planningbloc.model.User;
import com.ixsalin.clinisys.planningbloc.webservice.DossierSoinWSService;

import java.util.ArrayList;

/**
 * Launcher: signs the user in to the chosen clinic, then opens the planning. Also started by the
 * Authenticator to add or renew the account, and by the logout with the last "Clinique".
 */
public class LoginActivity extends AppCompatActivity {
    Spinner spinnerClinique;
    EditText edtLogin, edtPassword;
    ArrayList<Clinique> cliniques;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Installed first, so that a crash in any later step of this process reaches the handler,
        // which is built with the external storage path.
        Thread.setDefaultUncaughtExceptionHandler(new CustomizedExceptionHandler(Environment.getExternalStorageDirectory().getPath()));
        OtherFunction.strictMode();
        // The form is skipped only when the Authenticator did not start this screen, because a
        // request to add or renew the account must always show the form. It also needs an active
        // user to be stored. Because && evaluates left to right, UserDAO is read only after
        // AuthenticatorFunction.isActive returns true.
        if (!getIntent().hasExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE) && AuthenticatorFunction.isActive(this) && new UserDAO(this).getUserActive().getActif()) {
            startActivity(new Intent(this, ListReservationActivity.class));
            // finish removes the login screen from the back stack, and the return stops the layout
            // from being inflated for a screen that is closing.
            finish();
            return;
        }
        setContentView(R.layout.activity_login);
        spinnerClinique = findViewById(R.id.spinnerClinique);
        edtLogin = findViewById(R.id.edtLogin);
        edtPassword = findViewById(R.id.edtPassword);
        // The clinics come from GetListClinique's static list, not from the clinique table.
        // ArrayAdapter shows each one by its toString.
        cliniques = GetListClinique.getListCliniqueStatique();
        spinnerClinique.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, cliniques));
        Clinique last = (Clinique) getIntent().getSerializableExtra("Clinique");
        // The clinic is matched by getCodCli rather than by reference, because the extra is not
        // one of the list's own objects. The loop does not run when there is no extra. If several
        // entries share the code, the last one stays selected.
        for (int i = 0; last != null && i < cliniques.size(); i++) {
            if (cliniques.get(i).getCodCli().equals(last.getCodCli())) {
                spinnerClinique.setSelection(i);
            }
        }
    }

    public void connexion(View view) {
        // Only the login is trimmed, so spaces inside or around the password are sent as typed.
        String login = edtLogin.getText().toString().trim();
        String password = edtPassword.getText().toString();
        if (login.isEmpty() || password.isEmpty()) {
            Alerte.getAlerte(this, false, "Veuillez saisir le login et le mot de passe !");
            return;
        }
        Clinique clinique = (Clinique) spinnerClinique.getSelectedItem();
        // The planningbloc.server setting points the clinic at another server, e.g. a test one.
        String server = System.getProperty("planningbloc.server");
        if (server != null) {
            clinique.setUrlCli(server);
            clinique.setUrlLocalCli(server);
        }
        User user = new User();
        // The local flag is set before getUrlCli(user) is called with this user. That lets the
        // reachability test of the local URL take part in choosing the URL used.
        user.setLocal(OtherFunction.isNetworkAvailable(this, clinique.getUrlLocalCli()));
        DossierSoinWSService.Connection(clinique.getUrlCli(user));
        Authentification authentification = DossierSoinWSService.GetAuthentification(login, password);
        // An empty user name, or an actif of "-1" in any case, counts as a failure. Nothing is
        // stored and no account is created in that case.
        if (authentification.getUserName().isEmpty() || authentification.getActif().equalsIgnoreCase("-1")) {
            Alerte.getAlerte(this, false, "Login ou mot de passe incorrect !");
            return;
        }
        // The local user copies the server's answer and is linked to the clinic through its code.
        user.setActif(true);
        user.setDescription(authentification.getDescription());
        user.setGrp(authentification.getGrp());
        user.setMatricule(authentification.getMatricule());
        user.setNatureUserDS(authentification.getNatureUserDS());
        user.setPassWord(authentification.getPassWord());
        user.setUserName(authentification.getUserName());
        user.setCodeMedecinInfirmier(authentification.getCodeMedecinInfirmier());
        user.setCodeCli(clinique.getCodCli());
        UserDAO userDAO = new UserDAO(this);
        // All users are deleted before the insert, so exactly one user row is kept after a
        // sign-in.
        userDAO.deleteAllUser();
        userDAO.addUser(user);
        clinique.setActive(true);
        // This clinic becomes the only row with isActive "true", and it replaces any older row
        // with the same code.
        new CliniqueDAO(this).setCliniqueActive(clinique);

        // The account name is fixed and the type comes from the auth_type string, so each sign-in
        // uses the same Account.
        Account account = new Account(AccountGeneral.ACCOUNT_NAME, getString(R.string.auth_type));
        // The password and the bundle built by AuthenticatorFunction.setBundle from the answer and
        // the clinic are stored with the account.
        AccountManager.get(this).addAccountExplicitly(account, password, AuthenticatorFunction.setBundle(authentification, clinique));
        AccountAuthenticatorResponse response = getIntent().getParcelableExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE);
        // The response exists only when the Authenticator started this screen. Passing the account
        // name and type to it completes the pending AccountManager request.
        if (response != null) {
            Bundle result = new Bundle();
            result.putString(AccountManager.KEY_ACCOUNT_NAME, account.name);
            result.putString(AccountManager.KEY_ACCOUNT_TYPE, account.type);
            response.onResult(result);
        }
        startActivity(new Intent(this, ListReservationActivity.class));
        finish();
    }
}
