/*
 * Opens a reply editor prefilled from intent extras and loads the current user's paper list so the
 * reply can be tied to one of them. onCreate reads the content, paper, article and review ids and
 * finishes when paperId or articleId is zero or articleReviewId is absent; otherwise it builds the
 * views, puts any given text into the editor and starts LoadPapersTask. The paper checkbox and
 * spinner start disabled and are enabled only when that task returns at least one paper; the
 * checkbox shows or hides the paper row, and a spinner choice stores the matching paperId in
 * selectedPaperId.
 */
package com.lorvario.paper;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.lorvario.R;
import com.lorvario.http.model2.ResultList;
import com.lorvario.http.tjrcpt.TalkRequestFacade;
import com.lorvario.http.util.HttpErrorHandler;
import com.lorvario.task.BaseAsyncTask;
import com.lorvario.paper.entity.NewsPaperSelect;
import com.lorvario.paper.entity.parser.NewsPaperSelectParser;
import com.lorvario.ui.TJRBaseActionBarSwipeBackActivity;
import com.lorvario.util.AppUtils;
import com.lorvario.util.TextLengthWatcher;
import com.lorvario.util.ViewUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 点击评论发表文回复
 */
public class ArticleCommentAdapterAddReview extends TJRBaseActionBarSwipeBackActivity 
	implements View.OnClickListener, AdapterView.OnItemSelectedListener, CompoundButton.OnCheckedChangeListener,
	TextLengthWatcher.RemainingLengthListener {
	
	private TextView countText;
	private EditText contentEdit;
	public CheckBox myPaperCheckBox;
	private RelativeLayout paperLayout;
	private Spinner paperSpinner;
	private TextLengthWatcher wordCounter;
	private View rootView;
	/**
	 * Set only from a non-empty load result, in the same order as the spinner entries, so spinner
	 * positions index straight into it.
	 */
	public ResultList<NewsPaperSelect> paperList;
	private LoadPapersTask loadPapersTask;
	private String replyContent;
	private long selectedPaperId;
	private Intent intent;
	private long paperId;
	private long articleId;
	private long paperRelArticleId;
	private String reviewId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		if(getIntent() != null){
			intent = getIntent();
			if(intent.getExtras() != null){
				if(intent.getExtras().containsKey("etContent")){
					replyContent = intent.getExtras().getString("etContent");
				}
				if(intent.getExtras().containsKey("paperId")){
					paperId = (intent.getExtras().getLong("paperId"));
				}
				if(intent.getExtras().containsKey("articleId")){
					articleId = intent.getExtras().getLong("articleId", 0);
				}
				if(intent.getExtras().containsKey("articleReviewId")){
					reviewId = intent.getExtras().getString("articleReviewId");
				}
				if(intent.getExtras().containsKey("paperRelArticleId")){
					paperRelArticleId = intent.getExtras().getLong("paperRelArticleId", 0);
				}
			}
		}
		
		// Finishing here skips createView, so the view fields stay unset and no paper load starts.
		if(articleId == 0 || paperId == 0 || reviewId ==null){
			finish();
		}else{
			setContentView(createView());
			AppUtils.logMessage(Log.VERBOSE, "articleReviewString=" + replyContent);
			AppUtils.logMessage(Log.VERBOSE, "articleReviewString==" + replyContent);
			if(replyContent != null){
				contentEdit.setText(replyContent);
				// Moves the cursor to the end of the prefilled text.
				contentEdit.setSelection(contentEdit.getText().toString().length());
			}
			loadPapers();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	public View createView(){
		rootView = ViewUtil.inflate(this, R.layout.pp_article_comment_addreview);
		countText = (TextView)rootView.findViewById(R.id.tvCount);
		contentEdit = (EditText)rootView.findViewById(R.id.etTalk);
		// Counts against a limit of 140 and reports the remaining amount to onRemainingChanged on
		// this activity.
		wordCounter = new TextLengthWatcher(140, this);
		contentEdit.addTextChangedListener(wordCounter);
		
		paperLayout = (RelativeLayout)rootView.findViewById(R.id.rlToPaper);
		// The row starts hidden and both controls start disabled until LoadPapersTask has papers
		// to offer.
		paperLayout.setVisibility(View.GONE);
		
		myPaperCheckBox = (CheckBox)rootView.findViewById(R.id.cbMyPaper);
		myPaperCheckBox.setEnabled(false);
		myPaperCheckBox.setOnCheckedChangeListener(this);
		paperSpinner = (Spinner)rootView.findViewById(R.id.sptoMyPaper);
		paperSpinner.setEnabled(false);
		paperSpinner.setOnItemSelectedListener(this);
		
		return rootView;
	}


	@Override
	public void onClick(View v) {
		
	}


	@Override
	public void onRemainingChanged(int remaining) {
		// A negative count, e.g. -5, shows a toast and fills the warning resource with -5 and 140;
		// zero or more shows text such as 剩余字数:20/140.
		if(remaining < 0){
			AppUtils.showShortToast("标题不能超过140个中文", this);
			countText.setText(Html.fromHtml(String.format(getString(R.string.textwaring), remaining, "140")));
		}else{
			countText.setText("剩余字数:"+remaining+"/140");
		}
	}
	
	private void loadPapers(){
		AppUtils.cancelTask(loadPapersTask);
		// Any earlier load is cancelled first; the current user's id is the only parameter.
		loadPapersTask = (LoadPapersTask) new LoadPapersTask().start(getApp().getCurrentUser().getUserId());
	}


	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if(isChecked){
			paperLayout.setVisibility(View.VISIBLE);
		}else{
			paperLayout.setVisibility(View.GONE);
		}
	}


	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// The position indexes paperList directly because the spinner adapter was built from it in
		// the same order.
		selectedPaperId = paperList.get(position).paperId;
	}


	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		
	}
	
	private class LoadPapersTask extends BaseAsyncTask<Long, Void, ResultList<NewsPaperSelect>>{
		
		private Exception error = null;
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showProgressDialog();
		}

		protected ResultList<NewsPaperSelect> fetchPapers(Long... params){
			
			try {
				String json = TalkRequestFacade.getInstance().loadTalkSummary(params[0]);
				if(json != null){
					JSONObject jsonObject = new JSONObject(json);
					// A response without sList makes getJSONArray throw; the exception is caught
					// and recorded, and the task returns null.
					JSONArray infoList = jsonObject.getJSONArray("sList");
					ResultList<NewsPaperSelect> results = new ResultList<NewsPaperSelect>();
					NewsPaperSelectParser parser = new NewsPaperSelectParser();
					int len = infoList.length();
					for(int i = 0; i < len; i++){
						results.add(parser.parse(infoList.getJSONObject(i)));
					}
					// An sList with no entries returns an empty list, which onPostExecute turns
					// into the no-paper toast.
					return results;
				}
			} catch (Exception e) {
			    error = e;
			}
			return null;
		}
		
		@Override
		protected void onPostExecute(ResultList<NewsPaperSelect> result) {
			super.onPostExecute(result);
			
			if(result != null){
				if(result.size() > 0){
					paperList = result;
					myPaperCheckBox.setEnabled(true);
					paperSpinner.setEnabled(true);
			        // Spinner labels are the paper names in result order.
			        List<String> list = new ArrayList<String>();
			        
			       for(NewsPaperSelect info : result){
			           list.add(info.paperName);
			       }

					// 新建一个下拉列表的适配器
			       ArrayAdapter<String> adapter = new ArrayAdapter<String>(ArticleCommentAdapterAddReview.this, 
					            android.R.layout.simple_spinner_item, list);
					    // 设置下拉列表的风格 
					    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					    // 将适配器添加到下拉列表上
					    paperSpinner.setAdapter(adapter);
					    // Selects the first paper by default.
					    paperSpinner.setSelection(0);
				}else{
					AppUtils.showShortToast("你还没有创建报纸哦!", ArticleCommentAdapterAddReview.this);
				}
			}else if(error != null){
			    HttpErrorHandler.handleError(ArticleCommentAdapterAddReview.this, error);
			}
			
			// The progress dialog opened in onPreExecute is closed on every path, including a null
			// result with no recorded error.
			dismissProgressDialog();
		}
		
		@Override
		protected ResultList<NewsPaperSelect> doInBackground(Long... params) {
			return fetchPapers(params);
		}
	}

	

}
