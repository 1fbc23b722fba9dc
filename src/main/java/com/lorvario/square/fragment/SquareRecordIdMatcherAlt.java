package com.lorvario.square.fragment;

import com.lorvario.http.model2.RecordComparator;
import com.lorvario.square.entity.SquareRecord;

/**
 * Same squareId rule as SquareRecordIdMatcher, tied to the list holder instead.
 */
class SquareRecordIdMatcherAlt implements RecordComparator<SquareRecord>
{
	final SquareFragment.SquareRecordListHolder matchHolder;
	
	SquareRecordIdMatcherAlt(SquareFragment.SquareRecordListHolder matchHolder)
	{
		this.matchHolder = matchHolder;
	}
	
	@Override
	public boolean matches(SquareRecord item1, SquareRecord item2)
	{
		// A null on either side never matches.
		return item1 != null && item2 != null && item1.squareId == item2.squareId;
	}
}
