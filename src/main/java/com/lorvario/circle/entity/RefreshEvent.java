package com.lorvario.circle.entity;

/**
 * A request to refresh a screen's data; it carries nothing.
 */
public class RefreshEvent {
}
