/*
 * Describes one note file: author, name, cover URL, path, page count and created and modified
 * times. The fields are public and mirrored by plain getters and setters.
 */
package device;

public class NoteFileInfo {

    public String author;

    public String name;

    public String coverUrl;

    public String filePath;

    /**
     * Both times are strings, so comparing them compares text, not time values.
     */
    public String modifiedTime;

    /**
     * Defaults to 0 until set; nothing here checks that it is non-negative.
     */
    public int pageCount;

    public String createdTime;

    public String getName() {
        return name;
    }

    public String getAuthor() {
        return author;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getModifiedTime() {
        return modifiedTime;
    }

    public int getPageCount() {
        return pageCount;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setModifiedTime(String modifiedTime) {
        this.modifiedTime = modifiedTime;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }
}
