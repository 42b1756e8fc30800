/*
 * Exercises the two DAOs directly on the app's database. UserDAO keeps a single active user that
 * is replaced at login, updated with the network check and deactivated at sign-out. CliniqueDAO
 * keeps a single active clinic whose URL depends on the user's local flag.
 */
package com.ixsalin.clinisys.planningbloc.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.ixsalin.clinisys.planningbloc.helper.GetListClinique;
import com.ixsalin.clinisys.planningbloc.model.Clinique;
import com.ixsalin.clinisys.planningbloc.model.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The signed-in user and clinic as LoginActivity stores them and ListReservationActivity reads them back. */
@RunWith(RobolectricTestRunner.class)
public class ActiveUserAndCliniqueTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Builds an active user whose password equals its name; only the name and clinic code vary
     * between calls.
     */
    private static User user(String userName, String codeCli) {
        User u = new User();
        u.setActif(true);
        u.setUserName(userName);
        u.setPassWord(userName);
        u.setGrp("Medecin");
        u.setNatureUserDS("Médecin");
        u.setCodeMedecinInfirmier("CH01");
        u.setCodeCli(codeCli);
        return u;
    }

    @Test
    public void loginKeepsOneActiveUserThatThePlanningReadsBackUntilSignOut() {
        UserDAO dao = new UserDAO(context);
        // A previous user is stored first so that the clearing before the new user is actually
        // tested.
        assertTrue(dao.addUser(user("previous", "YOS01")));
        // LoginActivity.connexion
        dao.deleteAllUser();
        assertTrue(dao.addUser(user("medecin", "MED01")));
        User active = dao.getUserActive();
        assertEquals("medecin", active.getUserName());
        assertEquals("CH01", active.getCodeMedecinInfirmier());
        assertEquals("Médecin", active.getNatureUserDS());
        // A freshly added user reads back as local, even though user() never sets the flag.
        assertTrue(active.getLocal());

        // ListReservationActivity.configuration: the network check is stored and read back
        active.setLocal(false);
        assertTrue(dao.updateUser(active));
        active = dao.getUserActive();
        assertEquals("medecin", active.getUserName());
        assertFalse(active.getLocal());

        // "Déconnexion": no active user is left, so the launcher shows the login again
        active.setActif(false);
        assertTrue(dao.updateUser(active));
        // With no active user left, getUserActive returns an inactive user with an empty name
        // rather than null.
        assertFalse(dao.getUserActive().getActif());
        assertEquals("", dao.getUserActive().getUserName());
    }

    @Test
    public void theLastClinicChosenAtLoginIsTheActiveOne() {
        CliniqueDAO dao = new CliniqueDAO(context);
        Clinique first = GetListClinique.getListCliniqueStatique().get(0);
        Clinique second = GetListClinique.getListCliniqueStatique().get(1);
        dao.setCliniqueActive(first);
        Clinique active = dao.getCliniqueActive();
        assertEquals(first.getCodCli(), active.getCodCli());
        User remote = new User();
        remote.setLocal(false);
        // A user marked not local gets the clinic's remote URL, trimmed; a new User gets the local
        // URL, so local is the default.
        assertEquals(first.getUrlCli().trim(), active.getUrlCli(remote));
        assertEquals(first.getUrlLocalCli(), active.getUrlCli(new User()));

        dao.setCliniqueActive(second);
        assertEquals(second.getCodCli(), dao.getCliniqueActive().getCodCli());
        // Activating the second clinic clears the first one's flag, so only one clinic is ever
        // active.
        assertFalse(dao.getCliniqueByCodeCli(first.getCodCli()).getActive());

        dao.setCliniqueActive(first);
        assertEquals(first.getCodCli(), dao.getCliniqueActive().getCodCli());
    }
}
