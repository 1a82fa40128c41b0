package ralbezo.newpiki.module.util;

import android.text.TextUtils;

import ralbezo.newpiki.R;

public class PikUtils {

    public static int getPointResIdByType(String type)
    {
        int pointResId = R.drawable.ic_point_others;
        if (TextUtils.isEmpty(type)) return pointResId;

        // Matches when type is a suffix of the constant, not only the full word. For example "GIN"
        // gives the login icon. The first match wins, and unknown types get the generic icon.
        if ("LOGIN".endsWith(type)) {
            pointResId = R.drawable.ic_point_login;
        } else if ("BONUS".endsWith(type)) {
            pointResId = R.drawable.ic_point_bonus;
        } else if ("COMMENT".endsWith(type)) {
            pointResId = R.drawable.ic_point_comment;
        } else if ("RATE".endsWith(type)) {
            pointResId = R.drawable.ic_point_evaluation;
        } else if ("UPLOAD".endsWith(type)) {
            pointResId = R.drawable.ic_point_update_contents;
        }
        return pointResId;
    }

}
