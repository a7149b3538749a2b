/*
 * Saves a login with SpHelper's singleton, reads it back through a second instance as a new start
 * of the app would, then clears it.
 */
package com.sdk.official.base.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.sdk.official.base.entity.OpenData;

import java.lang.reflect.Constructor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SpHelperTest {

    private static SpHelper fresh() throws Exception {
        // The constructor is private, so reflection makes a second instance beside me(), as a
        // restarted app would get.
        Constructor<SpHelper> constructor = SpHelper.class.getDeclaredConstructor();
        constructor.setAccessible(true);
        return constructor.newInstance();
    }

    @Test
    public void keepsTheLastLoginForTheNextStartUntilCleared() throws Exception {
        SpHelper.me().init(RuntimeEnvironment.getApplication());
        SpHelper.me().put(new OpenData("PHONE", 1L, "old", "a", null));
        // The second put overwrites the first, so only the last login is kept.
        SpHelper.me().put(new OpenData("WX", 4294967301L, "t", "n", null));
        SpHelper next = fresh();
        next.init(RuntimeEnvironment.getApplication());
        OpenData data = next.get();
        assertEquals(4294967301L, data.getOpenId());
        assertEquals("t", data.getOpenToken());
        assertEquals("WX", data.getOpenType());
        assertEquals("n", data.getOpenName());
        next.clear();
        // Clearing through the second instance empties what me() reads, since both read the same
        // storage.
        assertNull(SpHelper.me().get());
    }
}
