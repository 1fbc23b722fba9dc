/*
 * Builds a single-stock intraday panel: a secondary chart plus fields for price, change, last
 * trade and two buy and two sell order levels. loadStock sets the code and its price precision,
 * cancels the previous load and starts a DetailLoadTask. That task resets the chart and fields and
 * fetches the data in the background. parseResponse stores the quote and last trade in fields, and
 * the same string goes to the chart. Back on the main thread the task redraws through updateView
 * or reports the error, and dismisses the loading indicator either way.
 */
package com.lorvario.stockchart;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvario.chart.LoadingDialogHelper;
import com.lorvario.chart.QuoteUtils;
import com.lorvario.chart2.SecondaryChartView;
import com.lorvario.http.tjrcpt.TjrStockHttp;
import com.lorvario.http.util.HttpErrorHandler;
import com.lorvario.task.BaseAsyncTask;
import com.lorvario.market.model.StockQuote;
import com.lorvario.market.model.TradeTick;
import com.lorvario.market.model.json.QuoteParser;
import com.lorvario.market.model.json.TradeTickParser;
import com.lorvario.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个股分时视图
 */
public class StockShareTimeView {

  private Context context;
  private LinearLayout chartContainer;
  private View rootView;

  private TextView priceText, amountText, rateText, timeText, volumeText, natureText, sellTwoPriceText,
      sellTwoVolumeText, sellOnePriceText, sellOneVolumeText, buyOnePriceText, buyOneVolumeText,
      buyTwoPriceText, buyTwoVolumeText, stockNameText;

  private LoadingDialogHelper loadingIndicator;
  private DetailLoadTask loadTask;
  private SecondaryChartView secondaryChart;


  private String stockCode, stockName;
  /**
   * Decimal places for prices; replaced by the code's own precision when a code is loaded or taken
   * from a quote.
   */
  private int precision = 2;

  private QuoteParser quoteParser;
  private TradeTickParser dtParser;
  /**
   * quote and dTick are written by parseResponse on the background thread and read by
   * onPostExecute once the task finishes.
   */
  private StockQuote quote;
  private TradeTick dTick;

  public StockShareTimeView(Context context) {
    this.context = context;
    loadingIndicator = new LoadingDialogHelper(context);
    dtParser = new TradeTickParser();
    quoteParser = new QuoteParser();
    initViews();
  }

  private void initViews() {
    if (rootView == null) {
      LayoutInflater inflater = (LayoutInflater) context
          .getSystemService(android.content.Context.LAYOUT_INFLATER_SERVICE);
      rootView = inflater.inflate(R.layout.tjrstock_stock_sharetime, null);

      chartContainer = (LinearLayout) rootView.findViewById(R.id.llDrawShareTime);
      secondaryChart = new SecondaryChartView(context, 4, 4, false, true, true);
      chartContainer.addView(secondaryChart);
      priceText = (TextView) rootView.findViewById(R.id.tvPrice);
      amountText = (TextView) rootView.findViewById(R.id.tvAmt);
      rateText = (TextView) rootView.findViewById(R.id.tvRate);
      timeText = (TextView) rootView.findViewById(R.id.tvTime);
      volumeText = (TextView) rootView.findViewById(R.id.tvVolume);
      natureText = (TextView) rootView.findViewById(R.id.tvNature);
      sellTwoPriceText = (TextView) rootView.findViewById(R.id.tvS2Price);
      sellTwoVolumeText = (TextView) rootView.findViewById(R.id.tvS2Volume);
      sellOnePriceText = (TextView) rootView.findViewById(R.id.tvS1Price);
      sellOneVolumeText = (TextView) rootView.findViewById(R.id.tvS1Volume);
      buyOnePriceText = (TextView) rootView.findViewById(R.id.tvB1Price);
      buyOneVolumeText = (TextView) rootView.findViewById(R.id.tvB1Volume);
      buyTwoPriceText = (TextView) rootView.findViewById(R.id.tvB2Price);
      buyTwoVolumeText = (TextView) rootView.findViewById(R.id.tvB2Volume);
      stockNameText = (TextView) rootView.findViewById(R.id.tvStockName);
      stockNameText.setText(null);
    }
  }

  public View getView() {
    return rootView;
  }

