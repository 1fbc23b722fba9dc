/*
 * Decides whether two records are the same entry when lists merge.
 */
package com.lorvario.http.model2;

public interface RecordComparator <T extends JsonEntity>{

	public boolean matches(T item1, T item2);
}
