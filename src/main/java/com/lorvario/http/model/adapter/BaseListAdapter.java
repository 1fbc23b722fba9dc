package com.lorvario.http.model.adapter;

import android.database.DataSetObserver;
import android.widget.BaseAdapter;

import com.lorvario.http.model2.JsonEntity;
import com.lorvario.http.model2.RecordComparator;

/**
 * Base list adapter backed by a ResultList
 * 
 */
public abstract class BaseListAdapter<T extends JsonEntity> extends BaseAdapter {

	protected com.lorvario.http.model2.ResultList<T> items = null;

	/**
	 * @see BaseAdapter#getItem(int)
	 */
	@Override
	public Object getItem(int position) {
		return getItemAt(position);
	}

	/**
	 * @see android.widget.Adapter#unregisterDataSetObserver(android.database.DataSetObserver)
	 */
	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		if (observer != null) {
			super.unregisterDataSetObserver(observer);
		}
	}

	public void clear() {
		if (items != null && getCount() > 0) {
			items.clear();
		}
	}

	/**
	 * Removes item by index and notifies change to dataset
	 * 
	 * @param atIndex
	 *            index of the item to remove
	 */
	public void removeAt(int atIndex) {
		if (items != null && atIndex < getCount()) {
			items.remove(atIndex);
		}

		notifyDataSetChanged();
	}

	/**
	 * Removes item directly
	 * 
	 * @param object
	 * @return true if the object was present in the items
	 */
	public boolean remove(T object) {
		boolean wasRemoved = false;

		if (items != null) {
			wasRemoved = items.remove(object);
		}

		return wasRemoved;
	}

	public void insert(int position, T data) {
		if (items == null) {
			items = new com.lorvario.http.model2.ResultList<T>();
		}

		items.add(position, data);
	}

	/**
	 * @see BaseAdapter#getCount()
	 * 
	 * @return count of elements in the item list
	 */
	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	/**
	 * @see BaseAdapter#getItem(int)
	 * 
	 * @param location
	 *            lookup index
	 * @return element at given index
	 */
	public T getItemAt(int location) {

		T item = null;

		try {
			item = location < getCount() ? items.get(location) : null;
		} catch (Exception e) {
			item = null;
		}

		return item;
	}

	/** The row at index, as getItemAt gives it. */
	public T getItemData(int index) {
		return getItemAt(index);
	}

	/**
	 * @see BaseAdapter#getItemId(int)
	 * 
	 * @param position
	 * @return given position as item Id
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * @see BaseAdapter#hasStableIds()
	 * 
	 * @return always true
	 */
	@Override
	public boolean hasStableIds() {
		return true;
	}

	/**
	 * @see BaseAdapter#isEmpty()
	 * 
	 * @return true if the list of items is empty
	 */
	@Override
	public boolean isEmpty() {
		return items == null ? true : items.isEmpty();
	}

	/**
	 * @return element list
	 */
	public com.lorvario.http.model2.ResultList<T> getItems() {
		return items;
	}

	/**
	 * Reset current items and replace with given ones.
	 * 
	 * @param itemsList
	 *            New data to set
	 */
	public void setItems(com.lorvario.http.model2.ResultList<T> itemsList) {
		items = itemsList;
		notifyDataSetChanged();
	}

	/**
	 * Replace the items without notifying, so it may run off the UI thread; the caller notifies
	 * afterwards.
	 */
	public void setData(com.lorvario.http.model2.ResultList<T> itemsList) {
		items = itemsList;
	}

	/**
	 * Add given data to item list
	 * 
	 * @param itemsList
	 *            New data to augment existing data
	 */
	public void addAll(com.lorvario.http.model2.ResultList<T> itemsList) {

		if (items == null) {
			items = new com.lorvario.http.model2.ResultList<T>();
		}

		if (itemsList != null && items != null) {
			for (T item : itemsList) {
				items.add(item);
			}
		}

	}

	/**
	 * Add given data to item list positioned at index 0 to reverse order
	 * 
	 * @param itemsList
	 *            New data to augment existing data
	 */
	public void prependAll(com.lorvario.http.model2.ResultList<T> itemsList) {
		if (items == null) {
			items = new com.lorvario.http.model2.ResultList<T>();
		}

		if (itemsList != null && items != null) {

			// prepend data at position 0 to reverse order
			for (T item : itemsList) {
				items.add(0, item);
			}
		}
	}

	/**
	 * Add element to item list
	 * 
	 * @param newItem
	 *            Data element to add
	 */
	public void add(T newItem) {
		if (items == null) {
			items = new com.lorvario.http.model2.ResultList<T>();
		}
		items.add(newItem);
	}

	/**
	 * Replace items of adapter
	 * 
	 * @param itemsList
	 *            ResultList
	 */
	public void replaceItems(com.lorvario.http.model2.ResultList<T> itemsList) {
		items = itemsList;
		notifyDataSetChanged();
	}

	/**
	 * Put given data in front of the existing items; the given list is
	 * cleared afterwards
	 * 
	 * @param itemsList
	 *            New data to put first
	 */
	public void swapItems(com.lorvario.http.model2.ResultList<T> itemsList) {
		if (items == null) {
			items = new com.lorvario.http.model2.ResultList<T>();
		}

		if (itemsList != null) {
			// append current items to the given list
			itemsList.addAll(items);
			// reset items list
			items.clear();
			// add all members of new list to current items
			items.addAll(itemsList);
			// clear new list
			itemsList.clear();
		}
	}

	/**
	 * Merge two lists of items into single list: given items come first,
	 * followed by existing items that match none of them
	 * 
	 * @param itemsList
	 *            Data to add to existing data
	 */
	public void mergeItems(com.lorvario.http.model2.ResultList<T> itemsList,
			RecordComparator<T> recordComparator) {

		if (items == null) {
			items = new com.lorvario.http.model2.ResultList<T>();
		}

		com.lorvario.http.model2.ResultList<T> list = new com.lorvario.http.model2.ResultList<T>();
		list.addAll(items);

		for (T sourceRecord : items) {
			boolean alreadyExists = false;

			for (T destinationRecord : itemsList) {
				alreadyExists = recordComparator.matches(sourceRecord,
						destinationRecord);
				if (alreadyExists && list.remove(sourceRecord)) {
					break;
				}
			}
		}

		itemsList.addAll(list);

		items.clear();
		items.addAll(itemsList);

		itemsList.clear();
		list.clear();
	}
}
