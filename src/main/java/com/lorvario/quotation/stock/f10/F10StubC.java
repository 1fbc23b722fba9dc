/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.lorvario.quotation.stock.f10;

class F10StubC {

}
