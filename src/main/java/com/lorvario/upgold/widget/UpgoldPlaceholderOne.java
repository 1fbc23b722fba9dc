/*
 * Declares an empty package-private class with no members or behaviour.
 */
package com.lorvario.upgold.widget;

class UpgoldPlaceholderOne {

}
