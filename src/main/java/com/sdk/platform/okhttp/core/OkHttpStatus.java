/*
 * The HTTP status codes a download can meet, with their reason phrases. valueOf(int) throws
 * IllegalArgumentException for a code not listed.
 */
package com.sdk.platform.okhttp.core;

public enum OkHttpStatus {
    OK(200, "OK"),
    PARTIAL_CONTENT(206, "Partial Content"),
    NOT_FOUND(404, "Not Found"),
    REQUESTED_RANGE_NOT_SATISFIABLE(416, "Requested Range Not Satisfiable"),
    INTERNAL_SERVER_ERROR(500, "Internal Server Error");

    private final int value;
    private final String reasonPhrase;

    OkHttpStatus(int value, String reasonPhrase) {
        this.value = value;
        this.reasonPhrase = reasonPhrase;
    }

    public static OkHttpStatus valueOf(int statusCode) {
        for (OkHttpStatus status : values()) {
            if (status.value == statusCode) {
                return status;
            }
        }
        throw new IllegalArgumentException("No matching constant for [" + statusCode + "]");
    }

    public boolean is2xxSuccessful() {
        return value / 100 == 2;
    }

    public String getReasonPhrase() {
        return reasonPhrase;
    }
}
