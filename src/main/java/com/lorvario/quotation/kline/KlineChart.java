/*
 * Draws a candlestick chart for one stock into an off-screen bitmap and hands it to a listener.
 * loadKline resets state and starts a background task that fetches the series through
 * TjrStockHttp, parses the records into rawBars, sorts them by date, computes moving averages,
 * EMA-based difference values and K/D/J values, picks the newest bars that fit the width and
 * converts them to pixel positions in klineBars. When the task completes, renderChart paints the
 * grid, candles and MA lines and passes the bitmap with its cache key to the listener. Parsing and
 * bar conversion run under one lock shared by every instance.
 */
package com.lorvario.quotation.kline;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.os.AsyncTask;

import com.lorvario.http.tjrcpt.TjrStockHttp;
import com.lorvario.task.BaseAsyncTask;
import com.lorvario.quotation.chart.QuoteUtils;
import com.lorvario.quotation.data.MarketData;
import com.lorvario.quotation.data.TechnicalIndicators;
import com.lorvario.quotation.kline.model.parser.MarketDataParser;
import com.lorvario.util.TimeUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class KlineChart
{
  /**
   * Static, so parsing and bar conversion in all KlineChart instances run one at a time, not just
   * within one chart.
   */
  private static final Object dataLock=new Object();
  private String stockCode;
  private String klineCode;
  private String extraInfo;
  private String marketCode;
  private TjrStockHttp.KlineMethod klineMethod;
  private boolean firstLoad;
  /**
   * Set true when the load task starts and false when it finishes; renderChart draws nothing while
   * it is true.
   */
  private volatile boolean loading;
  private KlineLoadTask loadTask;
  /**
   * Number of decimal places used for the three price labels on the grid.
   */
  private int decimals=2;
  private final double emaShortFactor=0.15384615384615385D;
  private final double emaShortDecay=0.8461538461538461D;
  private final double emaLongFactor=0.07407407407407407D;
  private final double emaLongDecay=0.9259259259259259D;
  private final double kdSmoothing=0.3333333333333333D;
  private final double kdDecay=0.6666666666666666D;
  /**
   * maxPrice and minPrice span the positive prices and moving averages of the visible window;
   * selectBars sets them and priceScale is derived from them.
   */
  public double maxPrice;
  public double minPrice;
  /**
   * Half-open range [startIndex, endIndex) into rawBars that selectBars turns into the visible
   * window.
   */
  public int startIndex;
  public int endIndex;
  /**
   * How many candles fit the width at the current candleStep; set by recalcScale.
   */
  public int visibleBars;
  public float candleWidth;
  public float gapWidth;
  public float candleStep;
  /**
   * Price units per pixel, (maxPrice − minPrice) / height; stays 0 until a price range exists.
   */
  public float priceScale;
  /**
   * Visible bars in pixel space: getOpen holds the x centre, while high, low, prevClose (the open
   * price), close and the MA fields hold y positions. Rebuilt by computeBars.
   */
  private volatile List<TechnicalIndicators> klineBars=new ArrayList<TechnicalIndicators>();
  /**
   * Full parsed series, sorted by date, with indicators filled in by computeIndicators.
   */
  private final List<MarketData> rawBars=new ArrayList<MarketData>();
  private OnBitmapReadyListener listener;
  private int width;
  private int height;
  /**
   * Key handed back to the listener together with the finished bitmap.
   */
  private volatile String cacheKey;
  private Paint linePaint;
  private Paint candlePaint;
  private PathEffect dashEffect;
  private Paint textPaint;

  /**
   * The paints and dash effect are made once here and reused by each render; recalcScale sets the
   * candle geometry, while priceScale stays 0 because no prices are known yet.
   */
  public KlineChart(int chartWidth, int chartHeight, String key)
  {
    this.gapWidth=4.0F;
    this.zoomLevel=55;
    this.paddingBars=5;
    this.zoomRange=100;
    this.width=chartWidth;
    this.height=chartHeight;
    this.cacheKey=key;
    this.linePaint=new Paint(Paint.ANTI_ALIAS_FLAG);
    this.linePaint.setAntiAlias(true);
    this.candlePaint=new Paint(Paint.ANTI_ALIAS_FLAG);
    this.candlePaint.setAntiAlias(true);
    // Dash pattern of 5 px on and 5 px off for the grid lines.
    this.dashEffect=new DashPathEffect(new float[] { 5.0F, 5.0F, 5.0F, 5.0F } , 1.0F);
    this.textPaint=new Paint(Paint.ANTI_ALIAS_FLAG);
    this.textPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
    this.textPaint.setStyle(Paint.Style.FILL);
    this.textPaint.setStrokeWidth(1.0F);
    this.textPaint.setTextSize(14.0F);
    recalcScale();
  }

  /**
   * Maps zoomLevel in 0..zoomRange to a factor in -1..1. With the defaults 55 and 100 the factor
   * is 0.1, so a 400 px wide chart gets candleWidth 5.5, gapWidth 4.4, candleStep 9.9 and 40
   * visible bars.
   */
  private void recalcScale()
  {
    float zoom=(this.zoomLevel-this.zoomRange/2.0F)/(this.zoomRange/2.0F);
    this.candleWidth=((1.0F+zoom)*this.width/80.0F);
    this.gapWidth=((zoom+1.0F)*4.0F);
    this.candleStep=(this.candleWidth+this.gapWidth);
    this.visibleBars=((int)(this.width/this.candleStep));
    // Skipped for a zero height, which leaves the previous priceScale in place.
    if (this.height!=0)
      this.priceScale=((float)(this.maxPrice-this.minPrice)/this.height);
  }

  /**
   * Draws five dashed horizontal lines that split the height into quarters, then labels the top
   * with maxPrice in the rise colour, the middle with the average of the two in white, and the
   * bottom with minPrice in the fall colour.
   */
  private void drawGrid(Canvas canvas)
  {
    this.linePaint.setColor(Color.rgb(85, 85, 85));
    this.linePaint.setPathEffect(this.dashEffect);
    this.linePaint.setStrokeWidth(2.0F);
    float rowHeight=this.height/4.0F;
    for (int i=0; i <= 4; ++i)
      canvas.drawLine(0.0F, rowHeight * i, this.width, rowHeight * i, this.linePaint);
    drawLabel(canvas, QuoteUtils.formatDecimal(this.decimals, this.maxPrice), 0.0F, 20.0F, QuoteUtils.colorRise);
    drawLabel(canvas, QuoteUtils.formatDecimal(this.decimals, (this.maxPrice + this.minPrice) / 2.0D), 0.0F, 2.0F * rowHeight + 8.0F, -1);
    drawLabel(canvas, QuoteUtils.formatDecimal(this.decimals, this.minPrice), 0.0F, this.height - 2.0F, QuoteUtils.colorFall);
    recalcScale();
  }

  private void drawLabel(Canvas canvas, String text, float x, float y, int color)
  {
    this.textPaint.setColor(color);
    canvas.drawText(text, x, y, this.textPaint);
  }

  /**
   * Returns at once while a load is running, so callers must clear loading first, as onKlineLoaded
   * does. Each call draws into a new RGB_565 bitmap; if klineBars is empty, only the grid and
   * labels appear.
   */
  private void renderChart()
  {
    if (this.loading)
      return;
    Bitmap bitmap=Bitmap.createBitmap(this.width, this.height, Bitmap.Config.RGB_565);
    Canvas canvas=new Canvas(bitmap);
    canvas.save(31);
    canvas.restore();
    canvas.drawColor(Color.BLACK);
    drawGrid(canvas);
    // last bar drawn inside the chart, used as the start of the MA line segments
    TechnicalIndicators previous=null;
    Iterator<TechnicalIndicators> iterator=this.klineBars.iterator();
    while (iterator.hasNext())
    {
      TechnicalIndicators bar=iterator.next();
      // Bars whose x centre lies outside the bitmap are skipped without becoming previous, so the
      // next MA segment starts from the last bar actually drawn.
      if ((bar.getOpen() < 0.0F) || (bar.getOpen() > this.width))
      {
    	bar=previous;
        continue;
      }
      // Positive trend: rise colour with a hollow body. y grows downward, so the wicks run from
      // high to close and from the open price (prevClose) down to low.
      if (bar.getTrend() > 0.0F)
      {
        this.candlePaint.setColor(QuoteUtils.colorRise);
        this.candlePaint.setStrokeWidth(2.0F);
        this.candlePaint.setStyle(Paint.Style.STROKE);
        canvas.drawLine(bar.getOpen(), bar.getHigh(), bar.getOpen(), bar.getClose(), this.candlePaint);
        canvas.drawLine(bar.getOpen(), bar.getPrevClose(), bar.getOpen(), bar.getLow(), this.candlePaint);
        // drawRect needs the top above the bottom, so the smaller y of close and open is passed
        // first.
        if (bar.getClose() < bar.getPrevClose())
          canvas.drawRect(bar.getOpen() - this.candleWidth / 2.0F, bar.getClose(), bar.getOpen() + this.candleWidth / 2.0F, bar.getPrevClose(), this.candlePaint);
        else
          canvas.drawRect(bar.getOpen() - this.candleWidth / 2.0F, bar.getPrevClose(), bar.getOpen() + this.candleWidth / 2.0F, bar.getClose(), this.candlePaint);
      }
      else if (bar.getTrend() < 0.0F)
      {
        // Negative trend: cyan. The body is filled only when it is more than 2 px tall; otherwise
        // it is drawn as an outline.
        this.candlePaint.setColor(QuoteUtils.colorCyan);
        this.candlePaint.setStrokeWidth(2.0F);
        canvas.drawLine(bar.getOpen(), bar.getHigh(), bar.getOpen(), bar.getPrevClose(), this.candlePaint);
        canvas.drawLine(bar.getOpen(), bar.getClose(), bar.getOpen(), bar.getLow(), this.candlePaint);
        if (Math.abs(bar.getPrevClose() - bar.getClose()) > 2.0F)
          this.candlePaint.setStyle(Paint.Style.FILL);
        else
          this.candlePaint.setStyle(Paint.Style.STROKE);
        if (bar.getClose() < bar.getPrevClose())
          canvas.drawRect(bar.getOpen() - this.candleWidth / 2.0F, bar.getClose(), bar.getOpen() + this.candleWidth / 2.0F, bar.getPrevClose(), this.candlePaint);
        else
          canvas.drawRect(bar.getOpen() - this.candleWidth / 2.0F, bar.getPrevClose(), bar.getOpen() + this.candleWidth / 2.0F, bar.getClose(), this.candlePaint);
      }
      else
      {
        // Zero trend: a white line from high to low with a horizontal tick at the closing price.
        this.candlePaint.setColor(Color.WHITE);
        this.candlePaint.setStrokeWidth(2.0F);
        canvas.drawLine(bar.getOpen(), bar.getHigh(), bar.getOpen(), bar.getLow(), this.candlePaint);
        canvas.drawLine(bar.getOpen() - this.candleWidth / 2.0F, bar.getClose(), bar.getOpen() + this.candleWidth / 2.0F, bar.getClose(), this.candlePaint);
      }
      // The first bar drawn has no predecessor, so MA segments begin with the second bar.
      if (previous!=null)
      {
        drawMaLines(canvas, previous, bar);
      }
	previous=bar;
    }
    // The listener gets the bitmap only after every bar is drawn; with no listener set, the bitmap
    // is dropped.
    if (this.listener != null)
      this.listener.onBitmapReady(bitmap, this.cacheKey);
    this.loading=false;
  }

  /**
   * Joins each moving average of two neighbouring bars with a 1.5 px line: white for MA5, gold for
   * MA10, purple for MA20. A segment is drawn only when both ends lie within 0..height.
   * scaleToPixel returns -1 for a non-positive value, so early bars that have no average yet leave
   * no segment.
   */
  private void drawMaLines(Canvas canvas, TechnicalIndicators previous, TechnicalIndicators current)
  {
    this.candlePaint.setStrokeWidth(1.5F);
    if ((previous.getMa5() <= this.height) && (current.getMa5() <= this.height) && (previous.getMa5() >= 0.0F) && (current.getMa5() >= 0.0F))
    {
      this.candlePaint.setColor(Color.WHITE);
      canvas.drawLine(previous.getOpen(), previous.getMa5(), current.getOpen(), current.getMa5(), this.candlePaint);
    }
    if ((previous.getMa10() <= this.height) && (current.getMa10() <= this.height) && (previous.getMa10() >= 0.0F) && (current.getMa10() >= 0.0F))
    {
      this.candlePaint.setColor(QuoteUtils.colorGold);
      canvas.drawLine(previous.getOpen(), previous.getMa10(), current.getOpen(), current.getMa10(), this.candlePaint);
    }
    if ((previous.getMa20() <= this.height) && (current.getMa20() <= this.height) && (previous.getMa20() >= 0.0F) && (current.getMa20() >= 0.0F))
    {
      this.candlePaint.setColor(QuoteUtils.colorPurple);
      canvas.drawLine(previous.getOpen(), previous.getMa20(), current.getOpen(), current.getMa20(), this.candlePaint);
    }
  }

  /**
   * Keeps calling cancel(true) until the task reports itself cancelled or cancel succeeds; a null
   * or finished task is left alone.
   */
  public void cancelTask(AsyncTask<?, ?, ?> task)
  {
    if ((task != null) && (task.getStatus() != AsyncTask.Status.FINISHED))
      while ((!task.isCancelled()) && (!task.cancel(true)))
      {
        if (task.isCancelled())
          continue;
        task.cancel(true);
      }
  }

  /**
   * Resets all chart state and starts a new fetch for code; a count of 0 means 80 bars. Any load
   * task still running is cancelled before the new one starts.
   */
  public void loadKline(String code, int count, String market, OnBitmapReadyListener bitmapListener)
  {
    this.listener=bitmapListener;
    this.loading=false;
    // Both lists are emptied here, so a load that fails renders only the grid.
    this.rawBars.clear();
    this.klineBars.clear();
    this.stockCode=code;
    this.firstLoad=true;
    this.klineMethod=TjrStockHttp.KlineMethod.KLINE_DAY;
    this.klineCode="xd";
    if (count==0)
      this.visibleCount=80;
    else
      this.visibleCount=count;
    this.marketCode=market;
    cancelTask(this.loadTask);
    this.loadTask=((KlineChart. KlineLoadTask)new KlineLoadTask().executeTask(new String[0]));
  }

  /**
   * Keeps the window inside the last visibleCount bars and inside rawBars. Example: 100 bars,
   * visibleCount 80 and 40 visible bars give minStart 20; parseResponse sets startIndex to 60,
   * endIndex becomes 100, which fits, so the window is [60, 100). With only 30 bars, all of them
   * fit and the window is [0, 30).
   */
  private void clampVisibleRange()
  {
    recalcScale();
    int size=this.rawBars.size();
    if (size == 0)
      return;
    // The window may not start earlier than visibleCount bars before the end, nor before index 0.
    int minStart=size - this.visibleCount;
    if (minStart < 0)
      minStart=0;
    if (this.visibleBars >= size)
    {
      this.endIndex=size;
      this.startIndex=minStart;
    }
    else
    {
      if (this.startIndex < minStart)
        this.startIndex=minStart;
      this.endIndex=(this.startIndex+this.visibleBars);
      // A window that already ends within the data is kept. Otherwise it slides back to end at the
      // last bar: startIndex 70 with 40 visible bars out of 100 becomes [60, 100).
      if ((size == 0) || (this.startIndex >= size) || (this.endIndex < this.startIndex) || (this.endIndex <= size))
        return;
      this.endIndex=size;
      this.startIndex=(this.endIndex-this.visibleBars);
      if (this.startIndex < minStart)
        this.startIndex=minStart;
      if ((size == 0) || (this.startIndex >= size) || (this.endIndex >= this.startIndex))
        ;
    }
  }

  /**
   * Converts the window from selectBars into pixel bars. Candles start half a candle width from
   * the left edge and advance by candleStep, and each price becomes a y offset below maxPrice.
   * recalcScale runs after selectBars so that priceScale reflects the new range. Example: max 12,
   * min 10 and height 200 give 0.01 per pixel, so a price of 11 lands at y 100. Any exception ends
   * the conversion silently.
   */
  private void computeBars()
  {
    try
    {
      synchronized (dataLock)
      {
        List<MarketData> bars=selectBars();
        // null means there is no data or the range is inverted; klineBars then keeps its previous
        // content.
        if (bars==null)
          return;
        recalcScale();
        this.klineBars.clear();
        float x=this.candleWidth/2.0F;
        Iterator<MarketData> iterator=bars.iterator();
        while (iterator.hasNext())
        {
          MarketData data=iterator.next();
          TechnicalIndicators bar=new TechnicalIndicators();
          bar.setCount(data.getDate());
          bar.setOpen(x);
          bar.setHigh(scaleToPixel(this.maxPrice, this.priceScale, data.getHigh()));
          bar.setLow(scaleToPixel(this.maxPrice, this.priceScale, data.getLow()));
          // prevClose receives the bar's open price and close receives its last price; renderChart
          // reads them in that sense.
          bar.setPrevClose(scaleToPixel(this.maxPrice, this.priceScale, data.getOpen()));
          bar.setClose(scaleToPixel(this.maxPrice, this.priceScale, data.getLast()));
          bar.setMa5(scaleToPixel(this.maxPrice, this.priceScale, data.getMa5()));
          bar.setMa10(scaleToPixel(this.maxPrice, this.priceScale, data.getMa10()));
          bar.setMa20(scaleToPixel(this.maxPrice, this.priceScale, data.getMa20()));
          bar.updateTrend(data.getLast(), data.getOpen());
          this.klineBars.add(bar);
          x+=this.candleStep;
        }
      }
    }
    catch (Exception e)
    {
    }
  }

  /**
   * Returns the rawBars sublist for [startIndex, endIndex) and sets maxPrice and minPrice over the
   * positive highs, lows and moving averages in it. Returns null when there is no data or
   * startIndex exceeds endIndex.
   */
  private List<MarketData> selectBars()
  {
    synchronized (dataLock)
    {
      if ((this.rawBars.size() != 0) && (this.startIndex <= this.endIndex))
      {
        List<MarketData> visible=this.rawBars.subList(this.startIndex, this.endIndex);
        if (visible == null)
          return visible;
        this.maxPrice=0.0D;
        this.minPrice=0.0D;
		
		// seed the range until a bar with positive high and low has been seen
		boolean lastNumIsZero = true; 
		
        Iterator<MarketData> iterator=visible.iterator();
               while (iterator.hasNext())
        {
          MarketData itemData = iterator.next(); 

          // minPrice starts at 0, and Math.min with positive values would keep it at 0, so each
          // bar overwrites the range until both ends are positive. Example: a first bar with low 0
          // keeps seeding going, and a next bar with high 11 and low 10 sets the range to 11 and
          // 10.
          if (lastNumIsZero)
          {
        	  
            this.maxPrice=itemData.getHigh();
            if (itemData.getLow() > 0.0D)
              this.minPrice=itemData.getLow();
            lastNumIsZero = (this.maxPrice <= 0.0D) || (this.minPrice <= 0.0D);
          }
          if (itemData.getHigh() > 0.0D)
            this.maxPrice=Math.max(this.maxPrice, itemData.getHigh());
          if (itemData.getLow() > 0.0D)
            this.minPrice=Math.min(this.minPrice, itemData.getLow());
          // Moving averages widen the range too, so their scaled positions fall within 0..height.
          if (itemData.getMa5() > 0.0D)
          {
            this.maxPrice=Math.max(this.maxPrice, itemData.getMa5());
            this.minPrice=Math.min(this.minPrice, itemData.getMa5());
          }
          if (itemData.getMa10() > 0.0D)
          {
            this.maxPrice=Math.max(this.maxPrice, itemData.getMa10());
            this.minPrice=Math.min(this.minPrice, itemData.getMa10());
          }
          if (itemData.getMa20() > 0.0D)
          {
            this.maxPrice=Math.max(this.maxPrice, itemData.getMa20());
            this.minPrice=Math.min(this.minPrice, itemData.getMa20());
          }
        }
        return visible;
      }
      return null;
    }
  }

  /**
   * Scans the text for records made of an 8- to 12-digit stamp, five comma-separated numbers and a
   * semicolon, and appends one MarketData per match to rawBars; any text between records is
   * ignored. The sixth field is parsed as a double and then truncated to a long.
   */
  private void parseKline(String kline, MarketData oldData)
  {
    try
    {
      Pattern pattern=Pattern.compile("(\\d{8,12}),([-]??[0-9]*[.]??[0-9E-]*),([-]??[0-9]*[.]??[0-9E-]*),([-]??[0-9]*[.]??[0-9E-]*),([-]??[0-9]*[.]??[0-9E-]*),([-]??[0-9]*[.]??[0-9E-]*);", 32);
      Matcher matcher=pattern.matcher(kline);
      while (matcher.find())
        if (matcher.groupCount() >= 6)
        {
          MarketData data=new MarketData(Double.parseDouble(matcher.group(2)), Double.parseDouble(matcher.group(5)), Double.parseDouble(matcher.group(3)), Double.parseDouble(matcher.group(4)), (long)Double.parseDouble(matcher.group(6)));
          String date=matcher.group(1);
          // A 12-digit stamp (yyyyMMddHHmm) takes the ten-digit form that fits an int, as
          // oldData's time does.
          if (date.length() == 12)
            data.setDate(TimeUtil.intradayDate(date));
          else
            data.setDate(Integer.parseInt(date));
          // A bar whose date equals oldData's date takes over oldData's indicators and is flagged,
          // so computeIndicators keeps its EMA and KDJ values. Its moving averages are still
          // recomputed once the windows are full.
          if ((oldData != null) && (data.getDate() == oldData.getDate()))
          {
            data.setEma12(oldData.getEma12());
            data.setEma26(oldData.getEma26());
            data.setDif(oldData.getDif());
            data.setDea(oldData.getDea());
            data.setBar(oldData.getBar());
            data.setKdjK(oldData.getKdjK());
            data.setKdjD(oldData.getKdjD());
            data.setKdjJ(oldData.getKdjJ());
            data.setMa5(oldData.getMa5());
            data.setMa10(oldData.getMa10());
            data.setMa20(oldData.getMa20());
            data.setVolMa5(oldData.getVolMa5());
            data.setVolMa10(oldData.getVolMa10());
            data.setFlagged(true);
          }
          this.rawBars.add(data);
        }
    }
    catch (Exception e)
    {
      throw e;
    }
  }

  /**
   * Sorts the bars by date, then in one pass fills the change from the previous bar, averages of
   * 5, 10 and 20 closes (plus 5- and 10-bar volume averages), EMA-based dif/dea/bar values and
   * K/D/J values. Each stored result is rounded to four places. Every bar's values depend on the
   * bar before it, so the sort must come first.
   */
  private void computeIndicators(List<MarketData> bars)
  {
    Collections.sort(bars, new KlineTimeComparator(this));
    LinkedList ma5Window=new LinkedList();
    LinkedList ma10Window=new LinkedList();
    LinkedList ma20Window=new LinkedList();
    LinkedList kdjWindow=new LinkedList();
    MarketData previous=null;
    Iterator<MarketData> iterator=bars.iterator();
    while (iterator.hasNext())
    {
      MarketData current=iterator.next();
      // No change is recorded for the first bar or after a bar whose last price is 0, since that
      // would divide by zero.
      if ((previous==null)||(previous.getLast()==0.0D))
      {
      }
      else
      {
    	double change = current.getLast() - previous.getLast();
        double changePercent = 100.0D * change / previous.getLast();
        // A drop of 100% or more records zero change instead.
        if ( changePercent<= -100.0D)
        {
          change=changePercent=0.0D;
        }
        current.setAuxValue1(changePercent);
        current.setAuxValue2(change);
        current.setPrevClose(previous.getLast());
      }
        double value;
        // Each MA window holds the previous N−1 bars. When it is full, the current bar is added,
        // the N closes are summed and the oldest bar is dropped, so the first N−1 bars get no
        // average. Example: closes 1, 2, 3, 4 and 5 give the fifth bar an MA5 of 3.
        if (ma5Window.size() == 4)
        {
          ma5Window.add(current);
          value=0.0D;
          double volumeSum=0.0D;
          Iterator<MarketData> windowIterator=ma5Window.iterator();
          while (windowIterator.hasNext())
          {
            MarketData item=windowIterator.next();
            value+=item.getLast();
            volumeSum+=item.getVolume();
          }
          current.setMa5(roundTo(4, value / 5.0D));
          current.setVolMa5(roundTo(4, volumeSum/5.0D));
          ma5Window.removeFirst();
        }
        else
        {
          ma5Window.add(current);
        }
        if (ma10Window.size() == 9)
        {
          ma10Window.add(current);
          value=0.0D;
          double volumeSum=0.0D;
          Iterator<MarketData> windowIterator=ma10Window.iterator();
          while (windowIterator.hasNext())
          {
            MarketData item=windowIterator.next();
            value+=item.getLast();
            volumeSum+=item.getVolume();
          }
          current.setMa10(roundTo(4, value / 10.0D));
          current.setVolMa10(roundTo(4, volumeSum / 10.0D));
          ma10Window.removeFirst();
        }
        else
        {
          ma10Window.add(current);
        }
        // Same sliding window for 20 closes, without a volume average.
        if (ma20Window.size() == 19)
        {
          ma20Window.add(current);
          value=0.0D;
          Iterator<MarketData> windowIterator=ma20Window.iterator();
          while (windowIterator.hasNext())
          {
            MarketData item=windowIterator.next();
            value+=item.getLast();
          }
          current.setMa20(roundTo(4, value / 20.0D));
          ma20Window.removeFirst();
        }
        else
        {
          ma20Window.add(current);
        }
        // The bar joins the KDJ window before the check, so it counts among the up to nine bars
        // scanned.
        kdjWindow.add(current);
        // Flagged bars keep the EMA and KDJ values copied from oldData.
        if (!current.isFlagged())
        {
          // The first bar seeds both EMAs with its own last price; later bars weight the new price
          // by 2/13 and 2/27.
          if (previous == null)
          {
            current.setEma12(current.getLast());
            current.setEma26(current.getLast());
          }
          else
          {
            value=0.15384615384615385D*current.getLast()+0.8461538461538461D*previous.getEma12();
            double ema26=0.07407407407407407D*current.getLast()+0.9259259259259259D*previous.getEma26();
            // dif is the unrounded gap between the two EMAs, dea smooths dif with weight 0.2, and
            // bar is twice the difference between them.
            double dif=value-ema26;
            double dea=0.2D*dif+0.8D*previous.getDea();
            current.setEma12(roundTo(4, value));
            current.setEma26(roundTo(4, ema26));
            current.setDif(roundTo(4, dif));
            current.setDea(roundTo(4, dea));
            current.setBar(roundTo(4, 2.0D * (dif - dea)));
          }
          if (previous == null)
          {
            // Example: high 12, low 10 and last 11 give 50, and equal high and low also give 50.
            // K, D and J all start at that value.
            double rsv=current.getHigh()==current.getLow() ? 50.0D : (current.getLast() - current.getLow()) / (current.getHigh() - current.getLow()) * 100.0D;
            current.setKdjK(roundTo(4, rsv));
            current.setKdjD(roundTo(4, rsv));
            current.setKdjJ(roundTo(4, rsv));
          }
          else
          {
            // Double.MIN_VALUE is the smallest positive double, so any positive high replaces it.
            value=Double.MIN_VALUE;
            double lowest=Double.MAX_VALUE;
            Iterator<MarketData> windowIterator=kdjWindow.iterator();
            while (windowIterator.hasNext())
            {
              MarketData item=windowIterator.next();
              value=Math.max(value, item.getHigh());
              lowest=Math.min(lowest, item.getLow());
            }
            double rsv=value!=lowest? ((current.getLast()-lowest)/(value - lowest)*100.0D):50.0D;
            // K takes a third of this bar's value plus two thirds of the previous K, D takes a
            // third of K plus two thirds of the previous D, and J = 3K − 2D.
            double k=0.3333333333333333D * rsv + 0.6666666666666666D * previous.getKdjK();
            double d=0.6666666666666666D * previous.getKdjD() + 0.3333333333333333D * k;
            current.setKdjK(roundTo(4, k));
            current.setKdjD(roundTo(4, d));
            current.setKdjJ(roundTo(4, 3.0D * k - 2.0D * d));
          }
        }
        // Trimming after use leaves eight bars, so the next bar is scanned together with the eight
        // before it.
        if (kdjWindow.size() == 9)
          kdjWindow.removeFirst();
        previous = current;
    }
  }

  public void setStockCode(String code)
  {
    this.stockCode=code;
  }

  public void setExtraInfo(String info)
  {
    this.extraInfo=info;
  }

  public int zoomLevel=55;
  public int paddingBars=5;
  public int zoomRange=100;
  private int visibleCount;

  /**
   * Rounds half up (mode 4) from the decimal string of value, so 1.23455 at scale 4 gives 1.2346.
   * NaN or an infinite value makes BigDecimal throw, and the method then returns 0.
   */
  private double roundTo(int scale, double value)
  {
    double result=0.0D;
    try
    {
      BigDecimal decimal=new BigDecimal(Double.toString(value));
      result=Double.parseDouble(decimal.setScale(scale, 4).toString());
    }
    catch (Exception e)
    {
    }
    return result;
  }

  /**
   * True only for a key that is present, not JSON null, and whose string value is not empty.
   */
  public boolean hasNonEmptyField(JSONObject json, String key)
    throws JSONException
  {
    return (json != null) && (key != null) && (json.has(key)) && (!json.isNull(key)) && (json.getString(key) != null) && (!"".equals(json.getString(key)));
  }

  /**
   * Converts a price to a y offset below top: (top − price) / scale. Returns 0 when scale is 0 (a
   * flat range) and -1 for a non-positive price, which drawMaLines treats as out of range.
   */
  protected float scaleToPixel(double top, double scale, double price)
  {
    if (scale == 0.0D)
      return 0.0F;
    if (price <= 0.0D)
      return -1.0F;
    return (float)((top-price)/scale);
  }

  /**
   * AsyncTask that fetches and parses on a worker thread; onPreExecute marks the chart as loading
   * and onPostExecute renders it.
   */
  private class KlineLoadTask extends BaseAsyncTask
  {
    private KlineLoadTask()
    {
    }

    @Override
    protected Object doInBackground(Object[] params)
    {
        return fetchKline((String[])params);
    }

    @Override
    protected void onPostExecute(Object s)
    {
        onKlineLoaded((String)s);
    }

    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();
        KlineChart.this.loading=true;
    }
	
	
    /**
     * Success returns "1"; any exception clears stockCode and returns null. onKlineLoaded renders
     * whatever klineBars holds in either case.
     */
    protected String fetchKline(String... args)
	{
	  String kData=null;
	  try
	  {
		if (!KlineChart.this.firstLoad)
		{
		  kData=TjrStockHttp.getInstance().getKline(KlineChart.this.stockCode, KlineChart.this.klineMethod, KlineChart.this.klineCode, String.valueOf(KlineChart.this.visibleCount), KlineChart.this.marketCode);
		}
		else
		{
		  kData=TjrStockHttp.getInstance().getKline(KlineChart.this.stockCode, KlineChart.this.klineMethod, KlineChart.this.klineCode, String.valueOf(KlineChart.this.visibleCount), KlineChart.this.marketCode);
		}
	    // Parsing runs here on the worker thread, so rawBars and klineBars are ready before
	    // onPostExecute.
	    parseResponse(kData);
		kData="1";
	  }
	  catch (Exception e)
	  {
	    KlineChart.this.stockCode=null;
		kData=null;
	  }
	  return kData;
    }

    protected void onKlineLoaded(String s)
    {
        // Cleared before renderChart, which returns without drawing while loading is true.
        KlineChart.this.loading=false;
        KlineChart.this.renderChart();
    }

    /**
     * Reads the optional jc and fdm fields into extraInfo and stockCode, an optional oldData
     * object with carried-over indicators, and the kline text. When kline is present, the series
     * is rebuilt and the window is set to the newest visibleBars bars before clamping. computeBars
     * then runs either way on whatever rawBars holds; the nested lock is the same reentrant
     * monitor.
     */
    protected void parseResponse(String response)
    	  throws JSONException
    	{
    	  synchronized (KlineChart.dataLock)
    	  {
    		JSONObject json=new JSONObject(response);
    		if (KlineChart.this.hasNonEmptyField(json, "jc"))
    		  KlineChart.this.setExtraInfo(json.getString("jc"));
    		if (KlineChart.this.hasNonEmptyField(json, "fdm"))
    		  KlineChart.this.setStockCode(json.getString("fdm"));
    		MarketData oldData=null;
    		if (KlineChart.this.hasNonEmptyField(json, "oldData"))
    		{
    		  MarketDataParser parser=new MarketDataParser();
    		  oldData=parser.parse(json.getJSONObject("oldData"));
    		}
    		if (KlineChart.this.hasNonEmptyField(json, "kline"))
    		{
    		  KlineChart.this.rawBars.clear();
    		  KlineChart.this.parseKline(json.getString("kline"), oldData);
    		  KlineChart.this.computeIndicators(KlineChart.this.rawBars);
    		  KlineChart.this.startIndex=(KlineChart.this.rawBars.size() - KlineChart.this.visibleBars);
    		  KlineChart.this.clampVisibleRange();
    		}
    		KlineChart.this.computeBars();
    	  }
    	}	
		
  }
  
  /**
   * Called from renderChart once drawing is done, with the cacheKey given to the constructor.
   */
  public static abstract interface OnBitmapReadyListener
  {
    public abstract void onBitmapReady(Bitmap bitmap, String key);
  }
}
