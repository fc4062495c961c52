/*
 * Extends the signed request body with the pen MAC, country, phone MAC and language fields, each
 * with its own setter. Gson serializes by runtime class, so these fields appear next to the
 * inherited ones.
 */
package com.language.lcq.http.json;

/**
 * The licence request (addLicense): the signed body plus the pen's and the phone's identity.
 */
public class AuthScriptModel extends UserAuthentication {
    /**
     * Gson uses field names as written when no naming policy is set, so these snake_case names are
     * the JSON keys.
     */
    private String note_mac;
    private String country_name;
    private String mobile_mac;
    private String lang;

    public void setNote_mac(String note_mac) {
        this.note_mac = note_mac;
    }

    public void setCountry_name(String country_name) {
        this.country_name = country_name;
    }

    public void setMobile_mac(String mobile_mac) {
        this.mobile_mac = mobile_mac;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }
}
