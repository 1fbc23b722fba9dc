/*
 * LoadingLayout is package-private, so code outside the package changes the header texts only
 * through this interface, as returned by getLoadingLayoutProxy.
 */
package com.handmark.pulltorefresh.library;

/** Texts of the pull-to-refresh header. */
public interface ILoadingLayout {
	void setPullLabel(CharSequence label);

	void setReleaseLabel(CharSequence label);

	void setRefreshingLabel(CharSequence label);

	void setRefreshSuccessLabel(CharSequence label);
}
