package com.lorvario.entity;

import com.lorvario.http.model2.JsonEntity;

/**
 * The full details of a stock, handed to the K-line charts.
 */
public class CompleteMessage implements JsonEntity {
}