  /**
   * 刷新报价数据以及最后一笔成交数据，成交数据为空时显示横线
   * 
   * @param quote - 报价数据
   * @param data - 最后一笔成交数据
   */
  public void updateView(StockQuote quote, TradeTick data) {
    // 最后一笔成交
    if (data != null) {
      // A time code of 150320 is at least 150100, so the tick's time becomes 15:00:00; -1 is
      // excluded explicitly. The passed TradeTick itself is changed.
      int tmpival = QuoteUtils.parseTimeCode(data.getTime());

      // 15:01之后的时间统一显示为收盘时间
      if (tmpival >= 150100 && tmpival != -1)
        data.setTime("15:00:00");

      timeText.setText(QuoteUtils.selectParts(data.getTime(), true, true, false));
      volumeText.setText(QuoteUtils.formatVolume(data.getVolume()));

      // When data is null natureText keeps its previous text; only time and volume get dashes.
      natureText.setTextColor(QuoteUtils.colorForTradeSide(data.getNat()));
      natureText.setText(data.getNat());

    } else {
      timeText.setText("----");
      volumeText.setText("----");
    }

    // With a null quote the price, change and order-level fields keep whatever they showed before.
    if (quote != null) {
      // Precision is derived here only when the code comes from the quote; loadStock sets both
      // code and precision itself.
      if (stockCode == null) {
        stockCode = quote.getText1();
        precision = QuoteUtils.decimalPlacesForCode(stockCode);
      }
      if (stockName == null)
        stockName = quote.getText3();
      stockNameText.setText(quote.getText3() + quote.getText2());

      // Change is 0 unless number3 and number1 are both positive; its sign picks the colour, and
      // the percent always uses 2 decimals regardless of precision.
      double strVolum = 0.0f;
      if (quote.getNumber3() > 0.0f && quote.getNumber1() > 0.0f)
        strVolum = quote.getNumber3() - quote.getNumber1();
      double rate = QuoteUtils.calcChangePercent(quote);

      int amountColor = QuoteUtils.colorForChange(strVolum);
      priceText.setTextColor(amountColor);
      rateText.setTextColor(amountColor);
      amountText.setTextColor(amountColor);

      priceText.setText(QuoteUtils.formatDecimal(precision, quote.getNumber3()));
      rateText.setText(QuoteUtils.formatDecimal(2, rate) + "%");

      amountText.setText(QuoteUtils.formatDecimal(precision, strVolum));

      // 卖1挡
      if (quote.getNumber17() <= 0.0f) {
        // Each level reads a price and volume pair (sell 1: number17/18, sell 2: number15/16, buy
        // 1: number19/20, buy 2: number21/22). A price of zero or below blanks both fields;
        // otherwise the volume is divided by 100 and truncated, e.g. 12345 shows as 123.
        sellOnePriceText.setText("");
        sellOneVolumeText.setText("");
      } else {
        sellOnePriceText.setText(QuoteUtils.formatDecimal(precision, quote.getNumber17()));
        sellOneVolumeText.setText(String.valueOf((int) (quote.getNumber18() / 100)));
      }
      // The colour compares the level price with number1 and is set even when the fields were
      // blanked.
      sellOnePriceText.setTextColor(QuoteUtils.colorForCompare(quote.getNumber17(),
          quote.getNumber1()));

      // 卖2挡
      if (quote.getNumber15() <= 0.0f) {
        sellTwoPriceText.setText("");
        sellTwoVolumeText.setText("");
      } else {
        sellTwoPriceText.setText(QuoteUtils.formatDecimal(precision, quote.getNumber15()));
        sellTwoVolumeText.setText(String.valueOf((int) (quote.getNumber16() / 100)));
      }
      sellTwoPriceText.setTextColor(QuoteUtils.colorForCompare(quote.getNumber15(),
          quote.getNumber1()));

      // 买1挡
      if (quote.getNumber19() <= 0.0f) {
        buyOnePriceText.setText("");
        buyOneVolumeText.setText("");
      } else {
        buyOnePriceText.setText(QuoteUtils.formatDecimal(precision, quote.getNumber19()));
        buyOneVolumeText.setText(String.valueOf((int) (quote.getNumber20() / 100)));
      }
      buyOnePriceText.setTextColor(QuoteUtils.colorForCompare(quote.getNumber19(),
          quote.getNumber1()));

      // 买2挡
      if (quote.getNumber21() <= 0.0f) {
        buyTwoPriceText.setText("");
        buyTwoVolumeText.setText("");
      } else {
        buyTwoPriceText.setText(QuoteUtils.formatDecimal(precision, quote.getNumber21()));
        buyTwoVolumeText.setText(String.valueOf((int) (quote.getNumber22() / 100)));
      }
      buyTwoPriceText.setTextColor(QuoteUtils.colorForCompare(quote.getNumber21(),
          quote.getNumber1()));
    }
  }

