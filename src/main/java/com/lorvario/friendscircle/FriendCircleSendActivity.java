/*
 * Screen for writing and publishing a friends-circle post made of text, emoji, stock tags and
 * pictures. onCreate reads optional intent extras, and for a logged-in user buildContentView wires
 * the toolbar, the attachment grid and the emoji pages, then handleShareIntent prefills shared
 * pictures and text. Pictures from the album, the camera or a returned bitmap are decoded, saved
 * into the app file cache by saveBitmap and added to attachAdapter by file name. On send, the
 * attached files are zipped into one cache file and PublishTask posts it with the text through
 * LorvarioApi. After that it either returns result 1929 or shows a choice dialog.
 */
package com.lorvario.friendscircle;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;

import com.lorvario.R;
import com.lorvario.http.LorvarioApi;
import com.lorvario.http.util.HttpErrorHandler;
import com.lorvario.keyboard.StockKeyboard;
import com.lorvario.keyboard.model.StockInfo;
import com.lorvario.quotation.popup.KeyboardPopupHelper;
import com.lorvario.square.adapter.SquarePicAdapter;
import com.lorvario.task.BaseAsyncTask;
import com.lorvario.ui.AppGridViewUI;
import com.lorvario.ui.TJRBaseActionBarSwipeBackActivity;
import com.lorvario.util.AppUtils;
import com.lorvario.util.IntentUtil;
import com.lorvario.util.JsonParamUtil;
import com.lorvario.util.ImageFileCache;
import com.lorvario.util.TextLengthLimiter;
import com.lorvario.util.ViewUtil;
import com.lorvario.util.ZipUtil;
import com.zenribex.chat.ui.adapter.FaceGridAdapter;
import com.zenribex.chat.util.ChatHelper;
import com.lorvario.social.util.ResizeLayout;
import com.lorvario.social.util.ScrollLayoutFace;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class FriendCircleSendActivity extends TJRBaseActionBarSwipeBackActivity implements StockKeyboard.KeyboardListener
{
	/**
	 * Number of face pages
	 */
	private int pageCount;

	InputMethodManager inputMethodManager;

	/**
	 * UserId
	 */
	long userId;

	/**
	 * Page Bottom PointImageView
	 */
	private ImageView pageDot;

	/**
	 * Page indicator container
	 */
	private LinearLayout pointContainer;

	/**
	 * Holds the names of the attached picture files. Its count decides between a text post and an
	 * image post, and it also enforces the five-picture limit when the attach menu opens.
	 */
	SquarePicAdapter attachAdapter;

	/**
	 * Additional operations
	 */
	private ImageView addPicButton, addStockButton;

	/**
	 * Additional operations pop window
	 */
	PopupWindow talkiePopup;

	/**
	 * 	Temporary pictures
	 */
	File tempFile;

	Bitmap bitmap;
	/**
	 *	Enlarge or disappear keyboard image
	 */
	ImageView faceToggleButton;

	/**
	 * Expression switch layout
	 */
	private RelativeLayout faceLayout;

	/**
	 * Set from the "type" extra. 0, which is also the default when the extra is absent, makes a
	 * successful post close the screen straight away. Any other value shows a dialog instead.
	 */
	private int sendType;

	EditText contentEdit;

	private GridView attachGrid;

	ListView stockListView;

	private ResizeLayout rootLayout;

	private ToolbarClickListener clickListener;

	/**
	 * Popup for choosing a stock. The chosen stock comes back through onStockSelected.
	 */
	private KeyboardPopupHelper stockSelector;

	private ScrollLayoutFace faceScrollLayout;

	ChatHelper faceManager;

	/**
	 * Hint from server
	 */
	private String serverMessage;

	/**
	 * The most recently started publish task. publish hands it to AppUtils.cancelTask before
	 * starting a new one.
	 */
	private PublishTask sendTask;

	/**
	 * hasBitmapExtra only records that a "bitmap" extra exists, and handleShareIntent reacts to
	 * it. hasSharedContent becomes true when EXTRA_STREAM or EXTRA_TEXT is present.
	 */
	private boolean hasBitmapExtra, hasSharedContent;
	private String initialContent;
	private String sharedText;
	/**
	 * Image File
	 */
	private Uri streamUri;

	/**
	 * A BitmapHandler bound to this activity. It is created in the constructor, so it exists
	 * before handleShareIntent posts to it.
	 */
	private Handler handler;

	Bundle intentExtras;

	public final int mode = 3;

	/**
	 * The app file cache. It is assigned only for a logged-in user, and every saved picture and
	 * upload zip is placed in it.
	 */
	ImageFileCache fileManager;

	public FriendCircleSendActivity()
	{
		super();
		handler = new BitmapHandler(this);

	}

	/**
	 * State of Demonstration Area, 0: keyboard 1: Expression
	 */
	private int faceState = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Restores the camera temp file path saved by onSaveInstanceState. This lets a photo taken
		// while the activity was recreated still be found when request 2 returns.
		if (savedInstanceState != null && savedInstanceState.getString("tempFile") != null)
		{
			tempFile = new File(savedInstanceState.getString("tempFile"));
		}

		// 有提供intent的情况
		if (getIntent() != null && (intentExtras = getIntent().getExtras()) != null)
		{
			// Each extra is optional. An absent key leaves its field at the default.
			if (intentExtras.containsKey("type"))
				sendType = intentExtras.getInt("type");

			if (intentExtras.containsKey("bitmap"))
			{
				hasBitmapExtra = true;
			}
			if (intentExtras.containsKey("content"))
			{
				initialContent = intentExtras.getString("content");
			}

			// Images shared from other apps arrive as an EXTRA_STREAM Uri. handleShareIntent
			// resolves it to a path later.
			if (intentExtras.containsKey(Intent.EXTRA_STREAM))
			{
				streamUri = (Uri) intentExtras.get(Intent.EXTRA_STREAM);
				hasSharedContent = true;
			}

			if (intentExtras.containsKey(Intent.EXTRA_TEXT))
			{
				sharedText = intentExtras.getString(Intent.EXTRA_TEXT);
				hasSharedContent = true;
			}
		}

		inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		// Take userId
		if (getApp().getCurrentUser().getUserId() != null)
		{
			// userId and the file cache are needed before the view is built, because
			// handleShareIntent may already save pictures whose names include userId.
			userId = getApp().getCurrentUser().getUserId();
			fileManager = getApp().getFileCache();

			setContentView(buildContentView());

		} else
		{
			AppUtils.showShortToast("请您先登录星河主程序", this);
			// No content view exists here, so the overridden finish cannot read the edit field.
			super.finish();
		}

	}

	/** 创建视图 */
	private View buildContentView()
	{
		// The null check makes later calls return the same layout instead of inflating it again.
		if (rootLayout == null)
		{
			rootLayout = (ResizeLayout) ViewUtil.inflate(this,
					R.layout.friendscircle_publish);
			clickListener = new ToolbarClickListener();
			faceLayout = (RelativeLayout) rootLayout.findViewById(R.id.rlFace);

			faceToggleButton = (ImageView) rootLayout
					.findViewById(R.id.iv_face_keybord);
			addPicButton = (ImageView) rootLayout.findViewById(R.id.iv_add_pic);
			addStockButton = (ImageView) rootLayout
					.findViewById(R.id.iv_add_stock);

			faceToggleButton.setOnClickListener(clickListener);
			addPicButton.setOnClickListener(clickListener);
			addStockButton.setOnClickListener(clickListener);

			attachGrid = (GridView) rootLayout.findViewById(R.id.gvAttachMap);
			attachGrid.setOnItemClickListener(new RemovePhotoListener(this));
			attachGrid.setOnTouchListener(new HideKeyboardTouchListener(this));

			contentEdit = (EditText) rootLayout.findViewById(R.id.etTalkie);

			stockListView = (ListView) rootLayout.findViewById(R.id.lvStock);

			contentEdit.addTextChangedListener(new TextLengthLimiter(this,
					stockListView, contentEdit, Integer.MAX_VALUE, null));

			// Prefills the text from the "content" extra and places the cursor at its end.
			if (!"".equals(initialContent) && initialContent != null)
			{
				contentEdit.setText(initialContent);
				contentEdit.setSelection(initialContent.length());
			}

			contentEdit
					.setOnTouchListener(new SendTouchListener(this));

			// The adapter must exist before handleShareIntent, which may add pictures to it.
			// setAdapter then attaches the filled adapter to the grid.
			attachAdapter = new SquarePicAdapter(this);

			// Process shared content
			handleShareIntent();

			attachGrid.setAdapter(attachAdapter);

			rootLayout.setListen(new SendKeyboardListener(
					this));

			faceScrollLayout = (ScrollLayoutFace) rootLayout
					.findViewById(R.id.gvFace);
			faceScrollLayout.setPageListener(new SendScrollListener(this
					));
			pointContainer = (LinearLayout) rootLayout
					.findViewById(R.id.llCurPoint);

			stockSelector = new KeyboardPopupHelper();

			// initFacePages uses faceScrollLayout, pointContainer and faceLayout found above, so
			// it has to run last.
			initFacePages();
		}

		return rootLayout;
	}

	/** 创建菜单 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.square_send, menu);
		return true;
	}

	/** 菜单点击处理 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{

		String content;// Talk Content
		String imagePath = null;// Picture Path

		switch (item.getItemId())
		{
			case R.id.action_send :
				// 获得输入聊天内容,去掉首尾空格
				content = contentEdit.getText().toString().trim();
				// After trimming, text made only of spaces counts as empty. A post needs either
				// text or at least one picture.
				if ((content == null || "".equals(content))
						&& attachAdapter.getCount() == 0)
				{
					AppUtils.showShortToast("输入文字或者选择图片", FriendCircleSendActivity.this);
				} else
				{
					String type = null;
					// Check if the picture was added
					if (attachAdapter.getCount() > 0)
					{
						type = "img";// Picture Post
						// The zip is named with the current time in milliseconds followed by
						// userId: a time of 1000 and user 42 give "100042.zip".
						File image = fileManager.getFile(""
										+ System.currentTimeMillis()
										+ userId + ".zip");
						imagePath = image.getAbsolutePath();
						try
						{
							ZipUtil.zipFiles(attachAdapter.getPictures(), imagePath,
									fileManager);
						} catch (Exception e)
						{
							// A failed zip clears type, which leads to the unknown-error toast
							// instead of a post.
							type = null;
						}
					} else
						type = "text";
					if (type != null)
					{
						publish(content, type, imagePath);
					} else
					{
						AppUtils.showShortToast("未知异常", FriendCircleSendActivity.this);
					}
				}
				break;
			default :
				break;
		}
		// The base handler still runs for every item, including send.
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Update bottom cursor
	 */
	public void updatePageIndicator(int cur)
	{

		// Rebuilds every dot on each call: one ImageView per page, with the dot at index cur
		// marked current. A cur outside 0..pageCount-1 leaves no dot marked.
		if (pointContainer.getChildCount() > 0)
			pointContainer.removeAllViews();

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// setMargins takes raw pixels, so these gaps are not scaled by dp.
		params.setMargins(10, 0, 10, 0);
		for (int i = 0; i < pageCount; i++)
		{
			pageDot = new ImageView(this);
			pageDot.setLayoutParams(params);

			if (i == cur)
			{
				pageDot.setBackgroundResource(R.drawable.ic_curpage);
			} else
			{
				pageDot.setBackgroundResource(R.drawable.ic_page);
			}
			pointContainer.addView(pageDot);
		}
	}

	/** Load Expression Results */
	public void initFacePages()
	{
		faceManager = ChatHelper.getInstance(this);
		List emojiList = faceManager.getFaceNames();

		int count = emojiList.size();

		// Each page holds 6 x 3 = 18 emoji. pageCount is the ceiling of count / 18: 40 names give
		// 2 full pages plus 4 left over, so 3 pages; 36 give exactly 2; an empty list gives 0
		// pages and no dots.
		int columns = 6;
		int rows = 3;

		// 计算要显示表情的布局个数，并生成一系列表情Grid
		pageCount = (count % (columns * rows) == 0)
				? count / (columns * rows)
				: count / (columns * rows) + 1;

		// pageCount must already be set here, since the dots are drawn from it before any page is
		// added.
		updatePageIndicator(0);// Initialized to the first

		WindowManager.LayoutParams params = new WindowManager.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);

		for (int i = 0; i < pageCount; i++)
		{
			GridView gridView = new GridView(this);
			gridView.setGravity(Gravity.CENTER);
			gridView.setSelector(R.drawable.face_item_bg);
			gridView.setPadding(
					AppUtils.dpToPx(getResources(), 10f),
					AppUtils.dpToPx(getResources(), 10f),
					AppUtils.dpToPx(getResources(), 10f),
					AppUtils.dpToPx(getResources(), 10f));
			gridView.setNumColumns(columns);
			gridView.setVerticalSpacing(AppUtils.dpToPx(getResources(), 2f)); // 设置行间隔

			// Every page gets the full name list plus its own page index i and the page size of
			// 18.
			gridView.setAdapter(new FaceGridAdapter(this, emojiList, i,
					columns * rows, faceManager));
			gridView.setOnItemClickListener(new SendEmojiClickListener(this));

			faceScrollLayout.addView(gridView, params);

			// The panel is hidden inside the loop, so with zero pages faceLayout keeps the
			// visibility set in the layout file.
			faceLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Shows the panel and marks the toggle as selected only when the panel is hidden, so repeated
	 * calls change nothing.
	 */
	final void showFacePanel()
	{
		if (faceLayout.getVisibility() == View.GONE)
		{
			faceLayout.setVisibility(View.VISIBLE);
			faceToggleButton.setSelected(true);
		}
	}

	/**
	 * Only hides the panel. faceState and the toggle's image level and selected state stay as they
	 * were.
	 */
	protected void hideFacePanel()
	{
		if (faceLayout.getVisibility() == View.VISIBLE)
			faceLayout.setVisibility(View.GONE);
	}

	/**
	 * Processing sharing data
	 */
	private void handleShareIntent()
	{
		// 后台去读取图片到内存
		if (hasBitmapExtra)
		{
			// Posts an empty message to the handler 500 ms later, when this method has returned
			// and the layout is set up. BitmapHandler handles it.
			this.handler.sendMessageDelayed(this.handler.obtainMessage(), 500);
		}
		// 添加图片
		if (hasSharedContent && streamUri != null)
			try
			{
				// A shared image is resolved to a file path, decoded, saved again into the file
				// cache and attached by its new name. Any exception is swallowed, leaving no
				// picture attached.
				String path = getPathFromUri(streamUri);

				if (path != null)
				{
					File file = saveBitmap(AppUtils
							.decodeSampledBitmap(path, true));
					if (file != null)
					{
						addImage(file.getName());
					}
				}
			} catch (Exception e)
			{
			}
		// 追加文字
		if (hasSharedContent && sharedText != null)
		{
			// Shared text is appended after any prefilled content instead of replacing it.
			contentEdit.append(sharedText);
		}
	}

	/** 附加符号点击监听器 */
	class ToolbarClickListener implements View.OnClickListener
	{
		/**
		 * Reference to the enclosing activity.
		 */
		final FriendCircleSendActivity activity = FriendCircleSendActivity.this;

		@Override
		public void onClick(View v)
		{
			switch (v.getId())
			{
				// 输入表情
				case R.id.iv_face_keybord :

					// faceState 0 means the keyboard is in use. A tap hides the keyboard and runs
					// SendDelayedRunnable after 100 ms. The next tap sets faceState back to 0,
					// hides the panel and shows the keyboard again.
					if (faceState == 0)
					{
						faceState = 1;
						// Image level 1 and 0 switch the toggle's icon between the emoji and
						// keyboard states.
						faceToggleButton.setImageLevel(1);
						inputMethodManager.hideSoftInputFromWindow(
								contentEdit.getWindowToken(), 0);
						faceToggleButton.postDelayed(new SendDelayedRunnable(this), 100);

					} else
					{
						faceState = 0;
						faceToggleButton.setImageLevel(0);
						hideFacePanel();
						inputMethodManager.showSoftInput(contentEdit, 0);
					}
					break;

				// 输入图片
				case R.id.iv_add_pic :
					showAttachMenu();
					break;

				// 输入股票
				case R.id.iv_add_stock :
					// Closes the emoji panel and the keyboard before showing the stock popup,
					// which is anchored to the tapped view.
					hideFacePanel();
					if (inputMethodManager.isActive())
					{
						inputMethodManager.hideSoftInputFromWindow(
								contentEdit.getWindowToken(), 0);
					}
					stockSelector.showPopup(FriendCircleSendActivity.this, FriendCircleSendActivity.this,
							v);
					break;
			}
		}
	}

	/**
	 * Display additional menu popwindow
	 */
	public void showAttachMenu()
	{
		// Five pictures is the limit checked when this menu opens.
		if (attachAdapter.getCount() >= 5)
		{
			AppUtils.showToastWithGravity(this,
					"最多只能同时上传5张哦！", Gravity.CENTER);
		} else
		{
			// The popup is built on first use and reused afterwards.
			if (talkiePopup == null)
			{
				// Additional actions popup menu layout
				View stockAddView = ViewUtil.inflate(this, R.layout.talkie_pop);
				AppGridViewUI menuGridView = (AppGridViewUI) stockAddView
						.findViewById(R.id.gvAddPic);
				// Six labels, each stored under the key itemText. SendMenuClickListener receives
				// the item clicks.
				menuGridView.setAdapter(buildMenuAdapter(new String[]{
						"大盘分时", "股票分时", "大盘 K 线", "股票 K 线", "拍照    ", "相册    "}));
				menuGridView.setOnItemClickListener(new SendMenuClickListener(this));

				talkiePopup = new PopupWindow(stockAddView,
						ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				talkiePopup.setOutsideTouchable(false);
				talkiePopup.setBackgroundDrawable(new BitmapDrawable());
				talkiePopup.setFocusable(true);
				talkiePopup.setAnimationStyle(R.style.datePickerPop);
			}

			// The keyboard and the emoji panel are closed first so the popup appears alone at the
			// bottom of the screen.
			if (inputMethodManager.isActive())
			{
				inputMethodManager.hideSoftInputFromWindow(
						contentEdit.getWindowToken(), 0);
			}
			hideFacePanel();// 隐藏表情面板
			talkiePopup.showAtLocation(rootLayout, Gravity.BOTTOM, 0, 0);
		}
	}

	/**
	 * Send a public voice
	 */
	public void publish(String content, String type, String image_url)
	{
		// Cancel current task
		AppUtils.cancelTask(sendTask);
		// startTask receives an empty Void array, and its return value is cast back to PublishTask
		// so it can be cancelled on the next send.
		sendTask = (PublishTask) new PublishTask(content, type, image_url)
				.startTask(new Void[]{});
	}

	/** 构建操作菜单的适配器 */
	private SimpleAdapter buildMenuAdapter(String[] operations)
	{
		// One map per label, bound through the itemText key to the tvItem view of
		// talkie_stock_item.
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();

		for (int i = 0; i < operations.length; i++)
		{
			Map<String, Object> item = new HashMap<String, Object>();
			item.put("itemText", operations[i]);
			list.add(item);
		}

		SimpleAdapter adapter = new SimpleAdapter(this, list,
				R.layout.talkie_stock_item, new String[]{"itemText"},
				new int[]{R.id.tvItem});

		return adapter;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		// Saves the camera temp file path so onCreate can restore it after the activity is
		// recreated.
		if (tempFile != null)
		{
			outState.putString("tempFile", tempFile.getAbsolutePath());
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		// Runs when data is present or for request 2 (camera), whose photo sits in tempFile.
		// resultCode and requestCode are checked in two separate switches, so one result can pass
		// through both.
		if(data!=null||requestCode==2)
		{
			// 请求处理结果成功
			switch (resultCode)
			{
				// Result code 1312 carries the picture as a byte array under "bitmap". It is
				// turned back into a Bitmap, saved to the cache and attached, and any failure
				// while saving is ignored.
				case 1312 :
					Bitmap bitmap = null;
					Bundle bundle = data.getExtras();
					if (bundle != null && bundle.containsKey("bitmap"))
					{
						bitmap = AppUtils
								.bytesToBitmap(bundle.getByteArray("bitmap"));
					}
					if (bitmap != null)
					{
						try
						{
							File file = saveBitmap(bitmap);
							if (file != null)
							{
								// 添加图片
								addImage(file.getName());
							}
						} catch (Exception e)
						{

						}
					}
					break;
			}

			// 其他请求码的处理
			switch (requestCode)
			{
				// 相册
				case 1 :
					// Album pick. A content Uri is looked up through MediaStore. A file Uri is
					// accepted only if it ends in bm, jpg, jpeg or png, so "/x/a.gif" gets the
					// choose-a-picture toast. The bm ending matches the ".jpg.bm" names that
					// saveBitmap writes.
					try
					{
						Uri uri = data.getData();
						String path = null;
						if ("content".equals(uri.getScheme()))
						{
							path = getPathFromUri(uri);
						} else if ("file".equals(uri.getScheme()))
						{
							path = uri.getPath();
							if (!path.endsWith("bm") && !path.endsWith("jpg")
									&& !path.endsWith("jpeg")
									&& !path.endsWith("png"))
							{
								AppUtils.showShortToast("请选择图片", FriendCircleSendActivity.this);
								path = null;
							}
						}

						if (path != null)
						{
							File file = saveBitmap(AppUtils
									.decodeSampledBitmap(path, true));
							if (file != null)
							{
								// 添加图片
								addImage(file.getName());
							}
						}
					} catch (Exception e)
					{
						AppUtils.showShortToast("参数错误", FriendCircleSendActivity.this);
					}
					break;
				// 相机
				case 2 :
					// Camera. The photo in tempFile is decoded and saved as a new cache file, and
					// tempFile is deleted only after that save succeeds.
					if (tempFile != null && tempFile.exists())
					{
						try
						{
							File file = saveBitmap(AppUtils
									.decodeSampledBitmap(tempFile.getAbsolutePath(), true));
							if (file != null)
							{
								tempFile.delete();
								addImage(file.getName());
							}
						} catch (Exception e)
						{
						}
					}
					break;
			}
		}
	}

	@Override
	public void finish()
	{
		// Hides the soft keyboard before closing, which reads contentEdit's window token.
		if (inputMethodManager.isActive())
		{
			inputMethodManager.hideSoftInputFromWindow(
					contentEdit.getWindowToken(), 0);
		}
		super.finish();
	}

	/**
	 * Resolve file path function
	 */
	private String getPathFromUri(Uri uri)
	{
		String path = null;
		if (uri != null)
		{
			String[] patharray = {MediaStore.Images.Media.DATA};

			// managedQuery ties the cursor to the activity's lifecycle. Only the DATA column of
			// the first row is read, and an empty result makes getString throw, which callers
			// catch.
			Cursor cursor = managedQuery(uri, patharray, null, null, null);
			if (cursor != null)
			{
				int idx = cursor
						.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);

				// A new cursor sits before row 0, so getString would fail without this move.
				cursor.moveToFirst(); // 很重要,必须写
				path = cursor.getString(idx);
			}
		}
		return path;
	}

	/**
	 * 保存图片到本地
	 */
	File saveBitmap(Bitmap bitmap)
	{
		// The name is the time in milliseconds plus userId plus ".jpg.bm": 1000 and 42 give
		// "100042.jpg.bm". Returns null for a null bitmap or when no file exists after saving.
		File file = null;
		if (bitmap != null)
		{
			// Generated File Name
			String imageName = "" + System.currentTimeMillis() + userId
					+ ".jpg.bm";
			// Get storage path
			file = fileManager.getFile(imageName);
			// Deposit of memory files
			fileManager.saveBitmap(file, bitmap, true);
			if (file != null && file.exists())
			{
				return file;
			} else
			{
				file = null;
			}
		}
		return file;
	}

	/**
	 * Add a picture
	 */
	void addImage(String imageUrl)
	{
		// Stores the bare file name produced by saveBitmap, not a full path.
		attachAdapter.addPicture(imageUrl);
	}

	public void returnResult()
	{
		// 1929 is the result code set only here, after a successful post with sendType 0.
		setResult(1929);
		IntentUtil.finishActivity(this);
	}

	class PublishTask extends BaseAsyncTask
	{
		/**
		 * Reference to the enclosing activity.
		 */
		final FriendCircleSendActivity activity = FriendCircleSendActivity.this;

		private String content;

		private String category;

		private String imagePath;

		/**
		 * Keeps any exception from the request so that showResult can pass it to HttpErrorHandler.
		 */
		private Exception error;

		public PublishTask(String content, String category, String imagePath)
		{
			this.content = content;
			this.category = category;
			this.imagePath = imagePath;
		}

		@Override
		protected void onPreExecute()
		{
			showProgressDialog();
			super.onPreExecute();
		}

		@Override
		protected Object doInBackground(Object[] params)
		{
			// Runs off the UI thread. It sets only result, error and the activity's serverMessage.
			return postContent((Void[]) params);
		}

		@Override
		protected void onPostExecute(Object result)
		{
			// The cast is safe from null because postContent always returns a Boolean that starts
			// as false.
			showResult((Boolean) result);
		}

		/**
		 * Talk-related routines
		 */
		protected Boolean postContent(Void... params)
		{
			Boolean result = false;
			try
			{
				// imagePath is null for text posts and the zip path for image posts. The other
				// optional arguments are passed as empty strings or null.
				String info = LorvarioApi.getInstance().addFriendsCircle(userId,
						category, content, "", "", "", "", imagePath, null,
						null, null);
				if (info != null)
				{
					JSONObject json = new JSONObject(info);
					// A "success" value is used as the result. Without it, a "msg" value is kept
					// for the dialog, and a response with neither key leaves result false with no
					// message.
					if (JsonParamUtil.hasNonEmptyString(json, "success"))
					{
						result = json.getBoolean("success");
					} else if (JsonParamUtil.hasNonEmptyString(json, "msg"))
					{
						serverMessage = json.getString("msg");
					}
				}

			} catch (Exception e)
			{
				error = e;
			}

			return result;
		}

		/**
		 * Display the result event and back if the quote is successful
		 */
		protected void showResult(Boolean result)
		{
			// The base onPostExecute is called here because the overridden onPostExecute only
			// forwards to this method.
			super.onPostExecute(result);
			dismissProgressDialog();

			if (result)
			{
				// On success the uploaded zip is deleted from the cache. On failure it stays.
				if (imagePath != null)
				{
					File file = new File(imagePath);
					if (file.exists())
					{
						file.delete();
					}
				}

				AppUtils.showShortToast("发表成功", FriendCircleSendActivity.this);
				if (sendType == 0)
				{
					returnResult();
				} else
					new AlertDialog.Builder(FriendCircleSendActivity.this)
							.setTitle("提示")
							.setItems(
									new String[]{
											String.format(getString(R.string.goFriend_circle), getString(R.string.friend_circle)),
											"返回上一页"}, new SendExitDialogListener(this))
							.setCancelable(false).create().show();
			} else if (error != null)
			{
				HttpErrorHandler.handle(FriendCircleSendActivity.this, error);
			}

			// Checked separately from result, so this dialog can follow any outcome while
			// serverMessage holds text.
			if (!TextUtils.isEmpty(serverMessage))
			{
				AlertDialog.Builder dialog = new AlertDialog.Builder(FriendCircleSendActivity.this);
				dialog.setTitle("提示").setMessage(serverMessage)
						.setPositiveButton("确定", new SendDialogCancelListener(this)).create()
						.show();

			}
		}
	}

	@Override
	public synchronized boolean onKeyDown(int keyCode, KeyEvent event)
	{
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onStockSelected(StockInfo info)
	{
		// Appends the stock as $code(MARKET)$ with the market upper-cased: code 600000 in market
		// "sh" becomes "$600000(SH)$".
		contentEdit.append("$" + info.getFdm() + "("
				+ info.getMarketCode().toUpperCase() + ")$");
	}
}
