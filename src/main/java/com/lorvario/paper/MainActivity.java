/*
 * Shows the current user's subscribed papers from the local database, one page at a time, with a
 * newsstand entry at the end. loadPapers runs on a worker thread. For page 0 it first merges the
 * server's list into the table through storeServerPapers. It then reads 20 rows into loadedPapers
 * and sends message 1 to handler. updatePaperList moves that page into the adapter, advances page
 * and clears loading. The loading and loadedAll flags stop scroll-triggered calls from overlapping
 * or reading past the end.
 */
package com.lorvario.paper;

import android.os.Bundle;
import android.widget.ListView;

import com.lorvario.R;
import com.lorvario.database.DatabaseManager;
import com.lorvario.http.model2.ResultList;
import com.lorvario.http.tjrcpt.TalkRequestFacade;
import com.lorvario.paper.entity.DbNewsPaper;
import com.lorvario.paper.entity.parser.DbNewsPaperParser;
import com.lorvario.paper.news.SubscribedPaperAdapter;
import com.lorvario.ui.TJRBaseActionBarSwipeBackActivity;
import com.lorvario.util.JsonParamUtil;

import org.json.JSONObject;

/**
 * My subscribed papers, 20 a page from the local subPaper table; the first page first stores the
 * server's list there. The last row (count 1) opens the newsstand.
 */
public class MainActivity extends TJRBaseActionBarSwipeBackActivity {
	SubscribedPaperAdapter paperAdapter;
	MainMessageHandler handler;
	/**
	 * True from the start of a load until updatePaperList finishes, so a second call in between
	 * returns at once.
	 */
	boolean loading;
	boolean loadedAll;
	int page;
	private ResultList<DbNewsPaper> loadedPapers;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_listview);
		ListView listView = (ListView) findViewById(R.id.listView);
		paperAdapter = new SubscribedPaperAdapter(this, getApp().getFileCache());
		listView.setAdapter(paperAdapter);
		listView.setOnItemClickListener(new MainPaperItemClickListener(this));
		listView.setOnScrollListener(new MainScrollListener(this));
		handler = new MainMessageHandler(this);
		handler.sendEmptyMessage(2);
	}

	void loadPapers() {
		if (loading || loadedAll) {
			return;
		}
		loading = true;
		// The page is captured when the call is made, and the query offset is loadPage * 20. For
		// example, page 2 reads the 20 rows starting at row 40.
		final int loadPage = page;
		new Thread(new Runnable() {
			public void run() {
				DatabaseManager db = getApp().getDatabaseManager();
				if (loadPage == 0) {
					storeServerPapers(db);
				}
				loadedPapers = db.querySubPapers(getCurrentUserId(), loadPage * 20, 20);
				handler.sendEmptyMessage(1);
			}
		}).start();
	}

	/**
	 * Guess: getMyPapers answers the subscribed papers under "sList" (the key of the other paper
	 * lists). A paper whose latest article time changed is stored as new (status 1).
	 */
	private void storeServerPapers(DatabaseManager db) {
		try {
			String json = TalkRequestFacade.getInstance().loadTalkSummary(getCurrentUserId());
			if (json == null) {
				return;
			}
			JSONObject object = new JSONObject(json);
			if (!JsonParamUtil.hasNonEmptyString(object, "sList")) {
				return;
			}
			for (DbNewsPaper paper : new DbNewsPaperParser().parseArray(object.getJSONArray("sList"))) {
				DbNewsPaper stored = db.querySubPaper(getCurrentUserId(), paper.paperId);
				// A paper not yet stored is inserted and flagged new. An existing row is
				// rewritten, again as new, only when the server time is non-null and differs. A
				// null or equal time leaves the stored row and its status alone.
				if (stored == null) {
					paper.status = 1;
					db.insertSubPaper(paper, getCurrentUserId());
				} else if (paper.time != null && !paper.time.equals(stored.time)) {
					paper.status = 1;
					// The stored row's createTime picks the row to update, the same key that
					// onPaperOpened uses.
					db.updateSubPaper(stored.createTime, paper);
				}
			}
		} catch (Exception e) {
			// The stored papers are shown as they are.
		}
	}

	/** Shows the page loadPapers read; the newsstand row stays last. */
	void updatePaperList() {
		ResultList<DbNewsPaper> papers = loadedPapers;
		if (page == 0) {
			paperAdapter.clear();
		} else if (paperAdapter.getCount() > 0) {
			paperAdapter.removeAt(paperAdapter.getCount() - 1);
		}
		if (papers != null) {
			paperAdapter.addAll(papers);
		}
		// A short page ends paging. If 13 rows come back, loadedAll becomes true and loadPapers
		// returns at once from then on. If exactly 20 come back, another read is allowed, and it
		// may return nothing.
		loadedAll = papers == null || papers.size() < 20;
		page++;
		DbNewsPaper newsstand = new DbNewsPaper();
		newsstand.count = 1;
		paperAdapter.add(newsstand);
		paperAdapter.notifyDataSetChanged();
		loading = false;
	}

	/** An opened paper is no longer new. */
	void onPaperOpened(DbNewsPaper paper) {
		// Status 0 is written back only when it is not already 0, so repeated taps on a read paper
		// cause no database write or redraw.
		if (paper.status != 0) {
			paper.status = 0;
			getApp().getDatabaseManager().updateSubPaper(paper.createTime, paper);
			paperAdapter.notifyDataSetChanged();
		}
	}
}
