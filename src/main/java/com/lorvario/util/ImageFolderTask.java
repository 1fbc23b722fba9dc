/*
 * Scans the external image store in the background for JPEG and PNG files, newest taken first, and
 * groups their paths into ImageFolder entries named after each file's parent directory. scanImages
 * fills the folders list that getFolders exposes, so callers read it once the task has finished.
 * The scan returns false when the query fails and true otherwise.
 */
package com.lorvario.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.MediaStore.Images;

import com.lorvario.http.model2.ResultList;
import com.lorvario.task.BaseAsyncTask;
import com.lorvario.ui.model.ImageFolder;

import java.io.File;

public class ImageFolderTask extends BaseAsyncTask {
    private Context context = null;
    private ResultList<ImageFolder> folders = null;

    public ResultList<ImageFolder> getFolders() {
        return this.folders;
    }

    public ImageFolderTask(Context context) {
        this.context = context;
        folders = new ResultList<ImageFolder>();
    }

    protected Boolean scanImages(Void... params) {
        Uri imageUri = Images.Media.EXTERNAL_CONTENT_URI;
        ContentResolver mContentResolver = context.getContentResolver();
        // 只查询jpeg和png的图片
        StringBuilder queryParam = new StringBuilder();
        // The two placeholders in this OR selection take image/jpeg and image/png from the
        // selection arguments.
        queryParam.append(MediaStore.Images.Media.MIME_TYPE).append("=?");
        queryParam.append(" or ");
        queryParam.append(MediaStore.Images.Media.MIME_TYPE).append("=?");
        Cursor mCursor = null;
        try {
            mCursor = mContentResolver.query(imageUri, null,
                    queryParam.toString(), new String[] { "image/jpeg",
                            "image/png" }, Images.Media.DATE_TAKEN + " DESC");
            // 得到的是时间降序
            while (mCursor.moveToNext()) {
                // 获取图片的路径
                String path = mCursor.getString(mCursor
                        .getColumnIndex(Images.Media.DATA));
                // 获取图片所在文件夹的名字
                File parent = new File(path);
                // A path with no parent part is filed under its own name.
                String dirName = parent.getParentFile() != null ? parent
                        .getParentFile().getName() : parent.getName();

                // 按文件夹名合并，同一文件夹只保留一个
                ImageFolder imageFolder = new ImageFolder();
                imageFolder.setName(dirName);
                // A match from indexOf puts the path into the existing folder; otherwise the new
                // folder is initialised, given the path and appended.
                int index = folders.indexOf(imageFolder);
                if (index >= 0) {
                    imageFolder = folders.get(index);
                    imageFolder.addImage(path);
                } else {
                    imageFolder.init();
                    imageFolder.addImage(path);
                    folders.add(imageFolder);
                }
            }
        } catch (Exception ex) {
            // A failed query, including a null cursor from the resolver, returns false; the
            // finally block still closes any open cursor.
            return false;
        } finally {
            if (mCursor != null && !mCursor.isClosed()) {
                mCursor.close();
            }
        }
        // A successful scan that finds no images still leaves one initialised, unnamed folder, so
        // callers get a non-empty list.
        if (folders.size() == 0) {
            ImageFolder imageFolder = new ImageFolder();
            imageFolder.init();
            folders.add(imageFolder);
        }
        return true;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return scanImages();
    }

}
