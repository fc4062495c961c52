/*
 * A plain holder for an update offer: a version code and two version names, all stored as strings,
 * plus a description and a url. @Keep stops code shrinking from removing or renaming it, so
 * anything that reads or writes it by field name keeps matching.
 */
package com.xp.altenix.utils.update;

import androidx.annotation.Keep;

import org.jetbrains.annotations.NotNull;

@Keep
public class UpdateInfo {
    /**
     * Stored as text, so comparing two codes as strings orders "10" before "9"; convert them to
     * numbers before any numeric comparison.
     */
    public String versionCode;
    public String versionName;
    public String versionNowName;
    public String description;
    public String url;

    public String getDescription() {
        return description;
    }

    public String getUrl() {
        return url;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getVersionNowName() {
        return versionNowName;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }


    public void setVersionNowName(String versionNowName) {
        this.versionNowName = versionNowName;
    }

    @NotNull
    @Override
    public String toString() {
        // The versionNowName field appears in this output under the label "versionOldName".
        return "UpdateInfo{" +
                "versionCode='" + versionCode + '\'' +
                ", versionName='" + versionName + '\'' +
                ", versionOldName='" + versionNowName + '\'' +
                ", description='" + description + '\'' +
                ", url='" + url + '\'' +
                '}';
    }
}
