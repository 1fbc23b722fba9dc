/*
 * Searches users by keyword and opens a tapped result's home page. The keyboard's search action
 * calls search, which trims and checks the text, starts a SearchTask and keeps the newest one in
 * searchTask. The task shows a progress dialog and fetches the first page in the background. On
 * the UI thread it either hands the error to HttpErrorHandler or gives the adapter the new items.
 * A tap passes the chosen User as the parcelable "user_info" to FriendHomeActivity.
 */
package com.lorvario.find;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvario.R;
import com.lorvario.friend.FriendHomeActivity;
import com.lorvario.friend.adapter.FindResultAdapter;
import com.lorvario.http.LorvarioApi;
import com.lorvario.http.model.User;
import com.lorvario.http.model.json.UserParser;
import com.lorvario.http.model2.ResultList;
import com.lorvario.http.util.HttpErrorHandler;
import com.lorvario.task.BaseAsyncTask;
import com.lorvario.ui.TJRBaseActionBarSwipeBackActivity;
import com.lorvario.util.AppUtils;
import com.lorvario.util.IntentUtil;

import org.json.JSONObject;

/**
 * 查找微盘号: searches users by the typed keyword (LorvarioApi.searchAccurateByPage) and opens the
 * tapped user's home page.
 */
public class FindMainActivity extends TJRBaseActionBarSwipeBackActivity {

    private EditText searchInput;
    FindResultAdapter adapter;
    private SearchTask searchTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.find_main);
        searchInput = (EditText) findViewById(R.id.etSearch);
        ListView listView = (ListView) findViewById(R.id.lvResult);
        adapter = new FindResultAdapter(this);
        listView.setAdapter(adapter);
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME search action is consumed; other actions keep their default
                // handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search(v.getText().toString().trim());
                    return true;
                }
                return false;
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                User user = adapter.getItemAt(position);
                // A null item is skipped, so such a tap opens nothing.
                if (user != null) {
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("user_info", user);
                    IntentUtil.startActivity(FindMainActivity.this, FriendHomeActivity.class, bundle);
                }
            }
        });
    }

    void search(String keyword) {
        // An empty keyword only shows a toast and sends no request; blank input arrives here empty
        // because the listener trims it.
        if (TextUtils.isEmpty(keyword)) {
            AppUtils.showShortToast(getString(R.string.find_input_empty), this);
            return;
        }
        // The previous task, which is null before the first search, goes to AppUtils.cancelTask
        // before the new task replaces it in searchTask.
        AppUtils.cancelTask(searchTask);
        searchTask = (SearchTask) new SearchTask(keyword).executeTask(new Void[0]);
    }

    class SearchTask extends BaseAsyncTask<Void, Void, ResultList<User>> {
        private final String keyword;
        /**
         * Set only on failure, so that onPostExecute can pass it to HttpErrorHandler.
         */
        private Exception error;

        SearchTask(String keyword) {
            this.keyword = keyword;
        }

        @Override
        protected void onPreExecute() {
            showProgressDialog();
        }

        @Override
        protected ResultList<User> doInBackground(Void... params) {
            try {
                // Guess: first page is 1 and the users come back under "userList".
                String json = LorvarioApi.getInstance().searchAccurateByPage(getCurrentUserId(), keyword, 1);
                ResultList<User> users = new ResultList<User>();
                // An empty body, or a missing or JSON-null "userList", is not an error: it yields
                // an empty list and the no-result toast.
                if (!TextUtils.isEmpty(json)) {
                    JSONObject root = new JSONObject(json);
                    if (root.has("userList") && !root.isNull("userList")) {
                        users = new UserParser().parseArray(root.getJSONArray("userList"));
                    }
                }
                return users;
            } catch (Exception e) {
                error = e;
                // null is the failure marker that onPostExecute checks, distinct from an empty
                // result.
                return null;
            }
        }

        @Override
        protected void onPostExecute(ResultList<User> users) {
            // The dialog is dismissed before either branch, so it closes on success and failure
            // alike.
            dismissProgressDialog();
            if (users == null) {
                HttpErrorHandler.handle(FindMainActivity.this, error);
                return;
            }
            adapter.setItems(users);
            if (users.isEmpty()) {
                AppUtils.showShortToast(getString(R.string.find_no_result), FindMainActivity.this);
            }
        }
    }
}
