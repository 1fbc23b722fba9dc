package com.lorvario.invite.comparator;

import com.lorvario.entity.Contact;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

/**
 * Raw Comparator: both arguments must be Contact or the cast throws ClassCastException.
 */
public class TagNameComparator implements Comparator {

	@Override
	public int compare(Object obj1, Object obj2) {
		return this.compareByName((Contact) obj1, (Contact) obj2);
	}

	public int compareByName(Contact gb1, Contact gb2) {
		// Null names sort as empty strings, which the Chinese collator places before any text.
		String name1 = gb1.name == null ? "" : gb1.name;
		String name2 = gb2.name == null ? "" : gb2.name;
		Comparator<Object> cmp = Collator.getInstance(Locale.CHINA);
		return cmp.compare(name1, name2);
	}
}
