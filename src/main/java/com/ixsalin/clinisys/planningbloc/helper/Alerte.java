/*
 * Static helpers that tell the user something: a long Toast message, or a vibration of the device.
 */
package com.ixsalin.clinisys.planningbloc.helper;

import android.content.Context;
import android.os.Vibrator;
import android.widget.Toast;

public class Alerte {

    /**
     * Shows the message as a Toast on the application context, so it stays on screen when the
     * calling activity finishes right after. A null message is shown as an empty one, because a
     * Toast without text throws.
     */
    public static void getAlerte(Context context, boolean success, String message) {
        Toast.makeText(context.getApplicationContext(), message == null ? "" : message, Toast.LENGTH_LONG).show();
    }

    /**
     * Vibrates once for millis milliseconds through the system Vibrator service.
     */
    public static void vibrate(Context context, int millis) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(millis);
    }
}
