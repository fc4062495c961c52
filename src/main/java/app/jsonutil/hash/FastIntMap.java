/*
 * Sizes a hash area as a power of two and reports slot usage in an int array viewed as four-int
 * slots, where a nonzero fourth int marks a used slot. The array holds eight ints per hash entry:
 * primary, secondary and tertiary regions up to seven times hashSize, then a spill area up to
 * spillEnd. The count methods read the public size, end and buckets fields, and toString shows the
 * four region counts, their sum and a full-array scan side by side.
 */
package app.jsonutil.hash;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Hash area split into primary, secondary and tertiary slots plus a spill-over area;
 * the count methods report how many slots are in use.
 */
public final class FastIntMap {
    public int size;
    public int hashSize;
    public int primaryEnd;
    public int secondaryEnd;
    public int spillEnd;
    public int[] buckets;

    public FastIntMap(int initialSize, boolean failOnDupes, int hashSeed, boolean isRoot) {
        int toUse;

        // Round up to a power of two, at least 16
        if (initialSize < 16) {
            toUse = 16;
        } else {
            if ((initialSize & (initialSize - 1)) != 0) {
                // x & (x - 1) is zero only for powers of two. Example: 100 doubles through 16, 32,
                // 64 and 128 and yields 128; 64 is kept; anything below 16, zero or negative
                // included, becomes 16.
                for (toUse = 16; toUse < initialSize; toUse += toUse);
            } else {
                toUse = initialSize;
            }
        }

        new AtomicReference<>(FastIntMapBuckets.create(toUse));
    }

    public static FastIntMap create() {
        long now = System.currentTimeMillis();
        // Adds the low and high 32 bits of the clock and ORs in 1, so the seed is always odd.
        int seed = ((int) now + (int) (now >>> 32)) | 1;
        return createWithSeed(seed);
    }

    public static FastIntMap createWithSeed(int seed) {
        return new FastIntMap(64, true, seed, true);
    }

    public static int calcBucketShift(int hashSize) {
        // Example: hashSize 64 gives 16 and shift 4; 1024 gives 256 and 5; 4096 gives 1024 and 6;
        // anything larger gives 7.
        int bits = hashSize >> 2;
        if (bits < 64) {
            return 4;
        }
        if (bits <= 256) {
            return 5;
        }
        return (bits <= 1024) ? 6 : 7;
    }

    public int countPrimary() {
        int count = 0;
        int end = primaryEnd;
        // Starting at 3 and stepping by 4 reads the last int of each four-int slot.
        for (int ix = 3; ix < end; ix += 4) {
            if (buckets[ix] != 0) {
                ++count;
            }
        }
        return count;
    }

    public int countSecondary() {
        int count = 0;
        int start = primaryEnd + 3;
        int end = secondaryEnd;
        for (int ix = start; ix < end; ix += 4) {
            if (buckets[ix] != 0) {
                ++count;
            }
        }
        return count;
    }

    public int countTertiary() {
        int count = 0;
        int start = secondaryEnd + 3;
        // end is start plus hashSize ints, so this region covers hashSize/4 slots.
        int end = start + hashSize;
        for (int ix = start; ix < end; ix += 4) {
            if (buckets[ix] != 0) {
                ++count;
            }
        }
        return count;
    }

    public int countSpill() {
        int start = getTotalSlots();
        int end = spillEnd;
        // Spill slots are counted from the region's length rather than scanned: each takes four
        // ints, so 8 ints past the base count as 2.
        return (end - start) >> 2;
    }

    public int countTotal() {
        int count = 0;
        // Scans all 8 * hashSize ints, spill included, so the result can be compared with the
        // region sum in toString.
        int end = hashSize << 3;

        for (int ix = 3; ix < end; ix += 4) {
            if (buckets[ix] != 0) {
                ++count;
            }
        }
        return count;
    }

    public final int getTotalSlots() {
        // Seven times hashSize: for hashSize 64 that is 448, where the spill area begins.
        return (hashSize << 3) - hashSize;
    }

    @Override
    public String toString() {
        int pri = countPrimary();
        int sec = countSecondary();
        int ter = countTertiary();
        int spill = countSpill();
        int total = countTotal();

        return String.format("[%s: size=%d, hashSize=%d, %d/%d/%d/%d pri/sec/ter/spill (=%s), total:%d]",
                FastIntMap.class.getName(), size, hashSize,
                pri, sec, ter, spill, (pri + sec + ter + spill), total);
    }

    public static final class FastIntMapBuckets {

        public final String[] names;

        public FastIntMapBuckets(int hashSize, int size, int shift, int[] buckets, String[] names, int spillBase, int spillEnd) {
            this.names = names;
        }

        public static FastIntMapBuckets create(int hashSize) {
            // Example for 64: 512 ints and 128 names, with spill running from 448 to 512; the
            // constructor stores only the names array.
            int buckets = hashSize << 3;
            int shift = calcBucketShift(hashSize);
            return new FastIntMapBuckets(hashSize, 0, shift, new int[buckets], new String[hashSize << 1], buckets - hashSize, buckets);
        }
    }
}
