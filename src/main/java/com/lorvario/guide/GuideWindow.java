/*
 * Shows a full-screen popup guide over an activity, either as a sequence of background images or
 * as highlighted views with tooltips. show checks the preference for the guide type, opens the
 * popup, and starts either showStep or a background image load. Later touches go through
 * GuideTouchListener to advanceWithHoles or advanceWithSteps. The step counter and the animating
 * flag are shared with that listener and with runnables that clear animating one second after each
 * advance. For tooltip guides, setHoles must be called before show.
 */
package com.lorvario.guide;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lorvario.R;
import com.lorvario.constant.GuideDrawables;
import com.lorvario.ui.TJRBaseActionBarActivity;
import com.lorvario.util.AppUtils;
import com.lorvario.util.ViewUtil;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

public class GuideWindow {
	/**
	 * Shared by every GuideWindow; background loads are queued on it rather than run inline.
	 */
	private static android.os.Handler handler = new android.os.Handler();
	private int guideType;
	ImageView imageView;
	PopupWindow popup;
	TJRBaseActionBarActivity activity;
	/**
	 * Decoded bitmaps keyed by resource id. The soft references can be cleared under memory
	 * pressure, after which loadBitmap decodes the image again.
	 */
	private Map<Integer, java.lang.ref.SoftReference<Bitmap>> bitmapCache;
	/**
	 * Index of the current image or hole; it is reset to 0 whenever a sequence ends.
	 */
	int step;
	boolean animating;
	private FrameLayout rootLayout, tipLayout;
	private HoleOverlay holeOverlay;
	/**
	 * Views highlighted in order: showStep shows holes[0] and advanceWithSteps shows the later
	 * indices.
	 */
	View[] holes;

	public GuideWindow(TJRBaseActionBarActivity activity, int guideType) {
		if (bitmapCache == null)
			bitmapCache = new HashMap<Integer, SoftReference<Bitmap>>();
		this.activity = activity;
		this.guideType = guideType;
		if (popup == null) {
			View view = ViewUtil.inflate(activity, R.layout.guide);
			imageView = (ImageView) view.findViewById(R.id.ivGride);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			rootLayout = (FrameLayout) view.findViewById(R.id.flAll);
			tipLayout = (FrameLayout) view.findViewById(R.id.flToolTip);
			// Full-screen and focusable, so it covers the activity and takes input until it is
			// dismissed.
			popup = new PopupWindow(view, android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT, true);
			popup.setOutsideTouchable(false);
			popup.setTouchInterceptor(new GuideTouchListener(this, guideType, view, activity));
			popup.setBackgroundDrawable(new BitmapDrawable());
		}
	}

	/**
	 * 多张图片的指引：切换到下一张图片，全部看完后关闭指引
	 */
	void advanceWithHoles(View guideView, int[] data) {
		// Example with three images: touches move step to 1 and then 2, loading data[1] and
		// data[2]. The third touch makes step 3, marks the guide shown and closes it.
		step++;
		if (step < data.length) {
			postBackground(data[step]);
			animating = true;
			guideView.postDelayed(new ResetAnimatingRunnable(this), 1000);
		} else {
			activity.getPreference().markGuideShown(guideType);
			step = 0;
			popup.dismiss();
		}
	}

	/**
	 * 获取新的步骤
	 * 
	 * @param view
	 * @param steps
	 */
	void advanceWithSteps(View view, GuideStep... steps) {
		// Example with three holes and two steps: the first touch shows holes[1] with steps[0],
		// and the second shows holes[2] with steps[1]. The third touch makes step 3 and closes the
		// guide. If holes is null, the first touch closes it.
		step++;
		if (holes == null || step >= holes.length) {
			activity.getPreference().markGuideShown(guideType);
			step = 0;
			popup.dismiss();
		} else {
			holeOverlay.setViewHole(holes[step]);
			holeOverlay.postInvalidate();
			// steps[step - 1] pairs step n with hole n. Once steps runs out the highlight still
			// moves, but the previous tooltip stays on screen.
			if ((steps != null) && (step <= steps.length)) {
				showTooltip(steps[step - 1], holes[step]);
			}
			animating = true;
			view.postDelayed(new ResetAnimatingDelayedRunnable(this), 1000);
		}
	}

	/**
	 * 获得指引模块内指引的图片
	 * 
	 * @param resourceId
	 * @return
	 */
	public Bitmap loadBitmap(int resourceId) {
		SoftReference<Bitmap> reference;
		Bitmap bitmap;
		// Only map access is locked and decoding runs outside the lock, so two threads can decode
		// the same id; the later put then replaces the earlier one.
		synchronized (this) {
			reference = bitmapCache.get(resourceId);
		}
		if (reference != null) {
			bitmap = reference.get();
			if (bitmap != null) {
				return bitmap;
			}
		}
		// A failed decode returns null and is not cached, so the next call tries again.
		bitmap = AppUtils.decodeRawBitmap(activity, resourceId);
		if (bitmap != null) {
			synchronized (this) {
				bitmapCache.put(resourceId, new SoftReference<Bitmap>(bitmap));
			}
			return bitmap;
		} else {
			return null;
		}
	}

	private void postBackground(int resourceId) {
		handler.post(new BackgroundLoaderRunnable(this, resourceId));
	}

	/**
	 * 设置指引中依次高亮的view
	 * 
	 * @param holes
	 */
	public void setHoles(View... holes) {
		this.holes = holes;
	}

