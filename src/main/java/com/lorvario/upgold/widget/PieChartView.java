/*
 * Draws a ring or filled pie from non-negative values and can sweep it in frame by frame.
 * setPieces stores the count, then the colors, then the values; setPieceValues turns the values
 * into angles totalling 360°, widens any tiny slice to minAngle at the expense of the largest,
 * counts visible slices and invalidates. onSizeChanged derives the center, radius and arc bounds
 * that onDraw uses. onDraw paints slices clockwise from the top up to drawnAngle, adds white
 * dividers, and while drawnAngle is below 360° redraws after 10 ms; without valid data it paints a
 * single circle.
 */
package com.lorvario.upgold.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.lorvario.R;

/**
 * 饼图
 */
public class PieChartView extends View
{
  /** 画笔 */
  private Paint piecePaint, dividerPaint;

  /** 默认画笔宽度，即圆环宽度 */
  private final int defaultStrokeWidth = 10;

  /**
   * 画笔宽度，即圆环宽度
   * <ul>
   * setStyle(STROKE) 时有效
   * </ul>
   */
  private int strokeWidth;

  /** 宽 */
  private int width;

  /** 高 */
  private int height;

  /**
   * 圆心
   */
  private float centerX, centerY;

  /**
   * 半径
   */
  public float radius;

  /**
   * 画笔宽度的一半
   */
  public float strokeHalfWidth;

  /** 饼图的外圈所在矩形 */
  private RectF arcBounds;

  /**
   * 碎片数
   */
  private int piecesNum;

  /**
   * 每个碎片的颜色 Note: mPieceColor.length == mPiecesNum
   */
  private String[] pieceColors;

  /**
   * 碎片值的总和
   */
  private double valueSum;

  /**
   * 每个碎片的角度
   */
  private float[] sweepAngles;

  /**
   * 是否使用中心
   */
  private boolean useCenter;

  private final int defaultDividerCount = 10;

  /** 是否是逆向添充 */
  private boolean reverse;

  /** 样式 填充或绘制 */
  private Style style;

  private Context context;

  /** 可见的碎片（角度不为0的为可见碎片）数 */
  private int visiblePieces;

  /** 已经绘制多少度 */
  private float drawnAngle;

  /** 每次绘制增加的角度 */
  private final float animStep = 3.6f;

  /** 最小绘制角度 */
  private final int minAngle = 3;

  /** 最大值 */
  private final int maxValue = 1000;

  public PieChartView(Context context)
  {
    super(context);
    initPaints(context);
  }

