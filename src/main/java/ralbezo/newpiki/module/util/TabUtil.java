/*
 * Works by reflection on TabLayout's private slidingTabIndicator field and on each tab view's
 * private textView field. A failure, such as a missing field, is caught and printed, and the tabs
 * after it are left unchanged.
 */
package ralbezo.newpiki.module.util;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;

import java.lang.reflect.Field;

/**
 * Sizes each tab to the width of its text, centering it with equal side margins.
 */
public class TabUtil {
    public static void setTabWidth(final TabLayout tabLayout) {
        // Posted so that it runs after layout, when the tab and text widths are known.
        tabLayout.post(() -> {
            try {
                Field tabStrip = tabLayout.getClass().getDeclaredField("slidingTabIndicator");
                tabStrip.setAccessible(true);
                LinearLayout layout = (LinearLayout) tabStrip.get(tabLayout);

                for (int i = 0; i < layout.getChildCount(); i++) {
                    View tabView = layout.getChildAt(i);


                    Field textViewField = tabView.getClass().getDeclaredField("textView");
                    textViewField.setAccessible(true);

                    TextView textView = (TextView) textViewField.get(tabView);

                    // Padding is removed so that the tab's width can equal its text width.
                    tabView.setPadding(0, 0, 0, 0);

                    int width = textView.getWidth();
                    // The margin is computed from the tab's current width. Example: tab 200, text
                    // 120 gives margin 40 and width 120, so the tab still spans 200.
                    int margin = (tabView.getWidth()-width)/2;
                    if (width == 0) {
                        // Text that is not yet laid out is measured with UNSPECIFIED specs (0) to
                        // get its natural width.
                        textView.measure(0, 0);
                        width = textView.getMeasuredWidth();
                    }
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tabView.getLayoutParams();
                    params.width = width;
                    params.leftMargin = margin;
                    params.rightMargin = margin;
                    tabView.setLayoutParams(params);

                    tabView.invalidate();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }
}
