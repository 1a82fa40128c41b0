// Stand-in for the YouTube Android Player API (a vendor jar, not served on Maven Central).
package com.google.android.youtube.player;

import android.app.Activity;

/** The activity that hosts YouTubePlayerViews; a plain Activity here. */
public class YouTubeBaseActivity extends Activity {
}
