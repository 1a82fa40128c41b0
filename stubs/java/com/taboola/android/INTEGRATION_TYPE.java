// Stand-in for the Taboola Android SDK (not served here): the integration kinds (1 widget, 2 JS,
// 3 native API).
package com.taboola.android;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
@IntDef({1, 2, 3})
public @interface INTEGRATION_TYPE {
}
