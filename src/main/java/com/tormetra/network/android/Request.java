/*
 * Base for one remote call: subclasses fill the outgoing WUP packet and turn the reply packet into
 * a T, while the setters hold optional per-call settings that NetworkEngine reads. Setters return
 * this for chaining.
 */
package com.tormetra.network.android;

import android.content.Context;

public abstract class Request<T> {

    /**
     * Null means NetworkEngine looks the address up by servant name.
     */
    private String mAddress = null;
    /**
     * Any negative value makes NetworkEngine use 30000 ms.
     */
    private int mTimeout = -1;
    private Object mTag = null;

    final Context context;
    final String servantName;
    final String funcName;

    public Request(Context context, String servantName, String funcName) {
        this.context = context;
        this.servantName = servantName;
        this.funcName = funcName;
    }

    public abstract void buildRequest(com.tormetra.wup.WupPacket cRequest);

    public abstract T parseResponse(com.tormetra.wup.WupPacket cResponse);

    public Request setAddress(String address) {
        mAddress = address;
        return this;
    }

    public String getAddress() {
        return mAddress;
    }

    public Request setTag(Object tag) {
        mTag = tag;
        return this;
    }

    public Object getTag() {
        return mTag;
    }

    public String getFuncName() {
        return funcName;
    }

    public String getServantName() {
        return servantName;
    }

    public Request setTimeout(int mills) {
        mTimeout = mills;
        return this;
    }

    public int getTimeout() {
        return mTimeout;
    }

    /**
     * The callback is invoked later on a NetworkEngine worker thread.
     */
    public void enqueue(ResponseCallback<T> callback) {
        NetworkEngine.getInstance(context).submitAsync(this, callback);
    }

    /**
     * Runs on the calling thread and blocks until the response is ready.
     */
    public Response<T> execute() {
        return NetworkEngine.getInstance(context).execute(this);
    }

}
