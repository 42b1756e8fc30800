/*
 * Turns an uncaught exception's stack trace into text, saves it to a crash file under the folder
 * given at construction, then passes the thread and exception to whichever default handler was
 * installed when this object was created.
 */
package com.ixsalin.clinisys.planningbloc.helper;

import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;

public class CustomizedExceptionHandler implements Thread.UncaughtExceptionHandler {
    private Thread.UncaughtExceptionHandler defaultUEH;

    private String localPath;

    public CustomizedExceptionHandler(String localPath) {
        this.localPath = localPath;
        this.defaultUEH = Thread.getDefaultUncaughtExceptionHandler();
    }

    public void uncaughtException(Thread t, Throwable e) {
        final Writer result = new StringWriter();
        final PrintWriter printWriter = new PrintWriter(result);
        // Printing into an in-memory writer yields the full trace, causes included, as one string
        // ready for the file.
        e.printStackTrace(printWriter);
        String stacktrace = result.toString();
        printWriter.close();
        // With no folder the file write is skipped, but delegation to the earlier handler still
        // happens.
        if ((this.localPath != null)) {
            writeToFile(stacktrace);
        }
        defaultUEH.uncaughtException(t, e);
    }

    private void writeToFile(String data) {

        try {
            // Reports go in a Crash_Reports subfolder, and the file inside is opened without an
            // append flag, so each crash overwrites the previous trace.
            File file = new File(localPath,"Crash_Reports");

            if (!file.exists()){ // If this directory does not exist
                file.mkdirs();  // create one

            }
            // localPath is the folder given at construction.
            File myFile = new File(file,"File_Crash.txt");
            //FileWriter facilitates writing text files as characters; the stream is closed even when a write fails
            try (FileWriter fw = new FileWriter(myFile)) {
                // begin writing within the data that has been passed
                fw.append(data);
                fw.flush();
            }
        } catch (Exception ex) {
            // Write failures are only logged here, so the exception still reaches the default
            // handler afterwards.
            Log.e("ExceptionHandler", ex.getMessage());
        }

    }
}
