// Stand-in for the IGAWorks SDK (a vendor SDK, not served here): takes the install referrer
// broadcast and tracks nothing.
package com.igaworks;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class IgawReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
