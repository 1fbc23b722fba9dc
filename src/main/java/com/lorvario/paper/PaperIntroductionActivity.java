/*
 * Displays a paper's header and latest articles, and lets the user subscribe to it or unsubscribe
 * from it. onCreate takes the paper from a parcelable extra or builds one from a paperId extra,
 * then loadPaper starts IntroPaperTask. Once that task has shown the header, it starts
 * IntroArticlesTask to fill the list. A subscribe click runs SubscribeTask, which updates the
 * count, buttons, card color and local database. After a successful subscription it opens
 * PaperIntroductionMenuActivity. That menu's answer, read in onActivityResult, can clear the
 * activity stack and move on to the article list or the newsstand. finish reports a subscription
 * back to the caller when type is 1.
 */
package com.lorvario.paper;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.CardView;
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
import com.lorvario.paper.util.ActivityStack;
import com.lorvario.ui.TJRBaseActionBarSwipeBackActivity;
import com.lorvario.util.AppUtils;
import com.lorvario.util.IntentUtil;
import com.lorvario.util.JsonParamUtil;
import com.lorvario.util.ViewUtil;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Shows the information of a paper together with its latest articles and
 * lets the user subscribe or unsubscribe it.
 */
public class PaperIntroductionActivity extends TJRBaseActionBarSwipeBackActivity {

	// Data type
	private int loadCount;
	/**
	 * Copied from the "type" extra. A value of 1 makes finish return result 0x789 when the paper
	 * ends up subscribed.
	 */
	private int type;

	// View
	private TextView nameView;
	private TextView timeView;
	private TextView paperNameView;
	private TextView subscriptionCountView;
	private TextView introductionView;
	private ImageView headImageView;
	/**
	 * The card that holds the subscribe and unsubscribe buttons. Its background color follows the
	 * subscription state, and it is hidden on the owner's own paper.
	 */
	private CardView cardView;

	private LinearLayout subscribeButton;
	private LinearLayout unsubscribeButton;
	private TextView otherPaperView;

	// Data
	private NewsPaper paper;
	ListView articleList;
	private ArticleListAdapter articleAdapter;

	// Task
	private SubscribeTask subscribeTask;
	private IntroPaperTask paperTask;
	private IntroArticlesTask articlesTask;

	private IntroClickListener clickListener;

	private static final ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Used in onActivityResult to finish the stacked activities before the next screen opens.
	 */
	private ActivityStack paperHelper;

	/**
	 * The launch extras, kept and changed in place ("isparams", "hisUserId", "flag", "paperName").
	 * They are then forwarded to the next activities.
	 */
	private Bundle extras;

