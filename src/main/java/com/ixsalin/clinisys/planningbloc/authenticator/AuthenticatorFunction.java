/*
 * Static helpers around Android's AccountManager for the account type named by R.string.auth_type.
 * isActive and findAccount look up accounts of that type, deleteAccount removes them all, and
 * setBundle packs user and clinic fields into a Bundle under string keys.
 * getUserFromAccountManager and getCliniqueFromAccountManager read those same keys back with
 * getUserData, so a key renamed in one place must be renamed in the others. Each helper catches
 * exceptions rather than letting them propagate, answering with false, null or a partly filled
 * object.
 */
package com.ixsalin.clinisys.planningbloc.authenticator;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.content.Context;
import android.os.Bundle;

import com.ixsalin.clinisys.planningbloc.R;
import com.ixsalin.clinisys.planningbloc.helper.MessageLog;
import com.ixsalin.clinisys.planningbloc.model.Authentification;
import com.ixsalin.clinisys.planningbloc.model.Clinique;
import com.ixsalin.clinisys.planningbloc.model.User;

public class AuthenticatorFunction {

    // To check weather any accounts are there are not, logged in or not
    public static boolean isActive(Context context) {
        try {
            AccountManager am = AccountManager.get(context);
            Account accounts[] = am.getAccountsByType(context.getString(R.string.auth_type));
            // True as soon as one account of the type exists; a lookup failure is logged and
            // reported as false, the same as having no account.
            if (accounts.length > 0) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            MessageLog.MessageError(new Exception().getStackTrace(), e.getMessage());
            return false;
        }
    }

    // To find an account
    public static Account findAccount(Context context) {
        try {
            AccountManager am = AccountManager.get(context);
            Account accounts[] = am.getAccountsByType(context.getString(R.string.auth_type));
            if (accounts.length > 0) {
                // When several accounts of the type exist, only the first in the returned array is
                // used; null means none exist or the lookup failed.
                return accounts[0];
            } else {
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    // To logout from your account
    public static void deleteAccount(final Context context) {
        try {
            AccountManager am = AccountManager.get(context);
            Account[] accounts = am.getAccountsByType(context.getString(R.string.auth_type));
            for (int counter = 0; counter < accounts.length; counter++) {
                // Removal is asynchronous, so this method returns before the accounts are gone.
                // The callback only logs the outcome, which the future's result tells.
                am.removeAccount(accounts[counter], new AccountManagerCallback<Boolean>() {
                    @Override
                    public void run(AccountManagerFuture<Boolean> future) {
                        boolean removed = false;
                        try {
                            // getResult throws if the removal failed or was cancelled; removed
                            // then stays false and the not-removed message is logged.
                            removed = future.getResult();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (removed) {
                            MessageLog.MessageDebug(new Exception().getStackTrace(), "D\u00e9connexion ");
                        } else {
                            MessageLog.MessageDebug(new Exception().getStackTrace(), "Not Removed ");
                        }
                    }
                }, null);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fields are written in order, so if a getter throws, for example on a null getActive, the
     * Bundle is returned with only the keys put before it.
     */
    public static Bundle setBundle(Authentification authentification, Clinique clinique) {
        Bundle bundle = new Bundle();
        try {
            bundle.putString("username", authentification.getUserName());
            bundle.putString("password", authentification.getPassWord());
            bundle.putString("codeCli", clinique.getCodCli());
            bundle.putString("nomCli", clinique.getNomCli());
            bundle.putString("urlCli", clinique.getUrlCli());
            bundle.putString("urlLocalCli", clinique.getUrlLocalCli());
            // Stored as the text of the Boolean, which getCliniqueFromAccountManager turns back
            // with Boolean.valueOf.
            bundle.putString("isActive", clinique.getActive().toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bundle;
    }

    /**
     * Rebuilds a User from the account's stored data, setting only the user name, password and
     * clinic code; other fields keep the defaults of a new User, and a failure returns it with
     * whatever was set so far.
     */
    public static User getUserFromAccountManager(Context context, Account account) {
        String userName;
        String passWord;
        String codeCli;
        User user = new User();
        try {
            AccountManager accountManager = AccountManager.get(context);
            userName = accountManager.getUserData(account, "username");
            passWord = accountManager.getUserData(account, "password");
            codeCli = accountManager.getUserData(account, "codeCli");
            user.setUserName(userName);
            user.setPassWord(passWord);
            user.setCodeCli(codeCli);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return user;
    }

    public static Clinique getCliniqueFromAccountManager(Context context, Account account) {
        Clinique clinique = new Clinique();
        String codeCli;
        String nomCli;
        String urlCli;
        String urlLocalCli;
        String isActive;
        try {
            AccountManager accountManager = AccountManager.get(context);
            codeCli = accountManager.getUserData(account, "codeCli");
            nomCli = accountManager.getUserData(account, "nomCli");
            urlCli = accountManager.getUserData(account, "urlCli");
            urlLocalCli = accountManager.getUserData(account, "urlLocalCli");
            isActive = accountManager.getUserData(account, "isActive");
            clinique.setNomCli(nomCli);
            clinique.setCodCli(codeCli);
            clinique.setUrlCli(urlCli);
            clinique.setUrlLocalCli(urlLocalCli);
            // Boolean.valueOf gives true only for the text true, ignoring case, so a missing value
            // reads as false.
            clinique.setActive(Boolean.valueOf(isActive));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return clinique;
    }

}
