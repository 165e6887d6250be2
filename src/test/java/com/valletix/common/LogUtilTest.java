/*
 * Checks LogUtil through Robolectric's ShadowLog. The tests cover logEnable gating every level,
 * long messages being split into chunks, info lines also reaching the HTTP request listener, and
 * json() pretty-printing with tabs. LogUtil is a shared singleton, so quiet() switches it back off
 * after every test.
 */
package com.valletix.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.valletix.common.log.LogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class LogUtilTest {
    private final LogUtil log = LogUtil.getInstance();

    private static List<String> logged() {
        // Keeps only this test's entries, which LogUtil is expected to tag with a prefix starting
        // "(LogUtilTest", and drops other output in the shared log.
        return ShadowLog.getLogs().stream().filter(l -> l.tag.startsWith("(LogUtilTest"))
                .map(l -> l.msg).collect(Collectors.toList());
    }

    @After
    public void quiet() {
        log.logEnable(false);
        log.setHttpRequestListener(null);
    }

    @Test
    public void levelsAreGatedAndLongMessagesSplit() {
        log.logEnable(false);
        log.e("hidden");
        log.d("hidden");
        assertTrue(logged().isEmpty());

        log.logEnable(true);
        StringBuilder msg = new StringBuilder();
        for (int i = 0; i < 7000; i++) {
            msg.append(i % 10);
        }
        log.w(msg.toString());
        // A 7000-character message is expected to come out as 3072 + 3072 + 856 characters, so the
        // chunk size is 3072.
        assertEquals(3, logged().size());
        assertEquals(3072, logged().get(0).length());
        assertEquals(856, logged().get(2).length());
    }

    @Test
    public void infoReachesTheHttpRequestLog() {
        List<String> received = new ArrayList<>();
        log.setHttpRequestListener(received::add);
        log.logEnable(true);
        log.i("request sent");
        // The listener is expected to receive the message text exactly as passed, with no tag or
        // prefix added.
        assertEquals(List.of("request sent"), received);
    }

    @Test
    public void jsonIsPrettyPrinted() {
        log.logEnable(true);
        log.json("{\"a\":1,\"b\":[\"x,y\"]}");
        // Expected output: a line break after each opening bracket and each comma, one tab per
        // nesting level, and the comma inside the quoted "x,y" left alone.
        assertEquals("{\n\t\"a\":1,\n\t\"b\":[\n\t\t\"x,y\"\n\t]\n}", logged().get(0));
    }
}
