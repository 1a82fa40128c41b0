package ralbezo.newpiki.module.util;

import android.text.TextUtils;

import ralbezo.newpiki.R;

public class PikUtils {

    public static int getPointResIdByType(String type)
    {
        int pointResId = R.drawable.ic_point_others;
        if (TextUtils.isEmpty(type)) return pointResId;

        // Matches when the constant is a suffix of type, not only the full word. For example "DAILY_LOGIN"
        // gives the login icon. The first match wins, and unknown types get the generic icon.
        if (type.endsWith("LOGIN")) {
            pointResId = R.drawable.ic_point_login;
        } else if (type.endsWith("BONUS")) {
            pointResId = R.drawable.ic_point_bonus;
        } else if (type.endsWith("COMMENT")) {
            pointResId = R.drawable.ic_point_comment;
        } else if (type.endsWith("RATE")) {
            pointResId = R.drawable.ic_point_evaluation;
        } else if (type.endsWith("UPLOAD")) {
            pointResId = R.drawable.ic_point_update_contents;
        }
        return pointResId;
    }

}
