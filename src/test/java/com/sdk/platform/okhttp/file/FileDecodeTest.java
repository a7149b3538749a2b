package com.sdk.platform.okhttp.file;

import static org.junit.Assert.assertEquals;

import okhttp3.Call;
import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.Test;

public class FileDecodeTest {

    /** With no Content-Disposition the name is the path's last segment, though the query holds a slash. */
    @Test
    public void nameComesFromThePathWhenTheQueryHoldsASlash() {
        Call call = new OkHttpClient().newCall(new Request.Builder().url("http://127.0.0.1/dl/game.apk?from=/home").build());
        assertEquals("game.apk", new FileDecode(null).parseFileName(call, Headers.of()));
    }
}
