/*
 * Adapts the fragment's compareStocks to Comparator for Collections.sort. The column (0 index, 1
 * price, 2 indicator) and direction (1 descending, 2 ascending) are fixed at construction. Since
 * the type is raw, a non-SectorItem element throws ClassCastException in compare.
 */
package com.lorvario.quotation.my;

import java.util.Comparator;

import com.lorvario.quotation.entity.SectorItem;

class StockComparator implements Comparator {
    final MyStockListFragment fragment;
    final int sortColumn;
    final int sortDirection;
    
    StockComparator(final MyStockListFragment fragment, final int sortType, final int sortDir) {
        this.fragment = fragment;
        this.sortColumn = sortType;
        this.sortDirection = sortDir;
    }
    
    @Override
    public int compare(Object o1, Object o2) {
        return compareStocks((SectorItem)o1, (SectorItem)o2);
    }
    
    public int compareStocks(SectorItem item0, SectorItem item1) {
        return this.fragment.compareStocks(item0, item1, sortColumn, sortDirection);
    }
}
