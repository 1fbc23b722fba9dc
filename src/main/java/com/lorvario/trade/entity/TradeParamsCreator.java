package com.lorvario.trade.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Raw Creator delegating to typed helpers; TradeParams.CREATOR uses it to rebuild instances
 * through the package-private constructor.
 */
final class TradeParamsCreator implements Parcelable.Creator
{
  public TradeParams createTradeParams(Parcel paramParcel)
  {
    return new TradeParams(paramParcel);
  }

  public TradeParams[] newTradeParamsArray(int paramInt)
  {
    return new TradeParams[paramInt];
  }

  public Object createFromParcel(Parcel paramParcel)
  {
    return createTradeParams(paramParcel);
  }

  public Object[] newArray(int paramInt)
  {
    return newTradeParamsArray(paramInt);
  }
}
