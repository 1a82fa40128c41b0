/*
 * A broadcast receiver that asks ConnectivityManager for the active network each time it receives
 * an intent. It forwards one connected or disconnected flag to the listener given at construction.
 * Which broadcasts arrive depends on how the receiver is registered.
 */
package ralbezo.newpiki.livekit.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 네트웍 상태 변경 리시버.
 *
 */
public class ConnectionChangeReceiver extends BroadcastReceiver {

	/**
	 * Implemented by the owner and called from onReceive once per received broadcast.
	 */
	public interface ConnectionChangListener {
		void onConnectChanged(boolean isOn);
	}

	/**
	 * May be null; onReceive then skips notification.
	 */
	private ConnectionChangListener connectionChangListener;

	public ConnectionChangeReceiver(ConnectionChangListener connectionChangListener){
		this.connectionChangListener = connectionChangListener;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Without the system service nothing is reported to the listener.
		if(connectivityManager == null)
			return;
		// A null result means there is no active network, which is reported as disconnected.
		NetworkInfo networkInfo = connectivityManager
				.getActiveNetworkInfo();

		// The listener receives true when connected and false when connectivity is lost.
		if (networkInfo != null && networkInfo.isConnected()) {
			if(connectionChangListener != null)
				connectionChangListener.onConnectChanged(true);
		} else if(connectionChangListener != null) {
			connectionChangListener.onConnectChanged(false);
		}
	}

}
