/*
 * Defines the value object a chat input keeps per mention; only the name has a getter.
 */
package com.lorvario.util;

/**
 * Mentions typed into a chat input.
 */
public class AtTextHelper {

	/** One mention: the name shown in the input and the @(name)「json」 text it stands for. */
	public static class AtSpan {
		private final String name;
		private final String atText;

		public AtSpan(String name, String atText) {
			this.name = name;
			this.atText = atText;
		}

		public String getName() {
			return name;
		}
	}
}
