/*
 * Plain request-parameter holder with five public string fields, each paired with a getter and
 * setter. Nothing in it validates or converts values, so reading or writing a field directly has
 * the same effect as going through its accessor. DigitalPlate keeps its capitalized name, and its
 * setter assigns the field without this.
 */
package com.selnolin.ugcustomsketchpadlib.component.bean;

public class InputParameter {

    public String customString;

    public String DigitalPlate;

    public String clientType;

    public String reqAppId;

    public String apiVersion;


    public String getApiVersion() {
        return apiVersion;
    }

    public String getClientType() {
        return clientType;
    }

    public String getCustomString() {
        return customString;
    }

    public String getDigitalPlate() {
        return DigitalPlate;
    }

    public String getReqAppId() {
        return reqAppId;
    }

    public void setApiVersion(String apiVersion) {
        this.apiVersion = apiVersion;
    }

    public void setClientType(String clientType) {
        this.clientType = clientType;
    }

    public void setCustomString(String customString) {
        this.customString = customString;
    }

    public void setDigitalPlate(String digitalPlate) {
        DigitalPlate = digitalPlate;
    }

    public void setReqAppId(String reqAppId) {
        this.reqAppId = reqAppId;
    }
}
