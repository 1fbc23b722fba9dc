/*
 * The field and the order both arrive as plain strings.
 */
package com.lorvario.ui.listener;

/** Told by VsHsTableView which column title was tapped to sort by, and the order ("desc"/"asc"). */
public interface FirstLineClickListener {
	void onFirstLineClick(String field, String order);
}
