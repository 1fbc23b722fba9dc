package com.lorvario.http.json;

import com.lorvario.http.model2.JsonEntity;
import com.lorvario.http.model2.JsonParser;

/**
 * Base of parsers that build one entity per JSON object; the checks are JsonParser's.
 */
public abstract class EntityParser<T extends JsonEntity> extends JsonParser<T> {
}
