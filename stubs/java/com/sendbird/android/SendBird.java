// Stand-in for the SendBird SDK (com.sendbird.android, not served here): only the connection-state
// enum that the live chat presenter compares against.
package com.sendbird.android;

public class SendBird {

    public enum ConnectionState {
        CONNECTING,
        OPEN,
        CLOSED
    }
}
