/*
 * Copies url to targetPath in 8 KB blocks on the calling thread. A broadcast with the running byte
 * count goes out only when action is non-null, so callers such as ImageFetchTask can pass a null
 * context and a null action. Afterwards, any file whose byte count doesn't match the declared
 * length is deleted.
 */
package com.calranex.net.download;

import android.content.Context;
import android.content.Intent;

import com.calranex.happyring.util.FileUtils;
import com.calranex.happyring.util.Logger;
import com.calranex.net.request.ConnectionFactory;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;

/**
 * Downloads a file on the calling thread. After each block it broadcasts the progress on the
 * given action, when there is one.
 */
public class FileDownloader {
    private static final String TAG = "FileDownloader";

    /**
     * Returns true when the whole file was saved at targetPath; otherwise nothing is left there.
     */
    public static boolean download(Context context, String url, String targetPath, String action) {
        // Starts false so that every early exit, including an exception, ends in the deletion
        // below.
        boolean saved = false;
        HttpURLConnection conn = null;
        try {
            conn = ConnectionFactory.openConnection(url);
            // A missing connection or any status other than 200 skips the copy, and targetPath is
            // still deleted below.
            if (conn != null && conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                int length = conn.getContentLength();
                int progress = 0;
                InputStream in = conn.getInputStream();
                OutputStream out = new FileOutputStream(targetPath);
                try {
                    byte[] buffer = new byte[8192];
                    int size;
                    // read returns -1 at the end of the stream, which stops the loop.
                    while ((size = in.read(buffer)) > 0) {
                        out.write(buffer, 0, size);
                        progress += size;
                        if (action != null) {
                            context.sendBroadcast(new Intent(action)
                                    .putExtra("download_file_uri", targetPath)
                                    .putExtra("download_file_length", length)
                                    .putExtra("download_file_progress", progress));
                        }
                    }
                } finally {
                    out.close();
                    in.close();
                }
                // An unknown length (-1) counts as complete. With a length of 5000 and only 4096
                // bytes received, saved is false and the partial file is removed.
                saved = length < 0 || progress == length;
            }
        } catch (IOException e) {
            // The failure is only logged. The caller sees it as a false return.
            Logger.logWarning(TAG, "download " + url + ": " + e);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        // Also runs after an IOException, so a partly written file never stays at targetPath.
        if (!saved) {
            FileUtils.deleteFile(targetPath);
        }
        return saved;
    }
}
