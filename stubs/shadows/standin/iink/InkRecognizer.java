// Part of the handwriting-engine stand-in (see ShadowNativeFunctions): the recognizer. It reads
// capital letters written in one stroke each (the unistroke alphabet below, in a unit box, y down),
// compares every stroke with each letter's shape (resampled, centred and scaled alike) and takes
// the closest; letters are grouped into lines by vertical position, and within a line letters
// further apart than half the median letter height start a new word.
package standin.iink;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class InkRecognizer {
    private static final int SAMPLES = 48;
    /** Strokes smaller than this (px) in both directions are dots, not letters. */
    private static final float MIN_SIZE = 4f;

    public static final Map<Character, float[]> ALPHABET = new LinkedHashMap<>();

    static {
        ALPHABET.put('A', new float[]{0, 1, 0.5f, 0, 1, 1});
        ALPHABET.put('C', arc(-40, -320));
        ALPHABET.put('D', new float[]{0, 0, 0, 1, 0.6f, 1, 1, 0.7f, 1, 0.3f, 0.6f, 0, 0, 0});
        ALPHABET.put('E', new float[]{1, 0, 0, 0, 0, 0.5f, 0.8f, 0.5f, 0, 0.5f, 0, 1, 1, 1});
        ALPHABET.put('H', new float[]{0, 0, 0, 1, 0, 0.5f, 1, 0.5f, 1, 0, 1, 1});
        ALPHABET.put('I', new float[]{0, 0, 0, 1});
        ALPHABET.put('L', new float[]{0, 0, 0, 1, 0.7f, 1});
        ALPHABET.put('M', new float[]{0, 1, 0, 0, 0.5f, 0.6f, 1, 0, 1, 1});
        ALPHABET.put('N', new float[]{0, 1, 0, 0, 1, 1, 1, 0});
        ALPHABET.put('O', arc(-90, -450));
        ALPHABET.put('R', new float[]{0, 1, 0, 0, 0.7f, 0, 1, 0.25f, 0.7f, 0.5f, 0, 0.5f, 1, 1});
        ALPHABET.put('T', new float[]{0, 0, 1, 0, 0.5f, 0, 0.5f, 1});
        ALPHABET.put('U', new float[]{0, 0, 0, 0.8f, 0.2f, 1, 0.8f, 1, 1, 0.8f, 1, 0});
        ALPHABET.put('V', new float[]{0, 0, 0.5f, 1, 1, 0});
        ALPHABET.put('W', new float[]{0, 0, 0.25f, 1, 0.5f, 0.3f, 0.75f, 1, 1, 0});
        ALPHABET.put('Z', new float[]{0, 0, 1, 0, 0, 1, 1, 1});
    }

    /** A recognized word and the box of its strokes. */
    public static final class Word {
        public String label;
        public float left, top, right, bottom;
    }

    /** Circle arc in the unit box from angle a0 to a1 (degrees, screen orientation). */
    private static float[] arc(float a0, float a1) {
        int n = 24;
        float[] p = new float[2 * (n + 1)];
        for (int i = 0; i <= n; i++) {
            double a = Math.toRadians(a0 + (a1 - a0) * i / n);
            p[2 * i] = (float) (0.5 + 0.5 * Math.cos(a));
            p[2 * i + 1] = (float) (0.5 + 0.5 * Math.sin(a));
        }
        return p;
    }

    /** Each stroke is x0,y0,x1,y1,... ; returns the words, line by line from the top, each left to right. */
    public static List<Word> recognize(List<float[]> strokes) {
        List<float[]> letters = new ArrayList<>();
        for (float[] s : strokes) {
            float[] b = bounds(s);
            // Strokes below the size limit in both directions are dropped, so dots and short marks
            // never appear in a word, while the iink engine reads such marks as punctuation or as
            // parts of letters.
            if (b[2] - b[0] >= MIN_SIZE || b[3] - b[1] >= MIN_SIZE) {
                letters.add(s);
            }
        }
        List<Word> words = new ArrayList<>();
        if (letters.isEmpty()) {
            return words;
        }
        // lines top to bottom: the letters whose middle lies above the line's first letter's bottom; each left to right
        letters.sort(Comparator.comparingDouble(s -> bounds(s)[1] + bounds(s)[3]));
        List<float[]> lineStarts = new ArrayList<>();
        int start = 0;
        while (start < letters.size()) {
            float bottom = bounds(letters.get(start))[3];
            int end = start + 1;
            while (end < letters.size() && (bounds(letters.get(end))[1] + bounds(letters.get(end))[3]) / 2 < bottom) {
                end++;
            }
            letters.subList(start, end).sort(Comparator.comparingDouble(s -> bounds(s)[0]));
            lineStarts.add(letters.get(start));
            start = end;
        }
        float[] heights = new float[letters.size()];
        for (int i = 0; i < heights.length; i++) {
            float[] b = bounds(letters.get(i));
            heights[i] = b[3] - b[1];
        }
        Arrays.sort(heights);
        float gap = heights[heights.length / 2] / 2;
        Word word = null;
        for (float[] s : letters) {
            float[] b = bounds(s);
            if (word == null || b[0] - word.right > gap || lineStarts.contains(s)) {
                word = new Word();
                word.label = "";
                word.left = b[0];
                word.top = b[1];
                word.right = b[2];
                word.bottom = b[3];
                words.add(word);
            }
            word.label += letterOf(s);
            word.left = Math.min(word.left, b[0]);
            word.top = Math.min(word.top, b[1]);
            word.right = Math.max(word.right, b[2]);
            word.bottom = Math.max(word.bottom, b[3]);
        }
        return words;
    }

    /**
     * Every stroke gets the nearest listed capital, so '?' is never returned and a shape outside
     * the alphabet still reads as one of these letters, unlike the iink engine, which reads the
     * full script of its configured language.
     */
    private static char letterOf(float[] stroke) {
        float[] shape = normalize(stroke);
        char best = '?';
        double bestDistance = Double.MAX_VALUE;
        for (Map.Entry<Character, float[]> letter : ALPHABET.entrySet()) {
            float[] template = normalize(letter.getValue());
            double d = 0;
            for (int i = 0; i < template.length; i += 2) {
                d += Math.hypot(template[i] - shape[i], template[i + 1] - shape[i + 1]);
            }
            if (d < bestDistance) {
                bestDistance = d;
                best = letter.getKey();
            }
        }
        return best;
    }

    /** Resampled to SAMPLES points evenly along the path and centred on its centroid. */
    private static float[] normalize(float[] p) {
        int n = p.length / 2;
        double[] walked = new double[n];
        for (int i = 1; i < n; i++) {
            walked[i] = walked[i - 1] + Math.hypot(p[2 * i] - p[2 * i - 2], p[2 * i + 1] - p[2 * i - 1]);
        }
        float[] r = new float[2 * SAMPLES];
        float cx = 0, cy = 0;
        int i = 0;
        for (int k = 0; k < SAMPLES; k++) {
            double target = walked[n - 1] * k / (SAMPLES - 1);
            while (i < n - 2 && walked[i + 1] < target) {
                i++;
            }
            int j = Math.min(i + 1, n - 1);
            double segment = walked[j] - walked[i];
            float t = segment == 0 ? 0 : (float) ((target - walked[i]) / segment);
            r[2 * k] = p[2 * i] + t * (p[2 * j] - p[2 * i]);
            r[2 * k + 1] = p[2 * i + 1] + t * (p[2 * j + 1] - p[2 * i + 1]);
            cx += r[2 * k] / SAMPLES;
            cy += r[2 * k + 1] / SAMPLES;
        }
        // each side scaled to 1, unless the stroke is a thin line (then both by its length)
        float[] b = bounds(r);
        float w = b[2] - b[0], h = b[3] - b[1], longest = Math.max(Math.max(w, h), 1e-6f);
        boolean thin = Math.min(w, h) < longest / 4;
        for (int k = 0; k < r.length; k += 2) {
            r[k] = (r[k] - cx) / (thin ? longest : w);
            r[k + 1] = (r[k + 1] - cy) / (thin ? longest : h);
        }
        return r;
    }

    /** left, top, right, bottom */
    public static float[] bounds(float[] p) {
        float[] b = {Float.MAX_VALUE, Float.MAX_VALUE, -Float.MAX_VALUE, -Float.MAX_VALUE};
        for (int i = 0; i < p.length; i += 2) {
            b[0] = Math.min(b[0], p[i]);
            b[1] = Math.min(b[1], p[i + 1]);
            b[2] = Math.max(b[2], p[i]);
            b[3] = Math.max(b[3], p[i + 1]);
        }
        return b;
    }
}
