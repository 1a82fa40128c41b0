/*
 * Wraps one survivor flag that defaults to false; the field is public and can also be reached
 * through isSurvivor and setSurvivor.
 */
package ralbezo.newpiki.livekit.model;

public class UserStatusInfo {


    public boolean isSurvivor;

    public boolean isSurvivor() {
        return isSurvivor;
    }

    public void setSurvivor(boolean survivor) {
        isSurvivor = survivor;
    }

    @Override
    public String toString() {
        return "UserStatusInfo{" +
                "isSurvivor=" + isSurvivor +
                '}';
    }
}
