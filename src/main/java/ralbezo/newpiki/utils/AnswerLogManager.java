/*
 * Sends Firebase Analytics events for content views, shares and searches, each tagged with the
 * UUID from Setting.getUUID. Each method returns silently on a null context or null content or
 * query, and swallows any exception, so a logging failure never reaches the caller.
 */
package ralbezo.newpiki.utils;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import ralbezo.newpiki.model.Contents;

public class AnswerLogManager {
	public static void sendContentViewLogForAnswer(final Context context, final Contents contents){
		try{
			if( context == null || contents == null) {
				return;
			}
			FirebaseAnalytics fa = FirebaseAnalytics.getInstance(context);
			Bundle bundle = new Bundle();
			bundle.putString("content_name", contents.getTitle());
			bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, contents.getContentsType());
			// If getUUID returns null, toString throws, the catch below swallows it, and the event
			// is dropped.
			bundle.putString("uuid", Setting.getUUID(context).toString());
			fa.logEvent(FirebaseAnalytics.Event.VIEW_ITEM, bundle);
		}catch(Exception e){

		}
	}

	/**
	 * Logs a SHARE event carrying the given method with the content title and type; method itself
	 * is not null-checked and is put into the bundle as given.
	 */
	public static void sendSearchLogForAnswer(final Context context, final Contents contents, String method) {
		try{
			if( context == null || contents == null) {
				return;
			}

			FirebaseAnalytics fa = FirebaseAnalytics.getInstance(context);
			Bundle bundle = new Bundle();
			bundle.putString(FirebaseAnalytics.Param.METHOD, method);
			bundle.putString("content_name", contents.getTitle());
			bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, contents.getContentsType());
			bundle.putString("uuid", Setting.getUUID(context).toString());
			fa.logEvent(FirebaseAnalytics.Event.SHARE, bundle);
		}catch(Exception e){

		}
	}

	/**
	 * Logs a SEARCH event with the raw query text; a null query is skipped, but an empty string is
	 * still sent.
	 */
	public static void sendSearchLogForAnswer(final Context context, String query){
		try{
			if( context == null || query == null ) {
				return;
			}
			FirebaseAnalytics fa = FirebaseAnalytics.getInstance(context);
			Bundle bundle = new Bundle();
			bundle.putString("query", query);
			bundle.putString("uuid", Setting.getUUID(context).toString());
			fa.logEvent(FirebaseAnalytics.Event.SEARCH, bundle);
		}catch(Exception e){

		}
	}
}
