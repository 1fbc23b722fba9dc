/*
 * Displays a paper found by the paperId extra: a header with owner, name, creation time,
 * subscriber count, introduction and avatar sits above a list of the paper's latest articles.
 * onCreate reads the id and builds the list with its header, then loadPaper starts InfoPaperTask.
 * Once that task has set the shared paper field, its post-execute step starts InfoArticlesTask,
 * which fills the list with at most ten articles. Both tasks show the activity's progress dialog.
 * Edits made on ModifyPaperActivity come back through onActivityResult and are copied into the
 * header and into paper.
 */
package com.lorvario.paper;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.lorvario.R;
import com.lorvario.http.model2.ResultList;
import com.lorvario.http.tjrcpt.TalkRequestFacade;
import com.lorvario.http.util.HttpErrorHandler;
import com.lorvario.task.BaseAsyncTask;
import com.lorvario.paper.entity.NewsPaper;
import com.lorvario.paper.entity.NewsPaperArticle;
import com.lorvario.paper.entity.parser.NewsPaperArticleParser;
import com.lorvario.paper.entity.parser.NewsPaperParser;
import com.lorvario.paper.news.ArticleListAdapter;
import com.lorvario.ui.TJRBaseActionBarSwipeBackActivity;
import com.lorvario.util.AppUtils;
import com.lorvario.util.IntentUtil;
import com.lorvario.util.ViewUtil;

import org.json.JSONArray;
import org.json.JSONObject;

public class PaperInfoActivity extends TJRBaseActionBarSwipeBackActivity {

	private LinearLayout modifyButton;
	private TextView otherPaperView;
	private InfoPaperTask paperTask;
	private InfoArticlesTask articlesTask;
	private Bundle extras;

	private TextView nameView;
	private TextView timeView;
	private TextView paperNameView;
	private TextView subscriptionCountView;
	private TextView introductionView;
	private ImageView headImageView;
	/**
	 * Counts header loads that succeeded. When it reaches 2 the progress dialog is dismissed and
	 * the counter is reset to 0.
	 */
	private int loadCount;
	private InfoClickListener clickListener;

	/**
	 * A single shared loader instance, used to fetch the owner's avatar into headImageView.
	 */
	private static final ImageLoader imageLoader = ImageLoader.getInstance();

