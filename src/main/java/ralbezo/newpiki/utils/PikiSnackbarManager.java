/*
 * Shows short snackbars with white message text, anchored on the first child of the activity's
 * content frame. If building or showing fails for any reason, the show methods fall back to a
 * short Toast through the application context, while makeSnackBar returns null instead.
 */
package ralbezo.newpiki.utils;

import android.app.Activity;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.material.snackbar.Snackbar;

import ralbezo.newpiki.MainApplication;
import ralbezo.newpiki.R;

public class PikiSnackbarManager {


    private static void initSnackBarText(Snackbar snackBar)
    {
        // Looks up the Material snackbar's own message view by its library id so it can be
        // recolored.
        TextView snackbarTextView = (TextView) snackBar.getView().findViewById(R.id.snackbar_text);
        snackbarTextView.setTextColor(Color.WHITE);
    }

    public static void showSnackBar(Activity activity,int strRef)
    {
        try {

            ViewGroup viewGroup = (ViewGroup) activity.findViewById(android.R.id.content);

            // The anchor is the content frame's first child. A missing child, or any other
            // exception here, sends the call to the Toast fallback.
            Snackbar snackBar = Snackbar.make(((ViewGroup) viewGroup.getChildAt(0)), strRef, Snackbar.LENGTH_SHORT);
            initSnackBarText(snackBar);
            snackBar.show();

        }
        catch (Exception ex)
        {
            Toast t =Toast.makeText(MainApplication.getContext(),strRef, Toast.LENGTH_SHORT);
            t.show();
        }
    }

    public static void showSnackBar(Activity activity,String str)
    {

        try {

            ViewGroup viewGroup = (ViewGroup) activity.findViewById(android.R.id.content);
            Snackbar snackBar = Snackbar.make(((ViewGroup) viewGroup.getChildAt(0)), str, Snackbar.LENGTH_SHORT);
            initSnackBarText(snackBar);
            snackBar.show();

        }
        catch (Exception ex)
        {
            Toast t =Toast.makeText(MainApplication.getContext(),str, Toast.LENGTH_SHORT);
            t.show();
        }
    }

    public static Snackbar makeSnackBar(Activity activity,int strRef)
    {
        try {

            ViewGroup viewGroup = (ViewGroup) activity.findViewById(android.R.id.content);

            Snackbar snackBar = Snackbar.make(((ViewGroup) viewGroup.getChildAt(0)), strRef, Snackbar.LENGTH_SHORT);
            initSnackBarText(snackBar);

            // Returned without being shown, so the caller must null-check it and call show itself.
            return snackBar;
        }
        catch (Exception ex)
        {
            return  null;
        }
    }



}
