package com.renmelix.five;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;

import java.time.Duration;

/**
 * Test helpers: runs the main looper in small steps while background threads finish.
 */
public class Robo {

    public interface Condition {
        boolean holds();
    }

    /** Advances the clock with real time and lets real threads run until the condition holds. */
    public static void waitFor(Condition condition, long maxMillis) throws InterruptedException {
        for (long t = 0; t < maxMillis && !condition.holds(); t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        if (!condition.holds()) {
            throw new AssertionError("condition not met in " + maxMillis + " ms");
        }
    }

    public static Intent waitForStarted(final Activity from, long maxMillis) throws InterruptedException {
        waitFor(new Condition() {
            public boolean holds() {
                return shadowOf(from).peekNextStartedActivity() != null;
            }
        }, maxMillis);
        return shadowOf(from).getNextStartedActivity();
    }

    public static long elapsedSince(long start) {
        return System.currentTimeMillis() - start;
    }
}
