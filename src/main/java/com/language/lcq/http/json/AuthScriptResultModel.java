/*
 * Licence reply filled from JSON. Only code has a getter; msg and time are set but only read by
 * toString for logging.
 */
package com.language.lcq.http.json;

/**
 * The licence answer: code "1" grants the licence.
 */
public class AuthScriptResultModel {
    /**
     * Kept as a string, so any check for the granting code must compare text, not a number.
     */
    private String code;
    private String msg;
    private String time;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setTime(String time) {
        this.time = time;
    }

    @Override
    public String toString() {
        return "AuthScriptResultModel{code=" + code + ", msg=" + msg + ", time=" + time + "}";
    }
}
