/*
 * Shows the bean mall: balance, campaign description, deadline, notice and a grid of goods, loaded
 * through PayApi.intoMallHome. onCreate inflates the views, reads the user id and starting
 * balance, wires the action bar and clicks, then starts MallLoadTask. initActionBar needs the
 * views from createContentView and the adapter from initData, so that order must hold. The task
 * parses the reply on a background thread into its own fields and into beanCount, proUrl and
 * beanUrl, and then showResult updates the views. Taps on goods go to MallItemClickListener, which
 * uses the package-visible beanCount, mallAdapter and dialog, and a received prize runs loadData
 * again.
 */
package com.lorvario.pay.mall;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvario.R;
import com.lorvario.http.model2.ResultList;
import com.lorvario.http.tjrcpt.PayApi;
import com.lorvario.http.util.HttpErrorHandler;
import com.lorvario.http.util.JsonFieldChecker;
import com.lorvario.pay.lucky.LuckyHistoryListActivity;
import com.lorvario.pay.mall.adapter.MallGoodsAdapter;
import com.lorvario.pay.mall.dialog.GiftBoxDialog;
import com.lorvario.pay.mall.model.MallItem;
import com.lorvario.pay.mall.model.parser.MallItemParser;
import com.lorvario.util.AppUtils;
import com.lorvario.social.widget.MatrixButton;
import com.lorvario.task.BaseAsyncTask;
import com.lorvario.ui.TJRBaseActionBarSwipeBackActivity;
import com.lorvario.util.IntentUtil;
import com.lorvario.web.CommonWebViewActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

import org.json.JSONObject;

public class LorvaRioDouMallActivity extends TJRBaseActionBarSwipeBackActivity implements View.OnClickListener {

	private TextView beanText;
	private MatrixButton duoBaoButton;
	private TextView timeDescText;
	private TextView deadlineText;
	private TextView whatGoodsText;
	private GridView mallGrid;
	private TextView promptText;
	private TextView rightText;

