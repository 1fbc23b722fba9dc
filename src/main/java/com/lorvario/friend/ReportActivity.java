/*
 * Lets the current user file a complaint against another user, given by the "targetUid" extra. The
 * reason list is loaded on every onResume by LoadReasonsTask and shown through
 * ReportReasonAdapter. submitReport runs SubmitReportTask, which sends the target, the reason and
 * the description, and closes the screen on success. Both tasks open a progress dialog first. In
 * the background each one keeps the server's "msg" and any exception. On failure each shows that
 * message as a toast and passes the exception to HttpErrorHandler.
 */
package com.lorvario.friend;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvario.R;
import com.lorvario.friend.adapter.ReportReasonAdapter;
import com.lorvario.friend.entity.Complaint;
import com.lorvario.friend.entity.ComplaintParser;
import com.lorvario.http.model2.ResultList;
import com.lorvario.http.tjrcpt.UserCenterApi;
import com.lorvario.http.util.HttpErrorHandler;
import com.lorvario.http.util.JsonFieldChecker;
import com.lorvario.task.BaseAsyncTask;
import com.lorvario.util.AppUtils;
import com.lorvario.ui.TJRBaseActionBarSwipeBackActivity;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReportActivity extends TJRBaseActionBarSwipeBackActivity {

    int selectedReason = -1;

    long currentUid;

    /**
     * The value -1 means the "targetUid" extra was missing.
     */
    long targetUid = -1;

    private LoadReasonsTask loadReasonsTask;
    private SubmitReportTask submitTask;

    private ListView reasonList;
    private TextView submitButton;

    ReportReasonAdapter reasonAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.containsKey("targetUid")) {
            targetUid = bundle.getLong("targetUid");
        }
        // finish() does not stop onCreate, so the views below are still set up before the activity
        // closes.
        if (targetUid == -1) {
            AppUtils.showToastWithGravity(this, "参数错误", Gravity.CENTER);
            finish();
        }
        currentUid = this.getCurrentUserId();
        this.setContentView(R.layout.activity_report);
        reasonList = (ListView) findViewById(R.id.llReasons);
        submitButton = (TextView) findViewById(R.id.tvReport);

        reasonAdapter = new ReportReasonAdapter(this);
        reasonList.setAdapter(reasonAdapter);
        reasonList.setOnItemClickListener(new ReportReasonClickListener(this));
        submitButton.setOnClickListener(new ReportSubmitClickListener(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reasons are reloaded each time the screen resumes. loadReasons cancels any load still
        // running first.
        loadReasons(currentUid);
    }

    public void loadReasons(long uid) {
        AppUtils.cancelTask(loadReasonsTask);
        loadReasonsTask = (LoadReasonsTask) new LoadReasonsTask(uid)
                .start(new Void[0]);
    }

    class LoadReasonsTask extends BaseAsyncTask {

        private ResultList<Complaint> reasons;
        private Exception error;
        private long uid;
        private String message;

        public LoadReasonsTask(long uid) {
            this.uid = uid;
        }

        @Override
        protected void onPostExecute(Object result) {
            showReasons((Boolean) result);
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return fetchReasons((Void[]) params);
        }

        @Override
        protected void onPreExecute() {
            showProgressDialog();
        }

        /**
         * Returns true only when "success" is true and "complaintList" is present. An empty
         * response returns false with no message and no error, so showReasons shows nothing.
         */
        @SuppressWarnings("unchecked")
        protected Boolean fetchReasons(Void... params) {
            boolean result = false;
            try {
                String response = UserCenterApi.getInstance().findComplaintList(
                        String.valueOf(uid));
                if (!TextUtils.isEmpty(response)) {
                    JSONObject root = new JSONObject(response);
                    // The message is read before the success check, so a failure reply can still
                    // show the server's text.
                    if (JsonFieldChecker.hasField(root, "msg")) {
                        message = root.getString("msg");
                    }
                    if (JsonFieldChecker.hasField(root, "success")
                            && root.getBoolean("success")
                            && JsonFieldChecker.hasField(root, "complaintList")) {
                        JSONArray complaintArray = root
                                .getJSONArray("complaintList");
                        ComplaintParser parser = new ComplaintParser();
                        reasons = parser
                                .parseList(complaintArray);
                        result = true;
                    }
                }
            } catch (Exception e) {
                error = e;
                e.printStackTrace();
            }
            return result;
        }

        protected void showReasons(Boolean result) {
            // The dialog is closed before either branch, so it never stays open.
            dismissProgressDialog();
            if (result) {
                // An empty or missing list leaves the adapter as it was.
                if (reasons != null && reasons.size() > 0) {
                    reasonAdapter.setItems(reasons);
                }
            } else {
                if (!TextUtils.isEmpty(message)) {
                    AppUtils.showToastWithGravity(ReportActivity.this, message,
                            Gravity.CENTER);
                }
                if (error != null) {
                    HttpErrorHandler.handle(ReportActivity.this, error);
                }
            }
        }
    }

    /**
     * Cancels any submit still running, then sends the ids as strings together with the free-text
     * description.
     */
    final void submitReport(String targetId, String reasonId, String description) {
        AppUtils.cancelTask(submitTask);
        submitTask = (SubmitReportTask) new SubmitReportTask(targetId, reasonId, description)
                .start(new Void[0]);
    }

    class SubmitReportTask extends BaseAsyncTask {

        private String targetId;
        private String reasonId;
        private String description;

        private Exception error;
        private String message;

        public SubmitReportTask(String targetId, String reasonId, String description) {
            this.targetId = targetId;
            this.reasonId = reasonId;
            this.description = description;
        }

        @Override
        protected void onPostExecute(Object result) {
            showReportResult((Boolean) result);
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return sendReport((Void[]) params);
        }

        @Override
        protected void onPreExecute() {
            showProgressDialog();
        }

        @SuppressWarnings("unchecked")
        protected Boolean sendReport(Void... params) {
            boolean result = false;
            try {
                String response = UserCenterApi.getInstance().sendComplaint(targetId, reasonId, description);
                if (!TextUtils.isEmpty(response)) {
                    JSONObject root = new JSONObject(response);
                    if (JsonFieldChecker.hasField(root, "msg")) {
                        message = root.getString("msg");
                    }
                    if (JsonFieldChecker.hasField(root, "success")
                            && root.getBoolean("success")) {
                        result = true;
                    }
                }
            } catch (Exception e) {
                error = e;
                e.printStackTrace();
            }
            return result;
        }

        protected void showReportResult(Boolean result) {
            dismissProgressDialog();
            if (result) {
                AppUtils.showToastWithGravity(ReportActivity.this, "投诉成功！", Gravity.CENTER);
                // On success the screen closes right after the toast.
                ReportActivity.this.finish();
            } else {
                // A server message and an exception can both be reported for the same failure.
                if (!TextUtils.isEmpty(message)) {
                    AppUtils.showToastWithGravity(ReportActivity.this, message,
                            Gravity.CENTER);
                }
                if (error != null) {
                    HttpErrorHandler.handle(ReportActivity.this, error);
                }
            }
        }
    }
}
