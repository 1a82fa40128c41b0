/*
 * Converts between signed longs and base 62 text, with a leading '-' for negative numbers; each
 * character's digit value is its index in ALPHABET.
 */
package ralbezo.newpiki.utils;

/**
 * Base 62 numbers (digits, then lower case, then upper case letters) for short ids in links.
 */
public class Base62 {

    private static final String ALPHABET = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
    private static final int BASE = ALPHABET.length();

    public String encodeBase10(long number) {
        if (number == 0) {
            return String.valueOf(ALPHABET.charAt(0));
        }
        boolean negative = number < 0;
        long rest = Math.abs(number);
        StringBuilder sb = new StringBuilder();
        while (rest > 0) {
            // Digits come out least significant first and the sign is appended last, so the final
            // reverse puts both in order: 125 gives 125 % 62 = 1, then 2, so "12" reversed is
            // "21".
            sb.append(ALPHABET.charAt((int) (rest % BASE)));
            rest /= BASE;
        }
        if (negative) {
            sb.append('-');
        }
        return sb.reverse().toString();
    }

    /**
     * The number, or null for an empty or malformed text.
     */
    public Long decodeBase62(String text) {
        if (text == null || text.isEmpty()) {
            return null;
        }
        boolean negative = text.charAt(0) == '-';
        long number = 0;
        for (int i = negative ? 1 : 0; i < text.length(); i++) {
            int digit = ALPHABET.indexOf(text.charAt(i));
            if (digit < 0) {
                return null;
            }
            // Example: "21" gives 2 * 62 + 1 = 125.
            number = number * BASE + digit;
        }
        return negative ? -number : number;
    }
}
