/*
 * Scans a text with one regex and returns every link token; SymbolLinkFormatter.format relies on
 * these exact shapes when it slices them.
 */
package com.lorvario.util;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Finds the links written into a text: stocks $name(code)$, topics #topic# and mentions
 * @(name)「json」.
 */
public class SymbolLinkParser {
	/**
	 * A stock code is letters then digits, as in $Foo(AB123)$; the lazy name stops at the first
	 * "(code)$" that follows it.
	 */
	static final Pattern LINK = Pattern.compile("\\$[^$]+?\\([A-Za-z]*\\d+\\)\\$|#[^#]+#|@\\([^)]*\\)「[^」]*」");

	/** The link tokens of the text in the order they appear; empty for null. */
	public static List<String> parse(String text) {
		List<String> result = new ArrayList<String>();
		if (text != null) {
			Matcher m = LINK.matcher(text);
			while (m.find()) {
				result.add(m.group());
			}
		}
		return result;
	}
}
