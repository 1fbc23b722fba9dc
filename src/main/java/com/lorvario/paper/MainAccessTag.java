/*
 * Empty package-private class with no members, so nothing in it runs.
 */
package com.lorvario.paper;

class MainAccessTag
{
}
