/*
 * Backs the article list on the edit page of a user's paper. Each row shows a title and time, a
 * button that sets or cancels the article as top item, a toggle that swaps a drag handle for a
 * delete button, and that delete button. Three lists run parallel to the items: openStateList (0
 * closed, 1 open), sortNums and paperRelIds. setResult and appendResult add one entry to each per
 * article, and the lists must stay index-aligned with the items. A delete click records
 * clickedPosition and opens a confirmation dialog. Confirming starts DeleteArticleTask; when it
 * succeeds, RemoveItemHandler drops the parallel entries at clickedPosition. A top click runs
 * SetTopTask, which on success clears the lists and asks MyNewsEditActivity to reload.
 */
package com.lorvario.paper.news;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvario.R;
import com.lorvario.http.model2.ResultList;
import com.lorvario.http.model.adapter.BaseListAdapter;
import com.lorvario.http.tjrcpt.TalkRequestFacade;
import com.lorvario.http.util.HttpErrorHandler;
import com.lorvario.paper.MyNewsEditActivity;
import com.lorvario.paper.entity.NewsPaperArticle;
import com.lorvario.task.BaseAsyncTask;
import com.lorvario.ui.TJRBaseActionBarActivity;
import com.lorvario.util.AppUtils;
import com.lorvario.util.JsonParamUtil;
import com.lorvario.util.ViewUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 *我的报纸编辑页面的文章列表适配器
 */
