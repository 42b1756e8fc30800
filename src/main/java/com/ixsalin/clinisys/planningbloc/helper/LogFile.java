/*
 * Two static helpers each append one text line per call to a file in the Android/data folder under
 * the external storage root; they are identical except for the target file name, so each writes
 * its own separate file.
 */
package com.ixsalin.clinisys.planningbloc.helper;

import android.content.Context;
import android.os.Environment;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class LogFile extends AppCompatActivity {

    /**
     * Appends a "key = value" line to recordsbackup.txt
     *
     **/

    public static void appendLog(Context context, String key, String value) {
        // The folder path is rebuilt from the external storage root on every call, so both methods
        // always share the same directory.
        File logDirectory = new File(Environment.getExternalStorageDirectory().getPath()+"/Android/data");
        // create log folder
        if (!logDirectory.exists()) {
            logDirectory.mkdirs();
        }

        // The stream is closed even when a write fails.
        try (FileOutputStream fileOutputStream = new FileOutputStream (logDirectory.getPath()+ "/recordsbackup.txt", true)) {
            // The stream is opened in append mode, so earlier lines survive; String.valueOf turns
            // a null key or value into the text null, so key id with a null value gives the line
            // id = null.
            fileOutputStream.write(String.valueOf(key).getBytes());
            fileOutputStream.write(" = ".getBytes());
            fileOutputStream.write(String.valueOf(value).getBytes());
            fileOutputStream.write("\n".getBytes());

        } catch (FileNotFoundException e) {
            // Errors are only printed, never thrown, so a caller cannot tell whether the line was
            // written.
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }
    /**
     * Appends a "key = value" line to recordbackup.txt
     * */
    public static void logAppend(Context context, String key, String value) {
        File logDirectory = new File(Environment.getExternalStorageDirectory().getPath()+"/Android/data");
        // create log folder
        if (!logDirectory.exists()) {
            logDirectory.mkdirs();
        }

        // The stream is closed even when a write fails.
        try (FileOutputStream fileOutputStream = new FileOutputStream (logDirectory.getPath()+ "/recordbackup.txt", true)) {
            // Same line format, append behaviour and error handling as appendLog, but into
            // recordbackup.txt.
            fileOutputStream.write(String.valueOf(key).getBytes());
            fileOutputStream.write(" = ".getBytes());
            fileOutputStream.write(String.valueOf(value).getBytes());
            fileOutputStream.write("\n".getBytes());

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
