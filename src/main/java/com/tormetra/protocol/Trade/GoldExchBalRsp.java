/*
 * Response holding only the common response block at tag 0. That block is required on read and
 * always written.
 */
package com.tormetra.protocol.Trade;

import com.tormetra.jce.codec.JceInputStream;
import com.tormetra.jce.codec.JceOutputStream;
import com.tormetra.jce.codec.JceStruct;

public final class GoldExchBalRsp extends JceStruct
{
  /**
   * Static prototype for decoding tag 0. It is set at its declaration, while the list responses
   * set theirs in a static block.
   */
  static CommQueryTradeRsp cache_rspComm = new CommQueryTradeRsp();
  public CommQueryTradeRsp rspComm = null;

  public GoldExchBalRsp()
  {
  }

  public GoldExchBalRsp(CommQueryTradeRsp rspComm)
  {
    this.rspComm = rspComm;
  }

  @Override
  public void display(StringBuilder builder, int level)
  {
  }

  @Override
  public void readFrom(JceInputStream in)
  {
    in.beginRead();
    this.rspComm = in.read(cache_rspComm, 0, true);
    // Storing endRead's result means a re-encoded response passes the same value to beginWrite.
    _jce_double_precision_ = in.endRead();
  }

  @Override
  public void writeTo(JceOutputStream out)
  {
    out.beginWrite(_jce_double_precision_);
    out.write(this.rspComm, 0);
    out.endWrite();
  }
}
