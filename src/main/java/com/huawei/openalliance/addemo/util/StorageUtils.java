/*
 * Returns the absolute path of the app's external files folder, or null when Android cannot
 * provide that folder.
 */
package com.huawei.openalliance.addemo.util;

import android.content.Context;

import java.io.File;

/**
 * Locates the app's own folder on external storage.
 */
public class StorageUtils {
    /**
     * 获取内存卡上面的应用根目录，不可用时返回 null
     */
    public static String getSdcardAppRoot(Context context) {
        File file = context.getExternalFilesDir(null);
        // getExternalFilesDir gives null when shared storage is unavailable.
        if (file == null) {
            return null;
        }
        return file.getAbsolutePath();
    }
}
