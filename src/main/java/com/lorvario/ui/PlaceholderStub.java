/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.lorvario.ui;

class PlaceholderStub { }
