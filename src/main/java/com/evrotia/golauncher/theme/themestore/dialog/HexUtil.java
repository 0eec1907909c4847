package com.evrotia.golauncher.theme.themestore.dialog;

/**
 * Hex text of byte arrays, e.g. for comparing MD5 digests.
 */
public class HexUtil {

    /**
     * Two upper-case hex digits per byte, the bytes joined by separator.
     */
    public static String toHexString(byte[] bytes, String separator) {
        StringBuilder sb = new StringBuilder(bytes.length * (2 + separator.length()));
        for (int i = 0; i < bytes.length; i++) {
            if (i > 0) {
                sb.append(separator);
            }
            sb.append(String.format("%02X", bytes[i] & 0xff));
        }
        return sb.toString();
    }
}
