/*
 * Time-window check: lock() returns true when called within the window (default 4000 ms) of the
 * previous call or of construction, and always restarts the window.
 */
package com.sdk.platform.model.other;

public class SyncLock {

    private final long time;
    private long timeMillis;

    private static final long TIME = 4000L;

    public SyncLock(long time) {
        timeMillis = System.currentTimeMillis();
        this.time = time;
    }

    public SyncLock() {
        this(TIME);
    }

    public boolean lock() {
        synchronized (this) {
            long now = System.currentTimeMillis();
            // With 4000 ms, calls 3000 ms apart return true; a call 5000 ms after the previous one
            // returns false.
            boolean result = now - timeMillis <= time;
            timeMillis = now;
            return result;
        }
    }
}
