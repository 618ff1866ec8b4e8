/*
 * Closes any Closeable without throwing a checked exception: it skips null and logs a failed
 * close, so callers can close inside finally blocks.
 */
package com.huawei.openalliance.addemo.util;

import android.util.Log;

import java.io.Closeable;
import java.io.IOException;

/**
 * Closes streams and readers quietly, so that a failing close does not hide the caller's result.
 */
public class StreamUtil {
    private static final String TAG = "StreamUtil";

    /**
     * 关闭流，null 时不做任何事，关闭失败只记录日志
     */
    public static void close(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException exc) {
            Log.w(TAG, "close exception");
        }
    }
}
