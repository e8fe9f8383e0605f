/*
 * Publishes a counter that goes up while at least one observer is active: a java.util.Timer posts
 * the current count every refresh interval and wraps it to zero after the given number of ticks.
 * onActive starts the timer and onInactive stops it. restart clears the count. The count is not
 * cleared on inactivity, so observers that come back resume where it stopped.
 */
package io.te2.poi;

import android.util.Log;

import androidx.lifecycle.LiveData;

import java.util.Timer;
import java.util.TimerTask;

public class RefreshTimeLiveData extends LiveData<Integer> {
    private static final String TAG = "RefreshTimeLiveData";
    /**
     * Ticks in one cycle, so posted values run from 0 to this minus one; with zero or less the
     * wrap test never matches and the value keeps growing.
     */
    private int mMinutesToRefresh;
    private long mRefreshIntervalInMilli;
    private Timer updateTimer;
    private TimerTask task;
    private int iterations = 0;

    public RefreshTimeLiveData(long refreshIntervalInMilli, int minutesToRefresh) {
        Log.d(TAG, "RefreshTimeLiveData: refreshIntervalInMilli = " + refreshIntervalInMilli);
        mRefreshIntervalInMilli = refreshIntervalInMilli;
        mMinutesToRefresh = minutesToRefresh;
    }

    public void restart() {
        stopTimer();
        iterations = 0;
        // With no observer active, onActive starts the timer when one comes.
        if (hasActiveObservers()) {
            runWaitTimeTimerUpdate();
        }
    }

    private void runWaitTimeTimerUpdate() {
        Log.d(TAG, "runWaitTimeTimerUpdate: ");
        if (null == updateTimer) {
            updateTimer = new Timer();
        }

        task = new TimerTask() {
            @Override
            public void run() {
                Log.d(TAG, "run: timer task run");
                // postValue is used instead of setValue because run executes on the Timer's own
                // thread; with a cycle of 3 this posts 0, 1, 2, 0, 1 and so on.
                postValue(iterations++);
                if (iterations == mMinutesToRefresh) {
                    iterations = 0;
                }
            }
        };
        // The 1 ms delay gives observers a first value almost at once, and the fixed rate keeps
        // later ticks on the interval.
        updateTimer.scheduleAtFixedRate(task, 1, mRefreshIntervalInMilli);
    }

    private void stopTimer() {
        Log.d(TAG, "stopTimer: ");
        if (null != updateTimer) {
            if (null != task) {
                task.cancel();
            }
            updateTimer.cancel();
            updateTimer.purge();
            // Nulling makes the next start build a fresh Timer, because a cancelled Timer cannot
            // schedule tasks again.
            updateTimer = null;
        }
    }

    @Override
    protected void onActive() {
        Log.d(TAG, "onActive: called");
        super.onActive();
        runWaitTimeTimerUpdate();
    }

    @Override
    protected void onInactive() {
        Log.d(TAG, "onInactive: called");
        super.onInactive();
        stopTimer();
    }
}
