/*
 * Keeps an updatable code bundle in the app's private "aliyun" directory and loads it through a
 * class loader. updateSdkKernel copies the bundle shipped as a classpath resource to the path from
 * getLatestSdkFile and can restart the app afterwards. loadDexClassLoader copies a given bundle
 * file into a private temporary APK and builds a DexClassLoader over it, with the "dex" directory
 * as optimized output.
 */
package com.alibaba.cchannel.utils;

import android.content.Context;
import android.util.Log;

import dalvik.system.DexClassLoader;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;

public class SdkLoader {

    public static DexClassLoader loadDexClassLoader(final Context context, final File latestSdkFile, final ClassLoader parentClassLoader) {

        try {
            // Deletes an existing, writable "dex" directory before loading; the second getDir call
            // below returns it again and creates it when it is absent.
            File dexDir = context.getDir("dex", 0);
            if (dexDir.exists() && dexDir.canWrite()) {
                dexDir.delete();
            }
            final File tmpApkDir = context.getDir("tmpAPK", 0);
            final ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            // The bundle is read fully into memory with that output left open, then written to the
            // temporary APK; the second copyStream call closes the file stream.
            StorageUtils.copyStream(new FileInputStream(latestSdkFile), byteArrayOutputStream, false);
            final byte[] tmpApkBytes = byteArrayOutputStream.toByteArray();
            byteArrayOutputStream.close();
            final File tmpApk = new File(tmpApkDir.getAbsolutePath() + File.separator + "sdkKernel.apk");
            StorageUtils.copyStream(new ByteArrayInputStream(tmpApkBytes), new FileOutputStream(tmpApk));
            dexDir = context.getDir("dex", 0);
            return new DexClassLoader(tmpApk.getAbsolutePath(), dexDir.getAbsolutePath(), null, parentClassLoader);
        } catch (Throwable e) {
            Log.e("DynamicLibLoaderUtils", "failed to load third part lib.", e);
        }
        // Any failure is logged and reported as null, so callers must handle a missing loader.
        return null;
    }

    public static File getLatestSdkFile(Context context) {
        File sdkDir = SdkLoader.getSdkDir(context);
        if (sdkDir != null) {
            return new File(sdkDir.getAbsolutePath() + File.separator + "latest_sdk.apk");
        }
        return null;
    }

    public static void updateSdkKernel(Context context, boolean restart) {

        try {
            Log.i("CloudChannel", "ServiceContainer:  try to update sdk kernel ...");
            File updateTarget = SdkLoader.getLatestSdkFile(context);
            SdkLoader.copyBundledSdk(updateTarget);
            if(restart){
                NetworkUtils.restartApp(context);
            }
        } catch (Exception e) {
            Log.e("CloudChannel", "DynamicLibLoaderUtils: failed update local sdk kernel ...");
        }
    }

    public static void copyBundledSdk(File file) throws Exception {
        // Overwrites the target with the bundled resource; copyStream closes the output stream and
        // the input is closed here.
        InputStream in = SdkLoader.class.getResourceAsStream("/latest_sdk.dpk");
        FileOutputStream out = new FileOutputStream(file);
        StorageUtils.copyStream(in, out);
        in.close();
    }

    public static File getSdkDir(Context context) {
        File dir = context.getDir("aliyun", Context.MODE_PRIVATE);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
}
