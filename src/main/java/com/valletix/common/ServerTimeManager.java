/*
 * Keeps a process-wide estimate of server time as an offset from the device's elapsed-realtime
 * clock. Once setServerTime records a server timestamp, getServerTime adds the stored offset to
 * SystemClock.elapsedRealtime, which wall-clock changes do not move. Before that, getServerTime
 * asks the server and returns the serverTime field instead.
 */
package com.valletix.common;

import android.content.Context;
import android.os.SystemClock;

import com.valletix.common.bean.BaseResponse;
import com.valletix.common.callback.RequestListener;
import com.valletix.common.http.HttpRequestUtils;

/**
 * 获取服务端时间，保证时间准确
 */
public class ServerTimeManager {

    /**
     * Package-private; written by the request listener and returned by getServerTime before a
     * sync.
     */
    long serverTime;

    private boolean timeSynced;
    private long timeOffset;
    private static volatile ServerTimeManager instance;

    private ServerTimeManager() {
    }

    /**
     * 单例模式获取ServerTimeManager对象
     */
    public static ServerTimeManager getInstance() {
        if (instance == null) {
            synchronized (ServerTimeManager.class) {
                if (instance == null) {
                    instance = new ServerTimeManager();
                }
            }
        }
        return instance;
    }

    /**
     * Only setServerTime marks the time as synced; a request made here fills serverTime but leaves
     * timeSynced false, so later calls request again.
     */
    public synchronized long getServerTime(final Context context) {
        if (!timeSynced) {
            return requestServerTime(context);
        }
        return timeOffset + SystemClock.elapsedRealtime();
    }

    private long requestServerTime(final Context context) {
        HttpRequestUtils.get().getServiceTime(context, new RequestListener() {

            public void handleResponse(BaseResponse response) {
                ServerTimeManager.this.serverTime = response.getTimestamp();
            }

            @Override
            public void error(String code, String msg) {
                ServerTimeManager.this.serverTime = System.currentTimeMillis();
            }

            @Override
            public void success(Object o) {
                handleResponse((BaseResponse) o);
            }
        });
        return serverTime;
    }

    public synchronized long setServerTime(long serverTime) {
        long deviceTime = SystemClock.elapsedRealtime();
        // Example: server 1,000,000 with elapsed 400 gives offset 999,600; 50 ms later
        // getServerTime returns 1,000,050.
        timeOffset = serverTime - deviceTime;
        timeSynced = true;
        return serverTime;
    }
}
