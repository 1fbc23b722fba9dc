package com.lorvario.keyboard.model;

import com.lorvario.http.model2.JsonEntity;

/**
 * A key pressed on a keyboard, handed to KeyboardHelper.KeyboardListener.
 */
public class KeyboardItem implements JsonEntity {
}
