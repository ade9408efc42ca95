/*
 * Checks the crash handler the application installs as the default: a crash on a thread named
 * "AdWorker #1" is sent as one tracker hit and not passed on, while any other crash goes to the
 * previous handler with no hit.
 */
package com.apps.gurutech.caloriesout;

import com.google.android.gms.analytics.Tracker;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** The crash handler that CaloriesOut installs. */
@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest {
    /**
     * Captured when the test instance is built, before the test replaces it; restore puts it back
     * afterwards.
     */
    final Thread.UncaughtExceptionHandler saved = Thread.getDefaultUncaughtExceptionHandler();

    @After
    public void restore() {
        Thread.setDefaultUncaughtExceptionHandler(saved);
    }

    private static void crash(String name, RuntimeException e) throws InterruptedException {
        // The thread has no handler of its own, so its exception reaches the default handler.
        Thread t = new Thread(() -> { throw e; }, name);
        t.start();
        // The handler runs on the dying thread before it ends, so after join the outcome can be
        // asserted; the 5 s bound keeps a hang from blocking the test.
        t.join(5000);
    }

    @Test
    public void adThreadCrashIsReportedAndSwallowedOtherCrashGoesToPrevious() throws Exception {
        CaloriesOut app = (CaloriesOut) RuntimeEnvironment.getApplication();
        assertTrue(saved instanceof CrashReportHandler);
        assertSame(app, ((CrashReportHandler) saved).app);

        // The handler as CaloriesOut installs it, over a previous handler that records what it gets.
        List<Throwable> previous = new ArrayList<>();
        // Recording the previous handler's input shows whether a crash was passed on.
        Thread.setDefaultUncaughtExceptionHandler(new CrashReportHandler(app, (t, e) -> previous.add(e)));

        crash("AdWorker #1", new IllegalStateException("ad"));
        Tracker tracker = app.getTracker(TrackerType.APP_TRACKER);
        assertEquals(1, tracker.hits.size());
        assertEquals("Adworker Crash", tracker.hits.get(0).get("&cd"));
        assertEquals(0, previous.size());

        RuntimeException other = new IllegalStateException("other");
        crash("worker", other);
        assertEquals(1, previous.size());
        assertSame(other, previous.get(0));
        // Still one hit: the second crash was not reported to the tracker.
        assertEquals(1, tracker.hits.size());
    }
}