	ListView articleList;
	/**
	 * Written by InfoPaperTask.fetchPaper on the background thread and read by InfoArticlesTask,
	 * the edit button and onActivityResult. It stays null until a response reports success.
	 */
	private NewsPaper paper;
	private long paperId;
	private ArticleListAdapter articleAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The extras must carry a long under "paperId". Without it the user sees an error toast
		// and the activity is asked to finish.
		extras = getIntent().getExtras();
		if (extras != null) {

			if (extras.containsKey("params")) {
				String params = extras.getString("params");
				parseParams(extras, null);
			}
			if (extras.containsKey("paperId")) {
				paperId = extras.getLong("paperId");
			} else {
				AppUtils.showShortToast("参数错误", this);
				finish();
			}
		} else {
			AppUtils.showShortToast("参数错误", this);
			finish();
		}
		// The header views are created here, so they exist before loadPaper's task can post
		// results into them.
		setContentView(createContentView());
		loadPaper();
	}

	private View createContentView() {
		clickListener = new InfoClickListener();
		View view = ViewUtil.inflate(this, R.layout.pp_paper_introduction);
		articleList = (ListView) view.findViewById(R.id.lvList);
		articleList.addHeaderView(createHeadView());
		articleList.setOnItemClickListener(new PaperInfoItemClickListener(this));
		return view;
	}

	private View createHeadView() {
		View view = ViewUtil.inflate(this, R.layout.mypaper_inifo_head);
		otherPaperView = (TextView) view.findViewById(R.id.tvMyOtherPaper);
		otherPaperView.setOnClickListener(clickListener);
		modifyButton = (LinearLayout) view.findViewById(R.id.btnMotify);
		modifyButton.setOnClickListener(clickListener);
		nameView = (TextView) view.findViewById(R.id.tvName);
		timeView = (TextView) view.findViewById(R.id.tvTime);
		paperNameView = (TextView) view.findViewById(R.id.tvPaperName);
		subscriptionCountView = (TextView) view.findViewById(R.id.tvSubscription);
		introductionView = (TextView) view.findViewById(R.id.tvIntroduction);
		headImageView = (ImageView) view.findViewById(R.id.ivHeadurl);

		return view;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppUtils.cancelTask(paperTask);
		AppUtils.cancelTask(articlesTask);
	}

	private void loadPaper() {
		// Any task still in flight is cancelled first, so only the newest request writes into the
		// shared paper field.
		AppUtils.cancelTask(paperTask);
		paperTask = (InfoPaperTask) new InfoPaperTask().start(new String[0]);
	}

	private class InfoPaperTask extends BaseAsyncTask {

		private Exception error = null;

		@Override
		protected Object doInBackground(Object[] params) {
			return fetchPaper((String[]) params);
		}

		@Override
		protected void onPostExecute(Object result) {
			showPaper((NewsPaper) result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showProgressDialog();
		}

		/**
		 * Runs on the UI thread. It fills the header on success, or reports the stored exception
		 * and closes the dialog on failure. Either way it then starts loading articles if a paper
		 * is known.
		 */
		protected void showPaper(NewsPaper paper) {
			super.onPostExecute(paper);
			if (paper != null) {
				AppUtils.logMessage(Log.VERBOSE, "????" + paper.toString());
				PaperInfoActivity.this.nameView.setText(paper.userName);
				PaperInfoActivity.this.paperNameView.setText(paper.paperName);
				PaperInfoActivity.this.timeView.setText(paper.paperCreateTime);
				PaperInfoActivity.this.subscriptionCountView.setText(String.valueOf(paper.subscription));
				PaperInfoActivity.this.introductionView.setText(paper.paperIntroduction);
				imageLoader.displayImage(paper.headUrl, headImageView);
				loadCount++;
			} else {
				if (error != null) {
					HttpErrorHandler.handle(PaperInfoActivity.this, error);
				}
				dismissProgressDialog();
			}
			// loadCount is raised only in this method. A single successful load therefore leaves
			// it at 1 and does not reach this branch.
			if (loadCount == 2) {
				dismissProgressDialog();
				loadCount = 0;
			}
			// This tests the activity field, not the parameter. A paper kept from an earlier
			// successful load still triggers the article reload even when this load failed.
			if (PaperInfoActivity.this.paper != null) {
				// The adapter is detached before the reload. showArticles only attaches an adapter
				// when articleAdapter is still null.
				articleList.setAdapter(null);
				loadArticles();
			}
		}

		protected NewsPaper fetchPaper(String... params) {
			try {
				// The request takes the current user's id and the paperId read in onCreate. The
				// string array passed to start is never read.
				String result = TalkRequestFacade.getInstance().loadTalkByPair(getApp().getCurrentUser().getUserId(), paperId);
				AppUtils.logMessage(Log.VERBOSE, "result11111:=" + result);
				if (result != null) {
					JSONObject object = new JSONObject(result);
					// The paper is parsed only when "success" is true. Otherwise paper keeps its
					// old value and that value is returned, with no error recorded.
					if (object.getBoolean("success")) {
						JSONObject paperObject = object.getJSONObject("paper");
						NewsPaperParser parser = new NewsPaperParser();
						paper = parser.parse(paperObject);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				// The exception is kept so that showPaper can hand it to HttpErrorHandler on the
				// UI thread.
				error = e;
				return null;
			}
			return paper;
		}

	}

	private class InfoArticlesTask extends BaseAsyncTask {

		private ResultList<NewsPaperArticle> articles;

		private Exception error = null;

		@Override
		protected Object doInBackground(Object[] params) {
			return fetchArticles((String[]) params);
		}

		@Override
		protected void onPostExecute(Object result) {
			showArticles((ResultList<NewsPaperArticle>) result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showProgressDialog();
		}

		protected ResultList<NewsPaperArticle> fetchArticles(String... params) {
			try {
				// Always asks for page 1 of the paper's articles. It relies on paper being
				// non-null, which showPaper checks before starting this task.
				String result = getApp().getHttpApi().getPaperArticleList(paper.paperId, 1);
				if (result != null) {
					JSONObject object = new JSONObject(result);
					JSONArray articleArray = object.getJSONArray("pList");
					// No more than ten entries are parsed. For example, 25 entries in "pList" give
					// 10 articles and 3 entries give 3. A missing "pList" throws and lands in the
					// catch block.
					int length = Math.min(articleArray.length(), 10);
					articles = new ResultList<NewsPaperArticle>();
					NewsPaperArticleParser parser = new NewsPaperArticleParser();
					for (int i = 0; i < length; i++) {
						JSONObject articleObject = articleArray.getJSONObject(i);
						NewsPaperArticle article = parser.parse(articleObject);
						articles.add(article);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				error = e;
				return null;
			}
			// When the response is null, articles is still null, so null is returned without an
			// error. showArticles then only closes the dialog.
			return articles;
		}

		protected void showArticles(ResultList<NewsPaperArticle> result) {
			super.onPostExecute(result);
			if (result != null) {
				// The adapter is built and filled only once. Later results are ignored while
				// articleAdapter is non-null.
				if (articleAdapter == null) {
					articleAdapter = new ArticleListAdapter(PaperInfoActivity.this);
					articleAdapter.setItems(result);
					articleList.setAdapter(articleAdapter);

				}
			} else {
				if (error != null) {
					HttpErrorHandler.handle(PaperInfoActivity.this, error);
				}
			}
			// Dismissed on every outcome, so the dialog opened in onPreExecute closes even when
			// the request fails.
			dismissProgressDialog();
		}
	}

	private void loadArticles() {
		AppUtils.cancelTask(articlesTask);
		articlesTask = (InfoArticlesTask) new InfoArticlesTask().start(new String[0]);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 0x123 is the request code used by the edit button, and 0x789 is the result code checked
		// for. Any other pair is ignored.
		if (requestCode == 0x123 && resultCode == 0x789) {
			String paperIntroduction = data.getStringExtra("paperIntroduction");
			String paperName = data.getStringExtra("paperName");
			String paperCategory = data.getStringExtra("paperCategory");
			int paperCategoryId = data.getIntExtra("paperCategoryId", 0);
			if (paperName != null) {
				paperNameView.setText(paperName);
				paper.paperName = paperName;
			}
			if (paperIntroduction != null) {
				introductionView.setText(paperIntroduction);
				paper.paperIntroduction = paperIntroduction;
			}
			// The category is stored only when a non-zero id and a name both came back. This
			// screen has no view that shows it.
			if (paperCategoryId != 0 && paperCategory != null) {
				paper.categoryName = paperCategory;
			}
		}
	}

	private class InfoClickListener implements View.OnClickListener {

		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.btnMotify:
				Intent intent = new Intent();
				// The edit screen opens only after a paper has loaded, and the paper is passed to
				// it under "myNewsPaper".
				if (paper != null) {
					intent.putExtra("myNewsPaper", paper);
					IntentUtil.startActivityForResult(PaperInfoActivity.this, ModifyPaperActivity.class, intent, 0x123);
				}
				break;
			case R.id.tvMyOtherPaper:
				IntentUtil.startActivity(PaperInfoActivity.this, MynewsMainActivity.class);
				break;
			default:
				break;
			}
		}

	}

}
