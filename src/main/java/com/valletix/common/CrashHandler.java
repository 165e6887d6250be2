/*
 * Installs itself as the process-wide uncaught-exception handler and, on a crash, writes a
 * plain-text report of app and device details plus stack traces to a daily log file. init must run
 * first. It stores the Context that getCrashDir needs on Android Q and later, saves the previous
 * default handler for chaining, and prunes logs older than five days. A crash flows from
 * uncaughtException into handleCrash, which fills the shared extraInfo map through
 * collectDeviceInfo and then builds and appends the report.
 */
package com.valletix.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.valletix.common.log.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.Thread.UncaughtExceptionHandler;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Map.Entry;

@SuppressLint("SimpleDateFormat")
public class CrashHandler implements UncaughtExceptionHandler {
    public static String crashTag = "ValleTixSDKCrash";
    private static CrashHandler instance = new CrashHandler();
    private Context context;
    private UncaughtExceptionHandler defaultHandler;
    /**
     * Filled by collectDeviceInfo and read by buildCrashReport. Its keys are fixed, so collecting
     * again overwrites entries rather than adding more.
     */
    private Map<String, String> extraInfo = new HashMap<>();
    /**
     * Uses the default locale and names the daily file, so every crash on the same day goes into
     * the same crash-yyyy-MM-dd.log.
     */
    private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        if (instance == null) {
            synchronized (CrashHandler.class) {
                if (instance == null) {
                    instance = new CrashHandler();
                }
            }
        }

