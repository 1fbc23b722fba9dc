/*
 * Orders Contact objects by name using a Chinese-locale Collator. A null name is treated as an
 * empty string, so it sorts before any other name.
 */
package com.lorvario.invite.comparator;

import com.lorvario.entity.Contact;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

public class TagNameComparator implements Comparator {

	@Override
	public int compare(Object obj1, Object obj2) {
		return this.compareByName((Contact) obj1, (Contact) obj2);
	}

	public int compareByName(Contact contact1, Contact contact2) {
		String name1 = contact1.name == null ? "" : contact1.name;
		String name2 = contact2.name == null ? "" : contact2.name;
		// A Collator is fetched on every comparison.
		Comparator<Object> cmp = Collator.getInstance(Locale.CHINA);
		return cmp.compare(name1, name2);
	}
}
