/*
 * Bound service that gives the system the binder of a new Authenticator built on this service, so
 * that AccountManager can reach the app's account code.
 */
package com.ixsalin.clinisys.planningbloc.authenticator;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Hands the system the Authenticator of the app's accounts (res/xml/authenticator.xml).
 */
public class AuthenticatorService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return new Authenticator(this).getIBinder();
    }
}
