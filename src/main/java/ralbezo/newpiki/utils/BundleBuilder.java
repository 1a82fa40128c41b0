/*
 * Fluent wrapper that fills a single Android Bundle through chained putInt and putString calls.
 */
package ralbezo.newpiki.utils;

import android.os.Bundle;

public class BundleBuilder {
	private Bundle bundle;

	public BundleBuilder() {
		bundle = new Bundle();
	}

	/**
	 * Returns the same Bundle instance rather than a copy, so later put calls on this builder
	 * still change it.
	 */
	public Bundle build() {
		return bundle;
	}

	public BundleBuilder putInt(String key, int value) {
		bundle.putInt(key, value);

		return this;
	}

	public BundleBuilder putString(String key, String value) {
		bundle.putString(key, value);
		return this;
	}

}
