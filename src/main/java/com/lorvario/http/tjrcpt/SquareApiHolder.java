/*
 * Lazily creates one shared SquareApi, with a second null check under the class lock; constructing
 * a holder replaces that shared instance.
 */
package com.lorvario.http.tjrcpt;

public class SquareApiHolder {
	private static volatile SquareApi instance;

	public static SquareApi getInstance () {
		if (instance == null) {
			synchronized (SquareApiHolder.class) {
				if (instance == null) {
					instance = new SquareApi ();
				}
			}
		}
		return instance;
	}

	public SquareApiHolder () {
		instance = new SquareApi ();
	}
}
