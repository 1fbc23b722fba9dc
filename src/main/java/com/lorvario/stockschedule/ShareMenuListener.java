/*
 * Handles the article's share menu. Each item builds text, a link or an image from the activity's
 * article and passes it to the share dispatcher: Weibo, two in-app circle targets, and WeChat chat
 * and moments. Text is cut to fixed lengths per target.
 */
package com.lorvario.stockschedule;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.PopupMenu;
import android.view.MenuItem;

import com.lorvario.R;
import com.lorvario.social.ShareDispatcher;
import com.lorvario.social.util.ShareUrlBuilder;
import com.lorvario.util.TimeUtil;

import org.json.JSONException;
import org.json.JSONObject;

class ShareMenuListener implements PopupMenu.OnMenuItemClickListener {

	ShareMenuListener(ArticleInfoActivity commentActivity) {
		this.activity = commentActivity;
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {

		switch (item.getItemId()) {
		case R.id.action_share_weibo:// 微博分享

			String shareText = "";
			if (activity.article.content == null) {
				shareText = "";
			} else {
				shareText = activity.article.content;
			}

			// Content over 45 chars is cut to its first 44, e.g. 50 chars give 44 chars plus
			// "...". Content of 45 chars or fewer stays whole but still gets the ellipsis.
			if (activity.article.content != null && activity.article.content.length() > 45) {
				shareText = activity.article.content.substring(0, 44);
			}

			shareText = "股市日程表: " + shareText + "...";

			// The link is built from the article id and "timeline"; both WeChat cases build the
			// same link.
			String tagUrl = ShareUrlBuilder.buildUrl(
					String.valueOf(activity.article.articleId),
					"timeline");

			// Weibo takes the text and link with a picture of the article.
			ShareDispatcher.getInstance().shareView(
					activity, shareText, activity.findViewById(android.R.id.content), tagUrl,
					activity.article.title);
			break;
		case R.id.action_share_talkie:// 分享聊股

			try {

				String sharekecontent = activity.article.content;
				if (sharekecontent == null) {
					sharekecontent = "";
				}

				String s = "";
				// Content over 100 chars is trimmed and cut to at most 99, e.g. 120 chars give the
				// first 99 after trimming. Content of 100 chars or fewer is kept untrimmed.
				if (sharekecontent.length() > 100) {
					s = sharekecontent.trim().substring(0, Math.min(99, sharekecontent.trim().length()));
				} else {
					s = sharekecontent;
				}

				// Only the article id goes into the source JSON; a JSONException skips the share
				// with no message.
				JSONObject shareSource = new JSONObject();
				shareSource.put("articleId", activity.article.articleId);

				// The server builds the "stockschedule" card from the params; the user picks where it goes.
				ShareDispatcher.getInstance().shareToCircle(
						activity, activity.getApp().getCurrentUser().getUserId(),
						activity.article.title, s,
						shareSource.toString(), "stockschedule");
			} catch (JSONException e1) {
			}
			break;

		case R.id.action_share_frtalkie:// 分享聊友圈

			try {

				String frsharekecontent = activity.article.content;
				if (frsharekecontent == null) {
					frsharekecontent = "";
				}

				String frs = "";
				if (frsharekecontent.length() > 100) {
					frs = frsharekecontent.trim().substring(0, Math.min(99, frsharekecontent.trim().length()));
				} else {
					frs = frsharekecontent;
				}

				JSONObject frshareSource = new JSONObject();
				frshareSource.put("articleId", activity.article.articleId);

				// Same as the previous case, plus the extra argument 1.
				ShareDispatcher.getInstance().shareToCircle(
						activity, activity.getApp().getCurrentUser().getUserId(),
						activity.article.title, frs,
						frshareSource.toString(), "stockschedule", 1);
			} catch (JSONException e1) {
			}
			break;
		case R.id.action_share_wechat:// 微信分享

			String shareWXReadUrl = ShareUrlBuilder.buildUrl(
					String.valueOf(activity.article.articleId),
					"timeline");

			Bitmap bmweixin = BitmapFactory.decodeResource(
					activity.getResources(), R.drawable.ic_applogo);

			// The first text is empty and the flag is false; the app logo is the thumbnail.
			ShareDispatcher.getInstance().shareToWeChat(
					activity, "", activity.article.title, false, bmweixin,
					shareWXReadUrl);
			break;

		case R.id.action_share_wechat_quan:// 微信朋友圈分享

			String shareFriendReadUrl = ShareUrlBuilder.buildUrl(
					String.valueOf(activity.article.articleId),
					"timeline");

			Bitmap bm = BitmapFactory.decodeResource(
					activity.getResources(),
					R.drawable.ic_applogo);

			// Moments puts the title first, then a text of prefix, article month and day, and
			// title, with the flag true.
			ShareDispatcher.getInstance().shareToWeChat(
					activity,
					activity.article.title,
					"股市日程表: "
							+ TimeUtil
									.formatTime(activity.article.happenedDate,
											"yyyyMMdd",
											"MM月dd日")
							+ " " + activity.article.title,
					true, bm, shareFriendReadUrl);
			break;

		}
		// Every item returns false.
		return false;
	}

	final ArticleInfoActivity activity;
}
