/*
 * Derives a repeatable device identifier by hashing a string of hardware traits into a name-based
 * UUID, so the same device gives the same ID on every call without storing it. The traits are
 * total RAM rounded up to whole GB, total external storage bytes, model, hardware name and
 * processor count.
 */
package com.valletix.common;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.UUID;

public class DeviceIdGenerator {

    public static DeviceIdGenerator instance = new DeviceIdGenerator();

    private DeviceIdGenerator() {
    }

    public static DeviceIdGenerator getInstance() {
        return instance;
    }

    public String getDeviceId(Context context) {

        String fingerprint = getMemorySize(context) + getExternalStorageBytes() + Build.MODEL + Build.HARDWARE + Runtime.getRuntime().availableProcessors();
        return UUID.nameUUIDFromBytes(fingerprint.getBytes()).toString();
    }

    private static String getMemorySize(Context context) {
        String path = "/proc/meminfo";
        String memTotal = null;
        int memorySize = 0;
        try {
            FileReader fr = new FileReader(path);
            BufferedReader reader = new BufferedReader(fr, 8192);
            // The first line of /proc/meminfo is normally MemTotal, and its second
            // whitespace-separated token is the value in kB.
            memTotal = reader.readLine().split("\\s+")[1];
            reader.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (memTotal != null) {
            // The kB value is divided by 1048576 and rounded up. For example, 3906252 kB gives
            // 3.72, then 4, so the text is "4GB". A failed read leaves "0GB".
            memorySize = (int) Math.ceil(Float.parseFloat(memTotal) / (1024 * 1024));
        }
        return memorySize + "GB";
    }

    private long getStorageBytes(String path) {
        StatFs statFs = new StatFs(path);
        statFs.restat(path);
        // Cast to long before multiplying so large volumes do not overflow int.
        return (long) statFs.getBlockCount() * statFs.getBlockSize();
    }

    private long getExternalStorageBytes() {
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            String path = Environment.getExternalStorageDirectory().toString();
            return getStorageBytes(path);
        }
        // An unmounted volume contributes 0 to the fingerprint.
        return 0;
    }

}
