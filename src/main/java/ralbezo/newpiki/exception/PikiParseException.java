package ralbezo.newpiki.exception;

/**
 * A date could not be parsed or formatted (DateUtils).
 */
public class PikiParseException extends RuntimeException {

    public PikiParseException(Throwable cause) {
        super(cause);
    }
}
