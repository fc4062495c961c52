/*
 * Plain value object filled by setters. InkBox compares text, x and y to spot redraws, uses y and
 * height to group lines and x to order the words in a line.
 */
package app.ink;

/**
 * One text the recognition engine drew (Canvas.drawText): the text, its box and its font.
 */
public class IdentifyResult {
    private String text;
    private float x;
    /**
     * y is the box top: InkBox takes y + height/2 as the middle and y + height as the bottom.
     */
    private float y;
    private float width;
    private float height;
    private float fontSize;
    private float lineDescent;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }

    public float getWidth() {
        return width;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public float getHeight() {
        return height;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public void setFontSize(float fontSize) {
        this.fontSize = fontSize;
    }

    public void setLineDescent(float lineDescent) {
        this.lineDescent = lineDescent;
    }
}
