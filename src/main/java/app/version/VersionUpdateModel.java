/*
 * Plain holder for a list of text lines; the getter returns the stored list itself.
 */
package app.version;

import java.util.List;

public class VersionUpdateModel {

    public List<String> texts;

    public List<String> getTexts() {
        return texts;
    }

    public void setTexts(List<String> texts) {
        this.texts = texts;
    }
}
