/*
 * Covers small UI helpers under Robolectric: ToastUtils toasts and confirm dialogs,
 * MyCountDownTimer's callback order, and SpaceFilter. It also covers DisplayUtil's dp/px
 * conversion, ListUtils' regex search, InPutTextUtils' PEM trimming, and SDKCodeType's lookup of
 * descriptions by code. Toasts, dialogs and timers are read back through Robolectric shadows
 * rather than from a screen.
 */
package com.valletix.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.os.Looper;

import com.valletix.common.callback.CountDownListener;
import com.valletix.common.config.SDKCodeType;
import com.valletix.common.util.DisplayUtil;
import com.valletix.common.util.InPutTextUtils;
import com.valletix.common.util.ListUtils;
import com.valletix.common.util.MyCountDownTimer;
import com.valletix.common.util.SpaceFilter;
import com.valletix.common.util.ToastUtils;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UiHelpersTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void toastAndConfirmDialog() {
        ToastUtils.ShowToast(app, "hello");
        assertEquals("hello", ShadowToast.getTextOfLatestToast());

        ToastUtils.ShowToastDialog(app, "title", "message");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // The positive button is expected to carry a fixed label rather than one passed by the
        // caller.
        assertEquals("确认", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
    }

    @Test
    public void countDownTicksThenFinishes() {
        List<String> events = new ArrayList<>();
        // 3000 ms in 1000 ms steps is expected to tick 3, 2, 1 seconds between the start and
        // finish callbacks.
        MyCountDownTimer timer = new MyCountDownTimer(3000, 1000);
        timer.setCountDownListener(new CountDownListener() {
            @Override
            public void countDownStart() {
                events.add("start");
            }

            @Override
            public void trigger(long sec) {
                events.add(String.valueOf(sec));
            }

            @Override
            public void countDowFinish() {
                events.add("finish");
            }
        });
        timer.start();
        // Idling the paused main looper past the 3 s total drives every tick without waiting in
        // real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(Arrays.asList("start", "3", "2", "1", "finish"), events);
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void inputAndDisplayHelpers() {
        // Filtering the whole 13-character input is expected to drop both spaces and leave the 11
        // digits.
        assertEquals("13800000000", new SpaceFilter().filter("138 0000 0000", 0, 13, null, 0, 0).toString());
        assertEquals(20, DisplayUtil.dip2px(app, 10f));
        assertEquals(10, DisplayUtil.px2dip(app, 20f));

        // Only "Hong Kong" matches "hong.*", so the search is expected to ignore case.
        assertEquals(Arrays.asList("Hong Kong"), ListUtils.search("hong.*", Arrays.asList("China", "Hong Kong"), s -> s));
        assertTrue(ListUtils.mathesStr("\\d+", "123"));

        // The PEM header and footer lines are expected to be stripped while inner line breaks
        // stay, with or without a trailing newline.
        assertEquals("QUJD\nREVG", InPutTextUtils.pretreatmentPublicKey("-----BEGIN PUBLIC KEY-----\nQUJD\nREVG\n-----END PUBLIC KEY-----"));
        assertEquals("QUJD\nREVG", InPutTextUtils.pretreatmentPublicKey("-----BEGIN PUBLIC KEY-----\nQUJD\nREVG\n-----END PUBLIC KEY-----\n"));
        // Input with no line break is expected to throw NullPointerException carrying SDK_ERROE's
        // description.
        assertEquals(SDKCodeType.SDK_ERROE.getDes(), assertThrows(NullPointerException.class,
                () -> InPutTextUtils.pretreatmentPublicKey("no line breaks")).getMessage());

        // getDes is called on SDK_SUCCESS yet returns the description for code 10010, so it looks
        // the code up across the constants; an unknown code gives null.
        assertEquals("验签错误超时,请从新获取", SDKCodeType.SDK_SUCCESS.getDes("10010"));
        assertNull(SDKCodeType.SDK_SUCCESS.getDes("99999"));
    }
}
