/*
 * Splits both strings into alternating runs of digits and non-digits and compares them run by run,
 * returning at the first run that differs. Two digit runs compare by numeric value, and any other
 * pair compares in plain String order, so the digit run "2" sorts before the letter run "A".
 */
package com.fenrelix.android.shared.utils;

import java.util.Comparator;

/**
 * Orders text with numbers by their value: "2" before "10", "A2" before "A10". Nulls come first.
 */
public class AlphanumComparator implements Comparator<String> {

    @Override
    public int compare(String first, String second) {
        if (first == null || second == null) {
            return first == null ? (second == null ? 0 : -1) : 1;
        }
        int i = 0;
        int j = 0;
        while (i < first.length() && j < second.length()) {
            int chunkEndFirst = chunkEnd(first, i);
            int chunkEndSecond = chunkEnd(second, j);
            String chunkFirst = first.substring(i, chunkEndFirst);
            String chunkSecond = second.substring(j, chunkEndSecond);
            int result;
            if (Character.isDigit(chunkFirst.charAt(0)) && Character.isDigit(chunkSecond.charAt(0))) {
                // BigInteger keeps digit runs of any length exact, and "007" ties with "7", so the
                // loop moves on to the next run.
                result = new java.math.BigInteger(chunkFirst).compareTo(new java.math.BigInteger(chunkSecond));
            } else {
                result = chunkFirst.compareTo(chunkSecond);
            }
            if (result != 0) {
                return result;
            }
            i = chunkEndFirst;
            j = chunkEndSecond;
        }
        // When one string runs out, the one with characters left sorts later, so "A2" ends before
        // "A2b" with -1.
        return Integer.compare(first.length() - i, second.length() - j);
    }

    /**
     * Returns the index just past the run of same-kind characters that begins at start, which must
     * lie inside text.
     */
    private static int chunkEnd(String text, int start) {
        boolean digits = Character.isDigit(text.charAt(start));
        int end = start + 1;
        while (end < text.length() && Character.isDigit(text.charAt(end)) == digits) {
            end++;
        }
        return end;
    }
}
