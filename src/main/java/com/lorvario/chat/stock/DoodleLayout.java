/*
 * Builds and runs a doodle editor over an image: a base layer with the image and ten hidden text
 * bubbles, a middle sticker layer, a top sticker layer whose items are tied to those bubbles, and
 * a freehand canvas, all stacked in one container. The constructor only prepares the image view;
 * initView must run next to inflate the screen, wire the palette, canvas and sticker listeners and
 * select the brush tab, and recycle tears it all down. Edits are recorded by layer code in
 * deleteList, which undo pops newest first. Saving captures the whole image area as a bitmap and
 * passes it to the SaveCallback.
 */
package com.lorvario.chat.stock;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvario.chat.doodle.ColorPalette;
import com.lorvario.chat.doodle.DoodleBackgroundPanel;
import com.lorvario.h.sticker.view.LayoutListener;
import com.lorvario.h.sticker.view.StickerImageView;
import com.lorvario.h.sticker.view.StickerLayout;
import com.lorvario.R;
import com.lorvario.util.AppUtils;
import com.lorvario.util.TextLengthWatcher;
import com.lorvario.util.AppUtils;

import java.lang.ref.SoftReference;
import java.util.ArrayList;

/**
 * Implements LayoutCallback so the controller built in initView can call onLayoutReady, and
 * RemainingLengthListener so the dialog's text watcher can update the count label.
 */
