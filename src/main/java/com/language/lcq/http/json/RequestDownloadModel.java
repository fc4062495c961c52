/*
 * Mutable pair of a download URL and its expected size that can be set in either order. file_size
 * stays 0 until it is set.
 */
package com.language.lcq.http.json;

/**
 * A pack to download: its URL and its size in bytes.
 */
public class RequestDownloadModel {
    private String url;
    private long file_size;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public long getFile_size() {
        return file_size;
    }

    public void setFile_size(long file_size) {
        this.file_size = file_size;
    }
}
