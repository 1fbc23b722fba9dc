/*
 * Empty package-private class with no fields or methods.
 */
package com.lorvario.weipan.dialog;

class WeipanPanelStub {
}
