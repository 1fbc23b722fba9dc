/*
 * Declares a package-private class with no members or behavior.
 */
package com.lorvario.app.market;

class EmptyStub {
}
