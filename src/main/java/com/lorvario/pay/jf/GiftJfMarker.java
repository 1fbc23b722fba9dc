/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.lorvario.pay.jf;

class GiftJfMarker {
}
