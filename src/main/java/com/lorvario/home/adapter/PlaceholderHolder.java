/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.lorvario.home.adapter;

class PlaceholderHolder {

}
