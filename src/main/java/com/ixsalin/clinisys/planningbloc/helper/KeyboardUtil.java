/*
 * Hides the on-screen keyboard of an activity by asking the InputMethodManager to close the
 * keyboard of the focused view's window.
 */
package com.ixsalin.clinisys.planningbloc.helper;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class KeyboardUtil {

    /**
     * Hides the soft keyboard of the view that has the focus. Nothing happens when no view has it.
     */
    public static void hideSoftKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            // The focused view's window token tells the InputMethodManager which window's keyboard
            // to close; flags 0 means no option is set.
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
