/*
 * Declares an empty package-private class with no members.
 */
package com.lorvario.trade.support;

class TradeMarker {
	
}
