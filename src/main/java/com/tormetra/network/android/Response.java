package com.tormetra.network.android;

public final class Response<T> {

    public final T data;
    public final Throwable error;

    private Response(T d, Throwable e) {
        this.data = d;
        this.error = e;
    }

    public static <T> Response of(T data) {
        return new Response(data, null);
    }

    public static Response ofError(Throwable error) {
        return new Response(null, error);
    }

    /**
     * Both conditions are required, so a parseResponse that returns null counts as a failure.
     */
    public boolean isSuccess() {
        return error == null && data != null;
    }

}
