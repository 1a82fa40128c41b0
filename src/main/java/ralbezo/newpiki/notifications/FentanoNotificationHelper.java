/*
 * Builds and posts notifications that open a given activity Intent when tapped, in three layouts:
 * plain text, a big picture, and expanded big text. Each method wraps the intent in an immutable
 * PendingIntent, sets the small icon, blue color, title, vibration and default sound, and posts
 * through NotificationManager under the code given at construction. Because that code is used as
 * the notification id, a new post from one helper replaces the one before it instead of stacking
 * beside it.
 */
package ralbezo.newpiki.notifications;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.media.RingtoneManager;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import ralbezo.newpiki.R;
import ralbezo.newpiki.utils.Utils;

public class FentanoNotificationHelper {

	/**
	 * Used as the notification id for every post; the PendingIntent request code is a separate
	 * value, always 0.
	 */
	private int NOTIFICATION_REQUEST_CODE;

	private Resources resources;

	public FentanoNotificationHelper(int notificationRequestCode, Resources resources){
		this.NOTIFICATION_REQUEST_CODE		= notificationRequestCode;

		this.resources = resources;
	}

	public void normalNotification(Context context, String contentTitle, String tickerText, int messageNo, Intent intent){
		// Request code 0 on every call, so with FLAG_UPDATE_CURRENT intents that compare equal
		// share one PendingIntent and the newest extras replace older ones; FLAG_IMMUTABLE stops
		// the system from filling in further fields.
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

		// The channel id comes from Utils.getNotiChId with this fixed key, and all three methods
		// pass the same key.
		NotificationCompat.Builder mNotifcationBuilder = new NotificationCompat.Builder(context, Utils.getNotiChId(context, "ralbezo.newpiki_first"));
		mNotifcationBuilder.setSmallIcon(R.drawable.ic_stat_notify)
						   .setColor(ContextCompat.getColor(context, R.color.piki_blue))
						   .setTicker(contentTitle)
						   .setContentTitle(contentTitle)
						   .setContentText(tickerText)
						   .setAutoCancel(true);
		mNotifcationBuilder.setContentIntent(pendingIntent);
		// Only vibration is taken from the defaults; sound is set separately on the next line to
		// the default notification ringtone.
		mNotifcationBuilder.setDefaults(NotificationCompat.DEFAULT_VIBRATE);
		mNotifcationBuilder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));

		NotificationManager mNotificationManager =
			    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// Posting again under the same id updates a notification of this helper that is still
		// showing.
		mNotificationManager.notify(NOTIFICATION_REQUEST_CODE, mNotifcationBuilder.build());
	}

	public void notificationWithBigPicture(Context context, String contentTitle, String contentTextInCollapsed,
										   String contentTextInExpanded, int messageNo, Bitmap imageBitmap,
										   Intent intent){

		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

		NotificationCompat.Builder mNotifcationBuilder = new NotificationCompat.Builder(context, Utils.getNotiChId(context, "ralbezo.newpiki_first"));
		// Here the small icon is the messageNo argument, so callers must pass a drawable resource
		// id, unlike the other two methods which use ic_stat_notify.
		mNotifcationBuilder.setSmallIcon(messageNo)
				.setColor(ContextCompat.getColor(context, R.color.piki_blue))
				.setTicker(contentTitle)
				.setContentTitle(contentTitle)
				.setContentText(contentTextInCollapsed)
				.setAutoCancel(true);

		NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle();
		bigPictureStyle.setBigContentTitle(contentTitle);
		// A null expanded text falls back to the collapsed text, so the summary under the picture
		// still shows what the caller gave.
		if(contentTextInExpanded != null){
			bigPictureStyle.setSummaryText(contentTextInExpanded);
		} else {
			bigPictureStyle.setSummaryText(contentTextInCollapsed);
		}

		// The bitmap is shown in the expanded view together with the big title and summary set
		// above.
		bigPictureStyle.bigPicture(imageBitmap);
		mNotifcationBuilder.setStyle(bigPictureStyle);

		mNotifcationBuilder.setContentIntent(pendingIntent);
		mNotifcationBuilder.setDefaults(NotificationCompat.DEFAULT_VIBRATE);
		mNotifcationBuilder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));

		NotificationManager mNotificationManager =
		    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		mNotificationManager.notify(NOTIFICATION_REQUEST_CODE, mNotifcationBuilder.build());
	}

	public void notificationWithBigText(Context context, String contentTitle, String contentTextInCollapsed,
										String contentTextInExpanded, int messageNo, Intent intent){

		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

		NotificationCompat.Builder mNotifcationBuilder = new NotificationCompat.Builder(context, Utils.getNotiChId(context, "ralbezo.newpiki_first"));
		mNotifcationBuilder.setSmallIcon(R.drawable.ic_stat_notify)
						   .setColor(ContextCompat.getColor(context, R.color.piki_blue))
						   .setTicker(contentTitle)
						   .setContentTitle(contentTitle)
						   .setContentText(contentTextInCollapsed)
						   .setAutoCancel(true);

		NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
		bigTextStyle.setBigContentTitle(contentTitle);
		// Same fallback as the big-picture variant: with no expanded text, the collapsed text is
		// what appears in full when the notification is expanded.
		if(contentTextInExpanded != null){
			bigTextStyle.bigText(contentTextInExpanded);
		} else {
			bigTextStyle.bigText(contentTextInCollapsed);
		}
		mNotifcationBuilder.setStyle(bigTextStyle);

		mNotifcationBuilder.setContentIntent(pendingIntent);
		mNotifcationBuilder.setDefaults(NotificationCompat.DEFAULT_VIBRATE);
		mNotifcationBuilder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));

		NotificationManager mNotificationManager =
		    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		mNotificationManager.notify(NOTIFICATION_REQUEST_CODE, mNotifcationBuilder.build());
	}
}
