package brirotro.lshops.library.task;

import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;
import java.util.function.Predicate;

/**
 * Base interface for regular tasks/tasks.
 */
public interface Task {
    /**
     * The body of task.
     */
    void setBody(Consumer<Task> body);

    /**
     * @return runnable that runs the body of task.
     */
    Runnable getRunnable();

    /**
     * @return <code>true</code> if the task has been cancelled by {@link #cancelTask()}.
     */
    boolean isCancelled();

    /**
     * Set the predicate to cancel task.
     */
    void setCancelPredicate(Predicate<Task> predicate);

    /**
     * @return period if task is repeating according to {@link #isRepeating()}
     */
    long getPeriod();

    /**
     * @return <code>true</code> is task is repeating.
     */
    boolean isRepeating();

    /**
     * @return id of the task.
     */
    long getTaskId();

    /**
     * Set the delay of the task.
     */
    void setDelay(long delay);

    /**
     * @return predicate to cancel task.
     */
    Predicate<Task> getCancelPredicate();

    /**
     * Stop executing task after these tries.
     */
    void setRunTimes(int value);

    /**
     * Set a period of task time.
     */
    void setPeriod(long time);

    /**
     * Cancel this task.
     */
    void cancelTask();

    /**
     * Set whether this task is repeating or not.
     */
    void setRepeating(boolean repeating);

    /**
     * @return the delay of task.
     */
    long getDelay();

    /**
     * Set unit of task times (delay and period).
     */
    void setTimeUnit(TimeUnit unit);

    /**
     * @return body of task.
     */
    Consumer<Task> getBody();

    /**
     * @return consumer called after tasks completes/stops.
     */
    Consumer<Task> getAfterComplete();

    /**
     * @return the amount times of task looping.
     */
    int getRunTimes();

    /**
     * Time unit of {@link #getDelay()} and {@link #getPeriod()}
     */
    TimeUnit getTimeUnit();

    void setAfterComplete(Consumer<Task> run);
}
