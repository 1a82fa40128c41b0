/*
 * Single-method callback contract that receives an integer user amount.
 */
package ralbezo.newpiki.livekit.util.chat;

public interface EventUserCountListener {

    public void callUserAmount(int amount);
}
