/*
 * Static helpers for a demo app that format byte counts as B, KB, MB or GB strings, check and copy
 * files, resolve the app's external cache and files directories, and read small text files from
 * the app's external storage root. Each reader first checks that external storage is mounted, then
 * opens a fixed file name under StorageUtils.getSdcardAppRoot and joins all its lines with no
 * separator. On an exception the string readers log and return whatever text they have gathered,
 * which is empty if nothing was read. getContentBundle turns an empty bundle into null, and
 * readDefaultSplashMode parses its text as an int. No state is shared apart from the log tag.
 */
package com.huawei.openalliance.addemo.util;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

public class FileUtil {
    private static final String TAG = "FileUtil";

    /**
     * 获取显示的文件大小
     */
    public static String getFileSize(long size) {
        // Every step uses integer division, so each unit is truncated rather than rounded. For
        // example, 1023 gives "1023B" and 1536 gives 1536/1024 = 1, so "1KB". A negative size also
        // takes this branch, for example "-5B".
        if (size < 1024) {
            return size + "B";
        }

        size /= 1024;
        if (size < 1024) {
            return size + "KB";
        }
        // The whole-kilobyte count is kept so that the megabyte branch can work out hundredths
        // from it instead of from the already truncated megabyte count.
        long kbSize = size;
        size /= 1024;

        long hundredths;
        // Here size holds whole megabytes. For 5,000,000 bytes: 4882 KB, then 4 MB; 4882*100/1024
        // = 476, giving hundredths 76 and "4.76MB".
        if (size < 1024) {
            // hundredths of a megabyte, taken from the kilobyte value
            size = kbSize * 100;
            size /= 1024;

            // Hundredths below 10 get a ".0" prefix so that 5 hundredths prints as ".05" and not
            // ".5". For example, kbSize 1080 gives 108000/1024 = 105, so "1.05MB". A zero
            // remainder drops the decimals, so 1025 KB gives "1MB".
            hundredths = size % 100;
            if (hundredths > 0) {
                return (size / 100) + (hundredths < 10 ? ".0" : ".") + hundredths + "MB";
            } else {
                return (size / 100) + "MB";
            }
        } else {
            // size is whole megabytes here, so any fraction of a megabyte is already lost. 3000 MB
            // gives 300000/1024 = 292, so "2.92GB". Sizes of 1024 GB and above are still shown in
            // GB.
            size *= 100;
            size /= 1024;

            hundredths = size % 100;
            if (hundredths > 0) {
                return (size / 100) + (hundredths < 10 ? ".0" : ".") + hundredths + "GB";
            } else {
                return (size / 100) + "GB";
            }
        }
    }

    /**
     * 判断文件是否有效，主要是防止空文件
     */
    public static boolean isValidFile(File file) {
        // Returns true only when the file exists and has a non-zero length. A null argument throws
        // NullPointerException.
        if (file.exists() && (file.length() > 0)) {
            return true;
        }
        return false;
    }

    /**
     * 获取内存卡上面的应用文件存储目录
     */
    public static String getSdcardAppCache(Context context) {
        // A null context yields an empty string, while a missing cache directory or an exception
        // yields null, so callers must handle both results.
        if (context == null) {
            return "";
        }
        File file = null;
        String path = null;
        try {
            file = context.getExternalCacheDir();
            if (file != null) {
                path = file.getAbsolutePath();
            }
        } catch (Exception exc) {
            path = null;
            Log.w(TAG, "getExternalFilesDir exception, use memory card folder.");
        }
        return path;
    }

    /**
     * 复制文件
     */
    public static void copyFile(File sourceFile, File destFile) throws IOException {
        // A missing source returns silently and leaves the destination untouched.
        if (!sourceFile.exists()) {
            return;
        }
        FileInputStream in = null;
        FileOutputStream out = null;
        try {
            // Any existing destination is deleted and recreated, and the parent directories are
            // created first. The boolean results of delete, mkdirs and createNewFile are ignored,
            // so a failure here only shows when the output stream is opened.
            if (destFile.exists()) {
                destFile.delete();
            }
            File parentFile = destFile.getParentFile();
            parentFile.mkdirs();
            destFile.createNewFile();

            in = new FileInputStream(sourceFile);
            out = new FileOutputStream(destFile);
            int bytesReaded = 0;
            // Each write uses only bytesReaded bytes of the buffer, so the last partial chunk is
            // copied exactly and not padded.
            byte[] buf = new byte[2046];
            while ((bytesReaded = in.read(buf)) != -1) {
                out.write(buf, 0, bytesReaded);
            }
        } finally {
            // Both streams are closed even when the copy throws, and the IOException still
            // propagates to the caller.
            StreamUtil.close(in);
            StreamUtil.close(out);
        }
    }

