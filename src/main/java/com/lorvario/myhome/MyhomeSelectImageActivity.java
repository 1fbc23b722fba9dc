/*
 * Lets the user pick one picture from a grid of the device's image folders, or take a new one with
 * the camera, and returns its address to the caller. ImageLoadTask starts at creation, with
 * showLoading and hideLoading wrapping the progress dialog. Once folders reach
 * FolderAdapter.setFolders, the first folder fills the grid, and picking another folder from the
 * toggled list swaps the grid, name and cover. cameraFile is kept in the saved state so the
 * camera's result can still be found after the activity is recreated.
 */
package com.lorvario.myhome;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvario.R;
import com.lorvario.http.model2.ResultList;
import com.lorvario.myhome.adapter.ImageSelectAdapter;
import com.lorvario.myhome.adapter.PopSelectAdapter;
import com.lorvario.ui.TJRBaseActionBarSwipeBackActivity;
import com.lorvario.ui.model.ImageFolder;
import com.lorvario.ui.model.ImageItem;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

/**
 * Picks one picture from the phone's folders or takes one with the camera; the caller gets
 * result code 327 with the picture's file address in "uri".
 */
public class MyhomeSelectImageActivity extends TJRBaseActionBarSwipeBackActivity {
	/**
	 * This value is returned as the result code instead of RESULT_OK, for both grid pictures and
	 * camera pictures.
	 */
	public static final int RESULT_IMAGE = 327;
	private static final int CAMERA_REQUEST = 1;

	ImageLoadTask folderTask;
	FolderAdapter folderAdapter;
	PreviewLoader previewLoader;
	TextView folderNameText;
	private ImageSelectAdapter imageAdapter;
	private ListView folderList;
	private File cameraFile;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The activity may be destroyed while the camera app is in front. The path saved in
		// onSaveInstanceState restores cameraFile so onActivityResult can still find the photo.
		if (savedInstanceState != null && savedInstanceState.getString("cameraFile") != null) {
			cameraFile = new File(savedInstanceState.getString("cameraFile"));
		}
		setContentView(R.layout.myhome_selectimage);
		GridView grid = (GridView) findViewById(R.id.gvImages);
		imageAdapter = new ImageSelectAdapter(this);
		grid.setAdapter(imageAdapter);
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ImageItem item = imageAdapter.getItemAt(position);
				// An item of type 1 is the camera cell; any other type is a picture with a path.
				if (item.getType() == 1) {
					takePicture();
				} else {
					returnImage(item.getPath());
				}
			}
		});
		previewLoader = new PreviewLoader((ImageView) findViewById(R.id.ivFolderCover));
		folderNameText = (TextView) findViewById(R.id.tvFolderName);
		folderList = (ListView) findViewById(R.id.lvFolders);
		folderNameText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping the folder name opens or closes the folder list.
				folderList.setVisibility(folderList.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
			}
		});
		folderAdapter = new FolderAdapter();
		folderList.setAdapter(folderAdapter);
		folderList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ImageFolder folder = folderAdapter.getItemAt(position);
				// Picking a folder updates the cover, the name and the grid, and showFolder also
				// hides the list.
				previewLoader.load(folder.getCoverUri());
				folderNameText.setText(folder.getName());
				showFolder(folder);
			}
		});
		folderTask = new ImageLoadTask(this, this);
		folderTask.executeTask(new Void[0]);
	}

	void showLoading() {
		showProgressDialog();
	}

	void hideLoading() {
		dismissProgressDialog();
	}

	private void showFolder(ImageFolder folder) {
		ResultList<ImageItem> items = new ResultList<ImageItem>();
		// The folder's images are added to a new list, so the adapter gets its own list object
		// rather than the folder's.
		items.addAll(folder.getImageList());
		imageAdapter.setItems(items);
		folderList.setVisibility(View.GONE);
	}

	private void takePicture() {
		// Each shot gets a new timestamped file in the file cache, and EXTRA_OUTPUT tells the
		// camera to write the full picture there.
		cameraFile = getApp().getFileCache().getFile(System.currentTimeMillis() + ".jpg");
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
		startActivityForResult(intent, CAMERA_REQUEST);
	}

	private void returnImage(String uri) {
		Intent data = new Intent();
		data.putExtra("uri", uri);
		setResult(RESULT_IMAGE, data);
		finish();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (cameraFile != null) {
			outState.putString("cameraFile", cameraFile.getAbsolutePath());
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled shot, or a file that was never written, leaves the page open for another
		// choice.
		if (requestCode == CAMERA_REQUEST && resultCode == RESULT_OK && cameraFile != null && cameraFile.exists()) {
			// Camera pictures are returned as a file URI string, while grid pictures are returned
			// as the item's path.
			returnImage(Uri.fromFile(cameraFile).toString());
		}
	}

	/** The folder list; the first folder's pictures fill the grid once the folders are known. */
	class FolderAdapter extends PopSelectAdapter {
		FolderAdapter() {
			super(MyhomeSelectImageActivity.this);
		}

		void setFolders(ResultList<ImageFolder> folders) {
			setItems(folders);
			// A null or empty folder list leaves the grid as it was.
			if (folders != null && folders.size() > 0) {
				showFolder(folders.get(0));
			}
		}
	}

	/** Shows a folder's cover picture. */
	static class PreviewLoader {
		private final ImageView view;

		PreviewLoader(ImageView view) {
			this.view = view;
		}

		void load(String uri) {
			ImageLoader.getInstance().displayImage(uri, view);
		}
	}
}
