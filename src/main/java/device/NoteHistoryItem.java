/*
 * One history entry: title, content, a count and a long timestamp. All fields are public with
 * plain getters and setters, and the numbers are 0 until set.
 */
package device;

public class NoteHistoryItem {
    public String content;

    public int count;

    public long timestamp;

    public String title;

    public long getTimestamp() {
        return timestamp;
    }

    public String getTitle() {
        return title;
    }

    public int getCount() {
        return count;
    }

    public String getContent() {
        return content;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
