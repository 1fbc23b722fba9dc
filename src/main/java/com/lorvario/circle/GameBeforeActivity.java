/*
 * A game detail screen that loads one game by circle and game id, then shows its background, title
 * and time span with a running timer. onCreate reads the extras and starts LoadGameTask. On
 * success, showGame stores the game in gameInfo and picks the timer from the game's state. Only
 * one CountDownTimer exists at a time: showGame cancels the previous one, and onDestroy cancels
 * the last.
 */
package com.lorvario.circle;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvario.R;
import com.lorvario.circle.entity.CircleGameItem;
import com.lorvario.circle.entity.parse.GameParser;
import com.lorvario.http.tjrcpt.TjrCircleApi;
import com.lorvario.http.util.HeadImageLoader;
import com.lorvario.http.util.HttpErrorHandler;
import com.lorvario.task.BaseAsyncTask;
import com.lorvario.ui.TJRBaseActionBarSwipeBackActivity;
import com.lorvario.util.AppUtils;
import com.lorvario.util.JsonParamUtil;
import com.lorvario.util.TimeUtil;

import org.json.JSONObject;

/**
 * One circle stock-picking game (extras circleNum, gameId, role; type 1 when opened from the
 * results page): title, time, a countdown to its start or end, the rules link and the results.
 */
public class GameBeforeActivity extends TJRBaseActionBarSwipeBackActivity {
	/**
	 * These fields are package-private, so other classes in this package can reach them.
	 */
	String circleNum;
	long gameId;
	int role;
	private int type;
	CircleGameItem gameInfo;
	TextView countdownView;
	TextView progressView;
	private TextView titleView;
	private TextView timeView;
	private ImageView bgView;
	private View resultView;
	private CountDownTimer timer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			circleNum = extras.getString("circleNum");
			gameId = extras.getLong("gameId");
			role = extras.getInt("role");
			// Missing extras leave circleNum null and gameId, role and type at 0.
			type = extras.getInt("type");
		}
		setContentView(R.layout.circle_game_before);
		bgView = (ImageView) findViewById(R.id.ivGameBg);
		titleView = (TextView) findViewById(R.id.tvGameTitle);
		timeView = (TextView) findViewById(R.id.tvGameTime);
		countdownView = (TextView) findViewById(R.id.tvCountDown);
		progressView = (TextView) findViewById(R.id.tvProgress);
		findViewById(R.id.tvGameLink).setOnClickListener(new GameBeforeLinkClickListener(this));
		resultView = findViewById(R.id.tvGameResult);
		resultView.setOnClickListener(new GameBeforeResultClickListener(this));
		// guess: opened from the results page (type 1), the way back to the results is the back key
		resultView.setVisibility(type == 1 ? View.GONE : View.VISIBLE);
		new LoadGameTask().startTask();
	}

	@Override
	protected void onDestroy() {
		if (timer != null) {
			timer.cancel();
		}
		super.onDestroy();
	}

	void showGame(CircleGameItem game) {
		gameInfo = game;
		new HeadImageLoader().displayPlain(game.bgUrl, bgView);
		titleView.setText(game.gameTitle);
		timeView.setText(TimeUtil.formatTime(game.gameStart) + " - " + TimeUtil.formatTime(game.gameEnd));
		if (timer != null) {
			timer.cancel();
		}
		// isDone is checked first, so a game flagged both done and started shows as ended and
		// starts no timer.
		if (game.isDone == 1) {
			countdownView.setText("比赛已结束");
			progressView.setText(game.rate + " %");
		} else if (game.isStart == 1) {
			progressView.setText(game.rate + " %");
			// Multiplying by 1000L keeps the arithmetic in long, so 3,000,000 s becomes
			// 3,000,000,000 ms without int overflow. The timer ticks once a second.
			timer = new GameBeforeCountdownTimer(this, TimeUtil.secondsUntil(game.gameEnd) * 1000L, 1000).start();
		} else {
			// If the game is neither done nor started, a timer counts down to gameStart instead.
			timer = new GameBeforeProgressTimer(this, TimeUtil.secondsUntil(game.gameStart) * 1000L, 1000).start();
		}
	}

	class LoadGameTask extends BaseAsyncTask<Void, Void, CircleGameItem> {
		private Exception error;
		private String msg;

		@Override
		protected CircleGameItem doInBackground(Void... params) {
			try {
				long userId = getCurrentUserId();
				JSONObject json = new JSONObject(TjrCircleApi.getInstance().intoGameGroupPage(String.valueOf(userId), circleNum, String.valueOf(gameId)));
				// msg is null when the key is absent, so the toast branch is skipped.
				msg = json.optString("msg", null);
				// guess: the game comes under "game"
				if (json.optBoolean("success") && JsonParamUtil.hasNonEmptyString(json, "game")) {
					return new GameParser(userId).parse(json.getJSONObject("game"));
				}
			} catch (Exception e) {
				error = e;
			}
			// Reached when success is false, the game key is missing, or an exception was caught.
			return null;
		}

		@Override
		protected void onPostExecute(CircleGameItem game) {
			// No progress dialog is used here. A game wins over an error, and an error wins over a
			// server message.
			if (game != null) {
				showGame(game);
			} else if (error != null) {
				HttpErrorHandler.handle(GameBeforeActivity.this, error);
			} else if (msg != null) {
				AppUtils.showShortToast(msg, GameBeforeActivity.this);
			}
		}
	}
}
