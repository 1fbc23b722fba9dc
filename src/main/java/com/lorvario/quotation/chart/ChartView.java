/*
 * Abstract Android view that draws a quote chart: a price area with four grid bands, a text label
 * strip, an optional gap, and a lower sub chart with two bands, while subclasses draw the series
 * in drawContent. onMeasure splits the height among these areas and calls updateScales, which
 * turns the shared public max/min and zoom fields into bar width, visible bar count and per-pixel
 * scales. onDraw paints the background and the axes, which refresh the scales again, before
 * drawContent runs. The max/min fields must be set before a draw and resetValues zeroes them; the
 * remaining helpers format numbers and dates, check JSON fields, cancel tasks and compute ratios.
 */
package com.lorvario.quotation.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.view.View;

import com.lorvario.util.config.StockPrefs;

import java.math.BigDecimal;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ChartView extends View {

  private float labelOffset = 25.0F;
  public float barWidth;
  public float barGap = 4.0F;
  public float barStep;
  public int selected;
  public int offset;
  public double maxPrice;
  public double minPrice;
  public long maxVolume;
  public double maxMacd;
  public double minMacd;
  public double maxSecondary;
  public double minSecondary;
  /**
   * Value units per vertical pixel for each area, filled by updateScales from the matching max/min
   * fields; they stay zero while the area height is zero.
   */
  public float pricePerPixel;
  public float volumePerPixel;
  public float macdPerPixel;
  public float secondaryPerPixel;
  public Paint.Style fillStyle;
  /**
   * zoomCenter and zoomRange set the bar size in updateScales; with the defaults 55 and 100 the
   * bars are 1.1 times their base width.
   */
  public int zoomCenter = 55;
  public int visibleMargin = 5;
  public int visibleBars;
  public int zoomRange = 100;
  private Paint gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  public Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  public int backgroundColor = -1;
  public int decimals = 2;
  public int chartHeight = 0;
  public int gapHeight = 0;
  public int labelHeight = 0;
  public int subChartHeight = 0;
  public int measuredHeight = 0;
  public int measuredWidth = 0;

  public ChartView(Context context) {
    super(context);
    this.gridPaint.setAntiAlias(true);
    this.gridPaint.setColor(Color.rgb(217, 217, 217));
    this.gridPaint.setStrokeWidth(1.0F);
    this.textPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
    this.textPaint.setStyle(Paint.Style.FILL);
    this.textPaint.setStrokeWidth(1.0F);
    this.textPaint.setTextSize(QuoteUtils.spToPx(getResources(), 12.0F));
    // Puts the top price label's baseline about two thirds of a text line below the top edge, so
    // the text is drawn inside the view rather than above it.
    this.labelOffset = (getTextHeight(this.textPaint) * 0.67F);
    this.labelPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
    this.labelPaint.setStyle(Paint.Style.FILL);
    this.labelPaint.setStrokeWidth(1.0F);
    this.labelPaint.setTextSize(QuoteUtils.spToPx(getResources(), 12.0F));

    // The fill style is read from the stored preference once, when the view is built: FILL when
    // StockPrefs.isPaintStyle is true, STROKE otherwise.
    if (StockPrefs.isPaintStyle(context))
      this.fillStyle = Paint.Style.FILL;
    else {
      this.fillStyle = Paint.Style.STROKE;
    }
  }

  /**
   * The axes are drawn before drawContent, and drawAxes ends with updateScales, so subclass
   * drawing uses scales derived from the current max/min values.
   */
  protected void onDraw(Canvas canvas) {
    canvas.drawColor(this.backgroundColor);

    drawAxes(canvas);

    drawContent(canvas);
  }

  public abstract void drawContent(Canvas canvas);

  /**
   * Zeroes every range, scale and position field; until new max/min values are set, the axis
   * labels read zero and the per-pixel scales stay zero.
   */
  public void resetValues() {
    this.maxPrice = 0.0D;
    this.minPrice = 0.0D;
    this.maxVolume = 0L;
    this.maxMacd = 0.0D;
    this.minMacd = 0.0D;
    this.maxSecondary = 0.0D;
    this.minSecondary = 0.0D;
    this.offset = 0;
    this.selected = 0;
    this.barStep = 0.0F;
    this.pricePerPixel = 0.0F;
    this.volumePerPixel = 0.0F;
    this.macdPerPixel = 0.0F;
    this.secondaryPerPixel = 0.0F;
  }

  public void drawAxes(Canvas canvas) {
    // Five lines split the price area into four equal bands; for chartHeight 386 they sit at 0,
    // 96.5, 193, 289.5 and 386.
    float deltaY = this.chartHeight / 4.0F;
    for (int i = 0; i <= 4; i++) {
      canvas.drawLine(0.0F, deltaY * i, this.measuredWidth, deltaY * i, this.gridPaint);
    }
    float subDeltaY = (float) this.subChartHeight / 2;

    // The separator at the top of the gap is drawn only when a gap exists; without a gap it would
    // fall on the sub chart's top line.
    if (this.gapHeight > 0) {
      canvas.drawLine(0.0F, this.chartHeight + this.labelHeight, this.measuredWidth, this.chartHeight + this.labelHeight, this.gridPaint);
    }
    // Three lines mark the top, middle and bottom of the sub chart, which starts below the price
    // area, the label strip and the gap.
    for (int i = 0; i <= 2; i++) {
      canvas.drawLine(0.0F, i * subDeltaY + (this.chartHeight + this.labelHeight + this.gapHeight), this.measuredWidth, i * subDeltaY + (this.chartHeight + this.labelHeight + this.gapHeight), this.gridPaint);
    }
    // The maximum is drawn at the top in the rise color, the midpoint near the middle line in the
    // flat color, and the minimum two pixels above the bottom in the fall color, each with
    // decimals places.
    drawText(canvas, formatNumber(this.decimals, this.maxPrice), 0.0F, this.labelOffset, QuoteUtils.colorRise);
    drawText(canvas, formatNumber(this.decimals, (this.maxPrice + this.minPrice) / 2.0D), 0.0F, 2.0F * deltaY + 8.0F, QuoteUtils.colorFlat);
    drawText(canvas, formatNumber(this.decimals, this.minPrice), 0.0F, this.chartHeight - 2.0F, QuoteUtils.colorFall);

    updateScales();
  }

  public void drawLabel(Canvas canvas, String legend, float posX, float posY, Paint.Align align) {
    this.labelPaint.setColor(QuoteUtils.colorBlue);
    this.labelPaint.setTextAlign(align);
    canvas.drawText(legend, posX, posY, this.labelPaint);
  }

  public void drawColoredTexts(Canvas canvas, String first, String second, String third) {
    // The baseline is three quarters of the way down the label strip; the division is on ints, so
    // a labelHeight of 20 gives chartHeight + 15.
    float yPos = this.chartHeight + this.labelHeight * 3 / 4;

    drawText(canvas, first, 0.0F, yPos, QuoteUtils.colorFall);
    // Each string starts after the measured width of all earlier strings plus growing padding, so
    // the texts form one row without overlapping.
    drawText(canvas, second, this.textPaint.measureText(first) + 5.0F, yPos, QuoteUtils.colorBlue);
    drawText(canvas, third, this.textPaint.measureText(first + second) + 10.0F, yPos, QuoteUtils.colorGold);
  }

  public void drawMacdLegend(Canvas canvas, String first, String second, String third, double macd) {
    float yPos = this.chartHeight + this.labelHeight * 3 / 4;

    drawText(canvas, first, 0.0F, yPos, QuoteUtils.colorBlue);
    drawText(canvas, second, this.textPaint.measureText(first), yPos, QuoteUtils.colorBlue);
    drawText(canvas, third, this.textPaint.measureText(first + second) + 5.0F, yPos, QuoteUtils.colorGold);

    // A zero or negative MACD uses the fall color and a positive one the rise color; the value
    // always shows three decimals.
    if (macd <= 0.0D)
      drawText(canvas, "MACD:" + formatNumber(3, macd), this.textPaint.measureText(first + second + third) + 10.0F, yPos, QuoteUtils.colorFall);
    else
      drawText(canvas, "MACD:" + formatNumber(3, macd), this.textPaint.measureText(first + second + third) + 10.0F, yPos, QuoteUtils.colorRise);
  }

  public void drawQuadLegend(Canvas canvas, String first, String second, String third, String fourth) {
    float yPos = this.chartHeight + this.labelHeight * 3 / 4;

    drawText(canvas, first, 0.0F, yPos, QuoteUtils.colorBlue);
    drawText(canvas, second, this.textPaint.measureText(first), yPos, QuoteUtils.colorBlue);
    drawText(canvas, third, this.textPaint.measureText(first + second) + 5.0F, yPos, QuoteUtils.colorGold);
    drawText(canvas, fourth, this.textPaint.measureText(first + second + third) + 10.0F, yPos, QuoteUtils.colorPurple);
  }

  public void drawText(Canvas canvas, String text, float posX, float posY, int color) {
    this.textPaint.setColor(color);
    canvas.drawText(text, posX, posY, this.textPaint);
  }

  /**
   * With a height of 600 and a labelHeight of 20, chartHeight is 2 * 580 / 3 = 386 in int
   * arithmetic and subChartHeight is 600 - 386 - 20 - 0 = 194.
   */
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    this.measuredWidth = measureSize(widthMeasureSpec);
    this.measuredHeight = measureSize(heightMeasureSpec);

    this.labelHeight = getTextHeight(this.textPaint);
    this.chartHeight = (2 * (this.measuredHeight - this.labelHeight) / 3);
    this.subChartHeight = (this.measuredHeight - this.chartHeight - this.labelHeight - this.gapHeight);

    updateScales();

    setMeasuredDimension(this.measuredWidth, this.measuredHeight);
  }

  private int measureSize(int measureSpec) {
    int mode = View.MeasureSpec.getMode(measureSpec);
    int size = View.MeasureSpec.getSize(measureSpec);

    // The two modes are MeasureSpec.EXACTLY and AT_MOST, which use the given size; UNSPECIFIED
    // falls back to 500 pixels.
    if ((mode == 1073741824) || (mode == -2147483648)) {
      return size;
    }
    return 500;
  }

  public void updateScales()
  {
    // With zoomCenter 55, zoomRange 100 and width 800: barRate is 0.1, barWidth is 11, barGap is
    // 4.4, barStep is 15.4 and visibleBars is 51.
    float barRate = (this.zoomCenter - this.zoomRange / 2.0F) / (this.zoomRange / 2.0F);
    this.barWidth = ((1.0F + barRate) * this.measuredWidth / 80.0F);
    this.barGap = (4.0F * (barRate + 1.0F));

    this.barStep = (this.barWidth + this.barGap);

    this.visibleBars = ((int)(this.measuredWidth / this.barStep));

    // The height checks avoid dividing by zero before the first measure; until then the scales
    // keep their previous values.
    if (this.chartHeight != 0)
      this.pricePerPixel = ((float)(this.maxPrice - this.minPrice) / this.chartHeight);
    if (this.subChartHeight != 0)
      this.volumePerPixel = ((float)this.maxVolume / this.subChartHeight);
    if (this.subChartHeight != 0)
      this.secondaryPerPixel = ((float)(this.maxSecondary - this.minSecondary) / this.subChartHeight);
    if (this.subChartHeight != 0)
      this.macdPerPixel = ((float)(this.maxMacd - this.minMacd) / this.subChartHeight);
  }

  public int getTextHeight(Paint paint)
  {
    Paint.FontMetrics fm = paint.getFontMetrics();
    // The height runs from the font's top to its bottom, rounded up, plus two pixels.
    return (int)Math.ceil(fm.bottom - fm.top) + 2;
  }

  /**
   * Only 8-character strings are reformatted, so "12345678" becomes "1234-56-78"; null or any
   * other length gives "".
   */
  public String formatDate(String datetime) {
    String formatStr = "";
    try {
      if (datetime == null) formatStr = "";
      else if (datetime.length() == 8)
        formatStr = datetime.substring(0, 4) + "-" + datetime.substring(4, 6) + "-" + datetime.substring(6, 8);
      else
        formatStr = "";
    }
    catch (Exception e)
    {
    }
    return formatStr;
  }

  /**
   * Going through Double.toString rounds the printed digits half-up (mode 4), so 2.345 with 2
   * decimals gives "2.35"; NaN or infinity fail in BigDecimal and give "0".
   */
  public String formatNumber(int decimal, double number) {
    String numberStr = "0";
    try {
      BigDecimal bigDecimal = new BigDecimal(Double.toString(number));
      bigDecimal = bigDecimal.setScale(decimal, 4);
      numberStr = bigDecimal.toString();
    } catch (Exception e) {
      e.printStackTrace();
    }

    return numberStr;
  }

  /**
   * True only when json and item are non-null, the key is present and not JSON null, and its
   * string form is not empty.
   */
  public boolean hasValue(JSONObject json, String item) throws JSONException {
    if ((json != null) && (item != null) && (json.has(item)) && (!json.isNull(item)) && (json.getString(item) != null) && (!"".equals(json.getString(item))))
    {
      return true;
    }
    return false;
  }

  public boolean hasNumericValue(JSONObject json, String item) throws JSONException {
    if ((json != null) && (item != null) && (json.has(item)) && (!json.isNull(item)) && (json.getString(item) != null) && (!"".equals(json.getString(item)))
      && (json.getString(item).matches("[0-9E]+$")))
    {
      return true;
    }
    return false;
  }

  /**
   * Null or finished tasks are ignored; otherwise cancel(true) is repeated until it succeeds or
   * the task reports that it is cancelled.
   */
  public void cancelTask(AsyncTask<?, ?, ?> task) {
    if ((task != null) && (task.getStatus() != AsyncTask.Status.FINISHED)) {
      while (!task.isCancelled() && !task.cancel(true) && !task.isCancelled()) {
        task.cancel(true);
      }
    }
  }

  /**
   * Returns 0 when price_b is 0 and -1 when baseValue is not positive; otherwise it returns
   * (price_a - baseValue) / price_b, so 11, 0.5 and 10 give 2.0.
   */
  protected float calcRatio(double price_a, double price_b, double baseValue)
  {
    float ratio = 0.0F;

    if (price_b == 0.0D) {
      return ratio;
    }

    if (baseValue <= 0.0D)
      ratio = -1.0F;
    else {
      ratio = (float)((price_a - baseValue) / price_b);
    }
    return ratio;
  }
  /**
   * Works like calcRatio without the baseValue check, so a zero or negative base is used as given;
   * a price_b of 0 still gives 0.
   */
  protected float calcScaledValue(double price_a, double price_b, double baseValue) {
    float ratio = 0.0F;

    if (price_b == 0.0D) {
      return ratio;
    }

    ratio = (float)((price_a - baseValue) / price_b);

    return ratio;
  }
  /**
   * Returns 0 when upperValue is not positive; otherwise (price_a - lowerValue) / upperValue is
   * rounded to two decimals, so 12, 4 and 10 give 0.5.
   */
  protected float calcRoundedValue(double price_a, double upperValue, double lowerValue) {
    float ratio = 0.0F;

    if (upperValue <= 0.0D) {
      return ratio;
    }

    double value = (price_a - lowerValue) / upperValue;

    // A zero quotient is replaced by 0.5; a non-zero one gets 5 added when lowerValue is 0, so 2,
    // 4 and 0 give 5.5.
    if (value != 0.0D)
    {
      if (lowerValue == 0.0D)
      {
        value += 5.0D;
      }
    }
    else {
      value = 0.5D;
    }

    try
    {
      // The rounding goes through formatNumber's string; if parsing it fails, the result stays 0.
      ratio = Float.parseFloat(formatNumber(2, value));
    } catch (Exception e) {
      e.printStackTrace();
    }

    return ratio;
  }
}
