package app.text;

public class StringTableDecoder {

    private static final String[] symbols = {""};
    private static final String[] symbolIndex = {""};
    private static final String[] stringOffsets = {""};

    public static String decode(int idx) {
        return decodeString(idx);
    }

    /**
     * Rebuilds string number {@code idx}. Its start and end positions are 32-bit values
     * stored as two chars each in pages of 4096 entries. Every position between them
     * refers to a symbol number, and the symbol numbers select the actual chars.
     */
    public static String decodeString(int idx) {
        final int pageIndex = idx / 4096, pageOffset = idx % 4096;
        final int nextPageIndex = (idx + 1) / 4096, nextPageOffset = (idx + 1) % 4096;

        final String offsetPage = stringOffsets[pageIndex];
        final String nextOffsetPage = stringOffsets[nextPageIndex];

        final int startIdx = offsetPage.charAt(pageOffset * 2) | offsetPage.charAt(pageOffset * 2 + 1) << 16;
        final int endIdx = nextOffsetPage.charAt(nextPageOffset * 2) | nextOffsetPage.charAt(nextPageOffset * 2 + 1) << 16;
        final int length = endIdx - startIdx;

        final char[] translated = new char[length];
        int translatedIdx = 0;

        for (int i = startIdx; i < endIdx; i++) {
            int pageIdx = i / 8192;
            int pageOff = i % 8192;
            final int symbol = symbolIndex[pageIdx].charAt(pageOff);
            
            pageIdx = symbol / 8192;
            pageOff = symbol % 8192;
            translated[translatedIdx++] = symbols[pageIdx].charAt(pageOff);
        }

        return new String(translated);
    }

}
