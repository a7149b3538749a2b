/*
 * Builds one log text per HTTP exchange, with fields joined by |. It records the request line,
 * body type and length, headers and a readable body, then the status, timing, response headers and
 * a readable response body. The text goes to a Logger as a single message, flagged with whether
 * the exchange succeeded. The default logger prints successes at info level only when asked to,
 * and always prints failures at error level. Bodies are shown only when they are not
 * content-encoded and isPlaintext judges them to be text.
 */
package com.sdk.platform.okhttp.other;

import okhttp3.Connection;
import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import com.sdk.platform.common.PlatformLog;

import java.io.EOFException;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

public class LoggingInterceptor implements Interceptor {

    private static final Charset UTF8 = StandardCharsets.UTF_8;

    /**
     * Receives the whole assembled text once per request, with success false when proceed threw or
     * the response was not 2xx.
     */
    public interface Logger {
        void log(boolean success, String message);
    }

    static private class DefaultLogger implements Logger {

        private final boolean printSuccess;

        private DefaultLogger(boolean printSuccess) {
            this.printSuccess = printSuccess;
        }

        @Override
        public void log(boolean success, String message) {
            if (success) {
                if (printSuccess) {
                    PlatformLog.i(message);
                }
            } else {
                PlatformLog.e(message);
            }
        }
    }

    private final Logger logger;

    public LoggingInterceptor(boolean printSuccess) {
        this(new DefaultLogger(printSuccess));
    }

