/*
 * A single callback for when the home screen's cards have loaded.
 */
package com.lorvario.listener;

/**
 * Told when the home screen has loaded its cards.
 */
public interface FriendsPageHelper {
	void onHomeCardsLoaded();
}
