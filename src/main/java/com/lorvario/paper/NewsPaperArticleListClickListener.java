/*
 * Opens the paper introduction screen with the activity's paperBundle when the bound view is
 * clicked. paperBundle must be set before the click.
 */
package com.lorvario.paper;

import android.view.View;

import com.lorvario.util.IntentUtil;

/**
 *
 * 报纸点击监听类，进入报纸介绍画面
 */
class NewsPaperArticleListClickListener implements View.OnClickListener
{
	final NewsPaperArticleListActivity activity;

	NewsPaperArticleListClickListener(NewsPaperArticleListActivity activity)
	{
		this.activity = activity;
	}

	public void onClick(View v)
	{
			IntentUtil.startActivity(activity, PaperIntroductionActivity.class, activity.paperBundle);
	}
}
