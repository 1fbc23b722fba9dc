/*
 * Shows a stock quote table as a custom RelativeLayout. A left and a right ListView, fed by the
 * two sub-adapters of one PlateAdapter, sit inside a VScroll, and an HScroll is tied to the header
 * row topLayout. Tapping a header cell flips or sets the sort column, redraws its up or down arrow
 * and reports the choice to a FirstLineClickListener; a separate user row shows one friend or
 * stock quote. Each list is sized to hold every row and its move events are consumed, which leaves
 * vertical movement to the VScroll. setTableAdapter must be called before setTableData.
 */
package com.lorvario.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvario.R;
import com.lorvario.http.model2.ResultList;
import com.lorvario.quotation.chart.QuoteUtils;
import com.lorvario.quotation.entity.StockItem;
import com.lorvario.quotation.friend.data.FriendStockData;
import com.lorvario.quotation.index.IndexHotField;
import com.lorvario.ui.adapter.PlateAdapter;
import com.lorvario.ui.listener.BottomReachListener;
import com.lorvario.ui.listener.FirstLineClickListener;
import com.lorvario.ui.listener.OnReachListener;
import com.lorvario.util.AppUtils;

public class VsHsTableView extends RelativeLayout {

	/**
	 * Header row container; initViews hands it to the HScroll.
	 */
	private LinearLayout topLayout;
	private LinearLayout userLayout ;
	private LinearLayout userNameLayout; //用户名布局
	private TextView userNameText ;
	
	
	private ListView leftListView ; //左边的列表
	private ListView rightListView ;//右边的列表
	private PlateAdapter tableAdapter ; // 这个是ListView的Adapter封装成一个类
	private VScroll verticalScroll ; // 竖直滚动 见vScroll
	private HScroll horizontalScroll ; // 水平滚动 见hScroll

	//以下是标题栏
	private TextView nameText; //名字标题栏
	/**
	 * The nine header cells. HeaderClickListener maps each cell's id to one IndexHotField, and
	 * each cell has a matching arrow below and a user-row text further down.
	 */
	private RelativeLayout priceLayout,rateLayout, speedLayout,amtLayout,peRatioLayout,turnLayout,volumeLayout,
			marketLayout,amplitudeLayout;
	private ImageView priceArrow ;
	private ImageView rateArrow ;
	private ImageView speedArrow ;
	private ImageView amtArrow ;
	private ImageView peRatioArrow ;
	private ImageView turnArrow ;
	private ImageView volumeArrow ;
	private ImageView marketArrow ;
	private ImageView amplitudeArrow ;

	/**
	 * Current sort direction: a repeat tap on the same column flips it, and a new column resets it
	 * to descending.
	 */
	private boolean sortDescending = true;
	/**
	 * Current sort column, compared with IndexHotField.field() in onFieldClick; it starts from
	 * ZJCJ.desc().
	 */
	private String sortField =  IndexHotField.ZJCJ.desc();
	
	private boolean firstLineCanClick ; // 标题行（一行）可不可以点击，点击表示可以排序
	private View rootView;
	private View progressBar; // 加载时展示的进度圈
	/**
	 * When true, HeaderClickListener ignores every tap, user row included, and onFieldClick
	 * returns early.
	 */
	private boolean hideTitleArrow ;
	/**
	 * User-row cells, one per header column, filled by setStockQuote or setFriendInfo and blanked
	 * by clearInfo.
	 */
	private TextView priceText ;
	private TextView rateText ;
	private TextView speedText ;
	private TextView amtText ;
	private TextView peRatioText ;
	private TextView turnText ;
	private TextView volumeText ;
	private TextView marketValueText ;
	private TextView amplitudeText ;
	
	
	//排序点击监听器
	private FirstLineClickListener firstLineClickListener ;
	private BottomReachListener tableItemClickListener ; //列表项点击监听
	/**
	 * Notified when the user row or user name is tapped, unless hideTitleArrow is set.
	 */
	private SecondLineClickListener secondLineClickListener ;

	/**
	 * Pixel height of one table row. It stays 0 until setTableData first derives it, and is then
	 * kept for sizing the lists and for syncScrollOffset.
	 */
	private int rowHeight;


