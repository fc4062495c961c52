/*
 * Base request body. setUserAuthentication sets the four credentials together, getSign joins them
 * into the text to sign, setSign stores the result, and createJson then serializes the whole
 * object, including subclass fields.
 */
package com.language.lcq.http.json;

import com.google.gson.GsonBuilder;

/**
 * The signed body of every request to the recognition service: the encrypted partner id, partner
 * key, token and time, and the sign computed from them.
 */
public class UserAuthentication {
    private String partnerId;
    private String partnerKey;
    private String token;
    private String ts;
    private String sign;

    public void setUserAuthentication(String partnerId, String partnerKey, String token, String ts) {
        this.partnerId = partnerId;
        this.partnerKey = partnerKey;
        this.token = token;
        this.ts = ts;
    }

    /**
     * The text the sign is computed from.
     */
    public String getSign() {
        // The order partnerId, partnerKey, token, ts is fixed. A field that was never set joins as
        // the text "null".
        return partnerId + partnerKey + token + ts;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String createJson(UserAuthentication userAuthentication) {
        return new GsonBuilder().disableHtmlEscaping().create().toJson(userAuthentication);
    }
}