	/**
	 * True when the launch extras held "params". It is forwarded to the menu screen as "isparams".
	 */
	private boolean fromParams;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getIntent().getExtras() != null) {
			extras = getIntent().getExtras();
			if (extras.containsKey("type")) {
				type = extras.getInt("type");
			}
			if (extras.containsKey("myNewsPaper")) {
				paper = extras.getParcelable("myNewsPaper");
			}
			if (extras.containsKey("params")) {
				fromParams = true;
				extras.putBoolean("isparams", fromParams);
				parseParams(extras, null);
			}
			// A paperId extra takes precedence over a "myNewsPaper" parcel. It replaces the parcel
			// with a new paper that holds only the id, defaulting to 0. The full data arrives
			// later from IntroPaperTask.
			if (extras.containsKey("paperId")) {
				paper = new NewsPaper();
				paper.paperId = extras.getLong("paperId", 0);
			}
		}
		// With neither extra there is nothing to load, so the activity is finished without
		// building its views.
		if (paper == null) {
			finish();
		} else {
			paperHelper = ActivityStack.getInstance();
			setContentView(createContentView());
			loadPaper(paper.paperId);
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Create a view of the activity.
	 * 
	 * @return view
	 */
	public View createContentView() {
		clickListener = new IntroClickListener();
		View view = ViewUtil.inflate(this, R.layout.pp_paper_introduction);
		articleList = (ListView) view.findViewById(R.id.lvList);
		articleList.addHeaderView(createHeadView());
		articleList.setOnItemClickListener(new PaperIntroductionItemClickListener(this));
		return view;
	}

	private View createHeadView() {
		View view = ViewUtil.inflate(this, R.layout.paper_inifo_head);
		cardView = (CardView) view.findViewById(R.id.cardView);
		subscribeButton = (LinearLayout) view.findViewById(R.id.btnSubcribeRoadSigns);
		unsubscribeButton = (LinearLayout) view.findViewById(R.id.btnUnSubcribeRoadSigns);
		subscribeButton.setOnClickListener(clickListener);
		unsubscribeButton.setOnClickListener(clickListener);
		otherPaperView = (TextView) view.findViewById(R.id.tvOtherPaper);
		otherPaperView.setOnClickListener(clickListener);
		nameView = (TextView) view.findViewById(R.id.tvName);
		timeView = (TextView) view.findViewById(R.id.tvTime);
		paperNameView = (TextView) view.findViewById(R.id.tvPaperName);
		subscriptionCountView = (TextView) view.findViewById(R.id.tvSubscription);
		introductionView = (TextView) view.findViewById(R.id.tvIntroduction);
		headImageView = (ImageView) view.findViewById(R.id.ivHeadurl);
		return view;
	}

	private class SubscribeTask extends BaseAsyncTask {

		private Exception error = null;

		/**
		 * Either "subscribePaper" or "unSubscribePaper". It is sent with the request and selects
		 * the branch in onSubscribeResult.
		 */
		private String action;

		@Override
		protected Object doInBackground(Object[] params) {
			return requestSubscribe((Long[]) params);
		}

		@Override
		protected void onPostExecute(Object result) {
			onSubscribeResult((Boolean) result);
		}

		public SubscribeTask(String action) {
			this.action = action;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showProgressDialog();
		}

		/**
		 * Runs on the UI thread. On success it flips the local state and the button visibility,
		 * and asks the app to refresh. On failure it shows a toast and any stored exception.
		 */
		protected void onSubscribeResult(Boolean result) {
			super.onPostExecute(result);
			if (result) {
				if ("unSubscribePaper".equals(action)) {
					if (paper != null) {
						paper.subscribe = false;
					}
					// The count is changed locally instead of being reloaded. For example, 5
					// subscribers become 4 after unsubscribing, and 5 become 6 after subscribing.
					int total = paper.subscription - 1;
					PaperIntroductionActivity.this.subscriptionCountView.setText(String.valueOf(total));
					paper.subscription = total;
					subscribeButton.setVisibility(View.VISIBLE);
					unsubscribeButton.setVisibility(View.GONE);
					cardView.setCardBackgroundColor(getResources().getColor(R.color.c72e2fd));
					// Removes the subscription record kept in the local database for the current
					// user and this paper.
					getApp().getDatabaseManager().deleteSubPaper(getApp().getCurrentUser().getUserId(), paper.paperId);
					AppUtils.showShortToast("已取消订阅", PaperIntroductionActivity.this);

				} else {
					Intent intent = new Intent();
					intent.putExtra("paperName", paper.paperName);
					intent.putExtra("isparams", fromParams);
					intent.setClass(PaperIntroductionActivity.this, PaperIntroductionMenuActivity.class);

					// Opens the follow-up menu under request code 0x123. Its choice comes back
					// through onActivityResult.
					IntentUtil.startActivityForResult(PaperIntroductionActivity.this, intent, 0x123);
					if (paper != null) {
						paper.subscribe = true;
					}
					subscribeButton.setVisibility(View.GONE);
					unsubscribeButton.setVisibility(View.VISIBLE);
					cardView.setCardBackgroundColor(getResources().getColor(R.color.ce76f6f));
					int total = paper.subscription + 1;
					PaperIntroductionActivity.this.subscriptionCountView.setText(String.valueOf(total));
					paper.subscription = total;
					AppUtils.showShortToast("订阅成功", PaperIntroductionActivity.this);

				}
				// Flags the app so that other screens refresh their data after a change in
				// subscriptions.
				getApp().setNeedRefresh(true);
			} else {
				AppUtils.showShortToast(String.format(getString(R.string.unsuccess), "订阅"),
						PaperIntroductionActivity.this);
				if (error != null) {
					HttpErrorHandler.handle(PaperIntroductionActivity.this, error);
				}
			}
			dismissProgressDialog();

		}

		/**
		 * longs holds the user id first and the paper id second, in the order built by subscribe.
		 * A null response or a failed check on "success" gives false. An exception also gives
		 * false and records the error.
		 */
		protected Boolean requestSubscribe(Long... longs) {
			try {
				String result = TalkRequestFacade.getInstance().loadTalkWithText(longs[0], longs[1], action);
				if (result != null) {
					JSONObject object = new JSONObject(result);
					// The boolean is read only when JsonParamUtil.hasNonEmptyString accepts the
					// "success" key. In every other case the answer is false.
					if (JsonParamUtil.hasNonEmptyString(object, "success")) {
						return object.getBoolean("success");
					} else {
						return false;
					}
				}
			} catch (Exception e) {
				error = e;
				return false;
			}
			return false;
		}
	}

	/**
	 * The task is started with the current user's id and the given paper id. Any previous
	 * subscribe task is handed to AppUtils.cancelTask first.
	 */
	public void subscribe(long id, String action) {
		AppUtils.cancelTask(subscribeTask);
		subscribeTask = (SubscribeTask) new SubscribeTask(action).start(new Long[] { getApp().getCurrentUser().getUserId(), id });
	}

	/**
	 * Load paper data through the AsyncTask.
	 */
	private class IntroPaperTask extends BaseAsyncTask {

		private Exception error = null;

		@Override
		protected Object doInBackground(Object[] params) {
			return fetchPaper((Long[]) params);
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
		 * On success the loaded paper replaces the activity field, including the id-only paper
		 * built in onCreate. The header is then filled in.
		 */
		protected void showPaper(NewsPaper paper) {
			super.onPostExecute(paper);
			if (paper != null) {
				PaperIntroductionActivity.this.paper = paper;
				PaperIntroductionActivity.this.nameView.setText(paper.userName);
				PaperIntroductionActivity.this.paperNameView.setText(paper.paperName);
				PaperIntroductionActivity.this.timeView.setText(paper.paperCreateTime);
				PaperIntroductionActivity.this.subscriptionCountView.setText(String.valueOf(paper.subscription));
				PaperIntroductionActivity.this.introductionView.setText(paper.paperIntroduction);
				imageLoader.displayImage(paper.headUrl, headImageView);
				// Owners cannot subscribe to their own paper, so the card with the buttons is
				// hidden when the paper's userId matches the current user.
				if (getApp().getCurrentUser().getUserId() == paper.userId) {
					cardView.setVisibility(View.GONE);
				} else {
					cardView.setVisibility(View.VISIBLE);
				}
				// Only one of the two buttons is visible at a time. The card color marks whether
				// the paper is subscribed.
				if (paper.subscribe) {
					unsubscribeButton.setVisibility(View.VISIBLE);
					subscribeButton.setVisibility(View.GONE);
					cardView.setCardBackgroundColor(getResources().getColor(R.color.ce76f6f));
				} else {
					unsubscribeButton.setVisibility(View.GONE);
					subscribeButton.setVisibility(View.VISIBLE);
					cardView.setCardBackgroundColor(getResources().getColor(R.color.c72e2fd));
				}
				loadCount++;
			} else {
				if (error != null) {
					HttpErrorHandler.handle(PaperIntroductionActivity.this, error);
				}
				dismissProgressDialog();
			}
			if (loadCount == 2) {
				dismissProgressDialog();
				loadCount = 0;
			}
			// After a failed load the activity field still holds the paper from onCreate, so the
			// article list is requested anyway.
			if (PaperIntroductionActivity.this.paper != null) {
				articleList.setAdapter(null);
				loadArticles();
			}
		}

		/**
		 * longs holds the current user id and the paper id, in that order. An exception or a
		 * failed "paper" check returns null, and only the exception sets error.
		 */
		protected NewsPaper fetchPaper(Long... longs) {
			NewsPaper paper = null;
			try {
				String result2 = TalkRequestFacade.getInstance().loadTalkByPair(longs[0], longs[1]);
				AppUtils.logMessage(Log.VERBOSE, " " + longs[0] + " " + longs[1] + result2);
				if (result2 != null) {
					JSONObject object = new JSONObject(result2);
					if (JsonParamUtil.hasNonEmptyString(object, "paper")) {
						JSONObject paperObject = object.getJSONObject("paper");
						NewsPaperParser parser = new NewsPaperParser();
						paper = parser.parse(paperObject);
					}
				}
			} catch (Exception e) {
				error = e;
			}
			return paper;
		}

	}

	/**
	 * Load paper article list data through the AsyncTask.
	 */
	private class IntroArticlesTask extends BaseAsyncTask {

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

		/**
		 * Requests page 1 of the paper's articles and parses at most ten of them. For example, 25
		 * entries in "pList" give 10 articles.
		 */
		protected ResultList<NewsPaperArticle> fetchArticles(String... params) {
			try {
				String result = getApp().getHttpApi().getPaperArticleList(paper.paperId, 1);
				AppUtils.logMessage(Log.VERBOSE, "result==," + "," + "," + "," + "," + result);
				if (result != null) {
					AppUtils.logMessage(Log.VERBOSE, "result!=null");
					JSONObject object = new JSONObject(result);
					JSONArray articleArray = object.getJSONArray("pList");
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
			// When the response is null, null is returned with no error, and showArticles only
			// closes the dialog.
			return articles;
		}

		protected void showArticles(ResultList<NewsPaperArticle> result) {
			super.onPostExecute(result);
			if (result != null) {
				// The adapter is created and filled only on the first result. Any later result
				// leaves the list as it was.
				if (articleAdapter == null) {
					articleAdapter = new ArticleListAdapter(PaperIntroductionActivity.this);
					articleAdapter.setItems(result);
					articleList.setAdapter(articleAdapter);
				}
			} else {
				if (error != null) {
					HttpErrorHandler.handle(PaperIntroductionActivity.this, error);
				}
			}
			dismissProgressDialog();
		}
	}

	private void loadArticles() {
		AppUtils.cancelTask(articlesTask);
		articlesTask = (IntroArticlesTask) new IntroArticlesTask().start(new String[0]);
	}

	public void loadPaper(long id) {
		AppUtils.cancelTask(paperTask);
		// The user id goes first and the paper id second, matching the indexes fetchPaper reads.
		paperTask = (IntroPaperTask) new IntroPaperTask().start(new Long[] { getApp().getCurrentUser().getUserId(), id });
	}

	private class IntroClickListener implements View.OnClickListener {

		@Override
		public void onClick(View view) {

			switch (view.getId()) {
			case R.id.btnSubcribeRoadSigns:
				// When paper.subscribe is false, both calls below request "subscribePaper". When
				// it is true, "subscribePaper" is followed by "unSubscribePaper". Each call passes
				// the previous task to AppUtils.cancelTask.
				subscribe(paper.paperId, "subscribePaper");
				if (paper.subscribe) {
					subscribe(paper.paperId, "unSubscribePaper");
				} else {
					subscribe(paper.paperId, "subscribePaper");
				}
				break;
			case R.id.btnUnSubcribeRoadSigns:
				subscribe(paper.paperId, "unSubscribePaper");
				break;
			case R.id.tvOtherPaper:
				// The owner's userCode is added to the launch extras under "hisUserId", and that
				// bundle is forwarded whole.
				extras.putLong("hisUserId", paper.userCode);
				IntentUtil.startActivity(PaperIntroductionActivity.this, HisOtherPapersActivity.class, extras);
				break;
			default:
				break;
			}
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 0x123 && resultCode == 0x789) {
			Bundle resultExtras = data.getExtras();
			// The menu screen returns a position. 0 opens the paper's article list and 1 opens the
			// newsstand. Both clear the activity stack and close this screen. Any other value does
			// nothing.
			int postion = resultExtras.getInt("postion");
			switch (postion) {
			case 0:
				paperHelper.finishAll();
				// Before the extras are forwarded, "flag" is set, along with the paper name when
				// it is known.
				extras.putBoolean("flag", true);
				if (paper != null && paper.paperName != null) {
					extras.putString("paperName", paper.paperName);
				}
				IntentUtil.startActivity(PaperIntroductionActivity.this, NewsPaperArticleListActivity.class, extras);
				IntentUtil.finishActivity(PaperIntroductionActivity.this);
				break;
			case 1:
				paperHelper.finishAll();
				IntentUtil.startActivity(PaperIntroductionActivity.this, NewsStandMainActivity.class);
				IntentUtil.finishActivity(PaperIntroductionActivity.this);
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void finish() {
		// Only a subscribed paper opened with type 1 sets result 0x789, and it returns the
		// launching intent unchanged. Any other case leaves the result at its default.
		if (paper != null && paper.subscribe && type == 1) {
			setResult(0x789, getIntent());
		}
		super.finish();
	}
}
