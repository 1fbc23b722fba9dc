package com.tencent.tauth;

import com.tencent.open.HttpStatusException;
import com.tencent.open.NetworkUnavailableException;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;

/**
 * Stand-in for the Tencent QQ open SDK (not on Maven Central): the answer of an open API request.
 */
public interface IRequestListener {

    void onComplete(JSONObject response, Object state);

    void onIOException(IOException e, Object state);

    void onMalformedURLException(MalformedURLException e, Object state);

    void onJSONException(JSONException e, Object state);

    void onConnectTimeoutException(ConnectTimeoutException e, Object state);

    void onSocketTimeoutException(SocketTimeoutException e, Object state);

    void onNetworkUnavailableException(NetworkUnavailableException e, Object state);

    void onHttpStatusException(HttpStatusException e, Object state);

    void onUnknowException(Exception e, Object state);
}
