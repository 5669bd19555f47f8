package brirotro.lshops.library.task.service;

import java.util.concurrent.TimeUnit;

import brirotro.lshops.library.task.MWTask;

/**
 * A simple task service.
 */
public abstract class TaskService {

    /**
     * Runs the given task. Does nothing by default.
     *
     * @param task Task object.
     */
    public void run(MWTask task) {
    }

    /**
     * Schedules a single run of the runnable after the given delay.
     */
    protected abstract void _schedule(Runnable runnable, long initialDelay, TimeUnit initialDelayTimeUnit);

    /**
     * Schedules the runnable at a fixed rate.
     */
    protected abstract void _scheduleAtFixedRate(Runnable runnable, long initialDelay, long delay, TimeUnit delayTimeUnit);

    /**
     * Schedules the runnable with a fixed delay between runs.
     */
    protected abstract void _scheduleWithFixedDelay(Runnable runnable, long initialDelay, long delay, TimeUnit initialDelayTimeUnit);
}
