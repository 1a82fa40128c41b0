/*
 * Two-method contract for starting and stopping rolling in an implementer.
 */
package ralbezo.newpiki.module.common;

public interface RollingTrigger {
    void startRolling();
    void stopRolling();
}
