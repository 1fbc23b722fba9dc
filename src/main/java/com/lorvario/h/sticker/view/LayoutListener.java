/*
 * Registers itself with a view's ViewTreeObserver on construction and passes every global layout
 * pass to a LayoutCallback. It stays registered until unregisterListener runs, so onLayoutReady
 * fires on each later layout too.
 */
package com.lorvario.h.sticker.view;

import android.view.View;
import android.view.ViewTreeObserver;

public class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener
{
	private View view;
	private LayoutCallback callback;
	private ViewTreeObserver observer;

	public LayoutListener(View view, LayoutCallback callback)
	{
		super();
		this.view = view;
		this.callback = callback;
		registerListener();
	}

	public void registerListener()
	{
		if (view != null)
		{
			observer = view.getViewTreeObserver();
			observer.addOnGlobalLayoutListener(this);
		}
	}

	public void unregisterListener()
	{
		if (view != null)
		{
			observer = view.getViewTreeObserver();
			observer.removeGlobalOnLayoutListener(this);
		}
	}

	@Override
	public void onGlobalLayout()
	{
		// With a null callback, layout passes do nothing.
		if (callback != null)
			callback.onLayoutReady();
	}

	public static interface LayoutCallback
	{
		void onLayoutReady();
	}
}