  /**
   * Attributes are read by index: 0 ring width in dp, 1 useCenter, 2 fill style, 3 reverse. The
   * width defaults to 10 and is scaled by density, so 10 at density 3.0 gives 30 px.
   */
  public PieChartView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    initPaints(context);
    TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PieChartView);
    strokeWidth = typedArray.getInt(0, defaultStrokeWidth);
    strokeWidth = (int) (strokeWidth * context.getResources().getDisplayMetrics().density);
    useCenter = typedArray.getBoolean(1, false);
    boolean useFill = typedArray.getBoolean(2, false);
    reverse = typedArray.getBoolean(3, false);
    // The STROKE style set by initPaints stays unless the fill attribute is true.
    if (useFill)
    {
      style = Style.FILL;
    }
    typedArray.recycle();
  }

  private void initPaints(Context context)
  {
    this.context = context;
    style = Style.STROKE;
    strokeWidth = defaultStrokeWidth;
    strokeWidth = (int) (strokeWidth * context.getResources().getDisplayMetrics().density);
    piecePaint = new Paint();
    piecePaint.setAntiAlias(true); /* 设置画笔的锯齿效果 */
    dividerPaint = new Paint();
    dividerPaint.setStyle(Style.STROKE);
    dividerPaint.setAntiAlias(true);
    dividerPaint.setColor(Color.WHITE);
    dividerPaint.setStrokeWidth(3);
  }

  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh)
  {
    super.onSizeChanged(w, h, oldw, oldh);
    width = w;
    height = h;

    // Integer division, so an odd width of 301 puts the center at 150.
    centerX = (width / 2); // 中心坐标x
    centerY = (height / 2); // 中心坐标y

    computeBounds();
  }

  /**
   * 计算圆半径及饼图的外圈所在矩形
   */
  private void computeBounds()
  {
    // FILL uses half the smaller side as radius; STROKE subtracts half the ring width so the
    // ring's outer edge stays inside the view. E.g. 200×300 px with a 30 px ring: min 100, radius
    // 85, ring spanning 70 to 100. A ring too wide for the view throws.
    strokeHalfWidth = strokeWidth / 2f;
    int min = Math.min(width, height) / 2;
    if (Style.FILL == style)
    {
      radius = min; // 扇形半径
    }
    else if (Style.STROKE == style)
    {
      if (min > strokeHalfWidth)
      {
        radius = min - strokeHalfWidth; // 扇形半径
      }
      else
      {
        throw new ArithmeticException("mStrokeWidth/2 必须小于图宽度的一半, 即 mStrokeWidth/2 必须小于 Math.min(mWidth, mHeigth) / 2" + "\n当前"
            + "  mStrokeWidth/2 = " + strokeHalfWidth + " Math.min(mWidth, mHeigth) / 2 = " + (Math.min(width, height) / 2));
      }
    }
    arcBounds = new RectF(centerX - radius, centerY - radius, centerX + radius, centerY + radius); // 饼图的外圈所在矩形
  }

  /**
   * 设置碎片的个数、颜色以及值 mPiecesColor.length == mPiecesValue.length
   * 
   * @param piecesNum
   *          碎片数
   * @param piecesColor
   *          碎片颜色
   * @param piecesValue
   *          碎片值
   */
  public void setPieces(int piecesNum, String[] piecesColor, double[] piecesValue)
  {
    if (piecesNum <= 0)
    {
      throw new ArithmeticException("碎片必须大于 0");
    }
    // Stored first because both setters compare their array lengths against piecesNum.
    this.piecesNum = piecesNum;

    setPieceColors(piecesColor);

    setPieceValues(piecesValue);
  }

  /**
   * 设置碎片的颜色
   * <ul>
   * <li>mPiecesNum 必须等于 mPiecesColor.length</li>
   * </ul>
   * 
   * @param piecesColor
   *          碎片颜色
   */
  public void setPieceColors(String[] piecesColor)
  {
    if (piecesNum != piecesColor.length)
    {
      // 碎片颜色数量必须与碎片数量相等
      throw new ArrayIndexOutOfBoundsException("碎片颜色数量必须与碎片数量相等, "
          + "piecesNum 必须等于 piecesColor.length。" + "\n当前" + "  piecesColor.length = " + piecesColor.length + " piecesNum = "
          + piecesNum);
    }

    this.pieceColors = piecesColor;
    // Resets the animation start: reverse begins at 0° and sweeps in, otherwise 360° so the next
    // frame is already complete.
    drawnAngle = reverse ? 0f : 360f; /* reverse 时从 0 度开始逐帧绘制 */
  }

  /**
   * 设置碎片的值。
   * <ul>
   * <li>为了适应各数值范围的数据，可以先根据数值大小做整体比例放缩后再作为碎片数值传入
   * </ul>
   * 
   * @param piecesValue
   *          碎片值
   */
  public void setPieceValues(double[] piecesValue)
  {
    if (this.piecesNum != piecesValue.length)
    {
      // 碎片值的数量必须与碎片数量相等
      throw new ArrayIndexOutOfBoundsException("碎片值的数量必须与碎片数量相等," + "即 piecesNum 必须等于 piecesValue.length。" + "\n当前"
          + "  piecesValue.length = " + piecesValue.length + " piecesNum = " + this.piecesNum);
    }

    // A negative value throws during the sum, before any angle is touched.
    valueSum = 0;
    for (double element : piecesValue)
    {
      if (element < 0)
      {
        // 碎片值不能小于 0
        throw new ArithmeticException("碎片值不能小于 0, 即 piecesValue 的元素都必须大于 0。");
      }
      valueSum += element;
    }
    // When all values are zero the old angles are kept but valueSum is 0, so onDraw draws the
    // empty circle.
    if (valueSum > 0)
    {
      if (sweepAngles != null)
      {
        sweepAngles = null;
      }

      sweepAngles = new float[piecesValue.length];

      int i = 0, length = piecesValue.length;
      float sumAngle = 0;
      for (i = 0; i < length; i++)
      {
        if (i == length - 1)
        { // 计算最后一块的角度时、保证总和为360，防止计算出现舍入误差
          // The last slice takes whatever remains of 360°, so float rounding never leaves a gap;
          // values 1 and 2 give 120° and 240°.
          sweepAngles[i] = (360f - sumAngle);
        }
        else
        {
          sweepAngles[i] = (float) (360d * piecesValue[i] / valueSum);
          sumAngle += sweepAngles[i];
        }
      }

      visiblePieces = 0;

      // Only nonzero slices count as visible; divider drawing depends on this count.
      for (i = 0; i < sweepAngles.length; i++)
      {
        // 保证最小角度的绘制
        if (sweepAngles[i] < minAngle && 0f != sweepAngles[i])
        {
          // A nonzero slice under minAngle is raised to 3° and the difference is taken from the
          // current largest slice, e.g. 1° and 359° become 3° and 357°, keeping the total at 360°.
          float maxAngle = sweepAngles[0];
          int maxIndex = 0;

          // 找出角度最大的碎片
          for (int j = 1; j < sweepAngles.length; j++)
          {
            if (maxAngle < sweepAngles[j])
            {
              maxAngle = sweepAngles[j];
              maxIndex = j;
            }
          }

          float temp = sweepAngles[i];
          sweepAngles[i] = minAngle;
          sweepAngles[maxIndex] -= minAngle - temp;
        }

        if (0f != sweepAngles[i])
        {
          visiblePieces++;
        }
      }
    }
    drawnAngle = reverse ? 0f : 360f; /* reverse 时从 0 度开始逐帧绘制 */

    invalidate();
  }

  @Override
  protected void onDraw(Canvas canvas)
  {
    super.onDraw(canvas);

    piecePaint.setStyle(style);
    if (Style.STROKE == style)
    {
      if (strokeWidth > 0)
      {
        piecePaint.setStrokeWidth(strokeWidth);
      }
      else
      {
        throw new ArithmeticException("" + "Stroke 宽度不能小于 0");
      }
    }

    // Slices are drawn only when setPieceValues produced a matching angle array and a positive
    // total; otherwise the else branch draws a plain circle.
    if (piecesNum > 0 && valueSum > 0 && sweepAngles != null && sweepAngles.length == piecesNum)
    {
      // Each frame adds 3.6°, so a reverse animation from 0° reaches 360° after about 100 frames,
      // while a non-reverse chart starts at 363.6° and is drawn fully at once.
      drawnAngle += animStep; /* 逐帧增加动画 */

      int pieceIdx = 0; // 最后绘制的碎片

      // 270° in canvas angles points to the top of the circle, and slices run clockwise from
      // there.
      float startAngle = 270; /* 开始角度 */
      float flDrawnAngle = 0;/* 绘制的角度 */
      /* 绘制饼的每个碎片 */
      for (int i = 0; i < piecesNum; i++)
      {
        // Color strings are parsed on every frame; an unparsable one makes Color.parseColor throw.
        piecePaint.setColor(Color.parseColor(pieceColors[i]));

        if (i != 0) /* 计算每个碎片的开始角度 */
        {
          startAngle += sweepAngles[i - 1];

        }
        if (startAngle >= 360)
        {
          startAngle -= 360;
        }

        flDrawnAngle += sweepAngles[i];
        // Slices ending before drawnAngle are drawn whole; the slice that crosses it is cut short
        // by its overshoot and the loop stops. E.g. slices of 120° and 240° with drawnAngle 50:
        // the first is drawn with 120 − (120 − 50) = 50°. pieceIdx records the last slice touched.
        if (drawnAngle > flDrawnAngle)
        {
          canvas.drawArc(arcBounds, startAngle, sweepAngles[i], useCenter, piecePaint);
          pieceIdx = i;
        }
        else
        {
          float endSweepA = sweepAngles[i] - (flDrawnAngle - drawnAngle);
          canvas.drawArc(arcBounds, startAngle, endSweepA, useCenter, piecePaint);
          pieceIdx = i;
          break;
        }

      }

      // Dividers need two or more visible slices, since a single slice fills the whole circle.
      if (visiblePieces > 1)
      {
        // 绘制碎片之间的分割线
        float startA = 270;
        // Once the sweep is complete, a divider is drawn at the top (630° points the same way as
        // 270°) where the last slice meets the first, unless the last slice is empty.
        if (drawnAngle >= 360 && 0f != sweepAngles[piecesNum - 1]) // 如果结束碎片不为空时绘制
        {
          float lastA = 270 + 360;
          if (Style.STROKE == style)
          {
            canvas.drawLine(polarX(centerX, radius - strokeHalfWidth, lastA), polarY(centerY, radius - strokeHalfWidth, lastA),
                polarX(centerX, radius + strokeHalfWidth, lastA), polarY(centerY, radius + strokeHalfWidth, lastA), dividerPaint);
          }
          else
          {
            canvas.drawLine(centerX, centerY, polarX(centerX, radius, lastA), polarY(centerY, radius, lastA), dividerPaint);
          }
        }

        // One divider at the end of each slice before pieceIdx, skipping zero-width slices; STROKE
        // lines cross the ring's thickness, FILL lines run from the center to the edge.
        for (int i = 0; i < pieceIdx; i++)
        {
          startA += sweepAngles[i];
          if (0f != sweepAngles[i])
          {
            // 绘制分割线
            if (Style.STROKE == style)
            {
              canvas.drawLine(polarX(centerX, radius - strokeHalfWidth, startA), polarY(centerY, radius - strokeHalfWidth, startA),
                  polarX(centerX, radius + strokeHalfWidth, startA), polarY(centerY, radius + strokeHalfWidth, startA), dividerPaint);
            }
            else
            {
              canvas.drawLine(centerX, centerY, polarX(centerX, radius, startA), polarY(centerY, radius, startA), dividerPaint);
            }
          }
        }
      }

      /* 本次未绘制完 */
      if (drawnAngle < 360)
      {
        // Schedules the next frame in 10 ms until drawnAngle reaches 360.
        postInvalidateDelayed(10);
      }
    }
    else
    {
      piecePaint.setColor(Color.parseColor(""));
      canvas.drawCircle(centerX, centerY, radius, piecePaint);
    }
  }

  /**
   * 获得极坐标点X Y
   * 
   * @param cx
   *          原点X
   * @param r
   *          半径
   * @param sweepAngle
   *          角度
   */
  private float polarX(float cx, float r, float sweepAngle)
  {
    // Converts degrees to radians; 270° gives cos 0 here and sin −1 in polarY, so with y growing
    // downward the point lies straight above the center.
    return (float) Math.cos(sweepAngle * Math.PI / 180.0) * r + cx;
  }

  private float polarY(float cy, float r, float sweepAngle)
  {
    return (float) Math.sin(sweepAngle * Math.PI / 180.0) * r + cy;
  }
}
