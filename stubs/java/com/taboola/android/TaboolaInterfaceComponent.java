// Stand-in for the Taboola Android SDK (not served here): the common type of the widget, JS and
// native API integrations.
package com.taboola.android;

public interface TaboolaInterfaceComponent {
}
