/*
 * Process-wide singleton collecting the recognized text pieces of one page. add collects results,
 * partChanging empties the list, and getResultText assembles the page text. Every method touching
 * the list is synchronized on the instance, so adds and reads from different threads don't
 * interleave.
 */
package app.ink;

import com.evtatec.iink.ContentPart;
import com.evtatec.iink.Editor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.logging.Logger;

/**
 * Collects the texts the engine draws for the open page (one IdentifyResult per drawn text) and
 * joins them into the recognized text, line by line from top to bottom, left to right.
 */
public final class InkBox {
    private static final InkBox INSTANCE = new InkBox();
    private final List<IdentifyResult> results = new ArrayList<>();

    public static InkBox getInstance() {
        return INSTANCE;
    }

    public synchronized void clear() {
        results.clear();
    }

    public synchronized void reset() {
        clear();
    }

    /**
     * A text drawn again at the same place (a redraw) replaces the earlier one.
     */
    public synchronized void add(IdentifyResult result) {
        for (int i = 0; i < results.size(); i++) {
            IdentifyResult r = results.get(i);
            // A match needs equal text and exact float equality of x and y; a piece moved by any
            // amount is kept as a new entry.
            if (r.getText().equals(result.getText()) && r.getX() == result.getX() && r.getY() == result.getY()) {
                results.set(i, result);
                return;
            }
        }
        results.add(result);
    }

    public synchronized int size() {
        return results.size();
    }

    public int getCount() {
        return size();
    }

    public int getStrokeCount() {
        return size();
    }

    public synchronized String getResultText() {
        // Sorts a copy by vertical middle, so the stored list keeps its insertion order.
        List<IdentifyResult> sorted = new ArrayList<>(results);
        Collections.sort(sorted, (a, b) -> Float.compare(a.getY() + a.getHeight() / 2, b.getY() + b.getHeight() / 2));
        StringBuilder text = new StringBuilder();
        int start = 0;
        while (start < sorted.size()) {
            // one line: the results whose middle lies within the first one's height
            IdentifyResult first = sorted.get(start);
            float bottom = first.getY() + first.getHeight();
            int end = start + 1;
            // Example: a first box at y 10, height 20 has bottom 30. A box at y 18, height 20 has
            // middle 28 and joins the line; one at y 22 has middle 32 and starts the next.
            while (end < sorted.size() && sorted.get(end).getY() + sorted.get(end).getHeight() / 2 < bottom) {
                end++;
            }
            List<IdentifyResult> line = sorted.subList(start, end);
            // subList is a view, so this sorts that range of the copy in place by x.
            Collections.sort(line, (a, b) -> Float.compare(a.getX(), b.getX()));
            for (IdentifyResult r : line) {
                if (text.length() > 0) {
                    // The first piece of every line after the first starts with a newline, the
                    // others with a space.
                    text.append(r == line.get(0) ? "\n" : " ");
                }
                text.append(r.getText());
            }
            start = end;
        }
        return text.toString();
    }

    public void contentChanged(Editor editor, String[] blockIds) {
        Logger.getInstance().d("InkBox contentChanged blocks : " + (blockIds == null ? 0 : blockIds.length) + ", results : " + size());
    }

    public void onError(Editor editor, String blockId, String message) {
        Logger.getInstance().e("InkBox onError block : " + blockId + ", " + message);
    }

    public void partChanged(Editor editor) {
        Logger.getInstance().d("InkBox partChanged, results : " + size());
    }

    /**
     * The results belong to the part being left.
     */
    public void partChanging(Editor editor, ContentPart oldPart, ContentPart newPart) {
        clear();
    }
}
