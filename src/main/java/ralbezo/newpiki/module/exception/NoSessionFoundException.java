/*
 * Unchecked exception with no fields, message or constructors of its own.
 */
package ralbezo.newpiki.module.exception;

public class NoSessionFoundException extends RuntimeException {
}
