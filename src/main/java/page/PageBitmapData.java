/*
 * Pairs a page index with that page's bitmap as raw bytes.
 */
package page;

public final class PageBitmapData {

    public int pageIndex;

    public byte[] bitmapBytes;

    public byte[] getBitmapBytes() {
        return bitmapBytes;
    }

    public int getPageIndex() {
        return pageIndex;
    }
}
