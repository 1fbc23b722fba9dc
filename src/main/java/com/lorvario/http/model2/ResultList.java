package com.lorvario.http.model2;

import java.util.ArrayList;

/**
 * A list of T elements that is itself a JSON entity
 * 
 */
@SuppressWarnings("serial")
public class ResultList<T extends JsonEntity> extends ArrayList<T> implements JsonEntity{

}
