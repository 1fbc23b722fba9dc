/*
 * Declares CircleMsgTypeSwitchMap, a package-private class with no fields or methods.
 */
package com.lorvario.circle.fragment;

class CircleMsgTypeSwitchMap {
}
