/*
 * Declares one boolean check that reports whether the implementer is available.
 */
package ralbezo.newpiki.activity;

public interface Available {
    boolean isAvailable();
}
