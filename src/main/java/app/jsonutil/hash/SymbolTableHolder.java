/*
 * Builds a symbol bucket set of 64 names and 32 entries for each holder, with factory methods that
 * derive an odd seed from the clock or take one directly.
 */
package app.jsonutil.hash;

import java.util.concurrent.atomic.AtomicReference;

public final class SymbolTableHolder {

    public SymbolTableHolder(int seed) {
        new AtomicReference<>(SymbolBuckets.create(64));
    }

    public static SymbolTableHolder createDefault() {
        long now = System.currentTimeMillis();
        int seed = (((int) now) + ((int) (now >>> 32))) | 1;
        return createWithSeed(seed);
    }

    public static SymbolTableHolder createWithSeed(int seed) {
        return new SymbolTableHolder(seed);
    }

    public static final class SymbolBuckets {
        public final String[] names;

        public SymbolBuckets(int lastIdx, int hashSize, String[] names, SymbolEntry[] buckets) {
            this.names = names;
        }

        public static SymbolBuckets create(int hashSize) {
            // The entry array is half the length of the names array, and the constructor stores
            // only names.
            return new SymbolBuckets(0, 0, new String[hashSize],
                    new SymbolEntry[hashSize >> 1]);
        }
    }

    public static final class SymbolEntry {
    }
}
