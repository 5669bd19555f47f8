/*
 * Holds the settings of a schedulable task (delay, period, time unit, repeat flag, run limit,
 * cancel flag and predicate, body and completion callback) and wraps the body in a Runnable for an
 * executor. Setters only store values, and nothing in this class schedules, repeats or cancels the
 * task, so these settings act only through whatever reads them via the Task getters. The runnable
 * reads the body and run limit each time it executes, not when it is created.
 */
package brirotro.lshops.library.task;

import java.util.concurrent.ThreadLocalRandom;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Consumer;
import java.util.function.Predicate;

/**
 * Base class for regular tasks.
 */
public class MWTask implements Task {
    private long delay;
    private long period;
    /**
     * Negative means unlimited; getRunnable counts cycles only while this is negative.
     */
    private int runTimes;
    /**
     * Applies to both delay and period, so the defaults mean a 1 ms wait and a 1 ms period.
     */
    private TimeUnit timeUnit;
    private boolean repeating;
    /**
     * Set only by cancelTask and never reset; the runnable from getRunnable does not read it.
     */
    private boolean cancelled;
    private Predicate<Task> cancelPredicate;
    private Consumer<Task> afterComplete;
    private Consumer<Task> body;
    /**
     * Starts at -1 and rises by one per run while runTimes is negative, so after three such runs
     * it holds 2.
     */
    private final AtomicInteger cycleCounter;

    // Task identifier for every created object.
    private final long taskId = ThreadLocalRandom.current().nextLong(10000);

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void cancelTask() {
        this.cancelled = true;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setCancelPredicate(Predicate<Task> cancelPredicate) {
        this.cancelPredicate = cancelPredicate;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Predicate<Task> getCancelPredicate() {
        return cancelPredicate;
    }

    public MWTask() {
        // Default values:
        this.runTimes = -1; // no limit.
        this.delay = 1L;
        this.period = 1L;
        this.repeating = false;
        this.timeUnit = TimeUnit.MILLISECONDS;
        this.cycleCounter = new AtomicInteger(-1);
        this.cancelled = false;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public long getDelay() {
        return delay;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setDelay(long delay) {
        this.delay = delay;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public TimeUnit getTimeUnit() {
        return timeUnit;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setTimeUnit(TimeUnit timeUnit) {
        this.timeUnit = timeUnit;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isRepeating() {
        return repeating;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setRepeating(boolean repeating) {
        this.repeating = repeating;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public long getPeriod() {
        return period;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setPeriod(long period) {
        this.period = period;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getRunTimes() {
        return runTimes;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setRunTimes(int runTimes) {
        this.runTimes = runTimes;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setBody(Consumer<Task> body) {
        this.body = body;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setAfterComplete(Consumer<Task> afterComplete) {
        this.afterComplete = afterComplete;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Consumer<Task> getAfterComplete() {
        return afterComplete;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Consumer<Task> getBody() {
        return body;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Runnable getRunnable() {
        return () -> {
            // Read on every run, so a later setRunTimes changes whether that run is counted; with
            // runTimes of 5 the counter stays at -1.
            if(runTimes < 0) {
                cycleCounter.incrementAndGet();
            }

            // Catching Throwable keeps failures, including a NullPointerException when no body was
            // set, from reaching the executor, where an uncaught exception would stop a periodic
            // schedule.
            try {
                // body is read at run time, so calling setBody after getRunnable still changes
                // what runs.
                body.accept(this);
            } catch (Throwable cause) {
                cause.printStackTrace();
            }
        };
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public long getTaskId() {
        return taskId;
    }
}
