/*
 * Adds a pull-down refresh header to a ListView. The header is inflated and measured once, then
 * hidden above the first row by a negative top padding equal to its height. While the list is at
 * its top, touch moves shrink that padding by a third of the drag distance and step a small state
 * machine through pulling, release-ready, refreshing and done, and updateHeaderByState redraws the
 * arrow, spinner and texts for each state. Releasing when ready calls the refresh listener, and
 * the owner must then call onRefreshComplete to hide the header. Scroll events are passed on to
 * two optional callbacks, one of them for loading more items.
 */
package com.lorvario.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorvario.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class PullToRefreshListViewUI extends ListView implements OnScrollListener{
	private ImageView arrowImageView;
	private ProgressBar progressBar;
	private TextView tipsTextView,lastUpdatedTextView;
	/**
	 * Latest first visible position from onScroll; drag tracking only starts while it is 0, that
	 * is while the header row is the top row.
	 */
	private int firstVisibleItem;
	/**
	 * True once startY holds the start of the current drag; ACTION_UP and startRefreshing clear it
	 * so the next gesture records a new start.
	 */
	private boolean touchRecorded;
	/**
	 * state holds one of the constants below and starts at DONE; startY is the y of the touch
	 * where the drag began.
	 */
	private int startY,state;
	/**
	 * Set on entering release-ready so that falling back to pulling plays the arrow's reverse
	 * turn; updateHeaderByState clears it once used.
	 */
	private boolean isBounceBack;//记录一个UP到DOWNPULL(下拉刷新)
	private final static int RELEASE_TRORefright=0;//松开刷新
	private final static int PULL_To_REFRESH=1;//下拉刷新状态
	private final static int REFRESHING=2;//正在刷新
	private final static int DONE=3;//刷新完成
	private final static int LOADING=4;//加载更多

	private LayoutInflater inflater;
	private LinearLayout headView;
	private RotateAnimation rotateUpAnimation;//旋转动画
	private RotateAnimation rotateDownAnimation;//旋转动画
	/**
	 * Measured natural header height in pixels; both the hidden offset (-headHeight) and the drag
	 * threshold use it.
	 */
	private int headHeight;
	private OnRefreshListener refreshListener;
	/**
	 * Pull handling in onTouchEvent is skipped until setonRefreshListener turns this on.
	 */
	private boolean refreshEnabled;//是否启用下拉刷新



	//以上控件定义
	private ScrollCallback loadMoreListener;//加载更多接口
	public void setCallScroll(ScrollCallback lod){
		this.loadMoreListener=lod;
	}

	/**
	 * Called when scrolling goes idle or starts a fling, with the last visible position and the
	 * list's item count, which includes the header row; the receiver decides itself whether the
	 * end was reached.
	 */
	public static interface ScrollCallback{
		public void onScrollToBottom(int lastVisiblePosition, int totalSize);
	}


	private OnRefreshScrollListener scrollListener;//滚动接口

	public void setOnRefreshScroll(OnRefreshScrollListener scr){
		this.scrollListener=scr;
	}
	public static interface OnRefreshScrollListener{
		public void scrolled(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount);
		public void scrollStateChanged(AbsListView view, int scrollState);
	}

	public PullToRefreshListViewUI(Context context, AttributeSet attrs) {//加载布局文件需要的重写
		super(context, attrs);
		initView(context);
	}
	public PullToRefreshListViewUI(Context context) {
		super(context);
		initView(context);
	}

	private void initView(Context cont) {
		 inflater = LayoutInflater.from(cont);
		 headView = (LinearLayout)inflater.inflate(R.layout.pull_to_refresh_head, null);
         arrowImageView = (ImageView)headView.findViewById(R.id.head_arrowImageView);
         arrowImageView.setMinimumWidth(70);
         arrowImageView.setMinimumHeight(50);
         progressBar = (ProgressBar)headView.findViewById(R.id.head_progressBar);
         tipsTextView = (TextView) headView.findViewById(R.id.head_tipsTextView);
         lastUpdatedTextView = (TextView)headView.findViewById(R.id.head_lastUpdatedTextView);
         // The header is not attached yet, so it is measured by hand to learn its height before it
         // is hidden.
         measureHeader(headView);
         headHeight = headView.getMeasuredHeight();
         // Pushing the header up by its full height keeps it out of sight while it stays the
         // list's first row.
         headView.setPadding(0, -1*headHeight, 0, 0);
         headView.invalidate();
         addHeaderView(headView, null, false);
         setOnScrollListener(this);
         // Pivot type 1 is relative to the view itself, so with 0.5 the arrow turns about its own
         // centre; fillAfter keeps it pointing up after the animation ends.
         rotateUpAnimation = new RotateAnimation(0.0F, -180.0F, 1, 0.5F, 1, 0.5F);
         rotateUpAnimation.setInterpolator(new LinearInterpolator());
         rotateUpAnimation.setDuration(250L);
         rotateUpAnimation.setFillAfter(true);
         // Reverse turn back to the start angle, played when the drag drops below the threshold
         // again.
         rotateDownAnimation = new RotateAnimation(-180.0F, 0.0F, 1, 0.5F, 1, 0.5F);
         rotateDownAnimation.setInterpolator(new LinearInterpolator());
         rotateDownAnimation.setDuration(200L);
         rotateDownAnimation.setFillAfter(true);
         state = DONE;
         refreshEnabled=false;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		this.firstVisibleItem = firstVisibleItem;
		if(scrollListener!=null){
			scrollListener.scrolled(view, firstVisibleItem,visibleItemCount,totalItemCount);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// The load-more callback fires on every idle and fling, not only at the list end, so the
		// receiver must compare the two numbers itself.
		switch (scrollState) {
		case OnScrollListener.SCROLL_STATE_IDLE:
			if(loadMoreListener!=null)
				loadMoreListener.onScrollToBottom(view.getLastVisiblePosition(),view.getCount());
			break;
		case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:

			break;
		case OnScrollListener.SCROLL_STATE_FLING:
			if(loadMoreListener!=null)
				loadMoreListener.onScrollToBottom(view.getLastVisiblePosition(),view.getCount());
			break;
		}
		if(scrollListener!=null){
			scrollListener.scrollStateChanged(view,scrollState);

		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Whatever happens here, the event still reaches super.onTouchEvent below, so the list
		// keeps scrolling normally during a pull.
		if(refreshEnabled){
			switch(event.getAction())
			{
			case MotionEvent.ACTION_DOWN:
				if(firstVisibleItem==0){

					// Only the first down of a gesture made at the top records the start point.
					if(!touchRecorded){
						touchRecorded = true;
						startY = (int)event.getY();
						Log.v("listview", "在down时候记录当前位置‘");
					}
				}
				break;
			// Release while pulling short of the threshold hides the header; release when ready
			// shows the spinner and calls the refresh listener. While refreshing, a release only
			// resets the drag flags.
			case MotionEvent.ACTION_UP:
				if(state == REFRESHING || state == LOADING)
				{
				}
				else
				{
					if(state == PULL_To_REFRESH)
					{
						state = DONE;
						updateHeaderByState();
						Log.v("listview", "由下拉刷新状态，到done状态");
					}
					if(state == DONE)
					{
					}
					if(state == RELEASE_TRORefright)
					{
						state = REFRESHING;
						updateHeaderByState();
						Log.v("listview", "由松开刷新状态" + state + "的状态");
						callOnRefresh();
						Log.v("listview", "由松开刷新状态，到done状态");
					}
				}
				touchRecorded = false;
				isBounceBack = false;//记录一个UP到DOWNPULL(下拉刷新)
				break;

			case MotionEvent.ACTION_MOVE:
				int myCurrentY = (int) event.getY();

				// A drag that began lower in the list starts counting from where the top row
				// became visible.
				if(!touchRecorded && firstVisibleItem==0){
					Log.v("listview", "在move时候记录下位置" );
					touchRecorded = true;
					startY = myCurrentY;
				}
				// The checks below run in sequence, so one move can pass through several states:
				// DONE becomes PULL_To_REFRESH and gets its padding in the same call.
				if(state!=REFRESHING && touchRecorded && state!=LOADING){
					// State 0 is RELEASE_TRORefright; setSelection(0) keeps the list pinned to the
					// top while the header is pulled.
					if(state ==0){//当前松开刷新
						Log.v("listview", "RELEASE_To_REFRESH setSelection(0)");
						setSelection(0);
						// Dividing the drag by 3 moves the header at a third of the finger's
						// speed; moving back to or above the start point ends the pull.
						if(((myCurrentY - startY)/3 < headHeight) && (myCurrentY - startY)>0)
						{
							state = PULL_To_REFRESH;
							updateHeaderByState();	/**由松开刷新状态转变到下拉刷新状态**/
							Log.v("listview", "由松开刷新状态转变到下拉刷新状态");
						}
						else if(myCurrentY-startY<=0)
						{
							state = DONE;
							updateHeaderByState();	/**由松开刷新状态转变到done状态**/
							Log.v("listview", "由松开刷新状态转变到done状态");
						}
					}

					if(state == PULL_To_REFRESH)
					{
						Log.v("listview", "PULL_To_REFRESH setSelection(0)");
						setSelection(0);
						// With a 60 px header, a 180 px drag gives 180/3 = 60, which reaches the
						// threshold.
						if(((myCurrentY - startY)/3) >= headHeight)
						{
							state = RELEASE_TRORefright;
							isBounceBack = true;
							updateHeaderByState();	/**由done或者下拉刷新状态转变到松开刷新**/
							Log.v("listview", "由done或者下拉刷新状态转变到松开刷新");
						}
				        else if(myCurrentY-startY<=0)
						{
							state = DONE;
							updateHeaderByState();	/**由DOne或者下拉刷新状态转变到done状态**/
							Log.v("listview", "由DOne或者下拉刷新状态转变到done状态");
						}
					}
					if(state == DONE)
					{
						if(myCurrentY - startY > 0){
							state = PULL_To_REFRESH;
							updateHeaderByState();
						}
					}
					if(state == PULL_To_REFRESH)
					{
						// Padding grows from -headHeight; a 60 px header and a 90 px drag give -60
						// + 30 = -30, so half the header shows.
						headView.setPadding(0, -1*headHeight + (myCurrentY - startY)/3,0,0);
					}
					if(state == RELEASE_TRORefright)
					{
						// Past the threshold the padding turns positive, leaving space above the
						// header; a 240 px drag over a 60 px header gives 80 - 60 = 20.
						headView.setPadding(0, (myCurrentY - startY)/3 - headHeight,0,0);
					}
				}
				break;
			}
		}

		return super.onTouchEvent(event);
	}






	/**
	 * Each path into a new state calls this right after assigning state.
	 */
	private void updateHeaderByState(){
		switch(state)
		{
		case RELEASE_TRORefright:								/**当前状态为松开刷新状态**/
			arrowImageView.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
			tipsTextView.setVisibility(View.VISIBLE);
			lastUpdatedTextView.setVisibility(View.VISIBLE);
			arrowImageView.clearAnimation();
			arrowImageView.startAnimation(rotateUpAnimation);
			tipsTextView.setText("松开刷新");
			break;
		case PULL_To_REFRESH:											/**下拉刷新**/
			progressBar.setVisibility(View.GONE);
			tipsTextView.setVisibility(View.VISIBLE);
			lastUpdatedTextView.setVisibility(View.VISIBLE);
			arrowImageView.clearAnimation();
			arrowImageView.setVisibility(View.VISIBLE);
											/**将向上的箭头改为下拉**/
			if(isBounceBack)
			{
				isBounceBack = false;
				arrowImageView.clearAnimation();
				arrowImageView.startAnimation(rotateDownAnimation);
				tipsTextView.setText("下拉刷新");
			}
			else
			{
				tipsTextView.setText("下拉刷新");
			}
			break;
		case REFRESHING:									/**将松开刷新转换为正在刷新.......**/

			// Padding 0 shows the whole header and holds it in place while the refresh runs.
			headView.setPadding(0, 0,0,0);
			progressBar.setVisibility(View.VISIBLE);
			arrowImageView.clearAnimation();
			arrowImageView.setVisibility(View.GONE);
			tipsTextView.setText("正在刷新...");
			lastUpdatedTextView.setVisibility(View.VISIBLE);
			break;
		case DONE:													/**由done或者下拉刷新状态转变到done状态**/
			// Hides the header again and clears the rotation kept by fillAfter.
			headView.setPadding(0, -1 * headHeight, 0, 0);
			progressBar.setVisibility(View.GONE);
			arrowImageView.clearAnimation();
			arrowImageView.setImageResource(R.drawable.ic_pulltorefresh_arrow);
			tipsTextView.setText("下拉刷新");
			lastUpdatedTextView.setVisibility(View.VISIBLE);
			break;
		}
	}




	/**
	 * Setting a listener also enables pulling; until then drags are ignored.
	 */
	public void setonRefreshListener(OnRefreshListener ref)
	{
		this.refreshListener = ref;
		refreshEnabled = true;
	}


	public interface OnRefreshListener{
		public void onRefresh();
	}
	/**
	 * The owner must call this when its refresh work ends; until then state stays REFRESHING and
	 * pulls are ignored. It also stamps the last-updated text with the current time.
	 */
	public void onRefreshComplete()
	{
		state = DONE;
		String currentDate = new SimpleDateFormat("yyyy年MM月dd日  HH:mm").format(new Date());
		lastUpdatedTextView.setText("最近更新:" + currentDate);
		updateHeaderByState();
	}
	private void callOnRefresh()
	{
		if(refreshListener != null){
			refreshListener.onRefresh();
		}
	}
	/**
	 * Uses a zero, unspecified parent spec for the width and, unless the params give a positive
	 * fixed height, an unspecified height, so getMeasuredHeight returns the header's natural
	 * height.
	 */
	public void measureHeader(View headerView){

		ViewGroup.LayoutParams lp =headerView.getLayoutParams();
		if (lp == null) {
            lp = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
		int widthSpec = ViewGroup.getChildMeasureSpec(0,0, lp.width);
		int lpHeight = lp.height;
		int heightSpec;
		if (lpHeight > 0) {
			heightSpec = View.MeasureSpec.makeMeasureSpec(
                    lpHeight, View.MeasureSpec.EXACTLY);
		}else {
			heightSpec = View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED);
		}
		headerView.measure(widthSpec, heightSpec);
	}

	/**
	 * An overload, not an override of setAdapter(ListAdapter): it runs only when the argument's
	 * static type is BaseAdapter, and then sets the last-updated text first.
	 */
	public void setAdapter(BaseAdapter adapter) {
		String currentDate = new SimpleDateFormat("yyyy年MM月dd日  HH:mm").format(new Date());
		lastUpdatedTextView.setText("最近更新:" + currentDate);
		super.setAdapter(adapter);
	}
	/**
	 * Starts a refresh from code: unless one is already running, shows the spinner header and
	 * calls the listener; any drag in progress is then forgotten.
	 */
	public void startRefreshing(){
		if(state != REFRESHING && state !=LOADING)
		{
			state = REFRESHING;
			updateHeaderByState();
			Log.v("listview", "由松开刷新状态" + state + "的状态");
			callOnRefresh();
			Log.v("listview", "由松开刷新状态，到done状态");
		}
		touchRecorded = false;
		isBounceBack = false;
	}

}
