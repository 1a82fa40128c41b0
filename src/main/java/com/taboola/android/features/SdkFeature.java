/*
 * Holds server-driven SDK feature settings keyed by integer type, built from a JSON object whose
 * top-level keys are those integers written as strings. Parsing walks a fixed list of feature
 * subclasses. For each one it reads the public static KEY field by reflection, creates an instance
 * with the no-argument constructor, and lets the instance fill itself through initFromJSON. The
 * parsed map is kept only when the feature stored under key 0 carries a password whose MD5 equals
 * FEATURE_PASSWORD. Otherwise the map is replaced by a single suspend-monitor feature set to
 * suspend.
 */
package com.taboola.android.features;

import android.text.TextUtils;
import android.util.SparseArray;

import com.taboola.android.monitor.TBAuthentication;
import com.taboola.android.monitor.TBMobileLoaderChange;
import com.taboola.android.monitor.TBNetworkMonitoring;
import com.taboola.android.monitor.TBOnlineTemplateChange;
import com.taboola.android.monitor.TBSimCodeChange;
import com.taboola.android.monitor.TBSuspendMonitor;
import com.taboola.android.monitor.TBUrlParamsChange;
import com.taboola.android.monitor.TBWidgetLayoutParamsChange;

import app.view.metrics.Logger2;
import app.view.metrics.Md5Utils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SdkFeature implements Serializable {

	public static final String FEATURE_PASSWORD = "111a6000ba2e72b2f0a83272910ef9f1";

	private static final String TAG = "TBSdkFeature";

	private final int sdkFeatureType;

	public SdkFeature(int type) {
		sdkFeatureType = type;
	}

	public static SparseArray<SdkFeature> parseSdkFeatures(String featuresJson) {
		return SdkFeatureParser.parseFeatures(featuresJson);
	}

	public Integer getKey() {
		return sdkFeatureType;
	}

	/**
	 * The base version ignores the JSON. loadFeature calls this on every new instance, so a
	 * subclass that keeps data must override it.
	 */
	public void initFromJSON(JSONObject jsonObject) {
	}

	public static class SdkFeatureParser {

		/**
		 * List order is parse order; a later class with the same KEY replaces the earlier entry in
		 * the map.
		 */
		public static List<Class<? extends SdkFeature>> featureClasses = new ArrayList<>();

		static {
			featureClasses.add(TBAuthentication.class);
			featureClasses.add(TBMobileLoaderChange.class);
			featureClasses.add(TBSuspendMonitor.class);
			featureClasses.add(TBUrlParamsChange.class);
			featureClasses.add(TBNetworkMonitoring.class);
			featureClasses.add(TBSimCodeChange.class);
			featureClasses.add(TBOnlineTemplateChange.class);
			featureClasses.add(TBWidgetLayoutParamsChange.class);
		}

		public static SparseArray parseFeatures(String featuresJson) {
			return parseFeatureMap(featuresJson);
		}

		@SuppressWarnings("unchecked")
		public static SparseArray<SdkFeature> parseFeatureMap(String featuresJsonStr) {
			SparseArray<SdkFeature> featureMap = new SparseArray<>();

			boolean suspendMonitor = false; // apply suspend change as default
			try {
				// Malformed JSON throws here and lands in the catch, which leaves suspendMonitor
				// false so the suspend fallback is returned.
				JSONObject jsonObject = new JSONObject(featuresJsonStr);
				for (Class<? extends SdkFeature> clazz : featureClasses) {
					loadFeature(jsonObject, clazz, featureMap);
				}

				// authentication feature is stored under key 0
				TBAuthentication authFeature = (TBAuthentication) featureMap.get(0);
				String password = (authFeature == null) ? "" : authFeature.getPassword();
				// Only an exact digest match keeps the parsed features. A missing auth feature is
				// hashed as the empty string and compared in the same way.
				if (TextUtils.equals(FEATURE_PASSWORD,Md5Utils.md5(password).toLowerCase())) {
					suspendMonitor = true;
				}
			} catch (Exception e) {
				Logger2.e(TAG, e.toString(), e);
			}

			// Clearing discards every parsed feature, so after any failure or mismatch the map
			// holds only key 2, with suspension on.
			if (!suspendMonitor) {
				featureMap.clear();
				TBSuspendMonitor suspendFeature = new TBSuspendMonitor();
				suspendFeature.setShouldSuspend(true);
				// suspend feature is stored under key 2
				featureMap.put(2, suspendFeature);
			}
			return featureMap;
		}

		@SuppressWarnings("unchecked")
		public static void loadFeature(JSONObject jsonObject, Class<? extends SdkFeature> clazz, SparseArray<SdkFeature> featureMap) {
			try {
				// getField finds only public fields, and getInt(null) requires the field to be
				// static. A class without such a field throws; the error is logged and that class
				// is skipped without stopping the others.
				Integer featureKey = clazz.getField("KEY").getInt(null);
				// optJSONObject returns null for a missing key or a value that is not an object,
				// so such features are left out of the map.
				Object jsonObj = jsonObject.optJSONObject(String.valueOf(featureKey));
				if (jsonObj instanceof JSONObject) {
					SdkFeature featureObj = clazz.newInstance();
					featureObj.initFromJSON((JSONObject) jsonObj);
					featureMap.put(featureKey, featureObj);
				}
			} catch (Exception e) {
				Logger2.e(TAG, e.toString(), e);
			}
		}
	}
}
