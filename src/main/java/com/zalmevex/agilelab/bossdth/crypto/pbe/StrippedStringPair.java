/*
 * Immutable pair of strings with every newline character removed when it is constructed, for
 * example Base64 text that was wrapped across lines.
 */
package com.zalmevex.agilelab.bossdth.crypto.pbe;

public final class StrippedStringPair {

    private final String first;

    private final String second;

    /**
     * Arguments arrive as second and then first; a null argument throws NullPointerException.
     */
    public StrippedStringPair(String second, String first) {

        this.second = second.replaceAll("[\n]", "");
        this.first = first.replaceAll("[\n]", "");
    }

    public String getSecond() {
        return this.second;
    }

    public String getFirst() {
        return this.first;
    }
}
