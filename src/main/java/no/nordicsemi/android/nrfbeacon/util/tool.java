package no.nordicsemi.android.nrfbeacon.util;

/**
 * Conversions between bytes and the hex text that the edit dialogs show and read.
 */
public class tool {

    /**
     * Two upper-case hex digits a byte, no separators: {0x0A, 0xFF} becomes "0AFF".
     */
    public static String array2Hex(final byte[] bytes) {
        final StringBuilder builder = new StringBuilder();
        for (final byte b : bytes)
            builder.append(String.format("%02X", b));
        return builder.toString();
    }

    /**
     * Two hex digits a byte. The password dialog calls it before the text is validated, so it
     * never throws: a last odd digit is dropped and a character that is not a hex digit counts as F.
     */
    public static byte[] str2bytearray(final String str) {
        final byte[] bytes = new byte[str.length() / 2];
        for (int i = 0; i < bytes.length; i++)
            bytes[i] = (byte) ((Character.digit(str.charAt(2 * i), 16) << 4) | (Character.digit(str.charAt(2 * i + 1), 16) & 0x0F));
        return bytes;
    }
}
