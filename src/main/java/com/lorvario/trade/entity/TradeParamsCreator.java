/*
 * Unparcels TradeParams for Android. The untyped createFromParcel and newArray forward to typed
 * helpers, which can reach the package-private TradeParams(Parcel) constructor because they share
 * its package.
 */
package com.lorvario.trade.entity;

import android.os.Parcel;
import android.os.Parcelable;

final class TradeParamsCreator implements Parcelable.Creator
{
  public TradeParams createTradeParams(Parcel parcel)
  {
    return new TradeParams(parcel);
  }

  public TradeParams[] newTradeParamsArray(int size)
  {
    return new TradeParams[size];
  }

  public Object createFromParcel(Parcel parcel)
  {
    return createTradeParams(parcel);
  }

  public Object[] newArray(int size)
  {
    return newTradeParamsArray(size);
  }
}