    /**
     * 生成内存卡上面的应用文件
     */
    public static File getSdcardAppFile(Context context, String fileName) {
        // Returns null for a null context, a null or empty name, or when the external files
        // directory is unavailable. The returned File is only a path and is not created on disk.
        if ((context == null) || (fileName == null) || fileName.isEmpty()) {
            return null;
        }
        File file = null;
        File filePath = null;
        String path = null;
        try {
            file = context.getExternalFilesDir(null);
            if (file != null) {
                path = file.getPath();
            }
        } catch (Exception exc) {
            path = null;
            Log.w(TAG, "getSdcardAppFile exception, use memory card folder.");
        }
        if (path != null) {
            filePath = new File(path + File.separator + fileName);
        }
        return filePath;
    }

    /**
     * Reads mediacontent.txt from the app's external root. Line breaks are dropped, so a file
     * holding "a" and "b" on two lines returns "ab". Unlike the other readers, it also prints the
     * stack trace.
     */
    public static String readMediaContent(Context context) {
        StringBuilder sb = new StringBuilder();
        FileInputStream fis = null;
        BufferedReader reader = null;
        try {
            String state = Environment.getExternalStorageState();
            // Any other state returns an empty string without touching the file.
            if (!state.equals(Environment.MEDIA_MOUNTED)) {
                return sb.toString();
            }
            // The path is built with a literal "/" and a fixed name, so the file must sit directly
            // in the directory returned by getSdcardAppRoot.
            String mediaContentLocation = StorageUtils.getSdcardAppRoot(context)+"/mediacontent.txt";
            Log.i(TAG, "media content:" + mediaContentLocation);
            fis = new FileInputStream(mediaContentLocation);
            reader = new BufferedReader(new InputStreamReader(fis, StandardCharsets.UTF_8));
            String line = "";
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
            reader.close();

        } catch (Exception exception) {
            Log.e(TAG,"read file error");
            exception.printStackTrace();
            return sb.toString();
        }finally {
            StreamUtil.close(reader);
            StreamUtil.close(fis);
        }

        return sb.toString();
    }

    /**
     * Same read pattern as readMediaContent, applied to contentBundle.json. A missing file throws
     * from FileInputStream and ends in an empty string.
     */
    public static String readContentBundle(Context context) {
        StringBuilder sb = new StringBuilder();
        FileInputStream fis = null;
        BufferedReader reader = null;
        try {
            String state = Environment.getExternalStorageState();
            if (!state.equals(Environment.MEDIA_MOUNTED)) {
                return sb.toString();
            }
            String contentBundleLocation = StorageUtils.getSdcardAppRoot(context)+"/contentBundle.json";
            Log.i(TAG, "contentBundle:" + contentBundleLocation);
            fis = new FileInputStream(contentBundleLocation);
            reader = new BufferedReader(new InputStreamReader(fis,"UTF-8"));
            String line = null;
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
            reader.close();
        } catch (Exception exception) {
            Log.e(TAG,"read file error");
            return sb.toString();
        }finally {
            StreamUtil.close(reader);
            StreamUtil.close(fis);
        }

        return sb.toString();
    }

    /**
     * readContentBundle never returns null, so this wrapper gives callers a null result for "no
     * bundle" and logs the full content otherwise.
     */
    public static String getContentBundle(Context context) {
        String contentBundleStr = FileUtil.readContentBundle(context);

        if(TextUtils.isEmpty(contentBundleStr)) {
            return null;
        }
        Log.d(TAG, "contentBundleStr: " + contentBundleStr);
        return contentBundleStr;
    }

    /**
     * Reads tcfString.txt, using the same mounted check, line joining and error fallback as the
     * other readers.
     */
    public static String readTCFString(Context context) {
        StringBuilder sb = new StringBuilder();
        FileInputStream fis = null;
        BufferedReader reader = null;
        try {
            String state = Environment.getExternalStorageState();
            if (!state.equals(Environment.MEDIA_MOUNTED)) {
                return sb.toString();
            }
            String tcfStringLocation = StorageUtils.getSdcardAppRoot(context)+"/tcfString.txt";
            Log.i(TAG, "tcf String:" + tcfStringLocation);
            fis = new FileInputStream(tcfStringLocation);
            reader = new BufferedReader(new InputStreamReader(fis, StandardCharsets.UTF_8));
            String line = null;
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
            reader.close();
        } catch (Exception exception) {
            Log.e(TAG,"read tcf file error");
            return sb.toString();
        }finally {
            StreamUtil.close(reader);
            StreamUtil.close(fis);
        }

        return sb.toString();
    }

