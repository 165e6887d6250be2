/*
 * Shared setup for tests that talk to the SDK over HTTP. Each test gets a fresh AuthCenterStub on
 * a new port, and the SDK is re-initialised to point at it with client id "client-1". Results
 * arrive through RequestListener callbacks on the main looper, which Robolectric only runs when it
 * is idled. So await idles that looper until a condition holds or 15 seconds pass, and Result
 * records what the callback carried.
 */
package com.valletix.common;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.valletix.common.api.ValleTixSDK;
import com.valletix.common.callback.RequestListener;
import com.valletix.stub.AuthCenterStub;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Runs the SDK against the sign-in stand-in, the way an app sets it up.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class StubTestBase {
    protected AuthCenterStub stub;
    protected Application app;
    protected String baseUrl;

    @Before
    public void startStub() throws Exception {
        app = RuntimeEnvironment.getApplication();
        stub = new AuthCenterStub();
        // start() binds to port 0, so the OS picks a free port; the base URL therefore differs per
        // test and must be re-applied to the SDK each time.
        baseUrl = stub.start();
        // init comes first because SetupTest shows that it wipes the global headers, which
        // setClientId then fills.
        ValleTixSDK.Builder().init(app).setBaseUrl(baseUrl).setClientId("client-1");
    }

    @After
    public void stopStub() throws Exception {
        stub.stop();
    }

    /**
     * Idles the main looper, where the SDK delivers results, until done holds.
     */
    public static void await(BooleanSupplier done) throws InterruptedException {
        // Polls every 5 ms. The final check after the loop turns a timeout into an assertion
        // failure with a readable message instead of a silent return.
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            // Idling runs the main-thread tasks that carry the SDK's callbacks; without it, done
            // would never become true.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        assertTrue("no result in time", done.getAsBoolean());
    }

    public static Result await(Result result) throws InterruptedException {
        await(() -> result.done);
        return result;
    }

    public static class Result implements RequestListener {
        /**
         * The fields are volatile because the callback may run on a different thread from the one
         * polling done. done is written last, so a reader that sees it also sees the fields set
         * before it.
         */
        public volatile boolean done;
        public volatile Object value;
        public volatile String code;
        public volatile String msg;

        @Override
        public void success(Object o) {
            value = o;
            done = true;
        }

        @Override
        public void error(String code, String msg) {
            this.code = code;
            this.msg = msg;
            done = true;
        }
    }
}
