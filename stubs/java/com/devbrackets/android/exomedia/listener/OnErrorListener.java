// Stand-in for ExoMedia 2.x (not served: com.devbrackets.android:exomedia was refused by the registry).
package com.devbrackets.android.exomedia.listener;

public interface OnErrorListener {
    boolean onError();
}
