/*
 * Copies the body of one URL into a file on its own thread. It reports each chunk to the owning
 * PrefsStore through addProgress and keeps finished and downloaded flags that a polling thread
 * reads. run opens the connection with 5-second connect and read timeouts and browser-style
 * request headers, then copies chunks until end of stream. Only a clean end sets finished. Any
 * exception sets downloaded to -1 and leaves finished false, which is the failure signal
 * PrefsStore checks.
 */
package com.valnorix.flydoulemi.download;

import com.valnorix.flydoulemi.util.MetaDataReader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class DownloadThread extends Thread {
    private PrefsStore listener;
    private URL url;
    private File file;
    /**
     * Public so that PrefsStore can shrink it to 1024 off Wi-Fi; it only has an effect if set
     * before start, because run allocates the buffer once.
     */
    public int bufferSize;
    private volatile boolean finished;
    /**
     * Volatile so the polling thread sees updates; -1 is the failure sentinel and replaces
     * whatever count was reached.
     */
    private volatile int downloaded;

    public DownloadThread(PrefsStore downloadListener, URL downloadUrl, File saveFile) {
        this.bufferSize = 512000;
        this.finished = false;
        this.listener = downloadListener;
        this.url = downloadUrl;
        this.file = saveFile;
    }

    public final boolean isFinished() {
        return this.finished;
    }

    /**
     * Widens the int counter; callers compare the result against -1 to detect a failed run.
     */
    public final long getDownloaded() {
        return this.downloaded;
    }

    @Override
    public final void run() {
        HttpURLConnection urlConn = null;
        InputStream inStream = null;
        FileOutputStream fs = null;
        try {
            urlConn = (HttpURLConnection) this.url.openConnection();
            urlConn.setConnectTimeout(5000);
            urlConn.setReadTimeout(5000);
            urlConn.setRequestMethod(MetaDataReader.requestMethod);
            urlConn.setRequestProperty("Accept", "image/gif, image/jpeg, image/pjpeg, image/pjpeg, application/x-shockwave-flash, application/xaml+xml, application/vnd.ms-xpsdocument, application/x-ms-xbap, application/x-ms-application, application/vnd.ms-excel, application/vnd.ms-powerpoint, application/msword, */*");
            urlConn.setRequestProperty("Accept-Language", "zh-CN");
            urlConn.setRequestProperty("Referer", this.url.toString());
            urlConn.setRequestProperty("Charset", "UTF-8");
            urlConn.setRequestProperty("User-Agent", "Mozilla/4.0 (compatible; MSIE 8.0; Windows NT 5.2; Trident/4.0; .NET CLR 1.1.4322; .NET CLR 2.0.50727; .NET CLR 3.0.04506.30; .NET CLR 3.0.4506.2152; .NET CLR 3.5.30729)");
            urlConn.setRequestProperty("Connection", "Keep-Alive");
            inStream = urlConn.getInputStream();
            byte[] buffer = new byte[this.bufferSize];
            fs = new FileOutputStream(this.file);
            int count;
            // Each chunk is counted twice: in this thread's own total and in the listener's shared
            // progress.
            while ((count = inStream.read(buffer, 0, this.bufferSize)) != -1) {
                fs.write(buffer, 0, count);
                this.downloaded += count;
                this.listener.addProgress(count);
            }
            this.finished = true;
        } catch (Exception e) {
            this.downloaded = -1;
            e.printStackTrace();
        } finally {
            // Each close sits in its own try, so a failure closing the file still lets the stream
            // close and the connection disconnect.
            if (fs != null) {
                try {
                    fs.close();
                } catch (Exception ignored) {
                }
            }
            if (inStream != null) {
                try {
                    inStream.close();
                } catch (Exception ignored) {
                }
            }
            if (urlConn != null) {
                try {
                    urlConn.disconnect();
                } catch (Exception ignored) {
                }
            }
        }
    }
}
