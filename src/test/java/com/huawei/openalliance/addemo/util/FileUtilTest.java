/*
 * Robolectric tests that set out what FileUtil's calls are expected to return. The tests use the
 * test application's real external files folder as scratch space. setUp creates that folder and
 * marks storage mounted before each test. The write helper places UTF-8 files there under the
 * exact names the read calls look for. Each test covers one group of calls, including missing
 * files, null arguments and removed storage.
 */
package com.huawei.openalliance.addemo.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Environment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;

@RunWith(RobolectricTestRunner.class)
public class FileUtilTest {
    private Context context;
    private File appRoot;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        appRoot = context.getExternalFilesDir(null);
        // The folder may not exist yet, and write below fails without it.
        appRoot.mkdirs();
        // The read test shows that reads return empty when storage is removed, so each test starts
        // with storage mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /**
     * Files.write truncates an existing file, so writing the same name again replaces its content.
     */
    private File write(String name, String text) throws IOException {
        File file = new File(appRoot, name);
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    @Test
    public void getFileSizeShowsUnitsWithTwoDecimals() {
        // The expected values show whole kilobytes (5000 / 1024 = 4.88 gives 4KB). They also show
        // truncation rather than rounding (1100800 / 1048576 = 1.0498 gives 1.04MB), and no
        // decimals for exact values such as 2097152 = 2MB.
        assertEquals("1023B", FileUtil.getFileSize(1023));
        assertEquals("4KB", FileUtil.getFileSize(5000));
        assertEquals("1.50MB", FileUtil.getFileSize(1572864));
        assertEquals("1.04MB", FileUtil.getFileSize(1100800));
        assertEquals("2MB", FileUtil.getFileSize(2097152));
        assertEquals("1.50GB", FileUtil.getFileSize(1610612736L));
        assertEquals("1.07GB", FileUtil.getFileSize(1153433600L));
        assertEquals("1.04GB", FileUtil.getFileSize(1127219200L));
        assertEquals("2GB", FileUtil.getFileSize(2147483648L));
    }

    @Test
    public void isValidFileNeedsAnExistingFileWithContent() throws IOException {
        assertFalse(FileUtil.isValidFile(new File(appRoot, "missing.txt")));
        // An existing file of zero bytes is still rejected.
        assertFalse(FileUtil.isValidFile(write("empty.txt", "")));
        assertTrue(FileUtil.isValidFile(write("full.txt", "x")));
    }

    @Test
    public void getSdcardAppCacheGivesTheExternalCacheDir() {
        assertEquals(context.getExternalCacheDir().getAbsolutePath(), FileUtil.getSdcardAppCache(context));
        // A null context gives an empty string here, while getSdcardAppFile below gives null.
        assertEquals("", FileUtil.getSdcardAppCache(null));
    }

    @Test
    public void getSdcardAppFileBuildsAPathInTheExternalFilesDir() {
        File file = FileUtil.getSdcardAppFile(context, "ad.png");
        assertEquals(new File(appRoot, "ad.png").getPath(), file.getPath());
        // Only the path is built, and no file is created.
        assertFalse(file.exists());
        assertNull(FileUtil.getSdcardAppFile(null, "ad.png"));
        assertNull(FileUtil.getSdcardAppFile(context, ""));
    }

    @Test
    public void copyFileCopiesIntoANewFolderAndReplacesTheTarget() throws IOException {
        byte[] data = new byte[5000];
        // Casting i to byte wraps every 256, so the data has a varied pattern for the
        // byte-for-byte comparison.
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) i;
        }
        File source = new File(appRoot, "source.bin");
        Files.write(source.toPath(), data);
        // Neither new nor new/dir exists, so the copy must create the parent folders.
        File target = new File(appRoot, "new/dir/target.bin");
        FileUtil.copyFile(source, target);
        assertArrayEquals(data, Files.readAllBytes(target.toPath()));

        Files.write(source.toPath(), new byte[] {1, 2, 3});
        // The shorter second source must leave exactly three bytes, so the target is overwritten
        // rather than appended to or partly kept.
        FileUtil.copyFile(source, target);
        assertArrayEquals(new byte[] {1, 2, 3}, Files.readAllBytes(target.toPath()));

        File none = new File(appRoot, "none/target.bin");
        FileUtil.copyFile(new File(appRoot, "missing.bin"), none);
        // A missing source leaves no target file behind.
        assertFalse(none.exists());
    }

    @Test
    public void readCallsGiveTheirFileWithoutLineBreaks() throws IOException {
        // Each file name maps to its read call and also serves as the assertion message, so a
        // failure names the file.
        Map<String, Function<Context, String>> reads = new LinkedHashMap<>();
        reads.put("mediacontent.txt", FileUtil::readMediaContent);
        reads.put("contentBundle.json", FileUtil::readContentBundle);
        reads.put("tcfString.txt", FileUtil::readTCFString);
        reads.put("extras.json", FileUtil::readExtras);
        reads.put("grsCountryCode.txt", FileUtil::readGrsCountryCode);
        reads.put("appinfo.txt", FileUtil::readAppInfo);
        for (Map.Entry<String, Function<Context, String>> read : reads.entrySet()) {
            // Before its file exists, each read returns an empty string.
            assertEquals(read.getKey(), "", read.getValue().apply(context));
            write(read.getKey(), "first " + read.getKey() + "\nsecond\n");
            // Line breaks are dropped, not replaced: "first X\nsecond\n" reads back as "first
            // Xsecond".
            assertEquals(read.getKey(), "first " + read.getKey() + "second", read.getValue().apply(context));
        }
        assertEquals("first contentBundle.jsonsecond", FileUtil.getContentBundle(context));

        // With storage reported as removed, every read returns empty even though all six files now
        // exist.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        for (Map.Entry<String, Function<Context, String>> read : reads.entrySet()) {
            assertEquals(read.getKey(), "", read.getValue().apply(context));
        }
    }

    @Test
    public void getContentBundleIsNullWhenTheFileIsMissing() {
        // readContentBundle gives an empty string for a missing file, but this call gives null.
        assertNull(FileUtil.getContentBundle(context));
    }

    @Test
    public void readDefaultSplashModeFallsBackToOne() throws IOException {
        assertEquals(1, FileUtil.readDefaultSplashMode(context));
        write("defaultSplashMode.txt", "2\n");
        assertEquals(2, FileUtil.readDefaultSplashMode(context));
        write("defaultSplashMode.txt", "fast");
        // Text that is not a number also falls back to 1.
        assertEquals(1, FileUtil.readDefaultSplashMode(context));
    }
}
