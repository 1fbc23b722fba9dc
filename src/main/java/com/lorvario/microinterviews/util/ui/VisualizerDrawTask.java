/*
 * Draws one visualizer frame on the view's canvas: clear or fade the last frame, draw bars and
 * pixels per type flags, then invalidate.
 */
package com.lorvario.microinterviews.util.ui;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

class VisualizerDrawTask implements Runnable {
	final VisualizerView visualizer;
	final int frameIndex;

	VisualizerDrawTask(VisualizerView visualizerView, int index) {
		visualizer = visualizerView;
		frameIndex = index;
	}

	@Override
	public void run() {
		// Does nothing, not even invalidate, while the canvas is null.
		if (visualizer.canvas != null) {
			// Frame 0 always clears; later frames multiply by fadePaint when FADE is set, else
			// clear.
			if (frameIndex == 0) {
				visualizer.canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
			} else if ((visualizer.typeFlags & VisualizerView.Type.FADE.getFlag()) != 0) {
				visualizer.fadePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY));
				visualizer.canvas.drawPaint(visualizer.fadePaint);
			} else {
				visualizer.canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
			}
			
			// BAR and PIXEL are separate bits, so one frame can draw both.
			if ((visualizer.typeFlags & VisualizerView.Type.BAR.getFlag()) != 0) {
				visualizer.drawBars(frameIndex);
			}
			
			if ((visualizer.typeFlags & VisualizerView.Type.PIXEL.getFlag()) != 0) {
				visualizer.drawPixels(frameIndex);
			}
			
			visualizer.invalidate();
		}
	}
}
