/*
 * Shows one issue's attachment images in a grid, loaded from TalkApi, and lets the user add an
 * image through a picker or remove one by long-press when the isGuest extra is true. onCreate
 * reads issueId, talkId and isGuest from the intent and finishes at once if either id is empty.
 * Otherwise it starts LoadAttachTask, whose parsed list fills the adapter. A picked image passes
 * through onActivityResult, getPathFromUri, saveBitmap and AddAttachTask, and a successful upload
 * starts a fresh load. DeleteAttachTask removes selectedAttach on the server and then from the
 * adapter, so that field must be set before deleteAttach is called.
 */
package com.lorvario.microinterviews;

import android.annotation.TargetApi;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.lorvario.R;
import com.lorvario.http.exception.HttpException;
import com.lorvario.http.model2.ResultList;
import com.lorvario.http.tjrcpt.TalkApi;
import com.lorvario.http.util.HttpErrorHandler;
import com.lorvario.http.widget.dialog.base.BaseDialog;
import com.lorvario.microinterviews.adapter.AttachedMapAdapter;
import com.lorvario.microinterviews.entity.IssueSummary;
import com.lorvario.microinterviews.entity.parser.AttachmentParser;
import com.lorvario.task.BaseAsyncTask;
import com.lorvario.ui.TJRBaseActionBarSwipeBackActivity;
import com.lorvario.util.AppUtils;
import com.lorvario.util.IntentUtil;
import com.lorvario.util.JsonParamUtil;
import com.lorvario.util.ImageFileCache;
import com.lorvario.util.ViewUtil;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AttachedMapActivity extends TJRBaseActionBarSwipeBackActivity implements View.OnClickListener {

    private GridView attachGrid;
    /**
     * Each task field keeps the last task started, so that uploadAttach, loadAttachList and
     * deleteAttach can cancel it before launching a new one.
     */
    private AddAttachTask addTask;
    private LoadAttachTask loadTask;
    private DeleteAttachTask deleteTask;
    private ImageFileCache fileStore;

    private String issueId;
    private String talkId;
    private boolean guest;

    AttachedMapAdapter adapter;
    private TextView addButton;
    /**
     * Replaced on each load whose response contains attachList; it keeps its previous value when
     * that key is missing.
     */
    private ResultList<IssueSummary> attachList;
    /**
     * Read on the background thread by DeleteAttachTask for its attachId, and again in
     * onPostExecute to remove it from the adapter; nothing in this class assigns it, so it must be
     * set before deleteAttach runs.
     */
    IssueSummary selectedAttach;
    BaseDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Each extra is read only when present, so a missing isGuest leaves guest false.
            if(bundle.containsKey("issueId"))
                issueId = bundle.getString("issueId");
            if(bundle.containsKey("talkId"))
                talkId = bundle.getString("talkId");
            if(bundle.containsKey("isGuest"))
                guest = bundle.getBoolean("isGuest");
        }
        // Both ids are sent with every request, so the screen closes with an error toast when
        // either is null or empty; the return skips setContentView, so no view is touched
        // afterwards.
        if(TextUtils.isEmpty(issueId)||TextUtils.isEmpty(talkId)){
            AppUtils.showShortToast("参数错误", this);
            finish();
            return;
        }
        fileStore = getApp().getFileCache();
        setContentView(R.layout.mv_attached_map);
        attachGrid = (GridView) findViewById(R.id.gvMap);
        if(adapter==null) {
            adapter = new AttachedMapAdapter(this);
            attachGrid.setAdapter(adapter);
            attachGrid.setOnItemClickListener(new AttachedMapItemClickListener(AttachedMapActivity.this));
            // Only a true guest flag adds the action-bar add button and the long-click handler;
            // otherwise this class offers only item clicks.
            if (guest) {
                initAddButton();
                attachGrid.setOnItemLongClickListener(new AttachedMapItemLongClickListener(AttachedMapActivity.this));
            }
            loadAttachList();
        }
    }

    /**
     * Places the inflated add view at the right edge of the action bar at full height; its clicks
     * reach onClick, which opens the image chooser.
     */
    private void initAddButton(){
        View addView = ViewUtil.inflate(this, R.layout.mv_add_attached_custom_view);
        addButton = (TextView) addView.findViewById(R.id.btvAddAttached);
        addButton.setOnClickListener(this);

        ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams( ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.RIGHT;
        actionBar.setCustomView(addView, layoutParams);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker delivers null data and ends here; resultCode itself is never checked.
        if (data == null) {
            return;
        }
        // Results from the VoiceDoodleActivity launched below with request code 291 are ignored.
        if(requestCode==291){
            return;
        }
        String path = null;
        File file = null;
        // Request 1 is the image chooser started by onClick.
        if (requestCode == 1) {
            try {
                Uri uri = data.getData();
                // Content URIs are resolved through MediaStore; file URIs keep their own path but
                // must end in bm, jpg, jpeg or png. Any other scheme leaves path null, and nothing
                // further happens.
                if ("content".equals(uri.getScheme())) {
                    path = getPathFromUri(uri);
                } else if ("file".equals(uri.getScheme())) {
                    path = uri.getPath();
                    if (!(path.endsWith("bm")||path.endsWith("jpg")||path.endsWith("jpeg")||path.endsWith("png"))) {
                        AppUtils.showShortToast("请选择图片", this);
                        path = null;
                    }
                }
                if (path != null) {
                    // The image is decoded with sampling and re-saved into the file cache, and
                    // that copy is uploaded rather than the picked file.
                    Bitmap bmp = AppUtils.decodeSampledBitmap(path, true);
                    file = saveBitmap(bmp);
                    if (file != null) {
                        uploadAttach(file.getName(), file.getAbsolutePath());
                    }
                }
            } catch(Exception | OutOfMemoryError e){
                AppUtils.showShortToast("参数错误", this);
            }
        } else if (requestCode == 2) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                Intent intent = new Intent(this, VoiceDoodleActivity.class);
                bundle.putString("issueId", issueId);
                bundle.putBoolean("isGuest", guest);
                intent.putExtras(bundle);
                IntentUtil.startActivityForResult(this, intent, 291);
            } else {
                AppUtils.showShortToast("系统图片生成出错", this);
            }
        }
    }

    /**
     * Resolves a content URI to a file path; on API 19+ image document URIs need a lookup by image id in
     * MediaStore.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private String getPathFromUri(Uri uri) {
        String path = null;
        if (uri != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                if (DocumentsContract.isDocumentUri(this, uri) && DocumentsContract.getDocumentId(uri).startsWith("image:")) {
                    String wholeID = DocumentsContract.getDocumentId(uri);
                    // For a document id such as "image:1234", the part after the colon, here
                    // "1234", is the MediaStore _ID used in the selection below.
                    String id = wholeID.split(":")[1];
                    String[] column = {MediaStore.Images.Media.DATA};
                    String sel = MediaStore.Images.Media._ID + "=?";
                    Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, column, sel, new String[]{id}, null);
                    int columnIndex = cursor.getColumnIndex(column[0]);
                    // path stays null when no image row has that id.
                    if (cursor.moveToFirst()) {
                        path = cursor.getString(columnIndex);
                    }
                    cursor.close();
                }else {
                    // Non-image documents and ordinary content URIs fall back to asking the URI's
                    // own provider for the DATA column.
                    path = getPathFromMediaUri(uri);
                }
            } else {
                path = getPathFromMediaUri(uri);
            }
        }
        return path;
    }

    /**
     * Queries the URI for the DATA column and returns the first row's value; getColumnIndexOrThrow
     * throws when the provider lacks that column, and onActivityResult's catch turns that into a
     * toast.
     */
    private String getPathFromMediaUri(Uri contentUri) {
        String[] proj = { MediaStore.Images.Media.DATA };
        Cursor cursor = getContentResolver().query(contentUri, proj, null, null, null);
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        return cursor.getString(column_index);
    }

    private File saveBitmap(Bitmap bm){
    	File file = null;
    	if(bm != null){
    		// The timestamp followed by the user id keeps names distinct between uploads; for
    		// example, millis 1234567890123 and user 42 give "123456789012342.jpg.bm".
    		String fileName = "" + System.currentTimeMillis() + getApp().getCurrentUser().getUserId() + ".jpg.bm";
            file = fileStore.getFile(fileName);
            fileStore.saveBitmap(file, bm, true);
            // The method returns null when the bitmap is null or the file is missing after the
            // save, and the caller then skips the upload.
            if(file != null && !file.exists())
            	file = null;
    	}
    	return file;
    }

    private void uploadAttach(String fileName, String filePath){
        AppUtils.cancelTask(addTask);
        addTask = (AddAttachTask) new AddAttachTask(fileName, filePath).executeTask();
    }

    private void loadAttachList(){
        AppUtils.cancelTask(loadTask);
        loadTask = (LoadAttachTask) new LoadAttachTask().executeTask();
    }

    final void deleteAttach(){
        AppUtils.cancelTask(deleteTask);
        deleteTask = (DeleteAttachTask) new DeleteAttachTask().executeTask();
    }

    /**
     * Fetches the attachment list for issueId and talkId as the current user and parses it into
     * attachList on the background thread.
     */
    class LoadAttachTask extends BaseAsyncTask<Void, Object, Boolean> {

        private Exception error;
        private boolean succeeded;
        private String message;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgressDialog();
        }

        @Override
        protected Boolean doInBackground(Void... resp) {
            try {
                String result = TalkApi.getInstance().findIssueAttach(String.valueOf(getApp().getCurrentUser().getUserId()), issueId, talkId);
                Log.d("result", "result==" + result);
                if (!TextUtils.isEmpty(result)) {
                    JSONObject reuslt = new JSONObject(result);
                    // success and msg are read only when present and non-empty; a missing success
                    // leaves succeeded false, so the load counts as failed.
                    if (JsonParamUtil.hasNonEmptyString(reuslt, "success")) {
                        succeeded = reuslt.getBoolean("success");
                    }
                    if (JsonParamUtil.hasNonEmptyString(reuslt, "msg")) {
                        message = reuslt.getString("msg");
                    }
                    if (JsonParamUtil.hasNonEmptyString(reuslt, "attachList")) {
                        JSONArray attachArray = reuslt.getJSONArray("attachList");
                        AttachmentParser parser = new AttachmentParser();
                        attachList = new ResultList<>();
                        IssueSummary item;
                        // AttachmentParser turns each array element into an IssueSummary; one
                        // malformed element raises JSONException, and the whole load returns
                        // false.
                        for (int i = 0; i < attachArray.length(); i++) {
                            item = parser.parse(attachArray.getJSONObject(i));
                            attachList.add(item);
                        }
                    }
                }
                return succeeded;
            } catch (HttpException he) {
                error = he;
            } catch (JSONException e) {
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean listLoadDone) {
            super.onPostExecute(listLoadDone);
            // A successful load with an absent or empty list shows the no-attachment toast and
            // leaves the adapter as it was.
            if(listLoadDone){
                if(attachList!=null&&attachList.size()>0)
                    adapter.setItems(attachList);
                else
                    AppUtils.showShortToast(getString(R.string.noAttachedMap), AttachedMapActivity.this);
            }else{
                if(!TextUtils.isEmpty(message))
                    AppUtils.showShortToast(message, AttachedMapActivity.this);
                if(error!=null) {
                    HttpErrorHandler.handleError(AttachedMapActivity.this, error);
                }
            }
            // Dismissed on both branches, which also closes the dialog that a successful
            // AddAttachTask leaves open.
            dismissProgressDialog();
        }
    }

    /**
     * Uploads the cached file under fileName and filePath for this issue and talk, and reads
     * success and msg the same way LoadAttachTask does.
     */
    class AddAttachTask extends BaseAsyncTask<Void, Object, Boolean> {

        private Exception error;
        private boolean succeeded;
        private String message;

        private String fileName;
        private String filePath;

        public AddAttachTask(String fileName, String filePath){
            this.fileName = fileName;
            this.filePath = filePath;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgressDialog();
        }

        @Override
        protected Boolean doInBackground(Void... resp) {
            try {
                String result = TalkApi.getInstance().addIssueAttach(String.valueOf(getApp().getCurrentUser().getUserId()), issueId, talkId, fileName, filePath);
                Log.d("result", "result==" + result);
                if (!TextUtils.isEmpty(result)) {
                    JSONObject reuslt = new JSONObject(result);
                    if (JsonParamUtil.hasNonEmptyString(reuslt, "success")) {
                        succeeded = reuslt.getBoolean("success");
                    }
                    if (JsonParamUtil.hasNonEmptyString(reuslt, "msg")) {
                        message = reuslt.getString("msg");
                    }
                }
                return succeeded;
            } catch (HttpException he) {
                error = he;
            } catch (JSONException e) {
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean uploadDone) {
            super.onPostExecute(uploadDone);
            if(!TextUtils.isEmpty(message))
                AppUtils.showShortToast(message, AttachedMapActivity.this);
            // On success the progress dialog stays up while loadAttachList refreshes the grid, and
            // LoadAttachTask's onPostExecute dismisses it; only the failure branch dismisses it
            // here.
            if(uploadDone){
                loadAttachList();
            }else{
                dismissProgressDialog();
                if(error!=null) {
                    HttpErrorHandler.handleError(AttachedMapActivity.this, error);
                }
            }
        }
    }

    /**
     * Asks the server to delete selectedAttach by its attachId for the current user, issue and
     * talk.
     */
    class DeleteAttachTask extends BaseAsyncTask<Void, Object, Boolean> {

        private Exception error;
        private boolean succeeded;
        private String message;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgressDialog();
        }

        @Override
        protected Boolean doInBackground(Void... resp) {
            try {
                String result = TalkApi.getInstance().deleteIssueAttach(String.valueOf(getApp().getCurrentUser().getUserId()), issueId, talkId, String.valueOf(selectedAttach.attachId));
                Log.d("result", "result==" + result);
                if (!TextUtils.isEmpty(result)) {
                    JSONObject reuslt = new JSONObject(result);
                    if (JsonParamUtil.hasNonEmptyString(reuslt, "success")) {
                        succeeded = reuslt.getBoolean("success");
                    }
                    if (JsonParamUtil.hasNonEmptyString(reuslt, "msg")) {
                        message = reuslt.getString("msg");
                    }
                }
                return succeeded;
            } catch (HttpException he) {
                error = he;
            } catch (JSONException e) {
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean deleteDone) {
            super.onPostExecute(deleteDone);
            if(!TextUtils.isEmpty(message))
                AppUtils.showShortToast(message, AttachedMapActivity.this);
            // The item is removed from the grid only after the server reports success, so a failed
            // delete leaves the grid as it was.
            if(deleteDone){
                adapter.remove(selectedAttach);
                adapter.notifyDataSetChanged();
            }else{
                if(error!=null) {
                    HttpErrorHandler.handleError(AttachedMapActivity.this, error);
                }
            }
            dismissProgressDialog();
        }
    }

    /**
     * Only the add button registers this listener; it opens a chooser of openable images whose
     * result returns under request code 1.
     */
    @Override
    public void onClick(View v) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        IntentUtil.startActivityForResult(this, Intent.createChooser(intent, "选择图片"), 1);
    }
}
