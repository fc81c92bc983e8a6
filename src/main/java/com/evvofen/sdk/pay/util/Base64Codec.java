/*
 * Converts between byte arrays and standard Base64 text using the '+' and '/' alphabet with '='
 * padding. A static initializer fills two lookup tables once: encodeTable maps each 6-bit value to
 * its character, and decodeTable maps ASCII codes back to 6-bit values, with -1 marking characters
 * outside the alphabet. Encoding packs each 3 bytes into 4 characters and pads a trailing 1 or 2
 * bytes. Decoding first strips spaces, tabs and line breaks, then reverses the packing and checks
 * the final group for padding. Both public methods return null for null input, and decoding also
 * returns null for malformed text.
 */
package com.evvofen.sdk.pay.util;

public final class Base64Codec {
    /**
     * Indexed by character code 0-127; -1 marks a character outside the alphabet, and isBase64Char
     * tests for it before any value is used.
     */
    private static final byte[] decodeTable;
    private static final char[] encodeTable;

    static {
        int i;
        decodeTable = new byte[128];
        encodeTable = new char[64];
        // Every entry starts at -1, so only the 64 alphabet characters set below decode to a
        // value.
        for (i = 0; i < 128; i++) {
            decodeTable[i] = (byte) -1;
        }
        // Maps 'Z' down to 'A' onto 25..0, e.g. 'C' (67) gives 67 - 65 = 2.
        for (i = 90; i >= 65; i--) {
            decodeTable[i] = (byte) (i - 65);
        }
        // Lowercase letters take 26..51 and digits take 52..61, e.g. 'a' gives 26 and '0' gives
        // 52.
        for (i = 122; i >= 97; i--) {
            decodeTable[i] = (byte) ((i - 97) + 26);
        }
        for (i = 57; i >= 48; i--) {
            decodeTable[i] = (byte) ((i - 48) + 52);
        }
        decodeTable[43] = (byte) 62;
        decodeTable[47] = (byte) 63;
        // encodeTable is the inverse of decodeTable: indexes 0-25 give 'A'-'Z', 26-51 give 'a'-'z'
        // and 52-61 give '0'-'9'.
        for (i = 0; i <= 25; i++) {
            encodeTable[i] = (char) (i + 65);
        }
        int index = 26;
        int offset = 0;
        while (index <= 51) {
            encodeTable[index] = (char) (offset + 97);
            index++;
            offset++;
        }
        index = 52;
        offset = 0;
        while (index <= 61) {
            encodeTable[index] = (char) (offset + 48);
            index++;
            offset++;
        }
        encodeTable[62] = '+';
        encodeTable[63] = '/';
    }

    /**
     * Compacts the array in place, moving each non-whitespace character forward over removed ones;
     * only the first returned count of entries is meaningful afterwards, and the tail keeps stale
     * characters.
     */
    private static int stripWhitespace(char[] data) {
        int newSize = 0;
        if (data == null) {
            return 0;
        }
        for (char c : data) {
            if (!isWhitespace(c)) {
                data[newSize++] = c;
            }
        }
        return newSize;
    }

