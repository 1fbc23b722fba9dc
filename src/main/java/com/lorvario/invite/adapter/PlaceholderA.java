/*
 * Declares an empty package-private class with no members.
 */
package com.lorvario.invite.adapter;

class PlaceholderA {
}
