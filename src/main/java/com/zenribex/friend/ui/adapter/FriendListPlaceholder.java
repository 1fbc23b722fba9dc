/*
 * Declares an empty package-private class with no members.
 */
package com.zenribex.friend.ui.adapter;

class FriendListPlaceholder {
}