  /**
   * 初始化页面数据
   */
  public void clearViews() {
    // Called from onPreExecute before each load; updateView later writes empty strings, not
    // dashes, for absent order levels.
    priceText.setText("--------");
    amountText.setText("------");
    rateText.setText("------");
    timeText.setText("----");
    volumeText.setText("----");
    natureText.setText("--");
    sellTwoPriceText.setText("------");
    sellTwoVolumeText.setText("------");
    sellOnePriceText.setText("------");
    sellOneVolumeText.setText("------");
    buyOnePriceText.setText("------");
    buyOneVolumeText.setText("------");
    buyTwoPriceText.setText("------");
    buyTwoVolumeText.setText("------");

    stockNameText.setText("------");
  }

  /**
   * Precision follows the new code before any quote arrives, so the first redraw already uses it.
   */
  public void loadStock(String p_stockCode) {
    stockCode = p_stockCode;
    precision = QuoteUtils.decimalPlacesForCode(stockCode);
    QuoteUtils.cancelTask(loadTask);
    loadTask = (DetailLoadTask) new DetailLoadTask().executeTask();
  }

  /** 后台获取并显示分时及报价数据 */
  private class DetailLoadTask extends BaseAsyncTask<Void, Void, String> {
    Exception error;

    @Override
    protected void onPreExecute() {
      // 初始化状态
      loadingIndicator.showLoading();

      // 重置图表
      if (secondaryChart != null) {
        // Cleared before new data is loaded into the chart in the background.
        secondaryChart.reload();
      }

      // 清空页面数据
      clearViews();
    }

    /**
     * 后台数据获取实现
     * 
     * @param params - 请求参数，未使用
     * @return - 成功时为"1"，出错时为null
     */
    @Override
    protected String doInBackground(Void... params) {
      try {
        // The same body feeds both parseResponse and the chart.
        String data = TjrStockHttp.getInstance().getStockMinTime(stockCode);

        // A JSONException here jumps to the catch below and fails the run before the chart
        // receives the data.
        parseResponse(data);
        secondaryChart.loadData(stockCode, data);

        return "1";
      } catch (Exception e) {
        error = e;
        return null;
      }

    }

    /**
     * 显示后台处理的结果，失败时交给错误处理器
     * 
     * @param data - 后台处理结果，null表示失败
     */
    @Override
    protected void onPostExecute(String data) {
      if (data == null) {
        HttpErrorHandler.handleError(context, error);
      } else {
        // 刷新报价
        if (quote != null) {
          // Refreshed from every successful quote, unlike updateView, which sets stockName only
          // while it is null.
          stockName = quote.getText3();
        }

        // dTick may still come from an earlier load if this response had no detailsEntity.
        updateView(quote, dTick);

      }
      // Dismissed on both paths; this task does not pass the indicator on to the chart.
      loadingIndicator.dismissLoading();

    }
  }

  /**
   * Synchronized on this view; parse errors are left to the caller, which treats them as a failed
   * load.
   */
  private synchronized void parseResponse(String content) throws JSONException {
    if (content == null) {
      return;
    }

    // The quote is cleared when the response has no entry for stockCode, so updateView then skips
    // the quote section, while a missing detailsEntity keeps the previous trade.
    JSONObject jo = new JSONObject(content);

    // 合并现价、涨跌额、涨跌幅数据
    if (jo.has(stockCode) && !jo.isNull(stockCode))
      quote = quoteParser.parse(jo.getJSONObject(stockCode));
    else
      quote = null;

    // 解析最后一笔成交数据
    if (jo.has("detailsEntity") && !jo.isNull("detailsEntity"))
      dTick = dtParser.parse(jo.getJSONObject("detailsEntity"));

  }
}
