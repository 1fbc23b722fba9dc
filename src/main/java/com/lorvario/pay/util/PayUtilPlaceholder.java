/*
 * A package-private empty class with no members and no behavior.
 */
package com.lorvario.pay.util;

class PayUtilPlaceholder {}
