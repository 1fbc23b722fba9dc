package com.lorvario.http.model2;

/**
 * Marker interface for model entities.
 *
 */
public interface JsonEntity {
	
}
