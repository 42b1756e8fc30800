/*
 * Gathers independent static Android helpers that share no state. They relax the thread policy,
 * pick a patient icon from sex and age, check which activity is on top, parse HTML across API
 * levels, and probe a server in two ways. Both reachability checks return false on a failed
 * request and report through MessageLog. isNetworkAvailable runs its request on the calling
 * thread, so from the main thread it depends on strictMode having been called first.
 */
package com.ixsalin.clinisys.planningbloc.helper;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;
import android.os.StrictMode;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;

import com.ixsalin.clinisys.planningbloc.R;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

public class OtherFunction {

    /**
     * Replaces the calling thread's policy with one that permits everything, so disk and network
     * work on that thread is no longer flagged; other threads keep their own policy.
     */
    public static void strictMode() {
        // Needed to run network on the main thread.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                .permitAll().build();

        StrictMode.setThreadPolicy(policy);
    }

    /**
     * Chooses a drawable from sex and an age in years given as text: true selects the male set,
     * and the bands are under 3, 3 to 59, and 60 and over.
     */
    public static int getIcon(Boolean sexe, String age) {
        int age_ = 0;
        try {
            // A non-numeric or null age leaves age_ at 0, which lands in the under-3 band; for
            // example "abc" with sexe false gives babygirl.
            age_ = Integer.valueOf(age);
        } catch (NumberFormatException ex) {
            ex.printStackTrace();
        }
        // These defaults are always overwritten below, because the three age bands together cover
        // every int value.
        int iconId = R.drawable.imagef;

        if (sexe) {
            iconId = R.drawable.imagem;
        }
        try {
            if (sexe) {
                if (age_ < 3) {
                    iconId = R.drawable.babyboy;
                } else if (age_ >= 3 && age_ < 60) {
                    iconId = R.drawable.imagem;
                } else if (age_ >= 60) {
                    iconId = R.drawable.matureman;
                }
            } else if (age_ < 3) {
                iconId = R.drawable.babygirl;
            } else if (age_ >= 3 && age_ < 60) {
                iconId = R.drawable.imagef;
            } else if (age_ >= 60) {
                iconId = R.drawable.maturewoman;
            }
        } catch (Exception ex) {
        }

        return iconId;
    }

    /**
     * Returns true only when the top activity of the most recent task has the given class name,
     * compared ignoring case.
     */
    public static Boolean isFirstActivity(Context context, String strClassName) {
        Boolean bResult = true;
        try {
            ActivityManager activityManager = (ActivityManager) context
                    .getSystemService(Context.ACTIVITY_SERVICE);
            // Asking for one task limits the list to the most recent task, which index 0 then
            // reads.
            List<ActivityManager.RunningTaskInfo> taskList = activityManager.getRunningTasks(1);
            ActivityManager.RunningTaskInfo taskInfo = taskList
                    .get(0);
            ComponentName componentName = taskInfo.topActivity;

            Log.e("ComponentName", componentName.getClassName());
            // getClassName is the fully qualified name, so strClassName must include the package
            // to match.
            if (!strClassName.equalsIgnoreCase(componentName.getClassName())) {
                bResult = false;
            }
        } catch (SecurityException sse) {
            sse.printStackTrace();
            // A SecurityException from the task lookup also yields false.
            bResult = false;
        }
        return bResult;
    }

    /**
     * Uses the two-argument form with legacy mode on API 24 and later, and the one-argument form
     * before that; both apply the same legacy parsing.
     */
    public static Spanned fromHtml(String value) {
        Spanned result;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            result = Html.fromHtml(value, Html.FROM_HTML_MODE_LEGACY);
        } else {
            result = Html.fromHtml(value);
        }
        return result;
    }

    /**
     * Reports the server as reachable when a GET to strUrl gets any response, whatever its status
     * code. An empty URL returns false without any request.
     */
    public static Boolean isNetworkAvailable(Context context, String strUrl) {
        Boolean bResult = false;
        if (strUrl.length() == 0) {
            return bResult;
        }
        try {
            HttpGet request = new HttpGet(strUrl);
            BasicHttpParams httpParams = new BasicHttpParams();
            // A 300 ms limit applies to both connecting and reading, so a slow server is reported
            // as unavailable.
            HttpConnectionParams.setConnectionTimeout(httpParams, 300);
            HttpConnectionParams.setSoTimeout(httpParams, 300);

            DefaultHttpClient httpClient = new DefaultHttpClient(httpParams);
            // A fresh Exception's stack trace passes the current call site to MessageLog.
            StackTraceElement[] stack = new Exception().getStackTrace();
            MessageLog.MessageError(stack, "Checking network connection...");
            // A timeout or unreachable host throws IOException here, which skips the success path
            // and falls through to the failure log below.
            httpClient.execute(request);
            httpClient.getConnectionManager().shutdown();
            MessageLog.MessageInfo(new Exception().getStackTrace(), "Connection OK");
            return true;
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        StackTraceElement[] stack = new Exception().getStackTrace();
        MessageLog.MessageError(stack, "Connection unavailable");
        return bResult;
    }

    /**
     * Alternate reachability check that opens a URLConnection with a 5 second connect timeout and
     * returns true as soon as connect succeeds, without reading any data. Any exception, including
     * a malformed URL, is passed to MessageLog.CatchMessage and yields false.
     */
    public static boolean isConnectedToServer(String strUrl) {
        boolean bResult = false;
        try {
            // Create a URL for the desired page
            URL url = new URL(strUrl);

            URLConnection connection = url.openConnection();

            connection.setConnectTimeout(5 * 1000);
            connection.connect();

            bResult = true;
        } catch (Exception e) {
            StackTraceElement[] stack = new Exception().getStackTrace();

            MessageLog.CatchMessage(stack, e);
        }

        return bResult;

    }
}