	private long userId;
	/**
	 * beanUrl and proUrl stay null until a successful load supplies them, so earlier clicks only
	 * show the parameter-error toast.
	 */
	private String beanUrl;
	private String proUrl;
	/**
	 * Starts from the intent's paydou extra and is replaced by tjrBean after a successful load.
	 * Goods prices are checked against it, and onBackPressed returns it.
	 */
	long beanCount;
	private MallLoadTask loadTask;
	MallGoodsAdapter mallAdapter;
	GiftBoxDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(createContentView());
		initData();
        initActionBar();
        loadData();
	}
	
	private View createContentView(){
		View view =  LayoutInflater.from(LorvaRioDouMallActivity.this).inflate(R.layout.pay_mall_taojindou_mall_activity, null);
		beanText = (TextView)view.findViewById(R.id.tvBeans);
		duoBaoButton = (MatrixButton)view.findViewById(R.id.btnDuoBao);
		timeDescText = (TextView)view.findViewById(R.id.tvTimeDesc);
		deadlineText = (TextView)view.findViewById(R.id.tvDeadLine);
		whatGoodsText = (TextView)view.findViewById(R.id.tvWhatGoods);
		mallGrid  = (GridView)view.findViewById(R.id.gvMall);
		promptText = (TextView)view.findViewById(R.id.tvPrompt);
		return view;
	}

	private void initData(){
		userId = getApp().getCurrentUser().getUserId();
		// Defaults to 0 when the caller passes no paydou extra.
		beanCount = getIntent().getLongExtra("paydou", 0L);
		mallAdapter = new MallGoodsAdapter(this,new MallItemClickListener(this));
	}
	
	private void initActionBar(){
		ColorDrawable cd= new ColorDrawable(getResources().getColor(R.color.ca34437));
		actionBar.setBackgroundDrawable(cd);
		View titleView = LayoutInflater.from(this).inflate(R.layout.actionbar_custom_textview,null);
		
		rightText = (TextView)titleView.findViewById(R.id.tvRight);
		rightText.setText(getResources().getString(R.string.lotteryHistory));
		rightText.setTextColor(getResources().getColor(R.color.white));
		rightText.setOnClickListener(this);
		
		whatGoodsText.setOnClickListener(this);
		
		ActionBar.LayoutParams lp = new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT,ActionBar.LayoutParams.MATCH_PARENT);
		lp.gravity = Gravity.CENTER_VERTICAL |Gravity.RIGHT ;
		
		actionBar.setCustomView(titleView, lp);
		
		duoBaoButton.setOnClickListener(this);
		
		mallGrid.setAdapter(mallAdapter);
		mallGrid.setSelector(R.color.transparent);
	}

	@Override
	public void onClick(View v) {
		// tvRight is the history label that initActionBar puts in the action bar's custom view.
		switch (v.getId()) {
		case R.id.tvRight:{
			IntentUtil.startActivity(this, LuckyHistoryListActivity.class);
			break;
		}
		case R.id.btnDuoBao:{
			openUrl(beanUrl);
			break;
		}
		case R.id.tvWhatGoods:{
			openUrl(proUrl);
			break;
		}
		default:
			break;
		}
	}

	private void openUrl(String url) {
		if(TextUtils.isEmpty(url)){
			Toast.makeText(LorvaRioDouMallActivity.this, getResources().getString(R.string.parameterError), Toast.LENGTH_SHORT).show();
		}else{
			Bundle extra = new Bundle();
			extra.putString("urls", url);
			IntentUtil.startActivity(this, CommonWebViewActivity.class, extra);
		}
	}

	final void loadData(){
		// Any earlier task is handed to AppUtils.cancelTask before a new one starts. The new
		// task's own fields begin empty, while beanCount, beanUrl and proUrl keep earlier values
		// until they are overwritten.
		if(loadTask!=null){
			AppUtils.cancelTask(loadTask);
		}
		loadTask = (MallLoadTask) new MallLoadTask().start(new String[]{});
	}
	
	private class MallLoadTask extends BaseAsyncTask{
		private Exception error;
		/**
		 * Fallback text for the failure toast; it is replaced by the reply's msg whenever one is
		 * present, even on success.
		 */
		private String message = LorvaRioDouMallActivity.this.getResources().getString(R.string.request_failed);
		
		private boolean success;
		private String timeDesc;//活动说明
		private String updateTime ;//活动截至时间
		private String prompt ;// 活动公告
		private List<MallItem> mallList;
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showProgressDialog();
		}
		
		
		@Override
		protected Object doInBackground(Object[] params) {
			return loadMall((String[]) params);
		}
		
		@Override
		protected void onPostExecute(Object result) {
			showResult((String) result);
		}
		
		
		/**
		 * Runs off the main thread and always returns null, so the results travel through fields.
		 * An empty reply, or one without success, leaves success false, and showResult then toasts
		 * message. Any exception, a malformed JSON reply included, is stored in error and takes
		 * priority in showResult.
		 */
		protected String loadMall(String... args){
			
			try {
				String resault = PayApi.getInstance().intoMallHome(String.valueOf(userId));
				AppUtils.logMessage(2, "LorvaRioDouMallActivity--->resault === "+resault);
				
				if(!TextUtils.isEmpty(resault)){
						JSONObject jObj = new JSONObject(resault);
						if(jObj.length()>0){
							if(JsonFieldChecker.hasValue(jObj, "success")){
								 success = jObj.getBoolean("success");
								 if(success){
									 if(JsonFieldChecker.hasValue(jObj, "timeDesc")){
										 timeDesc = jObj.getString("timeDesc");
									 }
									 if(JsonFieldChecker.hasValue(jObj, "updateTime")){
										 updateTime = jObj.getString("updateTime");
									 }
									 if(JsonFieldChecker.hasValue(jObj, "prompt")){
										 prompt = jObj.getString("prompt");
									 }
									 if(JsonFieldChecker.hasNumber(jObj, "tjrBean")){
										 // Writes the activity's balance from the background
										 // thread; showResult reads it afterwards.
										 beanCount = jObj.getLong("tjrBean");
									 }
									 if(JsonFieldChecker.hasValue(jObj, "mallList")){
										 MallItemParser parser = new MallItemParser();
										 mallList = parser.parseMallList(jObj.getJSONArray("mallList"));
										 
									 }
									 if(JsonFieldChecker.hasValue(jObj, "proUrl")){
										 proUrl = jObj.getString("proUrl");
									 }
									 if(JsonFieldChecker.hasValue(jObj, "beanUrl")){
										 beanUrl = jObj.getString("beanUrl");
									 }
								 }
							}
							if(JsonFieldChecker.hasValue(jObj, "msg")){
								message = jObj.getString("msg"); 
							}
						}	
					}
			} catch (Exception e) {
				e.printStackTrace();
				error = e;
			}
			return null;
		}
	
		
		protected void showResult(String result){
			super.onPostExecute(result);
			dismissProgressDialog();
			if(error != null){
				HttpErrorHandler.handleError(LorvaRioDouMallActivity.this, error);
			}else{
				if(success){
					updateBeanCount();
					if(timeDesc!=null){
						timeDescText.setText(timeDesc);
					}
					if(updateTime!=null){
						try {
							// Converts the compact yyyyMMddHHmmss stamp to the spaced display
							// form. A stamp that fails to parse leaves the deadline text as it
							// was.
							SimpleDateFormat outSDF = new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss");
							SimpleDateFormat inputSDF = new SimpleDateFormat("yyyyMMddHHmmss");
							updateTime = outSDF.format(inputSDF.parse(updateTime));
							deadlineText.setText(updateTime);
						} catch (ParseException e) {
							e.printStackTrace();
						}
						
					}
					if(prompt!=null){
						promptText.setText(Html.fromHtml(prompt));
					}
					// An empty or missing list keeps whatever the grid already shows. Otherwise
					// the adapter gets the balance first, then its items are replaced and the grid
					// is refreshed.
					if(mallList!=null && mallList.size()>0){
						mallAdapter.setCurrentTime(beanCount);
						mallAdapter.clear();
						mallAdapter.addAll((ResultList) mallList);
						mallAdapter.notifyDataSetChanged();
					}
				}else{
					// Reached only when no exception occurred but success is false.
					AppUtils.showToastWithGravity(LorvaRioDouMallActivity.this, message, Gravity.CENTER);
				}
				
			}
		}
	}
	
	
	public void updateBeanCount(){
		beanText.setText(String.valueOf(beanCount));
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		dismissProgressDialog();
		if(loadTask!=null){
			AppUtils.cancelTask(loadTask);
		}
	}
	
	@Override
	public void onBackPressed() {
		// The result is set before super.onBackPressed finishes the screen, and carries the latest
		// balance under "paydou" with code 1110.
		Intent intent =new Intent();
		intent.putExtra("paydou", beanCount);
		setResult(1110, intent);
		super.onBackPressed();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// The dialog is created lazily by MallItemClickListener, so it may still be null here. It
		// is hidden only when the screen is really finishing, not on every pause.
		if(isFinishing()&&dialog!=null){
			dialog.hide();
		}
	}
	
}
