/*
 * Shows an invite-reward screen whose share title, text, link and image come from a server
 * request, then lets the user share that invite to WeChat. onCreate builds the views, decodes the
 * local share logo, wires the click handlers, loads the stored credential and starts
 * InvitationCodeTask. The task writes shareUrl, imageUrl, shareTitle and shareContent on the
 * activity from its background step and renders them in onPostExecute. onClick later reads those
 * same fields, so a click before the task succeeds shares the built-in default texts with a null
 * link. When a result with code 1365 comes back, the credential is reread and the request runs
 * again.
 */
package com.lorvario.weipan;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvario.R;
import com.lorvario.http.tjrcpt.WeipanHttp;
import com.lorvario.http.util.HeadImageLoader;
import com.lorvario.http.util.HttpErrorHandler;
import com.lorvario.social.ShareDispatcher;
import com.lorvario.util.AppUtils;
import com.lorvario.task.BaseAsyncTask;
import com.lorvario.ui.TJRBaseActionBarSwipeBackActivity;
import com.lorvario.util.JsonParamUtil;
import com.lorvario.weipan.entity.Credential;
import com.lorvario.weipan.entity.WeipanReturnCodeEnum;
import com.lorvario.weipan.util.ReturnCodeHandler;
import com.lorvario.weipan.util.WeipanPrefs;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click listener, so every share entry is routed through the single
 * onClick switch on view id.
 */
