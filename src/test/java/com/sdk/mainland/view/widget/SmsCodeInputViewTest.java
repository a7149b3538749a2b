/*
 * The SMS code field reports the code once, when its sixth digit is typed, and only input
 * before that.
 */
package com.sdk.mainland.view.widget;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SmsCodeInputViewTest {

    @Test
    public void completesOnSixthDigitOnly() {
        // The view is built on the test application alone, with no activity or layout around it.
        SmsCodeInputView view = new SmsCodeInputView(RuntimeEnvironment.getApplication());
        final List<String> codes = new ArrayList<>();
        // The counter sits in an array so the anonymous listener can change it.
        final int[] inputs = {0};
        view.setOnInputListener(new SmsCodeInputView.OnInputListener() {
            @Override
            public void onInput() {
                inputs[0]++;
            }

            @Override
            public void onComplete(String code) {
                codes.add(code);
            }
        });

        // Each of the first five digits reports an input, and none completes the code.
        for (char c : "12345".toCharArray()) {
            view.append(String.valueOf(c));
        }
        assertEquals(0, codes.size());
        assertEquals(5, inputs[0]);

        // The sixth digit completes it, and the listener gets all six digits as one string, once.
        view.append("6");
        assertEquals(1, codes.size());
        assertEquals("123456", codes.get(0));
    }
}
