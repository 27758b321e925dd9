/*
 * Carries one list reply in public mutable fields; a failed request is built with code -1, null
 * data and null json, so readers must allow for nulls.
 */
package com.dalviria.easyandroid.model.result;

import com.google.gson.JsonObject;

import java.util.List;

/**
 * One list reply of the API: code 0 is success, message, the items, and the whole reply as json.
 */
public class ListResult<T> {
    public int code;
    public String message;
    public List<T> data;
    public JsonObject json;

    public ListResult(int code, String message, List<T> data, JsonObject json) {
        this.code = code;
        this.message = message;
        this.data = data;
        this.json = json;
    }
}
