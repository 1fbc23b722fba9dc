/*
 * Immutable outcome of a request, holding either decoded data or the error that stopped it.
 */
package com.tormetra.network.android;

public final class Response<T> {

    public final T data;
    public final Throwable error;
    /** The data again, under the name the market and trade code read. */
    public final T result;

    private Response(T d, Throwable e) {
        this.data = d;
        this.error = e;
        this.result = d;
    }

    public static <T> Response of(T data) {
        return new Response(data, null);
    }

    public static Response ofError(Throwable error) {
        return new Response(null, error);
    }

    /**
     * A response with neither error nor data, as from Response.of(null), also counts as a failure.
     */
    public boolean isSuccess() {
        return error == null && data != null;
    }

    public boolean isSuccessful() {
        return isSuccess();
    }

}
