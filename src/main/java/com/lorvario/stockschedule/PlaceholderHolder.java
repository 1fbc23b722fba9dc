/*
 * Empty class with no fields or methods.
 */
package com.lorvario.stockschedule;

class PlaceholderHolder {
}
