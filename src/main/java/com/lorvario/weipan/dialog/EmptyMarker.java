/*
 * Declares an empty package-private class with no members.
 */
package com.lorvario.weipan.dialog;

class EmptyMarker {}
