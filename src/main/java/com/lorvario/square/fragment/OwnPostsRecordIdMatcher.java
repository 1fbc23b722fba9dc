package com.lorvario.square.fragment;

import com.lorvario.http.model2.RecordComparator;
import com.lorvario.square.entity.SquareRecord;

/**
 * Same squareId rule as FeedRecordIdMatcher, tied to the own-posts page task instead.
 */
class OwnPostsRecordIdMatcher implements RecordComparator<SquareRecord>
{
	final SquareFragment.OwnPostsPageTask pageTask;
	
	OwnPostsRecordIdMatcher(SquareFragment.OwnPostsPageTask pageTask)
	{
		this.pageTask = pageTask;
	}
	
	@Override
	public boolean matches(SquareRecord item1, SquareRecord item2)
	{
		// A null on either side never matches.
		return item1 != null && item2 != null && item1.squareId == item2.squareId;
	}
}