    public static String encodeBase64(byte[] binaryData) {
        if (binaryData == null) {
            return null;
        }
        // Output length is 4 characters per started group of 24 bits, e.g. 5 bytes are 40 bits,
        // one full triplet plus a 16-bit fragment, so 8 characters.
        int lengthDataBits = binaryData.length * 8;
        if (lengthDataBits == 0) {
            return "";
        }
        int fragmentSize = lengthDataBits % 24;
        int numberTriplets = lengthDataBits / 24;
        char[] encodedData = new char[(fragmentSize != 0 ? (numberTriplets + 1) * 4 : numberTriplets * 4)];
        int encodedIndex = 0;
        int dataIndex = 0;
        for (int i = 0; i < numberTriplets; i++) {
            dataIndex++;
            byte val1 = binaryData[dataIndex - 1];
            dataIndex++;
            byte val2 = binaryData[dataIndex - 1];
            dataIndex++;
            byte val3 = binaryData[dataIndex - 1];
            // Each triplet is split into four 6-bit indexes: the top six bits of val1; its low two
            // bits with the top four of val2; the low four of val2 with the top two of val3; and
            // the low six of val3.
            byte b0 = (byte) (val2 & 15);
            byte b1 = (byte) (val1 & 3);
            // shifted negative bytes are masked so the table index stays non-negative
            byte b2 = (val1 & -128) == 0 ? (byte) (val1 >> 2) : (byte) ((val1 >> 2) ^ 192);
            byte b3 = (val2 & -128) == 0 ? (byte) (val2 >> 4) : (byte) ((val2 >> 4) ^ 240);
            byte b4 = (val3 & -128) == 0 ? (byte) (val3 >> 6) : (byte) ((val3 >> 6) ^ 252);
            encodedIndex++;
            encodedData[encodedIndex - 1] = encodeTable[b2];
            encodedIndex++;
            encodedData[encodedIndex - 1] = encodeTable[((b1 << 4) | b3)];
            encodedIndex++;
            encodedData[encodedIndex - 1] = encodeTable[((b0 << 2) | b4)];
            encodedIndex++;
            encodedData[encodedIndex - 1] = encodeTable[val3 & 63];
        }
        // A single leftover byte gives two characters and '=='; e.g. byte -1 (0xFF) gives b1 = 63
        // ('/') and b0 = 3, and 3 << 4 = 48 ('w'), so the output is '/w=='.
        if (fragmentSize == 8) {
            dataIndex++;
            byte val1 = binaryData[dataIndex - 1];
            byte b0 = (byte) (val1 & 3);
            byte b1 = (val1 & -128) == 0 ? (byte) (val1 >> 2) : (byte) ((val1 >> 2) ^ 192);
            encodedIndex++;
            encodedData[encodedIndex - 1] = encodeTable[b1];
            encodedIndex++;
            encodedData[encodedIndex - 1] = encodeTable[b0 << 4];
            encodedIndex++;
            encodedData[encodedIndex - 1] = '=';
            encodedIndex++;
            encodedData[encodedIndex - 1] = '=';
        } else if (fragmentSize == 16) {
            dataIndex++;
            byte val1 = binaryData[dataIndex - 1];
            dataIndex++;
            byte val2 = binaryData[dataIndex - 1];
            byte b0 = (byte) (val2 & 15);
            byte b1 = (byte) (val1 & 3);
            byte b2 = (val1 & -128) == 0 ? (byte) (val1 >> 2) : (byte) ((val1 >> 2) ^ 192);
            byte b3 = (val2 & -128) == 0 ? (byte) (val2 >> 4) : (byte) ((val2 >> 4) ^ 240);
            encodedIndex++;
            encodedData[encodedIndex - 1] = encodeTable[b2];
            encodedIndex++;
            encodedData[encodedIndex - 1] = encodeTable[((b1 << 4) | b3)];
            encodedIndex++;
            encodedData[encodedIndex - 1] = encodeTable[b0 << 2];
            encodedIndex++;
            encodedData[encodedIndex - 1] = '=';
        }
        return new String(encodedData);
    }

    /**
     * Only these four characters are skipped by stripWhitespace; any other character outside the
     * alphabet makes decoding fail.
     */
    private static boolean isWhitespace(char ch) {
        return ch == ' ' || ch == '\r' || ch == '\n' || ch == '\t';
    }