        return instance;
    }

    public void init(Context context) {
        this.context = context;
        // Skips the capture when this handler is already installed, so calling init twice never
        // makes it chain to itself.
        if (Thread.getDefaultUncaughtExceptionHandler() != this) {
            defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        }
        Thread.setDefaultUncaughtExceptionHandler(this);
        // Must come after the context assignment, because getCrashDir reads context on Android Q
        // and later.
        deleteOldLogs(5);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // When handleCrash returns false and an earlier handler was saved, the crash is passed on
        // to it. In every other case this process is killed after a one-second pause.
        if (!handleCrash(ex) && defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        } else {
            SystemClock.sleep(1000);
            Process.killProcess(Process.myPid());
            System.exit(1);
        }
    }

    private boolean handleCrash(Throwable ex) {
        if (ex == null) {
            return false;
        } else {
            try {
                // Starts a separate thread that prepares and runs its own Looper before the report
                // is gathered.
                new Thread() {
                    @Override
                    public void run() {
                        Looper.prepare();
                        Looper.loop();
                    }
                }.start();
                collectDeviceInfo(context);
                buildCrashReport(ex);
                // Pauses two seconds after the report is written, then returns false.
                SystemClock.sleep(2000);
                return false;
            } catch (Exception e) {
                Log.e("ValleTixSDK Common 2C", e.toString());
                e.printStackTrace();
                return true;
            }
        }
    }

    public void collectDeviceInfo(Context ctx) {
        try {
            PackageManager pm = ctx.getPackageManager();
            // The version fields come from this app's own package. A NameNotFoundException leaves
            // the map unchanged and is only logged.
            PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(), PackageManager.GET_ACTIVITIES);
            if (pi != null) {
                extraInfo.put("versionName", pi.versionName);
                extraInfo.put("versionCode", pi.versionCode + "");
                extraInfo.put("OS Version", Build.VERSION.RELEASE);
                extraInfo.put("OS SDK Version", Build.VERSION.SDK_INT + "");
                extraInfo.put("Vendor", Build.MANUFACTURER);
                extraInfo.put("Model", Build.MODEL);
                extraInfo.put("CPU ABI", Build.CPU_ABI);
            }
        } catch (NameNotFoundException e) {
            LogUtil.getInstance().e("收集包信息时出错" + e);
        }

    }

    private String buildCrashReport(Throwable ex) throws IOException {
        StringBuilder report = new StringBuilder();

        try {
            // The report is laid out as a CRLF, this timestamp, one key=value line per extraInfo
            // entry, and then the stack trace text.
            String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
            report.append("\r\n").append(time).append("\n");

            for (Entry<String, String> entry : extraInfo.entrySet()) {
                report.append(entry.getKey()).append("=").append(entry.getValue()).append("\n");
            }

            Writer info = new StringWriter();
            PrintWriter printer = new PrintWriter(info);
            ex.printStackTrace(printer);

            // After the main trace, each cause in the chain is printed again on its own.
            for (Throwable cause = ex.getCause(); cause != null; cause = cause.getCause()) {
                cause.printStackTrace(printer);
            }

            printer.flush();
            printer.close();
            report.append(info.toString());
            // handleCrash does not use the returned file name.
            return saveCrashLog(report.toString());
        } catch (Exception e) {
            LogUtil.getInstance().e("写入文件时出错..." + e);
            // On failure the partial report is still saved, with an error marker. An IOException
            // from this second save propagates to handleCrash.
            report.append("写入文件时出错...").append("\r\n");
            saveCrashLog(report.toString());
            return null;
        }
    }

    private String saveCrashLog(String crashString) throws IOException {
        String now = this.dateFormat.format(new Date());
        String fileName = "crash-" + now + ".log";
        // Nothing is written when external storage is not mounted, but the file name is still
        // returned.
        if (isSdCardMounted()) {
            String path = this.getCrashDir();
            File dir = new File(path);
            if (!dir.exists()) {
                dir.mkdirs();
            }

            // Opened in append mode, so several crashes on the same day accumulate in one file.
            try (FileOutputStream fos = new FileOutputStream(path + fileName, true)) {
                fos.write(crashString.getBytes());
                fos.flush();
            }
        }

        return fileName;
    }

    public String getCrashDir() {
        // Below Android Q the directory sits at the root of shared external storage. From Q on it
        // is under the app-specific external files directory, which needs the context set by init.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.Q ? Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "valletix_sdk_crash" + File.separator : this.context.getExternalFilesDir(null).getAbsolutePath() + File.separator + "valletix_sdk_crash" + File.separator;
    }

    public void deleteOldLogs(final int expireDays) {
        this.deleteFiles(this.getCrashDir(), new FilenameFilter() {
            public boolean accept(File dir, String name) {
                String baseName = CrashHandler.getBaseName(name);
                // The sign of expireDays is normalised to a negative offset, so 5 and -5 both mean
                // five days back.
                int expire = expireDays < 0 ? expireDays : -1 * expireDays;
                String expireString = "crash-" + CrashHandler.formatDate(addDays(new Date(), expire));
                // Names of the form crash-yyyy-MM-dd sort as strings in date order. A file whose
                // base name sorts at or before the cutoff is deleted. With expireDays 5, a log
                // from exactly five days ago equals the cutoff and is removed, while one from four
                // days ago sorts after it and is kept.
                return expireString.compareTo(baseName) >= 0;
            }
        });
    }

    private void deleteFiles(String dirPath, FilenameFilter filter) {
        if (!TextUtils.isEmpty(dirPath)) {
            File dir = new File(dirPath);
            if (dir.exists()) {
                if (dir.isFile()) {
                    dir.deleteOnExit();
                }

                if (dir.isDirectory()) {
                    File[] files;
                    if (filter != null) {
                        files = dir.listFiles(filter);
                    } else {
                        files = dir.listFiles();
                    }

                    // listFiles returns null when the directory cannot be read. Only regular files
                    // are deleted; subdirectories are left alone.
                    if (files != null) {
                        for (File f : files) {
                            if (f.isFile()) {
                                f.delete();
                            }

                        }
                    }

                }
            }
        }
    }

    public static String getBaseName(String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            return fileName;
        } else {
            // Examples: "crash-x.log" gives "crash-x", and "logs/crash-x.log" gives "crash-x".
            // "a.b/c" gives "c" because the dot comes before the last separator. A name without a
            // dot is returned whole after any separator.
            int extPos = fileName.lastIndexOf(".");
            int lastPos = fileName.lastIndexOf(File.separator);
            if (lastPos == -1) {
                return extPos == -1 ? fileName : fileName.substring(0, extPos);
            } else if (extPos == -1) {
                return fileName.substring(lastPos + 1);
            } else {
                return lastPos < extPos ? fileName.substring(lastPos + 1, extPos) : fileName.substring(lastPos + 1);
            }
        }
    }

    /**
     * Keeps one formatter per thread because SimpleDateFormat is not thread-safe. Locale.US keeps
     * the digits ASCII, so cutoff strings compare correctly with the file names.
     */
    private static final ThreadLocal<SimpleDateFormat> dateFormatThreadLocal = new ThreadLocal<SimpleDateFormat>() {
        protected SimpleDateFormat createFormatter() {
            return new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        }

        protected SimpleDateFormat initialValue() {
            return this.createFormatter();
        }
    };

    public static String formatDate(Date date) {
        return dateFormatThreadLocal.get().format(date);
    }

    public static Date addDays(Date date, int days) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        // Calendar.add rolls over month and year boundaries, so negative day counts work across
        // them.
        c.add(Calendar.DATE, days);
        return c.getTime();
    }

    public static boolean isSdCardMounted() {
        // Only MEDIA_MOUNTED counts; a read-only mount returns false.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
