/*
 * Declares an empty package-private class with no members or behavior.
 */
package com.lorvario.circle.util.ui;

class PlaceholderG
{
}
