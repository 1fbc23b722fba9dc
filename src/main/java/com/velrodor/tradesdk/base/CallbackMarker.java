/*
 * Empty marker interface that both request callback interfaces extend.
 */
package com.velrodor.tradesdk.base;

public interface CallbackMarker {

}
