/*
 * Declares an empty package-private class with no members.
 */
package com.lorvario.paper.news;

class UnusedStub {
}
