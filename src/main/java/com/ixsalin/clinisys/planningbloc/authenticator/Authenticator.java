package com.ixsalin.clinisys.planningbloc.authenticator;

import android.accounts.AbstractAccountAuthenticator;
import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.accounts.AccountManager;
import android.accounts.NetworkErrorException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.ixsalin.clinisys.planningbloc.activity.LoginActivity;

/**
 * Authenticator behind the system AccountManager. Login goes through LoginActivity, and tokens are
 * only read from the AccountManager cache, never fetched here.
 */
public class Authenticator extends AbstractAccountAuthenticator {
    private String TAG = "ClinisysAuthenticator";

    // Authentication Service context
    private final Context mContext;


    public Authenticator(Context mContext) {
        super(mContext);
        this.mContext = mContext;
    }

    /*
      The user has requested to add a new account to the system. We return an intent that launches the login screen.
     */
    @Override
    public Bundle addAccount(AccountAuthenticatorResponse response, String accountType, String authTokenType, String[] requiredFeatures, Bundle options)
            throws NetworkErrorException {
        Log.d("CoderzHeaven", TAG + "> addAccount");

        // The caller's response travels in the intent under KEY_ACCOUNT_AUTHENTICATOR_RESPONSE.
        // IS_ADDING_ACCOUNT set to true tells LoginActivity this is a new account.
        final Intent intent = new Intent(mContext, LoginActivity.class);
        intent.putExtra("ACCOUNT_TYPE", accountType);
        intent.putExtra("AUTH_TYPE", authTokenType);
        intent.putExtra("IS_ADDING_ACCOUNT", true);
        intent.putExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE, response);

        final Bundle bundle = new Bundle();
        bundle.putParcelable(AccountManager.KEY_INTENT, intent);
        return bundle;
    }

    /*
      The user has requested an authToken for a particular account. We send back the cached token for the account, if any.
     */
    @Override
    public Bundle getAuthToken(AccountAuthenticatorResponse response, Account account, String authTokenType, Bundle options)
            throws NetworkErrorException {
        String authToken = null;
        Log.d("CoderzHeaven", TAG + "> getAuthToken");

        // Only the read-only and full-access token types are supported
        if (!authTokenType.equals(AccountGeneral.AUTHTOKEN_TYPE_READ_ONLY) && !authTokenType.equals(AccountGeneral.AUTHTOKEN_TYPE_FULL_ACCESS)) {
            // An unsupported type gets an error bundle, not an exception. A null authTokenType
            // throws before reaching here, because equals is called on it.
            final Bundle result = new Bundle();
            result.putString(AccountManager.KEY_ERROR_MESSAGE, "invalid authTokenType");
            return result;
        }
        final AccountManager am = AccountManager.get(mContext);

        // peekAuthToken only reads the token cached for this account and type. It returns null
        // when none has been stored or it was invalidated.
        authToken = am.peekAuthToken(account, authTokenType);

        Log.d("CoderzHeaven", TAG + "> peekAuthToken returned - " + (TextUtils.isEmpty(authToken) ? "no token" : "a token"));

        // No cached token but a stored password: only logged, no re-authentication is done
        if (TextUtils.isEmpty(authToken)) {
            final String password = am.getPassword(account);
            if (password != null) {
                try {
                    Log.d("CoderzHeaven", TAG + "> re-authenticating with the existing password");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // If we get an authToken - we return it
        if (!TextUtils.isEmpty(authToken)) {
            final Bundle result = new Bundle();
            result.putString(AccountManager.KEY_ACCOUNT_NAME, account.name);
            result.putString(AccountManager.KEY_ACCOUNT_TYPE, account.type);
            result.putString(AccountManager.KEY_AUTHTOKEN, authToken);
            return result;
        }

        // If we get here, there is no token - so we need to re-prompt the user for their credentials with the login screen.
        final Intent intent = new Intent(mContext, LoginActivity.class);
        // Unlike addAccount, there is no IS_ADDING_ACCOUNT extra here. ACCOUNT_NAME is added
        // instead, naming the existing account that must log in again.
        intent.putExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE, response);
        intent.putExtra("ACCOUNT_TYPE", account.type);
        intent.putExtra("AUTH_TYPE", authTokenType);
        intent.putExtra("ACCOUNT_NAME", account.name);
        final Bundle bundle = new Bundle();
        bundle.putParcelable(AccountManager.KEY_INTENT, intent);
        return bundle;
    }

    /**
     * Unknown types get the raw type with " (Label)" appended, so "Sync" becomes "Sync (Label)".
     */
    @Override
    public String getAuthTokenLabel(String authTokenType) {
        if (AccountGeneral.AUTHTOKEN_TYPE_FULL_ACCESS.equals(authTokenType)) {
            return AccountGeneral.AUTHTOKEN_TYPE_FULL_ACCESS_LABEL;
        } else if (AccountGeneral.AUTHTOKEN_TYPE_READ_ONLY.equals(authTokenType)) {
            return AccountGeneral.AUTHTOKEN_TYPE_READ_ONLY_LABEL;
        } else {
            return authTokenType + " (Label)";
        }
    }

    // Not implemented
    @Override
    public Bundle confirmCredentials(AccountAuthenticatorResponse response, Account account, Bundle options) throws NetworkErrorException {
        return null;
    }

    // Not implemented
    @Override
    public Bundle updateCredentials(AccountAuthenticatorResponse response, Account account, String authTokenType, Bundle options) throws NetworkErrorException {
        return null;
    }

    // Not implemented
    @Override
    public Bundle editProperties(AccountAuthenticatorResponse response, String accountType) {
        return null;
    }

    // hasFeatures indicates which features an authenticator supports; none are reported here.
    @Override
    public Bundle hasFeatures(AccountAuthenticatorResponse response, Account account, String[] features) throws NetworkErrorException {
        // Every features query, even an empty array, is answered false.
        final Bundle result = new Bundle();
        result.putBoolean(AccountManager.KEY_BOOLEAN_RESULT, false);
        return result;
    }


}