	/**
	 * show出指引图片
	 * 
	 * @param rootlayout
	 */
	public void show(View rootlayout) {
		try {
			// Nothing is shown once the preference reports this guide as done. The isShowing check
			// stops the popup being shown twice when show is called again.
			if (activity.getPreference().shouldShowGuide(guideType)) {
				if (!popup.isShowing())
					popup.showAtLocation(rootlayout, Gravity.CENTER, 0, 0);
				switch (guideType) {
				case 10:
					showStep(new GuideStep().setTitle("修改后，请记得保存"));
					break;

				case 13:
					showStep(new GuideStep().setTitle("淘金路“圈子”隆重推出，\n让您发现身边的投资者").setGravity(Gravity.RIGHT));
					break;

				case 12:
				case 15:
						showStep(new GuideStep().setTitle("你的余额"));
					break;
				case 14:
				case 17:
					showStep(new GuideStep().setTitle("钱包“夺宝”，手机充值卡，\n各种最新电子产品等着您").setGravity(Gravity.RIGHT));
					break;
				case 18:
					showStep(new GuideStep().setTitle("诊股,股票问题,\n摇一摇问问\n淘金表哥吧").setGravity(Gravity.LEFT));
					break;
				case 19:
					postBackground(R.drawable.ic_guide_stock_sp_00);
					break;
				default:
					// guideImages is indexed by guide type. A type outside its range throws, and
					// the catch below prints the exception.
					postBackground(GuideDrawables.guideImages[guideType]);
					break;
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		} catch (OutOfMemoryError e) {
		}

	}

	/**
	 * 显示第一个高亮区域及其提示
	 * 
	 * @param step
	 */
	public void showStep(GuideStep step) {
		if (holes != null) {
			holeOverlay = new HoleOverlay(activity);
			holeOverlay.setViewHole(holes[0]);
			rootLayout.addView(holeOverlay, new FrameLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT,
					android.view.ViewGroup.LayoutParams.MATCH_PARENT));
			holeOverlay.postInvalidate();
			// The tooltip is deferred by 100 ms because showTooltip reads tipLayout.getWidth(),
			// which stays 0 until the layout has been laid out.
			tipLayout.postDelayed(new ShowStepRunnable(this, step), 100);
		}
	}

	/**
	 * 移除指引
	 */
	public void dismiss() {
		// Does nothing when the popup is not showing. Unlike the advance paths, it leaves step and
		// the preference unchanged.
		if (popup != null && popup.isShowing()) {
			popup.dismiss();
		}

	}

	/**
	 * @param step
	 * @param anchor
	 */
	void showTooltip(GuideStep step, View anchor) {
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		// The previous tooltip is always removed first, so a null step simply clears the tip area.
		tipLayout.removeAllViews();
		if (step != null) {
			View guideTip = ViewUtil.inflate(activity, R.layout.guide_tooltip);
			View toolcon = guideTip.findViewById(R.id.toolTip_container);
			TextView title = (TextView) guideTip.findViewById(R.id.title);
			TextView descriptV = (TextView) guideTip.findViewById(R.id.description);
			toolcon.setBackgroundColor(step.backgroundColor);
			title.setText(step.title);
			descriptV.setText(step.description);
			title.setTextColor(step.titleColor);
			descriptV.setTextColor((step.titleColor));
			guideTip.measure(android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
			int width = guideTip.getMeasuredWidth();
			int height = guideTip.getMeasuredHeight();
			Point p;
			// Example: an 800 px tip in a 720 px tipLayout is positioned as if 720 px wide. After
			// it is added, its width is set to 720.
			if (width > tipLayout.getWidth()) {
				p = computeTipPosition(step.gravity, tipLayout.getWidth(), height, anchor);
			} else
				p = computeTipPosition(step.gravity, width, height, anchor);
			lp.setMargins(p.x, p.y, 0, 0);
			tipLayout.addView(guideTip, lp);
			if (width > tipLayout.getWidth()) {
				android.view.ViewGroup.LayoutParams lpp = guideTip.getLayoutParams();
				lpp.width = tipLayout.getWidth();
			}
		}
	}

	/**
	 * Returns the tooltip's top-left margins from the anchor's screen position, with padding of 10
	 * dp (20 px at density 2). A null anchor gives (0, 0).
	 */
	private Point computeTipPosition(int g, int width, int height, View anchor) {
		Point p = new Point();
		if (anchor != null) {
			int location[] = new int[2];
			anchor.getLocationOnScreen(location);
			int achorX = location[0];
			int achorY = location[1];
			float density = activity.getResources().getDisplayMetrics().density;
			float padding = 10 * density;
			// LEFT and RIGHT are tested as full bit masks, so CENTER falls through to the centred
			// branch. Example with an anchor at x 100, width 200 and tip width 120: RIGHT gives
			// 100 + 200 - 20 = 280, and centred gives 100 + 100 - 60 = 140.
			if ((g & Gravity.LEFT) == Gravity.LEFT) {
				p.x = achorX - width + (int) padding;
			} else if ((g & Gravity.RIGHT) == Gravity.RIGHT) {
				p.x = achorX + anchor.getWidth() - (int) padding;
			} else {
				p.x = achorX + anchor.getWidth() / 2 - width / 2;
			}
			// Side-aligned tips overlap the anchor's edge by the padding, while centred tips sit
			// one padding away above or below it.
			if ((g & Gravity.TOP) == Gravity.TOP) {
				if ((g & Gravity.LEFT) == Gravity.LEFT || (g & Gravity.RIGHT) == Gravity.RIGHT) {
					p.y = achorY - height + (int) padding;
				} else {
					p.y = achorY - height - (int) padding;
				}
			} else {
				if ((g & Gravity.LEFT) == Gravity.LEFT || (g & Gravity.RIGHT) == Gravity.RIGHT) {
					p.y = achorY + anchor.getHeight() - (int) padding;
				} else {
					p.y = achorY + anchor.getHeight() + (int) padding;
				}
			}
		}
		return p;
	}
}
