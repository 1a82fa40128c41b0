/*
 * Reads the device's secure Android ID and stores it, plus a backup-complete flag, in two separate
 * SharedPreferences files, each named after the single key it holds. saveAndroidId reads the live
 * ID through getAdnroidId and commits it, and loadAndroidId returns that stored copy, or an empty
 * string if saveAndroidId has never run. Every preference access goes through the application
 * context.
 */
package ralbezo.newpiki.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

public class AndroidIdUtil {
    public static final String ANDROID_ID = "fentano_android_id";
	public static final String BACKUP_COMPLETE = "backup_complete";
	
    public static String getAdnroidId(Context context){
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}
	
	public static boolean getBackupComplete(Context c){
	     Context appContext = c.getApplicationContext();
	     // Returns false when the flag has never been written.
	     return appContext.getSharedPreferences(BACKUP_COMPLETE,Context.MODE_APPEND).getBoolean(BACKUP_COMPLETE,false);
	}
	
	public static String loadAndroidId(Context c){
	     Context appContext = c.getApplicationContext();
	     return appContext.getSharedPreferences(ANDROID_ID,Context.MODE_APPEND).getString(ANDROID_ID, "");
	}
	
	public static void saveAndroidId(Context c){
	     String android_id = AndroidIdUtil.getAdnroidId(c);
	     Context appContext = c.getApplicationContext();
	     SharedPreferences.Editor ed = appContext.getSharedPreferences(ANDROID_ID,Context.MODE_APPEND).edit();

	     ed.putString(ANDROID_ID, android_id);
	     // commit writes synchronously, so the calling thread waits until the value is stored.
	     ed.commit();
	}
	
	public static void setBackupComplete(Context c, boolean complete){
	     Context appContext = c.getApplicationContext();
	     SharedPreferences.Editor ed = appContext.getSharedPreferences(BACKUP_COMPLETE,Context.MODE_APPEND).edit();
	     ed.putBoolean(BACKUP_COMPLETE, complete);
	     ed.commit();
	}
}
