/*
 * Checks the CrashHandler singleton. init installs it as the default uncaught-exception handler,
 * and a crash is written to a per-day file named crash-<formatDate>.log under getCrashDir. The
 * throwable is then handed to whichever handler was installed before. deleteOldLogs removes logs
 * by the date in their name. Before marks external storage as mounted and saves the current
 * default handler, and After puts it back so later tests keep it.
 */
package com.valletix.common;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Environment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Date;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private Thread.UncaughtExceptionHandler original;

    @Before
    public void mountExternalStorage() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        original = Thread.getDefaultUncaughtExceptionHandler();
    }

    @After
    public void restoreHandler() {
        Thread.setDefaultUncaughtExceptionHandler(original);
    }

    @Test
    public void uncaughtExceptionIsLoggedAndHandedOn() throws Exception {
        AtomicReference<Throwable> previous = new AtomicReference<>();
        // Stands in for the earlier handler and records the throwable handed on to it.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> previous.set(e));
        CrashHandler handler = CrashHandler.getInstance();
        handler.init(app);
        // A second init keeps the handler found by the first.
        handler.init(app);
        assertSame(handler, Thread.getDefaultUncaughtExceptionHandler());

        Throwable crash = new IllegalStateException("boom", new RuntimeException("root cause"));
        // Called directly, so no thread actually dies.
        handler.uncaughtException(Thread.currentThread(), crash);

        assertSame(crash, previous.get());
        // The file name uses today's date, the same date the handler writes to.
        File log = new File(handler.getCrashDir(), "crash-" + CrashHandler.formatDate(new Date()) + ".log");
        String text = new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8);
        assertTrue(text.contains("OS SDK Version=35"));
        assertTrue(text.contains("IllegalStateException: boom"));
        assertTrue(text.contains("root cause"));
    }

    @Test
    public void deleteOldLogsRemovesOnlyExpiredLogs() throws Exception {
        CrashHandler handler = CrashHandler.getInstance();
        handler.init(app);
        File dir = new File(handler.getCrashDir());
        dir.mkdirs();
        // With a limit of 5 days, the log dated 6 days back goes and the one dated 4 days back
        // stays.
        File old = new File(dir, "crash-" + CrashHandler.formatDate(CrashHandler.addDays(new Date(), -6)) + ".log");
        File recent = new File(dir, "crash-" + CrashHandler.formatDate(CrashHandler.addDays(new Date(), -4)) + ".log");
        assertTrue(old.createNewFile() && recent.createNewFile());

        handler.deleteOldLogs(5);

        assertFalse(old.exists());
        assertTrue(recent.exists());
    }
}
