/*
 * Read-only entry of the language list, filled by Gson. The fields have getters only, and names
 * such as file_path and file_size are the JSON keys.
 */
package com.language.lcq.http.json;

/**
 * One language of the list: its name, its code (mark), and the URL and size of its pack.
 */
public class LanguageListModel {
    private String name;
    private String mark;
    private String file_path;
    private long file_size;

    public String getName() {
        return name;
    }

    public String getMark() {
        return mark;
    }

    public String getFile_path() {
        return file_path;
    }

    public long getFile_size() {
        return file_size;
    }
}
