package com.lorvario.square.fragment;

import com.lorvario.http.model2.RecordComparator;
import com.lorvario.square.entity.SquareRecord;

/**
 * Two records count as the same when their squareId values match; a null on either side never
 * matches.
 */
class FeedRecordIdMatcher implements RecordComparator<SquareRecord>
{
	final SquareFragment.FeedPageTask pageTask;
	
	FeedRecordIdMatcher(SquareFragment.FeedPageTask pageTask)
	{
		this.pageTask = pageTask;
	}
	
	@Override
	public boolean matches(SquareRecord item1, SquareRecord item2)
	{
		// The task is stored but not used; the comparison depends only on squareId.
		return item1 != null && item2 != null && item1.squareId == item2.squareId;
	}
}
