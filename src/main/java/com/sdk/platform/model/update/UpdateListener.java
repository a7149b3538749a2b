/*
 * Told when the update step is over for now (no update due, or put off until next time), so
 * initialization goes on.
 */
package com.sdk.platform.model.update;

public interface UpdateListener {
    void onNextTimes();
}
