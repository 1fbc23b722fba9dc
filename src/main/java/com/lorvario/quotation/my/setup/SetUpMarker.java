/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.lorvario.quotation.my.setup;

class SetUpMarker {
}