public class WeipanInviteRewardActivity extends TJRBaseActionBarSwipeBackActivity implements
        View.OnClickListener {

    private ImageView shareImage;
    private TextView shareTitleView;
    private TextView shareContentView;
    private TextView weichatFriendsView;
    private TextView weichatCircleView;
    private TextView tjrFriendsView;
    private TextView tjrCircleView;

    /**
     * Built-in share texts. They stay in use until a successful response carries a non-empty
     * "title" or "content", so both are non-null from the start.
     */
    private String shareContent = "每邀请一个好友注册商品，您与您的好友都会获得一张商品体验券，邀请越多奖励越多。";
    private String shareTitle = "邀请注册得 8 元体验券";
    /**
     * Null until a successful response has a non-empty "url". Both WeChat cases forward it as-is,
     * and the in-app circle case skips sharing while it is empty.
     */
    private String shareUrl;
    private String imageUrl;
    /**
     * Kept so that loadInviteCode can cancel the previous task before it replaces it.
     */
    private InvitationCodeTask codeTask;

    private Bitmap shareLogo;
    /**
     * Its secret and key are sent with the invite request, so it has to be loaded before
     * loadInviteCode runs.
     */
    private Credential weipanUser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(createContentView());

        loadShareLogo();
        setupListeners();
        // The credential is read before the request starts because doInBackground dereferences
        // weipanUser.
        weipanUser = WeipanPrefs.loadToken(this, getApp().wpProjectName);
        loadInviteCode();
    }

    private View createContentView() {
        // The layout is inflated with no parent and then installed by onCreate through
        // setContentView.
        View view = LayoutInflater.from(this).inflate(R.layout.weipan_invite_reward_activity, null);
        shareImage = (ImageView) view.findViewById(R.id.ivImage);
        shareTitleView = (TextView) view.findViewById(R.id.tvShareTitle);
        shareContentView = (TextView) view.findViewById(R.id.tvShareContent);
        weichatFriendsView = (TextView) view.findViewById(R.id.tvWeichatFriends);
        weichatCircleView = (TextView) view.findViewById(R.id.tvWeichatCircle);
        tjrCircleView = (TextView) view.findViewById(R.id.tvTjrCircle);
        tjrFriendsView = (TextView) view.findViewById(R.id.tvTjrFriends);
        return view;
    }

    private void loadShareLogo() {
        shareLogo = BitmapFactory.decodeResource(getResources(), R.drawable.ic_share_app_logo);
    }

    private void setupListeners() {
        weichatFriendsView.setOnClickListener(this);
        weichatCircleView.setOnClickListener(this);
        tjrCircleView.setOnClickListener(this);
        // Both in-app entries get the listener but are hidden, so only the two WeChat entries can
        // be tapped in this layout.
        tjrCircleView.setVisibility(View.GONE);
        tjrFriendsView.setOnClickListener(this);
        tjrFriendsView.setVisibility(View.GONE);
    }

    private void loadInviteCode() {
        // Any earlier task is cancelled first, so repeated loads do not leave two requests writing
        // the same share fields.
        if (codeTask != null) {
            AppUtils.cancelTask(codeTask);
        }
        codeTask = (InvitationCodeTask) new InvitationCodeTask().executeTask();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads only when both the request code and the result code are 1365. The credential is
        // reread first so the new request uses the stored token.
        if (requestCode == 1365
                && resultCode == 1365) {
            weipanUser = WeipanPrefs.loadToken(this, getApp().wpProjectName);
            loadInviteCode();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses the progress dialog opened in onPreExecute in case the task is still running
        // when the activity is destroyed.
        dismissProgressDialog();
    }

    @Override
    public void onClick(View v) {
        // The fields are copied once so that the log line and the share call use the same title
        // and content.
        String title = shareTitle;
        String content = shareContent;
        AppUtils.logMessage(
                2,
                "WeipanInviteRewardActivity--->onClick-->shareLogo === "
                        + shareLogo + "   shareContent === " + content
                        + "   shareTitle === " + title + "   url === "
                        + shareUrl);
        switch (v.getId()) {
            // The two WeChat cases differ only in the boolean argument: false for the friends
            // entry and true for the circle entry.
            case R.id.tvWeichatFriends:
                ShareDispatcher.getInstance().shareToWeChat(this, content, title, false, shareLogo, shareUrl);
                break;
            case R.id.tvWeichatCircle:
                ShareDispatcher.getInstance().shareToWeChat(this, content, title, true, shareLogo, shareUrl);
                break;
            case R.id.tvTjrCircle:
                try {
                    // Nothing is shared without a link. The payload is a JSON object with "brief",
                    // "title" and "webURL" keys, sent as a string together with the
                    // "weipan_reward" tag.
                    if (!TextUtils.isEmpty(shareUrl)) {
                        JSONObject j = new JSONObject();
                        j.put("brief", content);
                        j.put("title", title);
                        j.put("webURL", shareUrl);
                        ShareDispatcher.getInstance().shareToCircle(this, getCurrentUserId(), title, content, j.toString(),
                                "weipan_reward");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Fetches the invite share data with the project name, the current user id, and the
     * credential's secret and key. It fills the outer activity fields, then shows them or hands
     * errors off on the UI thread.
     */
    public class InvitationCodeTask extends BaseAsyncTask<String, Void, Void> {
        /**
         * Stays 0 if the body is empty, is not JSON, or has no integer "code". onPostExecute then
         * branches on isSuccess(0).
         */
        private int resultCode;
        private String message;
        private Exception exception;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Paired with dismissProgressDialog at the end of onPostExecute and in onDestroy.
            showProgressDialog();
        }

        @Override
        protected Void doInBackground(String... params) {
            try {
                String resault = WeipanHttp.getInstance().getInviteShareUrl(
                        getApp().wpProjectName,
                        getApp().getCurrentUser().getUserId() + "", weipanUser.secret,
                        weipanUser.key);
                AppUtils
                        .logMessage(2,
                                "WeipanInviteRewardActivity--->GetInvitationCodeTask-->weipanUser.secret === "
                                        + weipanUser.secret
                                        + "  resault === " + resault);
                if (!TextUtils.isEmpty(resault)) {
                    JSONObject j = new JSONObject(resault);
                    if (j.length() > 0) {
                        // The "data" object is read only when "code" counts as success and "data"
                        // passes the non-empty check. Any other code leaves the share fields as
                        // they were.
                        if (JsonParamUtil.hasIntString(j, "code")) {
                            resultCode = j.getInt("code");
                            if (WeipanReturnCodeEnum.isSuccess(resultCode)
                                    && JsonParamUtil.hasNonEmptyString(j, "data")) {
                                JSONObject data = j.getJSONObject("data");
                                if (data != null && data.length() > 0) {
                                    // Each field is replaced only when its value is non-empty. For
                                    // example, a response with "url" and "image" but no "title"
                                    // keeps the built-in title and fills only the link and image.
                                    if (JsonParamUtil.hasNonEmptyString(data, "image")) {
                                        imageUrl = data.getString("image");
                                    }
                                    if (JsonParamUtil.hasNonEmptyString(data, "url")) {
                                        shareUrl = data.getString("url");
                                    }
                                    if (JsonParamUtil.hasNonEmptyString(data, "title")) {
                                        shareTitle = data.getString("title");
                                    }
                                    if (JsonParamUtil.hasNonEmptyString(data, "content")) {
                                        shareContent = data.getString("content");
                                    }
                                }
                            }
                        }
                        // Set for any non-empty JSON body, whatever the code: the server's "msg"
                        // when present, otherwise a fixed fallback text.
                        if (JsonParamUtil.hasNonEmptyString(j, "msg")) {
                            message = j.getString("msg");
                        } else {
                            message = "请求失败";
                        }
                    }
                }
            } catch (Exception e) {
                exception = e;
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            // On success the image is loaded into the header view, and the title and content views
            // get the current values, either server-supplied or built-in.
            if (WeipanReturnCodeEnum.isSuccess(resultCode)) {
                new HeadImageLoader().displayPlain(imageUrl, shareImage);
                if (shareTitle != null)
                    shareTitleView.setText(shareTitle);
                if (shareContent != null)
                    shareContentView.setText(shareContent);
            } else {
                // On failure the stored exception, if any, is reported first. ReturnCodeHandler
                // then gets the code, the message and the current user id to react to the server
                // result.
                if (exception != null) {
                    HttpErrorHandler.handleException(WeipanInviteRewardActivity.this, exception);
                }
                ReturnCodeHandler handler = new ReturnCodeHandler(WeipanInviteRewardActivity.this,
                        resultCode, message,
                        getCurrentUserId());
                handler.handle();
            }
            // Runs on both branches, so the dialog from onPreExecute always closes when the task
            // finishes normally.
            dismissProgressDialog();
        }

    }
}