public class NewsPaperEditAdapter extends BaseListAdapter<NewsPaperArticle>
		implements DialogInterface.OnClickListener {

	private TJRBaseActionBarActivity activity;

	/**
	 * Overwritten by every getView call, so it refers only to the holder of the row bound most
	 * recently.
	 */
	private ArticleEditHolder viewHolder;

	/**
	 * 删除确认对话框
	 */
	private AlertDialog.Builder dialogBuilder;

	/**
	 * 当前点击条目的位置
	 */
	public int clickedPosition;

	/**
	 * Kept so that deleteArticle can cancel a running delete before it starts a new one.
	 */
	private DeleteArticleTask deleteTask;

	/**
	 * Kept so that requestSetTop can cancel a running request before it starts another.
	 */
	private SetTopTask setTopTask;

	/**
	 * Handler() with no arguments binds to the looper of the thread that constructs the adapter.
	 * Delete messages are therefore handled on that thread.
	 */
	private Handler handler;

	/**
	 * Open state per row, by position. 0 means the drag handle is shown. 1 means the delete button
	 * is shown and the middle layout sits left of it.
	 */
	ArrayList<Integer> openStateList;

	/**
	 * These are copied from each article in load order and exposed through getters. The lists are
	 * live, not copies.
	 */
	List<Long> sortNums;
	List<Long> paperRelIds;

	public List<Integer> getOpenStates() {
		return openStateList;
	}

	public DeleteArticleTask getDeleteTask() {
		return deleteTask;
	}

	public NewsPaperEditAdapter(TJRBaseActionBarActivity activity) {
		this.activity = activity;

		openStateList = new ArrayList<Integer>();
		handler = new RemoveItemHandler(this);

		sortNums = new ArrayList<Long>();
		paperRelIds = new ArrayList<Long>();

	}

	@Override
	public void setResult(ResultList<NewsPaperArticle> result) {
		super.setResult(result);

		for (int i = 0; i < result.size(); i++) {

			openStateList.add(0);

			NewsPaperArticle article = result.get(i);

			sortNums.add(article.sortNum);
			paperRelIds.add(article.paperRelArticleId);

		}

		AppUtils.logMessage(2, "sortNum==" + sortNums.toString());
		AppUtils.logMessage(2, "paperRelIds==" + paperRelIds.toString());
		}

	@Override
	public void appendResult(ResultList<NewsPaperArticle> result) {
		// Adds exactly one entry per appended article to each parallel list, in the same order as
		// the new items.
		super.appendResult(result);

		int size = result.size();

		for (int i = 0; i < size; i++) {

			openStateList.add(0);

			NewsPaperArticle article = result.get(i);

			sortNums.add(article.sortNum);
			paperRelIds.add(article.paperRelArticleId);

		}
		
		AppUtils.logMessage(2, "sortNum==" +sortNums.toString());
		AppUtils.logMessage(2, "paperRelIds==" +paperRelIds.toString());

	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// Each inflated row gets one click listener, shared by its three buttons. When a row is
		// reused, only the listener's position and itemView are updated, so clicks act on the
		// row's current position.
		if (convertView == null) {
			convertView = ViewUtil.inflate(activity,R.layout.pp_mynews_edit_item);
			viewHolder = new ArticleEditHolder();
			viewHolder.clickListener = new EditItemClickListener(position,convertView);
			
			viewHolder.topButton = (Button) convertView.findViewById(R.id.btnTop);
			viewHolder.topButton.setOnClickListener(viewHolder.clickListener);
			
			viewHolder.titleView = (TextView) convertView.findViewById(R.id.tvTitle);
			viewHolder.timeView = (TextView) convertView.findViewById(R.id.tvTime);
			
			viewHolder.deleteButton = (ImageView) convertView.findViewById(R.id.ivDelete);
			viewHolder.deleteButton.setOnClickListener(viewHolder.clickListener);
			
			viewHolder.deleteHitButton = (ImageView) convertView.findViewById(R.id.ivDeleteHit);
			viewHolder.deleteHitButton.setOnClickListener(viewHolder.clickListener);
			
			viewHolder.middleLayout = (RelativeLayout) convertView.findViewById(R.id.rlMiddle);
			viewHolder.dragButton = (ImageView) convertView.findViewById(R.id.ivDrag);
			
			convertView.setTag(viewHolder);

		} else {

			viewHolder = (ArticleEditHolder) convertView.getTag();
			viewHolder.clickListener.position = position;
			viewHolder.clickListener.itemView = convertView;
			
			
		}

		// The open or closed look is rebuilt from openStateList on every bind. A recycled row may
		// still show the other row's state, and this step overwrites it.
		if (openStateList.get(position) == 0) {
			AppUtils.logMessage(2, "isOpen==" + openStateList);
			
			viewHolder.deleteButton.setVisibility(View.GONE);   // 隐藏删除按钮
			viewHolder.dragButton.setVisibility(View.VISIBLE);  //显示拖动按钮
			
			
			viewHolder.deleteHitButton.setImageResource(R.drawable.ic_pp_editpaper_hit_horizontal);
			
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) viewHolder.middleLayout.getLayoutParams();
		
			lp.addRule(RelativeLayout.LEFT_OF,
					(convertView.findViewById(R.id.ivDrag)).getId());	
				
		} else {
			
			AppUtils.logMessage(2, "isOpen==" + openStateList);
			viewHolder.deleteButton.setVisibility(View.VISIBLE);   // 显示删除按钮
			viewHolder.dragButton.setVisibility(View.GONE);  //隐藏拖动按钮
			
			viewHolder.deleteHitButton.setImageResource(R.drawable.ic_pp_editpaper_hit_vertical);
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) viewHolder.middleLayout
					.getLayoutParams();
			lp.addRule(RelativeLayout.LEFT_OF, viewHolder.deleteButton.getId());

		}

		NewsPaperArticle article = getItemAt(position);

		// With no article, the row keeps the layout state set above but skips binding the button
		// and texts.
		if (article == null) {
			return convertView;
		}

		if (article.isTop == 1) {

			viewHolder.topButton.setText("取消头条");
			viewHolder.topButton.setTextColor(Color.WHITE);// 白色字体
			viewHolder.topButton.setBackgroundResource(R.drawable.xml_pp_btn_deletetop_bg);
			viewHolder.topButton.setPadding(45, 20, 45, 20);

		} else {

			viewHolder.topButton.setText("设置头条");
			viewHolder.topButton.setTextColor(Color.rgb(83, 83, 83));// 深灰色字体
			viewHolder.topButton.setBackgroundResource(R.drawable.xml_pp_look_my_orthers_paper);
			viewHolder.topButton.setPadding(45, 20, 45, 20);
		}

		String content = article.articleContent;
		// 判断文章是否为转载文章,并判断文章内容中是否已经添加了转载标记
		if (article.isOriginal != 1 && content != null
				&& !content.startsWith("(转)")) {
			article.articleContent = "(转)" + content;
			article.articleTitle = "(转)" + article.articleTitle;
		}
		
		 viewHolder.titleView.setText(article.articleTitle);
		 viewHolder.timeView.setText(article.articleCreateTime);
		

		return convertView;
	}

	
	/**
	 * 显示删除警告的对话框
	 */
	public void showDeleteDialog() {

		// The builder is created on first use and reused afterwards. Both of its buttons call this
		// adapter's onClick.
		if(dialogBuilder==null){
			dialogBuilder = new AlertDialog.Builder(activity);
			dialogBuilder.setTitle("你确定要删除吗")
					.setIcon(android.R.drawable.ic_dialog_info);

			dialogBuilder.setPositiveButton("删除", this);
			dialogBuilder.setNegativeButton("取消", this);
			
		}
		dialogBuilder.show();	
	}
	
	public void requestSetTop(long articleId,int topFlag){
		// topFlag is 1 to set the article as top and 0 to cancel. Any earlier request still
		// running is cancelled first.
		AppUtils.cancelTask(setTopTask);
		
		setTopTask=(SetTopTask)new SetTopTask(articleId, topFlag).startTask(new String[0]);
		
	}
	
	
	private class SetTopTask extends BaseAsyncTask{
		
		private Exception error;
		private long articleId;
		private int topFlag;
		
		@Override
		protected Object doInBackground(Object[] params) {
			// startTask is given an empty String[], and sendRequest never reads its parameters.
			// The request uses only the constructor's articleId and topFlag.
			return sendRequest((String[]) params);
		}

		@Override
		protected void onPostExecute(Object result) {
			handleResult((Boolean) result);
		}

		public SetTopTask(long articleId,int topFlag){
			this.articleId=articleId;
			this.topFlag=topFlag;
		}
		
		@Override
		protected void onPreExecute(){
			
			super.onPreExecute();
			
			activity.showProgressDialog();
		}

		protected Boolean sendRequest(String... param) {
			boolean success=false;
			
			try {
				
				// A null response leaves success false without recording an error.
				String result = TalkRequestFacade.getInstance().loadTalkByKeys(String.valueOf(articleId), String.valueOf(topFlag));
				
				AppUtils.logMessage(2, "设置头条result==" + result);
				
        		if (result != null) {
        			
        			JSONObject jsonObject = new JSONObject(result);
        			
        			
					// success is read only when the "success" key passes hasNonEmptyString;
					// otherwise it stays false. Any exception also gives false and is stored in
					// error for handleResult.
					if (JsonParamUtil.hasNonEmptyString(jsonObject,
							"success")) {

						success = jsonObject
								.getBoolean("success");

					}

				}
			} catch (Exception e) {
				
				success = false;

				error = e;
			} 
			
			return success;
			
		}

		protected void handleResult(Boolean succees) {
			// onPostExecute is overridden to route here, so the base class's post-execute step
			// runs from this method.
			super.onPostExecute(succees);
			
			// On success, all three parallel lists are emptied before the reload, so the reloaded
			// rows can append fresh entries.
			if(succees){
				
				openStateList.clear();
				sortNums.clear();
				paperRelIds.clear();
				
				AppUtils.showShortToast(topFlag==1?"设置头条成功":"取消头条成功",activity);
				// The page count is taken before clearData, so it reflects the rows loaded so far.
				// For example, 25 rows gives (25+19)/20+1 = 3.
				int pageCount = getPageCount();
				clearData();
				//重新加载列表
				((MyNewsEditActivity)activity).reloadArticles(pageCount);
			}else{
				
				activity.dismissProgressDialog();
				
				// error is null when the server answered without success but no exception
				// occurred. In that case only the progress dialog is dismissed.
				if(error!=null){
					
					HttpErrorHandler.handleError(activity, error);
					
				}
				
			}
		}
		
	}

	



	// 当按对话框时执行确定或者取消按钮对应的操作
	@Override
	public void onClick(DialogInterface dialog, int which) {

		switch (which) {

		case AlertDialog.BUTTON_POSITIVE:// 确定
			// clickedPosition was set by the row click that opened the dialog, so the confirmed
			// delete applies to that row's article.
			NewsPaperArticle articleToDel = getItemAt(clickedPosition);
			deleteArticle(articleToDel);
			break;
		case AlertDialog.BUTTON_NEGATIVE:// 取消
			dialog.cancel();

			break;

		default:
			break;
		}
	}

	public void deleteArticle(NewsPaperArticle article) {

		// Any earlier delete still running is cancelled first. The article is passed as the task's
		// only parameter.
		AppUtils.cancelTask(deleteTask);
		AppUtils.logMessage(2, "article=====" + article);
		deleteTask = (DeleteArticleTask) new DeleteArticleTask().startTask(article);

	}

	public int getPageCount() {

		int pageCount = 1;
		if (items != null) {

			// Assumes pages of 20. For example, 40 items gives 59/20+1 = 3, and null items gives
			// 1.
			pageCount = (getCount() + 19)
					/ 20
					+ 1;

		}
		return pageCount;
	}
	
	public List<Long> getSortNums(){
		
		return sortNums;
	}
	public List<Long> getPaperRelIds(){
		
		return paperRelIds;
	}


	/**
	 * 删除文章的异步任务
	 */
	public class DeleteArticleTask extends BaseAsyncTask {

		private Exception error;

		private NewsPaperArticle article;

		/**
		 * The constructor is private, so only the enclosing adapter can create delete tasks.
		 */
		private DeleteArticleTask() {
		}

		@Override
		protected Object doInBackground(Object[] params) {
			return sendRequest(params);
		}

		@Override
		protected void onPostExecute(Object result) {
			handleResult((Boolean) result);
		}

		protected Boolean sendRequest(Object... params) {

			// There are three outcomes: TRUE, FALSE or null. Null comes from a null article, a
			// null response, a missing "success" key or a caught exception, and only the last of
			// these sets error.
			Boolean success = null;

			try {

			
				if(params[0] == null ){
					return null;
				}

				article = (NewsPaperArticle) params[0];

				String jsonString = TalkRequestFacade.getInstance()
						.loadTalkFeed(article.paperRelArticleId);

				if (jsonString != null) {

					AppUtils.logMessage(2, "result==...." + jsonString);
					JSONObject jsonObject = new JSONObject(jsonString);
					if (JsonParamUtil.hasNonEmptyString(jsonObject,
							"success")) {

						success = jsonObject
								.getBoolean("success");

					}

				}

			} catch (Exception e) {
				success = null;
				error = e;
			}

			return success;
		}

		protected void handleResult(Boolean result) {

			super.onPostExecute(result);

			// Any null result goes to HttpErrorHandler, with error set only if an exception was
			// caught.
			if (result != null) {
				if (result) {

					
					
					if(items!=null){
						// The message is queued before the article is removed by equals. The
						// handler later removes the parallel entries at clickedPosition, so that
						// index must still match the removed article.
						handler.sendEmptyMessage(291);
						
						items.remove(article);
						
					}

					AppUtils.showShortToast(String.format(
							activity.getString(R.string.success), "删除"),
							activity);

					notifyDataSetChanged();

				} else {

					AppUtils.showShortToast(
							String.format(
									activity.getString(R.string.unsuccess),
									"删除"), activity);

				}

			} else {

				HttpErrorHandler.handleError(activity,error);
			}
			
			// The progress dialog shown in onPreExecute is dismissed on every outcome.
			activity.dismissProgressDialog();
		
		}

		@Override
		protected void onPreExecute(){
			
			super.onPreExecute();
			
			activity.showProgressDialog();
		}

	}

	/*
	 * 文章条目对应的页面的映射
	 */

	private class ArticleEditHolder {

		Button topButton;
		ImageView deleteButton;
		ImageView deleteHitButton;
		ImageView dragButton;
		TextView titleView;
		TextView timeView;
		
		/**
		 * One listener per row, shared by the top, delete and toggle buttons. It tells them apart
		 * by view id.
		 */
		EditItemClickListener clickListener;

		RelativeLayout middleLayout;
	
	}

	class EditItemClickListener implements View.OnClickListener {

		/**
		 * getView updates these when the row is reused, so they always name the row's current
		 * position and view.
		 */
		int position;
		View itemView;
		
		public View getItemView() {
		
			return itemView;
		}

		public EditItemClickListener(int position,View itemView) {
		
			this.position = position;
			this.itemView = itemView;		
		}

		@Override
		public void onClick(View v) {

			// clickedPosition is recorded before any branch runs, so the dialog, delete task and
			// set-top request all use this row.
			clickedPosition = position;
			switch (v.getId()) {

			case R.id.ivDeleteHit:

				
				ArticleEditHolder holder = (ArticleEditHolder) getItemView()
						.getTag();

				ImageView dragButton = holder.dragButton;

				
				//判断当前拖动按钮是否显示
				if (dragButton.getVisibility() == View.VISIBLE) {
					
					openStateList.set(clickedPosition, 1);
					
					
					AppUtils.logMessage(2, "isOpen==" + "打开"+String.valueOf(openStateList));
					((ImageView) v)
							.setImageResource(R.drawable.ic_pp_editpaper_hit_vertical);
				
					dragButton.setVisibility(View.GONE);// 隐藏拖动按钮
					
					getItemView().findViewById(R.id.ivDelete).setVisibility(
							View.VISIBLE);// 显示删除按钮

					RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) ((ArticleEditHolder) getItemView()
							.getTag()).middleLayout.getLayoutParams();
					lp.addRule(RelativeLayout.LEFT_OF,getItemView()
							.findViewById(R.id.ivDelete).getId());

				} else {
					openStateList.set(clickedPosition, 0);
						
					
					AppUtils.logMessage(2, "isOpen==" + "关闭"+String.valueOf(openStateList));
					((ImageView) v)
							.setImageResource(R.drawable.ic_pp_editpaper_hit_horizontal);
					dragButton.setVisibility(View.VISIBLE);// 显示拖动按钮
					
					getItemView().findViewById(R.id.ivDelete).setVisibility(
							View.GONE);// 隐藏删除按钮
					RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) ((ArticleEditHolder) getItemView()
							.getTag()).middleLayout.getLayoutParams();
					lp.addRule(RelativeLayout.LEFT_OF,getItemView()
						.findViewById(R.id.ivDrag).getId());

				}

				break;
			case R.id.ivDelete:
				
				showDeleteDialog();

				break;

			case R.id.btnTop:
				
				// The activity is told the top order changed only when it is a MyNewsEditActivity.
				if(activity instanceof MyNewsEditActivity){
					
					((MyNewsEditActivity)activity).setTopChanged(true);
					
				}
				
				NewsPaperArticle article = getItemAt(clickedPosition);
				
				// The flag is toggled: isTop 0 requests 1, and any other value requests 0.
				requestSetTop(article.paperRelArticleId, article.isTop==0?1:0);
				
				break;

			default:
				break;
			}

		}
	}
}