    public LoggingInterceptor(Logger logger) {
        this.logger = logger;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        boolean success = true;
        StringBuilder builder = new StringBuilder();
        try {
            Request request = chain.request();
            // A null logger means requests pass straight through and no text is built.
            if (null == logger) {
                return chain.proceed(request);
            }
            // logBody only says a request body exists; whether its content is printed depends on
            // the encoding and on isPlaintext below.
            boolean logBody = (request.body() != null);
            RequestBody requestBody = request.body();
            Connection connection = chain.connection();
            // chain.connection() can be null, and then HTTP/1.1 is shown.
            Protocol protocol = connection != null ? connection.protocol() : Protocol.HTTP_1_1;
            builder.append(request.method() + " " + request.url() + " " + protocol);
            builder.append("|");
            if (logBody) {
                // Log the body's content type and length explicitly.
                if (requestBody.contentType() != null) {
                    builder.append("Content-Type: ");
                    builder.append(requestBody.contentType());
                    builder.append("|");
                }
                if (requestBody.contentLength() != -1) {
                    builder.append("Content-Length: ");
                    builder.append(requestBody.contentLength());
                    builder.append("|");
                }
            }
            Headers headers = request.headers();
            int count = headers.size();
            for (int i = 0; i < count; i++) {
                String name = headers.name(i);
                // Skip headers from the request body as they are explicitly logged above.
                if (!"Content-Type".equalsIgnoreCase(name) && !"Content-Length".equalsIgnoreCase(name)) {
                    builder.append(name);
                    builder.append(": ");
                    builder.append(headers.value(i));
                    builder.append("|");
                }
            }
            if (!logBody) {
                builder.append("END ").append(request.method());
                builder.append("|");
            } else if (bodyEncoded(request.headers())) {
                builder.append("END ").append(request.method()).append(" (encoded body omitted)");
                builder.append("|");
            } else {
                // The body is written into a separate buffer only so it can be read for the log.
                Buffer buffer = new Buffer();
                requestBody.writeTo(buffer);
                MediaType contentType = requestBody.contentType();
                Charset charset = contentType != null ? contentType.charset(UTF8) : UTF8;
                if (isPlaintext(buffer)) {
                    builder.append(buffer.readString(charset == null ? UTF8 : charset));
                    builder.append("|");
                    builder.append("END ").append(request.method())
                            .append(" (").append(requestBody.contentLength()).append("-byte body)");
                    builder.append("|");
                } else {
                    builder.append("END ").append(request.method()).append(" (binary ").append(requestBody.contentLength()).append("-byte body omitted)");
                    builder.append("|");
                }
            }
            // Timing covers only chain.proceed, so time spent formatting the request is not
            // counted.
            long startNs = System.nanoTime();
            Response response;
            try {
                response = chain.proceed(request);
            } catch (Exception e) {
                builder.append("HTTP FAILED: ").append(e);
                builder.append("|");
                success = false;
                throw e;
            }
            long tookMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startNs);
            success = response.isSuccessful();
            ResponseBody responseBody = response.body();
            // A value of -1 marks an unknown length or a missing body, and either way the body is
            // not read below.
            long contentLength = (responseBody == null) ? -1 : responseBody.contentLength();
            builder.append(response.code())
                    .append(' ')
                    .append(response.message()).append(' ').append(response.request().url())
                    .append(" (").append(tookMs).append("ms")
                    .append(')');
            builder.append("|");

            Headers responseHeaders = response.headers();
            int responseCount = responseHeaders.size();
            for (int i = 0; i < responseCount; i++) {
                builder.append(responseHeaders.name(i)).append(": ").append(responseHeaders.value(i));
                builder.append("|");
            }

            if (!bodyEncoded(response.headers()) && -1 != contentLength) {
                BufferedSource source = responseBody.source();
                // Reading through source() and taking a clone of its buffer leaves the bytes in
                // place, so the caller can still consume the body after it is logged.
                source.request(Long.MAX_VALUE); // Buffer the entire body.
                Buffer buffer = source.getBuffer();
                Charset charset = UTF8;
                MediaType contentType = responseBody.contentType();
                if (contentType != null) {
                    charset = contentType.charset(UTF8);
                }
                // Binary bodies log only their size and return early, so the log call happens here
                // because the shared one below is skipped.
                if (!isPlaintext(buffer)) {
                    builder.append("END HTTP (binary ")
                            .append(buffer.size())
                            .append("-byte body omitted)");
                    builder.append("|");
                    if (null != logger) {
                        logger.log(success, builder.toString());
                    }
                    return response;
                }
                // A zero-length body adds no text, only the END marker with 0 bytes.
                if (0 != contentLength) {
                    builder.append(buffer.clone().readString(charset == null ? UTF8 : charset));
                    builder.append("|");
                }
                builder.append("END HTTP (").append(buffer.size()).append("-byte body)");
            } else {
                builder.append("END HTTP (encoded body omitted)");
            }
            if (null != logger) {
                logger.log(success, builder.toString());
            }
            return response;
        } catch (IOException e) {
            if (null != logger) {
                logger.log(success, builder.toString());
            }
            // I/O failures reach the caller wrapped in a new IOException.
            throw new IOException(e);
        } catch (Throwable e) {
            if (null != logger) {
                logger.log(success, builder.toString());
            }
            throw e;
        }
    }

    /**
     * Samples at most the first 16 code points from at most 64 bytes, copied into a separate
     * buffer so the source buffer is not consumed. Any control character that is not whitespace,
     * such as a NUL byte, marks the body as binary, while tabs and newlines are allowed.
     */
    static boolean isPlaintext(Buffer buffer) {
        try {
            // Bodies larger than 1 KB are not treated as text.
            if (buffer.size() > 1024) {
                return false;
            }
            Buffer prefix = new Buffer();
            long byteCount = buffer.size() < 64 ? buffer.size() : 64;
            buffer.copyTo(prefix, 0, byteCount);
            for (int i = 0; i < 16; i++) {
                if (prefix.exhausted()) {
                    break;
                }
                int codePoint = prefix.readUtf8CodePoint();
                if (Character.isISOControl(codePoint) && !Character.isWhitespace(codePoint)) {
                    return false;
                }
            }
            return true;
        } catch (EOFException e) {
            return false; // Truncated UTF-8 sequence.
        }
    }

    /**
     * Any Content-Encoding other than identity, such as gzip, means the body is compressed and is
     * left out of the log.
     */
    private boolean bodyEncoded(Headers headers) {
        String contentEncoding = headers.get("Content-Encoding");
        return null != contentEncoding && !contentEncoding.equalsIgnoreCase("identity");
    }
}
