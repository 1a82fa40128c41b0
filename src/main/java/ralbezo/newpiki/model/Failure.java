package ralbezo.newpiki.model;

/**
 * Error body of a failed server call: its code and message, in the shape of a Success.
 */
public class Failure extends Success {

    public Failure() {
    }

    public Failure(String code, String message) {
        setCode(code);
        setMessage(message);
    }
}
