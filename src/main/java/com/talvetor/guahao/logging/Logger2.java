/*
 * Static debug and error logging that, when enabled, sends each message to Logcat, prefixed with
 * the calling class, method and source line. It also appends each message to a text file under
 * guahao/log on external storage. The file writer is opened lazily on first write, kept open
 * between calls and flushed after every line. close or a write failure releases it, so the next
 * write reopens it.
 */
package com.talvetor.guahao.logging;

import android.os.Environment;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Logger2 {
	
    /**
     * Resolved once when the class loads, creating the directory if it is missing.
     */
    private static File logDir = defaultLogDir(); 
    
    private static BufferedWriter writer;
    
    public static void close() {
        if (writer != null) {
            try {
                writer.flush();
                writer.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            writer = null;
        }
    }

    private static boolean enabled = false;

    private static void writeToFile(String tag, String message) {
        if (!enabled) {
            return;
        }
        
        if (writer == null && isStorageMounted()) {
            File logFile = null;
            try {
                // The file name carries the date and hour at the moment the writer is opened.
                // Because the writer stays open, lines keep going to that file across hour
                // boundaries until close is called.
                logFile = new File(ensureDir(logDir
                        .getAbsolutePath()).getPath()
                        + File.separator
                        + "log"
                        + "_"
                        + (new SimpleDateFormat("yyyyMMdd_HH")
                                .format(new Date())) + ".txt");
                // Append mode keeps earlier lines when the same hour's file is reopened.
                writer = new BufferedWriter(new FileWriter(
                        logFile, true));
            } catch (IOException e) {
                e.printStackTrace();
                writer = null;
                return;
            }
        }
        
        String date = (new SimpleDateFormat("hh:mm:ss:SSS").format(new Date()))
                + ": ";
        String str = date + tag + ": " + message + "\n";
        
        try {
            writer.append(str);
            writer.flush();
        } catch (Exception e) {
            e.printStackTrace();
            // Closing drops the writer, so the next call tries to open a fresh one.
            close();
            return;
        }
    }

    public static void debug(String tag, String message) {
        if (enabled) {
            Log.d(tag, callerInfo(message));
            writeToFile(tag, callerInfo(message));
        }
    }

    public static void error(String tag, String message) {
        if (enabled) {
            Log.e(tag, callerInfo(message));
            writeToFile(tag, callerInfo(message));
        }
    }

    private static String callerInfo(String s) {
        Throwable throwable = new Throwable();
        throwable.fillInStackTrace();
        // Index 2 skips callerInfo itself and debug or error, landing on the code that called the
        // logger; calling callerInfo from any other depth would report the wrong caller.
        StackTraceElement caller = throwable.getStackTrace()[2];
        String className = caller.getClassName();
        className = className.substring(className.lastIndexOf(".") + 1);
        return className + "." + caller.getMethodName() + "("
                + caller.getLineNumber() + "):" + s;
    }
    
    public static File ensureDir(String dirPath) {
        File dir = null;
        if (isStorageMounted()) {
            try {
                dir = new File(dirPath);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
            } catch (Exception e) {
                dir = null;
                e.printStackTrace();
            }
        }

        return dir;
    }
    
    public static boolean isStorageMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment
                .getExternalStorageState());
    }
    
    public static File defaultLogDir() {
        File ret = new File(Environment.getExternalStorageDirectory(), 
                "./guahao/log");
        if (!ret.exists()) {
            ret.mkdirs();
        }
        
        return ret;
    }

}
