/*
 * Declares an empty package-private class with no members.
 */
package com.lorvario.chat.doodle;

class EmptyMarkerStub {}