    /**
     * Reads extras.json, with lines concatenated, so the JSON must still parse once its newlines
     * are removed.
     */
    public static String readExtras(Context context) {
        StringBuilder sb = new StringBuilder();
        FileInputStream fis = null;
        BufferedReader reader = null;
        try {
            String state = Environment.getExternalStorageState();
            if (!state.equals(Environment.MEDIA_MOUNTED)) {
                return sb.toString();
            }
            String extrasLocation = StorageUtils.getSdcardAppRoot(context)+"/extras.json";
            Log.i(TAG, "extras:" + extrasLocation);
            fis = new FileInputStream(extrasLocation);
            reader = new BufferedReader(new InputStreamReader(fis, StandardCharsets.UTF_8));
            String line = null;
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
            reader.close();
        } catch (Exception exception) {
            Log.e(TAG,"read extras file error");
            return sb.toString();
        }finally {
            StreamUtil.close(reader);
            StreamUtil.close(fis);
        }
        return sb.toString();
    }

    /**
     * Reads grsCountryCode.txt. Surrounding spaces are kept because nothing is trimmed.
     */
    public static String readGrsCountryCode(Context context) {
        StringBuilder sb = new StringBuilder();
        FileInputStream fis = null;
        BufferedReader reader = null;
        try {
            String state = Environment.getExternalStorageState();
            if (!state.equals(Environment.MEDIA_MOUNTED)) {
                return sb.toString();
            }
            String countryCodeLocation = StorageUtils.getSdcardAppRoot(context)+"/grsCountryCode.txt";
            Log.i(TAG, "grs countryCode path: " + countryCodeLocation);
            fis = new FileInputStream(countryCodeLocation);
            reader = new BufferedReader(new InputStreamReader(fis, StandardCharsets.UTF_8));
            String line = null;
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
            reader.close();
        } catch (Exception exception) {
            Log.e(TAG,"read grsCountryCode file error");
            return sb.toString();
        }finally {
            StreamUtil.close(reader);
            StreamUtil.close(fis);
        }
        return sb.toString();
    }

    /**
     * Reads appinfo.txt, in the same way as the other readers.
     */
    public static String readAppInfo(Context context) {
        StringBuilder sb = new StringBuilder();
        FileInputStream fis = null;
        BufferedReader reader = null;
        try {
            String state = Environment.getExternalStorageState();
            if (!state.equals(Environment.MEDIA_MOUNTED)) {
                return sb.toString();
            }
            String appInfoLocation = StorageUtils.getSdcardAppRoot(context)+"/appinfo.txt";
            Log.i(TAG, "app info:" + appInfoLocation);
            fis = new FileInputStream(appInfoLocation);
            reader = new BufferedReader(new InputStreamReader(fis, StandardCharsets.UTF_8));
            String line = "";
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
            reader.close();
        } catch (Exception exception) {
            Log.e(TAG,"read app info error");
            return sb.toString();
        }finally {
            StreamUtil.close(reader);
            StreamUtil.close(fis);
        }
        return sb.toString();
    }

    /**
     * The file is opened only when storage is mounted. Otherwise sb stays empty and the parse
     * below falls back.
     */
    public static int readDefaultSplashMode(Context context) {
        StringBuilder sb = new StringBuilder();
        FileInputStream fis = null;
        BufferedReader reader = null;
        try {
            String state = Environment.getExternalStorageState();
            if (state.equals(Environment.MEDIA_MOUNTED)) {
                String splashModeLocation = StorageUtils.getSdcardAppRoot(context)+"/defaultSplashMode.txt";
                Log.i(TAG, "defaultSplashMode path: " + splashModeLocation);
                fis = new FileInputStream(splashModeLocation);
                reader = new BufferedReader(new InputStreamReader(fis, StandardCharsets.UTF_8));
                String line = null;
                while ((line = reader.readLine()) != null) {
                    sb.append(line);
                }
                reader.close();
            }
        } catch (Exception exception) {
            Log.e(TAG,"read file error");
        }finally {
            StreamUtil.close(reader);
            StreamUtil.close(fis);
        }
        // falls back to 1 when the file is missing or not a number
        int mode = 1;
        try {
             // The joined text is parsed as it stands, with no trimming. " 2" fails and gives 1,
             // and two lines "1" and "2" join to "12". Catching Throwable also covers the
             // NumberFormatException from an empty string.
             mode = Integer.valueOf(sb.toString());
        } catch (Throwable throwable) {
            Log.e(TAG, "read mode error");
        }
        return mode;
    }
}
