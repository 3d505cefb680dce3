/*
 * File helpers: a cache-directory picker that prefers external storage when it is mounted, and a
 * chunked stream copy that SdkLoader uses to move bundle bytes.
 */
package com.alibaba.cchannel.utils;

import android.content.Context;
import android.os.Build;
import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class StorageUtils {

    public static File getCacheDirectory(final Context context) {

        File cacheDir;
        if (isExternalStorageMounted()) {
            // From API 8 the platform supplies the app's external cache path; on older versions
            // the path is built by hand under the external storage root.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                cacheDir = context.getExternalCacheDir();
            } else {
                final String cacheDirPath =
                        "/Android/data/" + context.getApplicationInfo().packageName + "/cache/";
                cacheDir =
                        new File(Environment.getExternalStorageDirectory(), cacheDirPath);
            }
        } else {
            cacheDir = context.getCacheDir();
        }
        // getExternalCacheDir can return null, so the result may be null. An existing directory is
        // kept and a missing one is created.
        if (cacheDir != null && !cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        return cacheDir;
    }

    public static void copyStream(final InputStream is, final OutputStream os) throws IOException {

        copyStream(is, os, true);
    }

    public static void copyStream(final InputStream is, final OutputStream os, final boolean closeOutputStream)
            throws IOException {

        final int bufferLength = 8192;
        final byte[] buffer = new byte[bufferLength];
        int lenRead;
        // Copies in chunks of up to 8192 bytes until read returns -1; the input stream is never
        // closed here.
        while ((lenRead = is.read(buffer, 0, bufferLength)) != -1) {
            os.write(buffer, 0, lenRead);
        }
        os.flush();
        if (closeOutputStream) {
            os.close();
        }
    }

    public static boolean isExternalStorageMounted() {

        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

}
