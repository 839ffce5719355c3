/*
 * Alternates the accelerometer between on and off periods on top of MotionSensorProvider.
 * enableRunnable and disableRunnable each switch the sensor and schedule the other, forming a
 * chain that lasts while the provider is enabled. Both runnables and stop() synchronize on
 * runLock, and scheduledTask holds the pending step so that stop() can cancel it.
 */
package com.ixvetec.labs.models.sensors;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Turns the accelerometer on and off periodically.
 */
public class PeriodicMotionSensor extends MotionSensorProvider {
    /**
     * With the defaults the sensor stays on, because the disable step is scheduled Long.MAX_VALUE
     * ms away.
     */
    private long enabledDurationMs = Long.MAX_VALUE;
    private long disabledDurationMs = 0;

    public void setEnabledDuration(long millis) {
        enabledDurationMs = millis;
    }

    public long getEnabledDuration() {
        return enabledDurationMs;
    }

    public void setDisabledDuration(long millis) {
        disabledDurationMs = millis;
    }

    public long getDisabledDuration() {
        return disabledDurationMs;
    }

    private Runnable enableRunnable = new Runnable() {
        @Override
        public void run() {
            synchronized (runLock) {
                // A fresh latch for each run lets stop() wait for the step in progress; the
                // finally block releases it even if scheduling throws.
                runLatch = new CountDownLatch(1);
                try {
                    if (isEnabled()) {
                        updateAccelerometer(true);
                        // Schedule next disable period..
                        scheduledTask = scheduleOnce(disableRunnable, getEnabledDuration(), TimeUnit.MILLISECONDS);
                    }
                } finally {
                    runLatch.countDown();
                }
            }
        }
    };

    private Runnable disableRunnable = new Runnable() {
        @Override
        public void run() {
            synchronized (runLock) {
                runLatch = new CountDownLatch(1);
                try {
                    if (isEnabled()) {
                        updateAccelerometer(false);
                        // Schedule next enable period..
                        scheduledTask = scheduleOnce(enableRunnable, getDisabledDuration(), TimeUnit.MILLISECONDS);
                    }
                } finally {
                    runLatch.countDown();
                }
            }
        }
    };

    @Override
    public void start() {
        if (!isEnabled()) {
            super.start();
            // super.start() already registers the accelerometer; posting enableRunnable starts the
            // timed cycle.
            post(enableRunnable);
        }
    }

    private final Object runLock = new Object();
    private ScheduledFuture<?> scheduledTask;
    /**
     * Starts at count zero so await() returns at once if no step has run yet.
     */
    private CountDownLatch runLatch = new CountDownLatch(0);

    @Override
    public void stop() {
        synchronized (runLock) {
            if (isEnabled()) {
                // Clearing enabled first means any step that runs later sees isEnabled() as false
                // and schedules nothing further.
                super.stop();
                if (scheduledTask != null) {
                    try {
                        runLatch.await();
                    } catch (InterruptedException e) {
                        LOG.warning("Interrupted! Warning: AccelerometerTaskFuture not stopped.");
                        Thread.currentThread().interrupt();
                    }
                    // false lets a step that is already executing finish instead of interrupting
                    // it.
                    scheduledTask.cancel(false);
                }
            }
        }
    }
}
