/*
 * Empty package-private class with no members and no behavior.
 */
package com.lorvario.friend.adapter;

class FriendHolderPlaceholder {}
