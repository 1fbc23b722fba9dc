/*
 * Declares CircleGiftPlaceholder, a package-private class with no fields or methods.
 */
package com.lorvario.circle.gift;

class CircleGiftPlaceholder {
}
