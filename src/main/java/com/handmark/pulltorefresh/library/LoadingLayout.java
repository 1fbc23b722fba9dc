/*
 * Builds the pull header in code: a small spinner beside a column holding a state label and a
 * last-refresh time. PullToRefreshBase drives it through pulled, refreshing and finished as the
 * gesture and the refresh move on. The four label fields hold the text for each state. The setters
 * change those fields, and only setPullLabel also changes what is shown at once.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorvario.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/** The header shown above the list while it is pulled or refreshing. */
class LoadingLayout extends LinearLayout implements ILoadingLayout {

	/**
	 * Hidden except from refreshing() until the next pulled or finished call.
	 */
	private final ProgressBar progressBar;
	private final TextView labelView;
	/**
	 * Stays hidden until the first successful finish. After that it keeps showing the last success
	 * time, through later pulls and failed refreshes, until setShowTime(false).
	 */
	private final TextView timeView;
	private CharSequence pullLabel;
	private CharSequence releaseLabel;
	private CharSequence refreshingLabel;
	private CharSequence successLabel;
	private boolean showTime = true;

	LoadingLayout(Context context) {
		super(context);
		setGravity(Gravity.CENTER);
		setOrientation(HORIZONTAL);
		progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		progressBar.setVisibility(View.GONE);
		addView(progressBar);
		LinearLayout texts = new LinearLayout(context);
		texts.setOrientation(VERTICAL);
		texts.setGravity(Gravity.CENTER);
		labelView = new TextView(context);
		timeView = new TextView(context);
		timeView.setVisibility(View.GONE);
		texts.addView(labelView);
		texts.addView(timeView);
		addView(texts);
		pullLabel = context.getString(R.string.pull_to_refresh_pull_label);
		releaseLabel = context.getString(R.string.pull_to_refresh_release_label);
		refreshingLabel = context.getString(R.string.pull_to_refresh_refreshing_label);
		successLabel = context.getString(R.string.pull_to_refresh_success_label);
		labelView.setText(pullLabel);
	}

	/**
	 * overThreshold is true when the header has been pulled to at least its full height, so
	 * letting go now would refresh.
	 */
	void pulled(boolean overThreshold) {
		progressBar.setVisibility(View.GONE);
		labelView.setText(overThreshold ? releaseLabel : pullLabel);
	}

	void refreshing() {
		progressBar.setVisibility(View.VISIBLE);
		labelView.setText(refreshingLabel);
	}

	void finished(boolean success) {
		progressBar.setVisibility(View.GONE);
		labelView.setText(success ? successLabel : pullLabel);
		if (success && showTime) {
			// Local 24-hour hours and minutes of the success, e.g. 09:05; no date is shown.
			timeView.setText(new SimpleDateFormat("HH:mm").format(new Date()));
			timeView.setVisibility(View.VISIBLE);
		}
	}

	void setShowTime(boolean show) {
		showTime = show;
		if (!show) {
			timeView.setVisibility(View.GONE);
		}
	}

	CharSequence getLabel() {
		return labelView.getText();
	}

	@Override
	public void setPullLabel(CharSequence label) {
		pullLabel = label;
		// Also replaces the visible text at once, whatever state the header is in, so calling it
		// during a refresh overwrites the refreshing text.
		labelView.setText(label);
	}

	@Override
	public void setReleaseLabel(CharSequence label) {
		releaseLabel = label;
	}

	@Override
	public void setRefreshingLabel(CharSequence label) {
		refreshingLabel = label;
	}

	@Override
	public void setRefreshSuccessLabel(CharSequence label) {
		successLabel = label;
	}
}
