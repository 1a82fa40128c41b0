/*
 * Shows a fixed message with an update button in place of a snap's content, and tracks whether
 * this cover is currently visible. newInstance() creates it, onCreateView() builds its views in
 * code and onViewCreated() wires the button's tap. The six paging and lifecycle hooks only flip
 * mIsCurrentVisible.
 */
package ralbezo.newpiki.module.component.discover.detail;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.ButterKnife;

import ralbezo.newpiki.R;

/**
 * Cover for a snap whose snap or link type this build does not know. It carries no snap, so it
 * sends no snap logs; its button opens this package's store page to update the app.
 */
public class SnapNotSupportFragment extends SnapFragment {

    public static SnapNotSupportFragment newInstance() {
        SnapNotSupportFragment fragment = new SnapNotSupportFragment();
        // An empty Bundle makes getArguments() return a bundle instead of null.
        fragment.setArguments(new Bundle());
        return fragment;
    }

    public View mUpdateButton;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is built in code: a centred vertical column with the unsupported-type message
        // above the update button.
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        TextView message = new TextView(getContext());
        message.setGravity(Gravity.CENTER);
        message.setText(R.string.CONTENT_ALTER_NOT_SUPPORTED_TYPE);
        layout.addView(message);
        Button button = new Button(getContext());
        // Gives the button a resource id so it can be found by id within the returned view.
        button.setId(R.id.support_button);
        button.setText(R.string.update);
        layout.addView(button);
        return layout;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        mUpdateButton.setOnClickListener(v -> {
            try {
                // The market scheme is served by a store app; on a device without one the
                // exception is caught and the tap does nothing.
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=" + getContext().getPackageName())));
            } catch (ActivityNotFoundException e) {
                // No app on this device can open the store link.
            }
        });
    }

    @Override
    public void onOpen() {
        // Opening, selecting and resuming all mark the cover visible; the three matching hooks
        // below clear the flag.
        mIsCurrentVisible = true;
    }

    @Override
    public void onSelect() {
        mIsCurrentVisible = true;
    }

    @Override
    public void onResumeCurrently() {
        mIsCurrentVisible = true;
    }

    @Override
    public void onClose() {
        mIsCurrentVisible = false;
    }

    @Override
    public void onDeselect() {
        mIsCurrentVisible = false;
    }

    @Override
    public void onPauseCurrently() {
        mIsCurrentVisible = false;
    }
}