	/**
	 * The three constructors differ only in the superclass call; each one inflates the layout and
	 * wires the listeners through initViews.
	 */
	public VsHsTableView(Context context) {
		super(context);
		initViews(context);
	}

	public VsHsTableView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	public VsHsTableView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews(context);
	}

	/**
	 * Hands the listener to the VScroll; nothing happens if that view was not found.
	 */
	public void setOnReachListener(OnReachListener onReachListener){
		if(verticalScroll!=null){
			verticalScroll.setOnReachListener(onReachListener);
		}
	}
	
	/**
	 * Called by onFieldClick after the sort state changes, with the field name and "desc" or
	 * "asc".
	 */
	public void setTableFirstLineClickListener(FirstLineClickListener firstLineClickListener) {
		this.firstLineClickListener = firstLineClickListener;
	}



	/**
	 * Passing false makes onFieldClick ignore header taps, while user-row taps still reach
	 * secondLineClickListener.
	 */
	public void setFirstLineCanClick(boolean canFirstLineClick) {
		this.firstLineCanClick = canFirstLineClick;
	}


	// 隐藏标题栏的箭头，标题栏不可点击
	public void setHideTitleArrow(boolean hideTitleArrow) {
		this.hideTitleArrow = hideTitleArrow;
		// True hides every arrow and strips the header backgrounds; false changes nothing on
		// screen until sortByField or resetBackgrounds redraws.
		if(hideTitleArrow){
			this.resetArrows();
			this.clearBackgrounds();
		}
	}


	
	/**
	 * Delegates to the VScroll's getVSY.
	 */
	public int getVSY(){
		return this.verticalScroll.getVSY() ;
	}
	
	/**
	 * 初始化view
	 * 
	 * @param context
	 */
	private void initViews(Context context) {
		LayoutInflater inflator = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// With this view passed as root, the inflated layout is attached here, so rootView is this
		// view itself.
		rootView = inflator.inflate(R.layout.stock_vshs_tableview, this);
		
		
		// Header sorting is enabled by default.
		firstLineCanClick = true;

		
		// One instance of each listener is shared by both lists and all header views; the header
		// listener tells its sources apart by view id.
		TouchListener touchListener = new TouchListener();
		ItemClickListener itemClickListener = new ItemClickListener();
		ItemLongClickListener itemLongClickListener = new ItemLongClickListener();
		HeaderClickListener headerClickListener = new HeaderClickListener();

		progressBar = rootView.findViewById(R.id.pb);
		nameText = (TextView) rootView.findViewById(R.id.tvName);
		
		leftListView = (ListView) rootView.findViewById(R.id.llLeft);
		leftListView.setOnTouchListener(touchListener);
		leftListView.setOnItemClickListener(itemClickListener);
		leftListView.setOnItemLongClickListener(itemLongClickListener);

		//设计成不可点击
		leftListView.setFocusable(false);
		leftListView.setClickable(false);
		leftListView.setFocusableInTouchMode(false);

		rightListView = (ListView) rootView.findViewById(R.id.llRight);
		rightListView.setOnTouchListener(touchListener);
		rightListView.setOnItemClickListener(itemClickListener);
		rightListView.setOnItemLongClickListener(itemLongClickListener);

		//设计成不可点击
		rightListView.setFocusable(false);
		rightListView.setClickable(false);
		rightListView.setFocusableInTouchMode(false);

		verticalScroll = (VScroll) rootView.findViewById(R.id.vScroll);
		horizontalScroll = (HScroll) rootView.findViewById(R.id.hScroll);
		topLayout = (LinearLayout) rootView.findViewById(R.id.llTop);
		horizontalScroll.setHorizontalScrollView(topLayout);

		
		//点击字段标题的布局
		priceLayout = (RelativeLayout) rootView.findViewById(R.id.rlRealprice);
		priceArrow = (ImageView) rootView.findViewById(R.id.ivRealprice);
		
		rateLayout = (RelativeLayout) rootView.findViewById(R.id.rlRate);
		rateArrow = (ImageView) rootView.findViewById(R.id.ivRate);
		
		speedLayout = (RelativeLayout) rootView.findViewById(R.id.rlSpeed);
		speedArrow = (ImageView) rootView.findViewById(R.id.ivSpeed);
		
		amtLayout = (RelativeLayout) rootView.findViewById(R.id.rlAmt);
		amtArrow = (ImageView) rootView.findViewById(R.id.ivAmt);
		
		peRatioLayout = (RelativeLayout) rootView.findViewById(R.id.rlSYL);
		peRatioArrow = (ImageView) rootView.findViewById(R.id.ivSYL);
		
		turnLayout = (RelativeLayout) rootView.findViewById(R.id.rlReturn);
		turnArrow = (ImageView) rootView.findViewById(R.id.ivReturn);
		
		volumeLayout = (RelativeLayout) rootView.findViewById(R.id.rlVolume);
		volumeArrow = (ImageView) rootView.findViewById(R.id.ivVolume);
		
		marketLayout = (RelativeLayout) rootView.findViewById(R.id.rlZSZ);
		marketArrow = (ImageView) rootView.findViewById(R.id.ivZSZ);
		
		amplitudeLayout = (RelativeLayout) rootView.findViewById(R.id.rlZF);
		amplitudeArrow = (ImageView) rootView.findViewById(R.id.ivZF);

		priceText = (TextView) rootView.findViewById(R.id.tvUserPrice);
		rateText = (TextView) rootView.findViewById(R.id.tvUserRate);
		speedText = (TextView) rootView.findViewById(R.id.tvUserSpeed);
		
		amtText = (TextView) rootView.findViewById(R.id.tvUserAmt);
		peRatioText = (TextView) rootView.findViewById(R.id.tvUserSYL);
		turnText = (TextView) rootView.findViewById(R.id.tvUserReturn);
		volumeText = (TextView) rootView.findViewById(R.id.tvUserVolume);
		marketValueText = (TextView) rootView.findViewById(R.id.tvUserZSZ);
		amplitudeText = (TextView) rootView.findViewById(R.id.tvUserZF);

		
		priceLayout.setOnClickListener(headerClickListener);
		rateLayout.setOnClickListener(headerClickListener);
		speedLayout.setOnClickListener(headerClickListener);
		amtLayout.setOnClickListener(headerClickListener);
		peRatioLayout.setOnClickListener(headerClickListener);
		turnLayout.setOnClickListener(headerClickListener);
		volumeLayout.setOnClickListener(headerClickListener);
		marketLayout.setOnClickListener(headerClickListener);
		amplitudeLayout.setOnClickListener(headerClickListener);
		
		
		userLayout = (LinearLayout) rootView.findViewById(R.id.llUser);
		userNameText = (TextView) rootView.findViewById(R.id.tvUserName);
		userNameLayout = (LinearLayout) rootView.findViewById(R.id.llUserName);

		// The user row and the user name share the header listener, which routes both ids to
		// secondLineClickListener.
		userLayout.setOnClickListener(headerClickListener);
		userNameText.setOnClickListener(headerClickListener);

		// Starts every header cell on the default background color that resetBackgrounds restores.
		resetBackgrounds();

	}

	/**
	 * 行情列表适配器
	 * 
	 * @param tableAdapter
	 */
	public void setTableAdapter(PlateAdapter tableAdapter) {
		// Must run before setTableData and before any item tap, because both use tableAdapter.
		this.tableAdapter= tableAdapter;
		leftListView.setAdapter(tableAdapter.getLeftAdapter());
		rightListView.setAdapter(tableAdapter.getRightAdapter());
		
	}

	/**
	 * Same effect as setTableAdapter followed by setTableItemClickListener.
	 */
	public void setTableAdapterAndListener(PlateAdapter tableAdapter,
                                                     BottomReachListener tableItemClickListener) {
		this.tableAdapter = tableAdapter;
		leftListView.setAdapter(tableAdapter.getLeftAdapter());
		rightListView.setAdapter(tableAdapter.getRightAdapter());
		this.tableItemClickListener = tableItemClickListener;
	}

	/**
	 * 重新设置ListView 的高度（length * rowHeight ) 
	 * length为行情个数
	 */
	public void setTableData(ResultList<StockItem> resultList)
	{

		// A null list leaves the heights and the adapter contents unchanged.
		if(resultList !=null){
			
			ViewGroup.LayoutParams layoutParams = leftListView.getLayoutParams();
			// Row height is derived once, as the header name cell's height plus the list divider
			// (for example 40 + 1 = 41 px). The header must already be laid out, and once the
			// value is positive it is never recomputed.
			if(rowHeight<=0){
				int height = nameText.getHeight();
				int dividerHeight = leftListView.getDividerHeight();
				rowHeight = height+dividerHeight;
			}
			
			// Each list is made tall enough for every row, for example 20 rows × 41 = 820 px. Both
			// lists get the same height so left and right rows stay aligned, and an empty list
			// gets 0.
			layoutParams.height = resultList.size()*rowHeight;
			leftListView.setLayoutParams(layoutParams);

			layoutParams = rightListView.getLayoutParams();
			layoutParams.height = resultList.size()*rowHeight;
			rightListView.setLayoutParams(layoutParams);
			
			// Both sides get the same list, so a position means the same stock in either column.
			tableAdapter.getLeftAdapter().setList(resultList);
			tableAdapter.getRightAdapter().setList(resultList);
		}
	}


	/**
	 * Both progress methods ignore the call if the layout had no pb view.
	 */
	public void showProgressBar() {
		if(progressBar!=null){
			progressBar.setVisibility(View.VISIBLE);
		}
	}	

	public void hideProgressBar() {
		if(progressBar!=null){
		progressBar.setVisibility(View.GONE);
		}
	}

	// 获取进度圈。
	public View getProgressBarWait() {
		
		return this.progressBar ;
	}

	

	/**
	 * Forwarded to the VScroll.
	 */
	public void setScrollFinish(boolean scrollFinish) {
		this.verticalScroll.setScrollFinish(scrollFinish);
	}

	// 设置用户一行信息可见
	public void setUserInfoVisible(boolean visible) {
		// The row, the name container and the name text are shown or hidden together; GONE also
		// frees their space.
		this.userLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
		this.userNameLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
		this.userNameText.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	public void setFriendInfo(FriendStockData friendInfo) {
		// Clearing first means a null friend leaves the row blank. Only name, price and rate are
		// filled, and the other cells stay empty.
		clearInfo();
		
		if(friendInfo!=null){

			userNameText.setText(friendInfo.name);

			// Price and rate share one color, which QuoteUtils.colorForChange picks from msRate.
			int color = QuoteUtils.colorForChange(friendInfo.msRate);

			priceText.setText(QuoteUtils.formatDecimal(2, friendInfo.msIndex));
			priceText.setTextColor(color);

			// Rate is shown with two decimals and a trailing percent sign.
			rateText.setText(QuoteUtils.formatDecimal(2, friendInfo.msRate) + "%");
			rateText.setTextColor(color);
		}
		
	}

	public void setStockQuote(StockItem stock) {
		
		// Clearing first means a null stock leaves the row blank. Text colors from a previous
		// quote remain, because clearInfo only resets text.
		clearInfo();
		
		if(stock!=null){

			userNameText.setText(stock.name);

			// The rate's color is used for price, rate and amount. Speed gets its own color below,
			// and the remaining cells keep whatever color they had.
			int color = QuoteUtils.colorForChange(stock.rate);

			priceText.setText(AppUtils.formatDecimal(2, stock.price));
			rateText.setText(AppUtils.formatDecimal(2, stock.rate));
			speedText.setText(AppUtils.formatDecimal(2, stock.speed));
			amtText.setText(AppUtils.formatDecimal(2, stock.amount));

			priceText.setTextColor(color);
			rateText.setTextColor(color);
			amtText.setTextColor(color);

			int color2 = QuoteUtils.colorForChange(stock.speed);
			speedText.setTextColor(color2);

			// peRatio is shown with no decimals.
			peRatioText.setText(AppUtils.formatDecimal(0, stock.peRatio));
			turnText.setText(AppUtils.formatDecimal(2, stock.turnover));
			// Volume is scaled by range: 2.5E10 shows 2.5 with 亿, 3,000,000 shows 3 with 万, and
			// 50,000 is divided by 100 to 500 with no decimals. These bounds differ from the
			// market value bounds below.
			if (stock.volume >= 1E10) {
				volumeText.setText(AppUtils.formatDecimal(2,
                        stock.volume / 1E10) + "亿");//级别
			} else if (stock.volume >= 1E06) {
				volumeText.setText(AppUtils.formatDecimal(2,
                        stock.volume / 1E06) + "万");//级别
			} else {
				volumeText.setText("" + AppUtils.formatDecimal(0, stock.volume / 100.0));
			}

			// Market value uses bounds of 1E08 and 1E04: 3.2E9 shows 32 with 亿, 50,000 shows 5
			// with 万, and smaller values appear unscaled with two decimals.
			if (stock.marketValue >= 1E08) {
				marketValueText.setText(AppUtils.formatDecimal(2,
                        stock.marketValue / 1E08) + "亿");
			} else if (stock.marketValue >= 10000.0) {
				marketValueText.setText(AppUtils.formatDecimal(2, stock.marketValue / 10000.0)
						+ "万");
			} else {
				marketValueText.setText("" + AppUtils.formatDecimal(2, stock.marketValue));
			}

			amplitudeText.setText(AppUtils.formatDecimal(2, stock.amplitude));
		}
	}
	

	/**
	 * Blanks every user-row text but leaves the text colors as they were set.
	 */
	public void clearInfo() {
		userNameText.setText(null);
		priceText.setText(null);
		rateText.setText(null);
		speedText.setText(null);
		amtText.setText(null);
		peRatioText.setText(null);
		turnText.setText(null);
		volumeText.setText(null);
		marketValueText.setText(null);
		amplitudeText.setText(null);
	}	
	
	/**
	 * 点击字段标题的切换
	 * 
	 * @param field
	 */
	private void onFieldClick(IndexHotField field) {
		
		// Taps are ignored while the arrows are hidden or the header is not clickable, so the sort
		// state and the arrows stay unchanged.
		if (hideTitleArrow || !firstLineCanClick)
			return ;
		
		// Tapping the same column toggles the direction, and a different column becomes the sort
		// field and starts descending. Example: tapping price twice gives desc then asc, and
		// tapping rate next gives desc.
		if(field.field().equals(sortField)){
			if (sortDescending)
				sortDescending = false;
			else 
				sortDescending = true; 
		}
		else{
			sortField = field.field();
			sortDescending = true;
		}
		
		// The listener is told before the arrows are redrawn, and it gets the field name and
		// "desc" or "asc".
		if(firstLineClickListener !=null){
			firstLineClickListener
					.onFirstLineClick(field.field(),
                            sortDescending ? "desc" : "asc");
		}
		     
		
		// Redraws the header; sortByField stores the same field and direction again.
		sortByField(field, sortDescending);
	}

	
	
	/**
	 * Sets the sort state and redraws the header without notifying firstLineClickListener and
	 * without checking hideTitleArrow, so calling it while the arrows are hidden shows one again.
	 */
	public void sortByField(IndexHotField field,boolean desc){
		
		sortField = field.field();
		sortDescending = desc;

		//先复位
		resetArrows();
		resetBackgrounds(); //复位
		
		// Each case shows its column's arrow, with the down icon when descending and the up icon
		// otherwise; a field with no case here leaves all arrows hidden.
		switch (field) {
		case ZJCJ:
			
			priceArrow.setVisibility(View.VISIBLE);
			if(sortDescending){
				priceArrow.setBackgroundResource(R.drawable.ic_stock_ranklist_down);
			}else{
				priceArrow.setBackgroundResource(R.drawable.ic_stock_ranklist_up);
			}
			
			break;

		case RATE:
			
			rateArrow.setVisibility(View.VISIBLE);
			if(sortDescending){
				rateArrow.setBackgroundResource(R.drawable.ic_stock_ranklist_down);
			}else{
				rateArrow.setBackgroundResource(R.drawable.ic_stock_ranklist_up);
			}
			
			break;

		case RATE5M:
			
			speedArrow.setVisibility(View.VISIBLE);
			if(sortDescending){
				speedArrow.setBackgroundResource(R.drawable.ic_stock_ranklist_down);
			}else{
				speedArrow.setBackgroundResource(R.drawable.ic_stock_ranklist_up);
			}
			
			break;

		case AMT:
			
			amtArrow.setVisibility(View.VISIBLE);
			if(sortDescending){
				amtArrow.setBackgroundResource(R.drawable.ic_stock_ranklist_down);
			}else{
				amtArrow.setBackgroundResource(R.drawable.ic_stock_ranklist_up);
			}
		
			break;

		case PERATIO:
			
			peRatioArrow.setVisibility(View.VISIBLE);
			if(sortDescending){
				peRatioArrow.setBackgroundResource(R.drawable.ic_stock_ranklist_down);
			}else{
				peRatioArrow.setBackgroundResource(R.drawable.ic_stock_ranklist_up);
			}
			
			break;

		case TURN:
			
			turnArrow.setVisibility(View.VISIBLE);
			if(sortDescending){
				turnArrow.setBackgroundResource(R.drawable.ic_stock_ranklist_down);
			}else{
				turnArrow.setBackgroundResource(R.drawable.ic_stock_ranklist_up);
			}
			
			break;

		case CJSL:
			
			volumeArrow.setVisibility(View.VISIBLE);
			if(sortDescending){
				volumeArrow.setBackgroundResource(R.drawable.ic_stock_ranklist_down);
			}else{
				volumeArrow.setBackgroundResource(R.drawable.ic_stock_ranklist_up);
			}
			
			break;

		case MARKET:
			
			marketArrow.setVisibility(View.VISIBLE);
			if(sortDescending){
				marketArrow.setBackgroundResource(R.drawable.ic_stock_ranklist_down);
			}else{
				marketArrow.setBackgroundResource(R.drawable.ic_stock_ranklist_up);
			}
			
			break;

		case AMP:
			
			amplitudeArrow.setVisibility(View.VISIBLE);
			if(sortDescending){
				amplitudeArrow.setBackgroundResource(R.drawable.ic_stock_ranklist_down);
			}else{
				amplitudeArrow.setBackgroundResource(R.drawable.ic_stock_ranklist_up);
			}
			
			
			break;
		}
		
	}

	/**
	 * Height of the VScroll's first child, or 0 when it has none.
	 */
	public int getChildHeight(){
		return verticalScroll.getChildCount()>0 && verticalScroll.getChildAt(0) !=null ? verticalScroll.getChildAt(0).getHeight() : 0;
	}

	
	/**
	 * Hides all nine arrows and leaves the backgrounds as they are.
	 */
	public void resetArrows(){
		priceArrow.setVisibility(View.GONE);
		rateArrow.setVisibility(View.GONE);
		speedArrow.setVisibility(View.GONE);
		amtArrow.setVisibility(View.GONE);
		peRatioArrow.setVisibility(View.GONE);
		turnArrow.setVisibility(View.GONE);
		volumeArrow.setVisibility(View.GONE);
		marketArrow.setVisibility(View.GONE);
		amplitudeArrow.setVisibility(View.GONE);
	}
	
	/**
	 * Restores the default header color that clearBackgrounds removes.
	 */
	public void resetBackgrounds(){
		
		priceLayout.setBackgroundResource(R.color.cf2f5f7);
		rateLayout.setBackgroundResource(R.color.cf2f5f7);
		speedLayout.setBackgroundResource(R.color.cf2f5f7);
		amtLayout.setBackgroundResource(R.color.cf2f5f7);
		peRatioLayout.setBackgroundResource(R.color.cf2f5f7);
		turnLayout.setBackgroundResource(R.color.cf2f5f7);
		volumeLayout.setBackgroundResource(R.color.cf2f5f7);
		marketLayout.setBackgroundResource(R.color.cf2f5f7);
		amplitudeLayout.setBackgroundResource(R.color.cf2f5f7);
	}
	
	@SuppressWarnings("deprecation")
	private void clearBackgrounds() {
		priceLayout.setBackgroundDrawable(null);
		rateLayout.setBackgroundDrawable(null);
		speedLayout.setBackgroundDrawable(null);
		amtLayout.setBackgroundDrawable(null);
		peRatioLayout.setBackgroundDrawable(null);
		turnLayout.setBackgroundDrawable(null);
		volumeLayout.setBackgroundDrawable(null);
		marketLayout.setBackgroundDrawable(null);
		amplitudeLayout.setBackgroundDrawable(null);
	}

	// 按新增的行数调整竖直滚动的位置
	public void syncScrollOffset(int offset, int length) {
		
		AppUtils.logMessage(Log.VERBOSE, "length=" + length);
		// A length of 0 or less only logs and leaves the scroll position alone.
		if (length > 0) {
			// With a known row height and a positive offset, this scrolls back by the added rows
			// (for example offset 900, rowHeight 41 and length 10 give 490). Otherwise it calls
			// scrollToMiddle with the raw offset.
			if (this.rowHeight > 0 && offset>0) {
				verticalScroll.scrollToPos(0, offset - this.rowHeight * length);
			} else {
				verticalScroll.scrollToMiddle(0, offset);
			}
		}
	}

	/**
	 * Overrides View.scrollBy, so scrolling this view moves the VScroll instead. Both arguments go
	 * unchanged to scrollToPos, in the order that syncScrollOffset uses for (0, target).
	 */
	@Override
	public void scrollBy(int offset, int length)
	{
		verticalScroll.scrollToPos(offset, length);
	}

	/**
	 * Routes header and user-row taps by view id: the two user-row ids go to
	 * secondLineClickListener if one is set, and each header cell goes to onFieldClick with its
	 * IndexHotField. Everything is ignored while hideTitleArrow is true.
	 */
	private class HeaderClickListener implements OnClickListener {

		@Override
		public void onClick(View view) {
			if (!hideTitleArrow) {
				switch (view.getId()) {
				case R.id.tvUserName:
					if (secondLineClickListener != null)
						secondLineClickListener.onSecondLineClick();
					break;
				case R.id.llUser:
					if (secondLineClickListener != null)
						secondLineClickListener.onSecondLineClick();
					break;
				case R.id.rlRealprice:
					onFieldClick(IndexHotField.ZJCJ);
					break;
				case R.id.rlRate:
					onFieldClick(IndexHotField.RATE);
					break;
				case R.id.rlSpeed:
					onFieldClick(IndexHotField.RATE5M);
					break;
				case R.id.rlAmt:
					onFieldClick(IndexHotField.AMT);
					break;
				case R.id.rlSYL:
					onFieldClick(IndexHotField.PERATIO);
					break;
				case R.id.rlReturn:
					onFieldClick(IndexHotField.TURN);
					break;
				case R.id.rlVolume:
					onFieldClick(IndexHotField.CJSL);
					break;
				case R.id.rlZSZ:
					onFieldClick(IndexHotField.MARKET);
					break;
				case R.id.rlZF:
					onFieldClick(IndexHotField.AMP);
					break;

				}
			}
		}

	}

	/**
	 * Implemented by callers that react to taps on the user row.
	 */
	public interface SecondLineClickListener { //第二行
		public void onSecondLineClick();
	}

	/**
	 * Receives row taps from both lists.
	 */
	public void setTableItemClickListener(
			BottomReachListener tableItemClickListener) {
		this.tableItemClickListener = tableItemClickListener;
	}


	/**
	 * Returns true only for ACTION_MOVE, so the lists never handle move events themselves, while
	 * downs and ups still reach them for item taps.
	 */
	private class TouchListener implements OnTouchListener {

		@Override
		public boolean onTouch(View v, MotionEvent ev) {
			return ev.getAction() == MotionEvent.ACTION_MOVE;
		}

	}

	private class ItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
                                final int position, long id) {

			// A tap on either list reports false, the position and the adapter's item at that
			// position; positions match in both lists because they share one data list.
			if (tableItemClickListener != null) {
				tableItemClickListener.onTableItemClick(false, position,
						tableAdapter.getItem(position));
			}
		}

	}

	private class ItemLongClickListener implements
            AdapterView.OnItemLongClickListener {

		@Override
		public boolean onItemLongClick(
                AdapterView<?> parent, View view, int position, long id) {

			// Consuming long presses makes them do nothing, and AdapterView then skips the item
			// click for that press.
			return true;
		}

	}

	/**
	 * Stored for HeaderClickListener; with null, taps on the user row call nothing.
	 */
	public void setSecondLineClickListener(
			SecondLineClickListener secondLineClickListener) {
		this.secondLineClickListener = secondLineClickListener;
		
	}

}