@SuppressLint("ViewConstructor")
public class DoodleLayout extends RelativeLayout implements
		LayoutListener.LayoutCallback,TextLengthWatcher.RemainingLengthListener {

	private RelativeLayout imageAll;
	private RelativeLayout bottomLayer;
	private StickerLayout midLayer;
	private StickerLayout topLayer;
	private DoodleCanvas doodleCanvas;
	/**
	 * Full-size params for stockImage; showBitmap builds its own local params and leaves this
	 * field unchanged, so it can still restore the full-size layout.
	 */
	private RelativeLayout.LayoutParams fullLayoutParams;
	private ImageView stockImage;

	private View dialogView;
	private Dialog textDialog;
	private EditText inputText;
	private TextLengthWatcher textWatcher;
	private TextView countText;

	ColorPalette colorPalette;
	DoodleBackgroundPanel stickerPalette;

	public DoodlePopup optionPopup;

	private ButtonClickListener clickListener;

	private TextView titleText;
	private HorizontalScrollView itemScroll;
	private RelativeLayout menuLayout;
	private LinearLayout bottomItems;
	private FrameLayout textItemLayout;

	private TextView doodleText;
	private TextView doodleIcon;
	private TextView doodleTitle;
	private GridView doodlelist;
	/**
	 * Undo stack of layer codes, newest last: 0 for a canvas stroke, 1 for a middle-layer sticker,
	 * 2 for a top-layer sticker. UndoRecordListener and IconAddListener push onto it, and undo
	 * pops from it.
	 */
	ArrayList<Integer> deleteList = new ArrayList<Integer>();
	private View rootView;
	private LayoutListener controller;
	private SaveCallback callback;
	/**
	 * doodletype 0是画笔，1是图标，2是文字气球
	 */
	int doodleType;
	/**
	 * When true, onLayoutReady sizes stockImage to the bitmap's aspect ratio through showBitmap;
	 * when false the bitmap is stretched over the whole view by FIT_XY.
	 */
	private boolean useBitmap;
	private Bitmap bitmap;
	/**
	 * Makes the body of onLayoutReady run only once.
	 */
	private boolean saving;
	/**
	 * Set while undo or clearAll runs, so a second call in the meantime does nothing; setIsdel
	 * sets it from outside, which blocks both methods.
	 */
	private boolean busy;
	private Button addButton;

	/**
	 * Debounce flag for the save button, cleared 1000 ms after a save click; setSend sets it
	 * directly.
	 */
	boolean sending;

	Activity activity;

	public ArrayList<Integer> getDelList() {
		return deleteList;
	}

	public void setBtnFinshText(String text) {
		addButton.setText(text);
	}
	public void setSend(boolean sending){
		this.sending=sending;
	}
	public void setCallback(SaveCallback callback) {
		this.callback = callback;
	}

	public RelativeLayout getRelativeLayoutImageAll() {
		return imageAll;
	}

	public GridView getDoodlelist() {
		return doodlelist;
	}

	public LinearLayout getDoodleBottomitem() {
		return bottomItems;
	}

	public ImageView getStockImageView() {
		return stockImage;
	}

	public RelativeLayout getBottomLayout() {
		return bottomLayer;
	}

	public void setBottomLayout(RelativeLayout bottomlayout) {
		this.bottomLayer = bottomlayout;
	}

	public DoodleCanvas getDoodle() {
		return doodleCanvas;
	}

	public void setDoodle(DoodleCanvas doodle) {
		this.doodleCanvas = doodle;
	}

	public StickerLayout getmidLayout() {
		return midLayer;
	}

	public void setReeXiangeLayout(StickerLayout reeXiangeLayout) {
		this.midLayer = reeXiangeLayout;
	}

	public StickerLayout getTopLayout() {
		return topLayer;
	}

	public void setTopLayout(StickerLayout topLayout) {
		this.topLayer = topLayout;
	}

	public void setIsdel(boolean isdel) {
		this.busy = isdel;
	}

	public int getDoodleType() {
		return doodleType;
	}

	public void setDoodleType(int doodleType) {
		this.doodleType = doodleType;
	}

	/**
	 * Only creates the white, stretched image view; most other fields stay null until initView
	 * runs.
	 */
	public DoodleLayout(Activity activity, Bitmap bitmap, boolean usingBitmap) {
		super(activity);
		this.activity = activity;
		this.useBitmap = usingBitmap;
		this.bitmap = bitmap;
		stockImage = new ImageView(activity);
		stockImage.setBackgroundColor(Color.WHITE);
		stockImage.setScaleType(ImageView.ScaleType.FIT_XY);
		fullLayoutParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT);
		stockImage.setLayoutParams(fullLayoutParams);
		
	}

	/**
	 * Width in pixels of the activity's default display; the canvas is created with this width.
	 */
	public int getScreenWidth() {
		return activity.getWindowManager().getDefaultDisplay().getWidth();
	}

	@SuppressWarnings("deprecation")
	public void initView() {
		// Returns at once when the view tree already exists, so repeated calls build nothing
		// twice.
		if (rootView != null) {
			return;
		}

		clickListener = new ButtonClickListener();
		colorPalette = new ColorPalette(activity);
		colorPalette.setCallBack(new ColorPickerListener(this));
		stickerPalette = new DoodleBackgroundPanel(activity);
		stickerPalette.setCallBack(new IconAddListener(this));
		rootView = AppUtils
				.inflateLayout(R.layout.tjrstock_chat_dragpic_doodle, activity);
		itemScroll = (HorizontalScrollView) rootView
				.findViewById(R.id.hsDoodleitem);
		titleText = (TextView) rootView.findViewById(R.id.tvTitle);
		imageAll = (RelativeLayout) rootView.findViewById(R.id.rlMidall);

		textItemLayout = (FrameLayout) rootView
				.findViewById(R.id.llDoodleTextItem);

		((Button) rootView.findViewById(R.id.btnBack))
				.setOnClickListener(clickListener);
		addButton = (Button) rootView.findViewById(R.id.btnAdd);
		addButton.setOnClickListener(clickListener);
		if (useBitmap) {
		}
		((TextView) rootView.findViewById(R.id.tvAddbubble))
				.setOnClickListener(clickListener);
		((TextView) rootView.findViewById(R.id.tvTextColor))
				.setOnClickListener(clickListener);

		doodleText = (TextView) rootView.findViewById(R.id.tvDoodle);
		doodleText.setOnClickListener(clickListener);

		doodleIcon = (TextView) rootView.findViewById(R.id.tvDoodleicon);
		doodleIcon.setOnClickListener(clickListener);

		doodleTitle = (TextView) rootView.findViewById(R.id.tvDoodletitle);
		doodleTitle.setOnClickListener(clickListener);

		((TextView) rootView.findViewById(R.id.tvDoodleundo))
				.setOnClickListener(clickListener);
		((TextView) rootView.findViewById(R.id.tvDoodleclear))
				.setOnClickListener(clickListener);

		menuLayout = (RelativeLayout) rootView.findViewById(R.id.rlMenu);
		bottomItems = (LinearLayout) rootView.findViewById(R.id.llDoodleitem);
		doodleCanvas = new DoodleCanvas(activity, getScreenWidth());
		// Each committed stroke pushes the current doodleType onto deleteList, which is 0 while
		// the brush tab is selected.
		doodleCanvas.setCallback(new UndoRecordListener(this));

		bottomLayer = new RelativeLayout(activity);
		midLayer = new StickerLayout(activity);
		topLayer = new StickerLayout(activity);
		// Selections in the top layer go to DoubleTapListener, which opens the text dialog on a
		// double tap.
		topLayer.setLayoutInterface(new DoubleTapListener(this));
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT);

		// All three layers share this one params object, and each fills the container.
		bottomLayer.setLayoutParams(params);
		bottomLayer.setBackgroundColor(Color.WHITE);
		// stockImage must be child 0 before addBubbleViews runs, because that method inserts at
		// indices 1 to 10 and ViewGroup.addView throws when the index is larger than the child
		// count. It also reads titleText, which is assigned above.
		bottomLayer.addView(stockImage);
		addBubbleViews();
		midLayer.setLayoutParams(params);
		topLayer.setLayoutParams(params);
		// Stacks the layers in menuLayout; selectTab below reorders them, so it has to run after
		// this.
		addLayers();
		this.addView(rootView);

		// Starts on the brush tab: color palette shown, canvas in front, doodleType 0.
		selectTab(0);
		// This layout is passed as the controller's LayoutCallback, and onLayoutReady unregisters
		// the controller later.
		if (controller == null) {
			controller = new LayoutListener(rootView, this);
		}
	}

	// Gives the double-tap listener access to the private text dialog.
	static void openTextDialog(DoodleLayout layout, String text) {
		layout.showTextDialog(text);
	}

	/**
	 * Builds the dialog, its buttons and a 140-character TextLengthWatcher on the first call only
	 * and reuses them afterwards. Each call empties the input and then fills it with text when
	 * that is non-null, so a null argument opens an empty field.
	 */
	private void showTextDialog(String text) {
		if (textDialog == null) {

			textDialog = new Dialog(activity, R.style.chatDialog);
			dialogView = AppUtils.inflateLayout(R.layout.tjrstock_chat_exit_showtext,
					activity);
			((Button) dialogView.findViewById(R.id.btnDlBack))
					.setOnClickListener(clickListener);
			((Button) dialogView.findViewById(R.id.btnDlAdd))
					.setOnClickListener(clickListener);
			countText = (TextView) dialogView.findViewById(R.id.tvNum);
			inputText = (EditText) dialogView.findViewById(R.id.etSay);
			textWatcher = new TextLengthWatcher(140,this);
			inputText.addTextChangedListener(textWatcher);
			textDialog.setContentView(dialogView);
		}
		inputText.setText(null);
		if (text != null) {
			inputText.setText(text);
		}
		textDialog.show();
	}

	/**
	 * Creates and initializes the popup once, then shows it at the bottom, anchored to v; item 0
	 * shows the sticker panel and any other value shows the color panel.
	 */
	public void showOptionPopup(View v, int item) {
		if (optionPopup == null) {
			optionPopup = new DoodlePopup(activity, this);
			optionPopup.initPopup();
		}
		optionPopup.showAt(v, item);
	}

	/**
	 * Synchronized teardown guarded by rootView, which it sets to null early, so later calls do
	 * nothing. It releases the popup, both palettes, the canvas strokes and the layer children,
	 * then sets those fields to null. After this, methods that use them, such as undo or
	 * selectTab, must not be called.
	 */
	public synchronized void recycle() {
		if (rootView != null) {
			if (rootView != null) {
				removeView(rootView);
			}
			rootView = null;
			if (optionPopup != null) {
				optionPopup.release();
				optionPopup = null;
			}
			if (colorPalette != null) {
				colorPalette.clear();
			}
			colorPalette = null;

			if (stickerPalette != null) {
				stickerPalette.clear();
			}
			stickerPalette = null;

			if (doodleCanvas != null) {
				doodleCanvas.getItemgroup().clear();
			}
			doodleCanvas = null;
			if (bottomLayer != null) {
				bottomLayer.removeAllViews();
			}
			bottomLayer = null;
			if (midLayer != null) {
				for (int i = 0; i < midLayer.getChildCount(); i++) {
					StickerImageView img = (StickerImageView) midLayer
							.getChildAt(i);
					AppUtils.releaseImage(img);
					midLayer.removeView(img);
				}
				midLayer.removeAllViews();
			}
			midLayer = null;
			if (topLayer != null) {
				for (int i = 0; i < topLayer.getChildCount(); i++) {
					StickerImageView img = (StickerImageView) topLayer
							.getChildAt(i);
					AppUtils.releaseImage(img);
					topLayer.removeView(img);
				}
				topLayer.removeAllViews();
			}
			topLayer = null;
			if (stockImage != null) {
				AppUtils.releaseImage(stockImage);
			}

			if (bottomItems != null) {
				bottomItems.removeAllViews();
			}
			bottomItems = null;
			menuLayout = null;
			textItemLayout = null;
			doodlelist = null;
			doodleText = null;
			doodleIcon = null;
			doodleTitle = null;
		}

	}

	/**
	 * The indices set the starting stack: image and bubbles at the back, then middle stickers, top
	 * stickers, and the canvas in front. All four views must already exist.
	 */
	public void addLayers() {
		menuLayout.addView(bottomLayer, 0);
		menuLayout.addView(midLayer, 1);
		menuLayout.addView(topLayer, 2);
		menuLayout.addView(doodleCanvas, 3);
	}

	/**
	 * Maps a layer code to a layer and a doodleType: 1 gives the middle layer and type 1, 2 the
	 * top layer and type 2, 3 the canvas and type 0. Any other value leaves both the order and
	 * doodleType unchanged and only invalidates.
	 */
	public void bringLayerToFront(int z) {
		switch (z) {
		case 1:
			menuLayout.bringChildToFront(midLayer);
			doodleType = 1;
			break;
		case 2:
			menuLayout.bringChildToFront(topLayer);
			doodleType = 2;
			break;
		case 3:
			menuLayout.bringChildToFront(doodleCanvas);
			doodleType = 0;
			break;
		}
		menuLayout.invalidate();
	}

	/**
	 * Clears the bottom strip and resets all three tab labels to grey. For id 0, 1 or 2 it then
	 * shows that tab's tools, raises its layer and colors its label blue; other ids leave the
	 * strip empty. Last, it calls setNeedRect(false) on the newest child of each sticker layer,
	 * which the save button relies on before capturing.
	 */
	public void selectTab(int id) {
		bottomItems.removeAllViews();
		bottomItems.setVisibility(VISIBLE);
		textItemLayout.setVisibility(GONE);
		doodleText.setTextColor(getResources().getColor(R.color.c6f6f6f));
		doodleIcon.setTextColor(getResources().getColor(R.color.c6f6f6f));
		doodleTitle.setTextColor(getResources().getColor(R.color.c6f6f6f));
		switch (id) {
		case 0:

			bottomItems.addView(colorPalette);
			colorPalette.populate();
			itemScroll.setVisibility(VISIBLE);
			bringLayerToFront(3);
			doodleText.setTextColor(getResources().getColor(R.color.theBlue));
			doodleType = 0;
			break;

		case 1:
			bottomItems.addView(stickerPalette);
			stickerPalette.populate();
			itemScroll.setVisibility(VISIBLE);
			bringLayerToFront(1);
			doodleIcon.setTextColor(getResources().getColor(R.color.theBlue));
			doodleType = 1;
			break;

		case 2:
			// The text tab hides the palette strip and scroller and shows the text item controls
			// instead.
			textItemLayout.setVisibility(VISIBLE);
			bottomItems.setVisibility(GONE);
			itemScroll.setVisibility(GONE);
			bringLayerToFront(2);
			doodleTitle.setTextColor(getResources().getColor(R.color.theBlue));
			doodleType = 2;

			break;
		}

		if (midLayer.getChildCount() >= 1) {
			((StickerImageView) midLayer.getChildAt(midLayer.getChildCount() - 1)).setNeedRect(
					false);
		}

		if (topLayer.getChildCount() >= 1) {
			((StickerImageView) topLayer.getChildAt(topLayer.getChildCount() - 1)).setNeedRect(false);
		}

	}

	/**
	 * Pops the last code from deleteList and removes the newest item of that layer: for example
	 * [0, 1, 0] removes the last canvas stroke and leaves [0, 1]. Does nothing while busy is set;
	 * an empty list only leads to a redraw.
	 */
	public void undo() {
		if (!busy) {
			busy = true;
			if (deleteList.size() > 0) {
				switch (deleteList.get(deleteList.size() - 1)) {
				case 0:
					// doodle
					if (doodleCanvas.getItemgroup().size() >= 1) {
						doodleCanvas.getItemgroup().remove(
								doodleCanvas.getItemgroup().size() - 1);
					} else {
						doodleCanvas.getItemgroup().clear();
					}
					deleteList.remove(deleteList.size() - 1);
					// Asks the canvas to redraw without the removed stroke.
					doodleCanvas.postInvalidate();
					break;
				case 1:
					if (midLayer.getChildCount() >= 1) {
						midLayer.removeViewAt(midLayer.getChildCount() - 1);
					} else {
						midLayer.removeAllViews();
					}
					deleteList.remove(deleteList.size() - 1);
					break;
				case 2:
					if (topLayer.getChildCount() >= 1) {
						topLayer.removeViewAt(topLayer.getChildCount() - 1);
					} else {
						topLayer.removeAllViews();
					}
					deleteList.remove(deleteList.size() - 1);
					break;

				}
			}
			invalidate();
			busy = false;
		}
	}

	/**
	 * Empties the undo list, the canvas strokes and both sticker layers; the bubbles in the base
	 * layer are left as they are.
	 */
	public void clearAll() {
		if (!busy) {
			busy = true;
			// After recycle doodleCanvas is null, so this check turns the call into a no-op.
			if (doodleCanvas != null) {
				deleteList.clear();
				doodleCanvas.getItemgroup().clear();
				doodleCanvas.postInvalidate();
				midLayer.removeAllViews();
				topLayer.removeAllViews();
			}
			busy = false;
		}
	}

	/**
	 * Adds ten invisible bubbles, each a LinearLayout with a single TextView at index 0, at
	 * base-layer indices 1 to 10; index 0 stays the image. A top-layer sticker's getIndex picks
	 * its bubble, as updateLastItem shows. The text size is copied from titleText, so titleText
	 * must be set first.
	 */
	public void addBubbleViews() {
		for (int i = 1; i < 11; i++) {
			LayoutParams params = new LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			LinearLayout out = new LinearLayout(activity);
			out.setBackgroundResource(R.drawable.ic_chat_doodle_2);
			out.setGravity(Gravity.CENTER);
			out.setLayoutParams(params);
			TextView tv = new TextView(activity);
			tv.setTextColor(Color.RED);
			tv.setText(R.string.doddletext);
			tv.setTextSize(titleText.getTextSize());
			tv.setPadding(5, 5, 5, 5);
			out.addView(tv, 0);
			out.setVisibility(INVISIBLE);

			getBottomLayout().addView(out, i);

		}

	}

	/**
	 * Edits the bubble tied to the newest top-layer sticker: resource 0 sets the text color,
	 * resource 1 sets the text and the bubble background taken from the sticker, and any other
	 * value changes nothing. Does nothing when the top layer is empty. For example, the dialog's
	 * add button calls it with (0, text, 1), which uses only the text.
	 */
	public void updateLastItem(int color, String text, int resource) {
		if (getTopLayout().getChildCount() > 0) {
			StickerImageView img = (StickerImageView) getTopLayout()
					.getChildAt(
							getTopLayout().getChildCount() - 1);
			LinearLayout out = (LinearLayout) getBottomLayout().getChildAt(
					img.getIndex());
			TextView tv = (TextView) out.getChildAt(0);
			if (resource == 0) {
				tv.setTextColor(color);
			} else if (resource == 1) {
				tv.setText(text);
				out.setBackgroundResource(img.getTextBackgroup());
			}
			new Handler()
					.postDelayed(new Runnable() {

						@Override
						public void run() {
						}
					}, 1000);
		}
	}

	/**
	 * Reads the text of the bubble at base-layer index postion; bubbles sit at 1 to 10, because
	 * child 0 is the image view.
	 */
	final String getItemText(int postion) {
		LinearLayout out = (LinearLayout) getBottomLayout().getChildAt(
				postion);
		TextView tv = (TextView) out.getChildAt(0);
		return tv.getText().toString();
	}

	/**
	 * Runs its body once: it sets saving, unregisters the controller, then shows the bitmap
	 * full-size when useBitmap is false or sizes it with showBitmap when true. showBitmap reads
	 * stockImage's width and height, which are zero before the view has been laid out.
	 */
	@Override
	public void onLayoutReady() {
		if (!saving) {
			saving = true;
			controller.unregisterListener();
			if (!useBitmap) {
				stockImage.setLayoutParams(fullLayoutParams);
				stockImage.setImageBitmap(bitmap);
			} else {
				showBitmap(bitmap);
			}
		}
	}

	/**
	 * Sets the bitmap at full size and, when its size differs from the view's, switches to
	 * centered params that keep its aspect ratio. Landscape fits the view width: a 2000x1000
	 * bitmap in a 1080x1920 view becomes 1080x540. Square uses the view width for both sides.
	 * Portrait fits the height: 1000x2000 in 1080x1920 gives a scale of 0.96 and a size of
	 * 960x1920. A null bitmap keeps the full-size params.
	 */
	public void showBitmap(Bitmap bitmap) {
		stockImage.setLayoutParams(fullLayoutParams);

		stockImage.setImageBitmap(bitmap);
		if (bitmap != null) {
			int width = bitmap.getWidth();
			int height = bitmap.getHeight();
			if (width != stockImage.getWidth()
					|| height != stockImage.getHeight()) {
				// These local params shadow the field, so the full-size field stays intact.
				RelativeLayout.LayoutParams fullLayoutParams;

				if (width > height) {
					if (width >= stockImage.getWidth()) {
						fullLayoutParams = new RelativeLayout.LayoutParams(
								stockImage.getWidth(),
								(int) ((float) stockImage.getWidth() / width * height));
					} else {
						fullLayoutParams = new RelativeLayout.LayoutParams(
								stockImage.getWidth(),
								(int) ((float) stockImage.getWidth() / width * height));
					}
				} else if (width == height) {

					fullLayoutParams = new RelativeLayout.LayoutParams(
							stockImage.getWidth(), stockImage.getWidth());
				} else {
					// A portrait image is scaled by the ratio of view height to bitmap height.
					float p = (float) stockImage.getHeight()
							/ height;
					fullLayoutParams = new RelativeLayout.LayoutParams(
							(int) (width * p), stockImage.getHeight());
				}
				fullLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
				stockImage.setLayoutParams(fullLayoutParams);
			}
		}
	}

	/**
	 * Handles every clickable control on the screen and in the text dialog, chosen by view id.
	 */
	class ButtonClickListener implements OnClickListener {
		final DoodleLayout doodleLayout = DoodleLayout.this;

		private ButtonClickListener() {
		}

		@Override
		public void onClick(View v) {
			final int resId = v.getId();
			if (resId == R.id.btnBack) {
				if (callback != null) {
					callback.onCancel();
				}
			} else if (resId == R.id.btnAdd) {
				// A second click within 1000 ms only shows a toast.
				if (sending) {
					AppUtils.showToastWithGravity(activity, "点击太快了，请稍后点击",
							Gravity.BOTTOM);
					return;
				}
				sending = true;
				v.postDelayed(new Runnable() {

					@Override
					public void run() {
						sending = false;
					}
				}, 1000);

				// Reapplying the current tab runs selectTab's setNeedRect(false) on the newest
				// stickers before the capture; codes 0 to 2 are the valid tab ids.
				if (doodleType < 3) {
					selectTab(doodleType);
				}
				// captureViewBitmap renders imageAll, which holds the layer stack. The soft
				// reference is read back at once, so a null capture leads to a toast instead of
				// onSave.
				SoftReference<Bitmap> softReference = new SoftReference<Bitmap>(
						AppUtils.captureViewBitmap(getRelativeLayoutImageAll()));
				Bitmap bitmap = softReference.get();
				if (bitmap == null) {
					AppUtils.showToastWithGravity(activity, "没有获取到图片，请重新点击",
							Gravity.BOTTOM);
				} else {
					if (callback != null) {
						callback.onSave(bitmap);
					}
				}
			} else if (resId == R.id.tvDoodle) {
				selectTab(0);
			} else if (resId == R.id.tvDoodleicon) {
				selectTab(1);
			} else if (resId == R.id.tvDoodletitle) {
				selectTab(2);
			} else if (resId == R.id.tvDoodleundo) {
				undo();
			} else if (resId == R.id.tvDoodleclear) {
				clearAll();
			} else if (resId == R.id.tvAddbubble) {
				showOptionPopup(textItemLayout, 0);
			} else if (resId == R.id.tvTextColor) {
				showOptionPopup(textItemLayout, 1);
			} else if (resId == R.id.btnDlBack) {
				textDialog.dismiss();
			} else if (resId == R.id.btnDlAdd) {
				// Rejects text over the 140 limit first, then text that is blank after trimming,
				// such as three spaces; valid text goes into the newest top-layer bubble through
				// updateLastItem with resource 1.
				if(!textWatcher.isWithinLimit()){
					AppUtils.showToastWithGravity(activity, "文字超过140个，请重新输入",
							Gravity.CENTER);
				}else{
					if (inputText.getText().toString().trim().length() == 0) {
						AppUtils.showToastWithGravity(activity, "文字不能为空，请输入文字",
								Gravity.CENTER);
					} else {
						updateLastItem(0, inputText.getText().toString(), 1);
						textDialog.dismiss();
					}
				}
			}

		}
	}

	/**
	 * Receives the captured bitmap when saving, and a notification when the back button is
	 * pressed.
	 */
	public interface SaveCallback {
		public void onSave(Bitmap bitmap);

		public void onCancel();
	}

	/**
	 * count is what remains of the 140 limit: a negative value shows a toast and the formatted
	 * warning with count and 140; otherwise the label reads, for example, 12/140.
	 */
	@Override
	public void onRemainingChanged(int count) {
		if(count<0){
			AppUtils.showToastWithGravity(activity, "不能超过140个中文", Gravity.BOTTOM);
			countText.setText(Html.fromHtml(String.format(
					activity.getString(R.string.textwaring),
					count, "140")));
		}else{
			countText.setText(count + "/" + "140");
		}
	}
}
