/*
 * Does two jobs. An instance drives one file download: a constructor picks the target file inside
 * saveDir from the last URL path segment, and download or downloadWithProgress start a
 * DownloadThread and poll it until it finishes or fails. Static helpers read and write ints and
 * strings in one private SharedPreferences file. The DownloadThread adds to this object's progress
 * through addProgress, so the value the download methods return is the byte count written.
 */
package com.valnorix.flydoulemi.download;

import android.content.Context;
import android.content.SharedPreferences;

import com.valnorix.flydoulemi.util.BitmapLoader;
import com.valnorix.flydoulemi.util.MetaDataReader;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.UUID;

public class PrefsStore {
    /**
     * Stays 0 when the no-check constructor is used.
     */
    private int totalLength = 0;
    /**
     * Written by the DownloadThread and read by the polling loops on another thread.
     */
    private volatile int progress = 0;
    private DownloadThread thread;
    private String url;
    private File file;

    public PrefsStore(String path, File saveDir) {
        try {
            if (!saveDir.exists()) {
                saveDir.mkdirs();
            }
            this.url = path;
            URL url = new URL(path);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            // getResponseCode sends the request; any status other than 200 aborts construction.
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                this.totalLength = conn.getContentLength();
                conn.disconnect();
                // getContentLength gives -1 when the server sends no length, so responses without
                // a declared size are rejected here.
                if (this.totalLength <= 0) {
                    throw new RuntimeException(MetaDataReader.msgEmptyContent);
                }
            } else {
                conn.disconnect();
                throw new RuntimeException(MetaDataReader.msgBadResponse);
            }
            String filename = this.getFileName();
            this.file = new File(saveDir, filename);
        } catch (Exception e) {
            // Every failure above is rewrapped, so callers only ever see msgDownloadError.
            throw new RuntimeException(MetaDataReader.msgDownloadError);
        }
    }

    /** Skips the length check against the server. */
    public PrefsStore(String path, File saveDir, byte noCheck) {
        // The byte argument only selects this overload; its value is never read.
        try {
            if (!saveDir.exists()) {
                saveDir.mkdirs();
            }
            this.url = path;
            String filename = this.getFileName();
            this.file = new File(saveDir, filename);
        } catch (Exception e) {
            throw new RuntimeException(MetaDataReader.msgDownloadError);
        }
    }

    private String getFileName() {
        String filename = this.url.substring(this.url.lastIndexOf('/') + 1);
        if (filename == null || "".equals(filename.trim())) {
            filename = UUID.randomUUID() + MetaDataReader.tempFileSuffix;
        }
        return filename;
    }

    public final int getTotalLength() {
        return this.totalLength;
    }

    public final int download(Context context) throws Exception {
        try {
            URL downloadUrl = new URL(this.url);
            this.thread = new DownloadThread(this, downloadUrl, this.file);
            // Off Wi-Fi the thread reads 1024-byte chunks instead of 512000; this has to happen
            // before start.
            if (context != null && !BitmapLoader.isWifiConnected(context)) {
                this.thread.bufferSize = 1024;
            }
            this.thread.setPriority(7);
            this.thread.start();
            boolean isRun = true;
            // Sleeps before each check, so even an instant download waits at least 900 ms. A lost
            // network or a downloaded value of -1 ends the wait with an exception.
            while (isRun) {
                Thread.sleep(900L);
                isRun = false;
                if (this.thread != null && !this.thread.isFinished()) {
                    isRun = true;
                }
                if (context != null && !BitmapLoader.isNetworkAvailable(context)) {
                    throw new Exception(MetaDataReader.msgDownloadFailed);
                } else if (this.thread != null && this.thread.getDownloaded() == -1) {
                    throw new Exception(MetaDataReader.msgDownloadFailed);
                }
            }
        } catch (Exception e) {
            // Any failure, including an interrupted sleep, surfaces as msgDownloadFailed.
            throw new Exception(MetaDataReader.msgDownloadFailed);
        }
        return this.progress;
    }

    public final int downloadWithProgress(Context context, ProgressCallback progressCallback) throws Exception {
        try {
            URL downloadUrl = new URL(this.url);
            // A new thread starts only on the first call or while progress is below totalLength.
            // With the no-check constructor totalLength is 0, so a second call after bytes arrived
            // reuses the old finished thread, and the loop exits after one pass.
            if (this.progress == 0 || this.progress < this.totalLength) {
                this.thread = new DownloadThread(this, downloadUrl, this.file);
                if (context != null && !BitmapLoader.isWifiConnected(context)) {
                    this.thread.bufferSize = 1024;
                }
                this.thread.setPriority(7);
                this.thread.start();
            }
            boolean isRun = true;
            while (isRun) {
                Thread.sleep(1000L);
                isRun = false;
                if (this.thread != null && !this.thread.isFinished()) {
                    isRun = true;
                }
                if (context != null && !BitmapLoader.isNetworkAvailable(context)) {
                    throw new Exception(MetaDataReader.msgDownloadFailed);
                } else if (this.thread != null && this.thread.getDownloaded() == -1) {
                    throw new Exception(MetaDataReader.msgDownloadFailed);
                }
                // The callback receives the cumulative byte count about once per second, including
                // one last pass after completion.
                if (progressCallback != null) {
                    progressCallback.onProgress(this.progress);
                }
            }
        } catch (Exception e) {
            throw new Exception(MetaDataReader.msgDownloadFailed);
        }

        return this.progress;
    }

    protected final void addProgress(int size) {
        this.progress += size;
    }

    /**
     * Reads the stored value (0 if absent), adds 1, wraps to 1 once past maxVal and skips 10. With
     * maxVal 10, a stored 9 becomes 11, and the next call computes 12 > 10 and stores 1.
     */
    public static int incrementCycle(Context context, String key, Integer maxVal) {
        int value = getPrefInt(context, key) + 1;
        if (value > maxVal) {
            value = 1;
        }
        if (value == 10) {
            value = 11;
        }
        putInt(context, key, value);
        return value;
    }

    /**
     * Every static helper below goes through this one private preferences file.
     */
    public static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(MetaDataReader.prefsName, Context.MODE_PRIVATE);
    }

    public static SharedPreferences.Editor getEditor(Context context) {
        return getPrefs(context).edit();
    }

    /**
     * commit writes synchronously, so the value is on disk before this returns.
     */
    public static void putInt(Context context, String key, Integer value) {
        SharedPreferences.Editor editor = getEditor(context);
        editor.putInt(key, value);
        editor.commit();
    }

    public static void putString(Context context, String key, String value) {
        SharedPreferences.Editor editor = getEditor(context);
        editor.putString(key, value);
        editor.commit();
    }

    public static void removeKey(Context context, String key) {
        SharedPreferences.Editor editor = getEditor(context);
        editor.remove(key);
        editor.commit();
    }

    /**
     * A missing key reads as 0, which incrementCycle relies on for its first step.
     */
    public static int getPrefInt(Context context, String key) {
        return getPrefs(context).getInt(key, 0);
    }

    /**
     * A missing key reads as null, which callers test to tell an unset flag from a set one.
     */
    public static String getPrefString(Context context, String key) {
        return getPrefs(context).getString(key, null);
    }
}
