// Stand-in for the "allure" fragment helper (com.allure.fragment, not served here): the base activity
// of livekit's MvpActivity; an AppCompatActivity whose subclasses name the container view that
// holds their fragments (fragmentId).
package com.allure.fragment;

import androidx.appcompat.app.AppCompatActivity;

public abstract class QuickActivity extends AppCompatActivity {

    /** Id of the view that holds this activity's fragments; 0 when it holds none. */
    public abstract int fragmentId();
}