    public static byte[] decodeBase64(String encoded) {
        if (encoded == null) {
            return null;
        }
        // toCharArray yields a fresh array, so stripping whitespace in place leaves the caller's
        // string untouched.
        char[] base64Data = encoded.toCharArray();
        int charCount = stripWhitespace(base64Data);
        // After whitespace is removed, the text must consist of whole 4-character groups; e.g.
        // 'QQ=' has length 3 and gives null.
        if (charCount % 4 != 0) {
            return null;
        }
        int numberTriplets = charCount / 4;
        if (numberTriplets == 0) {
            return new byte[0];
        }
        // Sized for full groups; if the last group carries padding, a shorter copy is returned
        // instead.
        byte[] decodedData = new byte[(numberTriplets * 3)];
        int quadruplePosition = 0;
        int dataIndex = 0;
        // All groups but the last are decoded here and must contain only alphabet characters, so
        // an '=' anywhere before the final group gives null.
        for (int i = 0; i < numberTriplets - 1; i++) {
            quadruplePosition++;
            char char1 = base64Data[quadruplePosition - 1];
            if (!isBase64Char(char1)) {
                return null;
            }
            quadruplePosition++;
            char char2 = base64Data[quadruplePosition - 1];
            if (!isBase64Char(char2)) {
                return null;
            }
            quadruplePosition++;
            char char3 = base64Data[quadruplePosition - 1];
            if (!isBase64Char(char3)) {
                return null;
            }
            quadruplePosition++;
            char char4 = base64Data[quadruplePosition - 1];
            if (!isBase64Char(char4)) {
                return null;
            }
            byte b1 = decodeTable[char1];
            byte b2 = decodeTable[char2];
            byte b3 = decodeTable[char3];
            byte b4 = decodeTable[char4];
            dataIndex++;
            // The 6-bit values are reassembled into three bytes; the cast to byte keeps only the
            // low 8 bits, so in (b3 << 6) | b4 the upper bits of b3 are dropped.
            decodedData[dataIndex - 1] = (byte) ((b1 << 2) | (b2 >> 4));
            dataIndex++;
            decodedData[dataIndex - 1] = (byte) (((b2 & 15) << 4) | ((b3 >> 2) & 15));
            dataIndex++;
            decodedData[dataIndex - 1] = (byte) ((b3 << 6) | b4);
        }
        // The last group is read separately because only its third and fourth characters may be
        // '='.
        quadruplePosition++;
        char char1 = base64Data[quadruplePosition - 1];
        if (!isBase64Char(char1)) {
            return null;
        }
        quadruplePosition++;
        char char2 = base64Data[quadruplePosition - 1];
        if (!isBase64Char(char2)) {
            return null;
        }
        byte b1 = decodeTable[char1];
        byte b2 = decodeTable[char2];
        quadruplePosition++;
        char char3 = base64Data[quadruplePosition - 1];
        quadruplePosition++;
        char char4 = base64Data[quadruplePosition - 1];
        // Four alphabet characters mean no padding; otherwise the group must be 'xx==' or 'xxx='.
        if (!isBase64Char(char3) || !isBase64Char(char4)) {
            if (!isPadding(char3) || !isPadding(char4)) {
                // From here only "xxx=" continues. Anything but a Base64 character in third place,
                // or no '=' fourth, gives null.
                if (!isBase64Char(char3) || !isPadding(char4)) {
                    return null;
                }
                byte b3 = decodeTable[char3];
                // In 'xxx=' the two low bits of the third value carry no data and must be zero,
                // otherwise the result is null.
                if ((b3 & 3) != 0) {
                    return null;
                }
                // Trimmed to the bytes of the full groups plus two, copying what the loop already
                // decoded.
                byte[] tmp = new byte[(((numberTriplets - 1) * 3) + 2)];
                System.arraycopy(decodedData, 0, tmp, 0, (numberTriplets - 1) * 3);
                dataIndex++;
                tmp[dataIndex - 1] = (byte) ((b1 << 2) | (b2 >> 4));
                dataIndex++;
                tmp[dataIndex - 1] = (byte) (((b2 & 15) << 4) | ((b3 >> 2) & 15));
                return tmp;
            } else if ((b2 & 15) != 0) {
                return null;
            } else {
                byte[] tmp = new byte[(((numberTriplets - 1) * 3) + 1)];
                System.arraycopy(decodedData, 0, tmp, 0, (numberTriplets - 1) * 3);
                // dataIndex still equals (numberTriplets - 1) * 3 here, which is exactly the
                // single slot after the copied bytes.
                tmp[dataIndex] = (byte) ((b1 << 2) | (b2 >> 4));
                return tmp;
            }
        } else {
            byte b3 = decodeTable[char3];
            byte b4 = decodeTable[char4];
            dataIndex++;
            decodedData[dataIndex - 1] = (byte) ((b1 << 2) | (b2 >> 4));
            dataIndex++;
            decodedData[dataIndex - 1] = (byte) (((b2 & 15) << 4) | ((b3 >> 2) & 15));
            dataIndex++;
            decodedData[dataIndex - 1] = (byte) ((b3 << 6) | b4);
            return decodedData;
        }
    }

    private static boolean isPadding(char octect) {
        return octect == '=';
    }

    private static boolean isBase64Char(char octect) {
        // Checking the range first keeps the decodeTable lookup inside its 128 entries for any
        // char.
        return octect < 128 && decodeTable[octect] != (byte) -1;
    }
}
