/*
 * Declares no methods, so implementing it adds only a type tag.
 */
package ralbezo.newpiki.model.push_messages;

public interface PushNotify {
}
