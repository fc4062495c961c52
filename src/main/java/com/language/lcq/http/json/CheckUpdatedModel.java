/*
 * Update-check reply. Data is declared as Object, so Gson fills it with whatever JSON type
 * arrives, such as a Double for a number or a String for text.
 */
package com.language.lcq.http.json;

/**
 * The answer of checkLangUpdatesTime: code "1" and the time the language list last changed.
 */
public class CheckUpdatedModel {
    private String code;
    private Object data;

    public String getCode() {
        return code;
    }

    public Object getData() {
        return data;
    }

    @Override
    public String toString() {
        return "CheckUpdatedModel{code=" + code + ", data=" + data + "}";
    }
}
