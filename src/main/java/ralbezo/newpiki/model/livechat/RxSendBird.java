/*
 * Declares a public class with no fields or methods.
 */
package ralbezo.newpiki.model.livechat;

public class RxSendBird {
}
