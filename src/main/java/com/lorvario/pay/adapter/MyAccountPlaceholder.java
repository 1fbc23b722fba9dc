/*
 * Empty package-private class with no fields or methods, visible only inside this package.
 */
package com.lorvario.pay.adapter;

class MyAccountPlaceholder {
}
