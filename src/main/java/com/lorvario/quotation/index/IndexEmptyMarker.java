/*
 * Declares an empty package-private class with no members.
 */
package com.lorvario.quotation.index;

class IndexEmptyMarker {
}
