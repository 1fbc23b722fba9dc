/*
 * Orders search groups by ascending SearchType value. SearchExpandableAdapter uses it to keep its
 * groups sorted.
 */
package com.lorvario.square.adapter;

import java.util.Comparator;

class SearchGroupComparator implements Comparator {

	final SearchExpandableAdapter owner;

	SearchGroupComparator(SearchExpandableAdapter owner) {
		this.owner = owner;
	}

	public int compare(Object sg1, Object sg2) {

		return compareGroups((SearchExpandableAdapter.SearchGroup) sg1,
				(SearchExpandableAdapter.SearchGroup) sg2);
	}

	public int compareGroups(SearchExpandableAdapter.SearchGroup sg1,
			SearchExpandableAdapter.SearchGroup sg2) {

		// The subtraction gives the order: values 3 and 1 give 2, so 3 sorts after 1.
		return sg1.getSearchType().getValue()
				- sg2.getSearchType().getValue();
	}
}
