/*
 * Shows an image snap. The snap's URL is loaded into a Fresco drawee view, and a ready icon
 * appears when the view is created if the snap's start date is still in the future.
 */
package ralbezo.newpiki.module.component.discover.detail;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;

import java.text.ParseException;

import ralbezo.newpiki.R;
import ralbezo.newpiki.module.model.retrofit.SnapModel;

public class SnapImageFragment extends SnapFragment {

    public static final String TAG = SnapImageFragment.class.getSimpleName();

    /**
     * The arguments hold only the snap, under KEY_EXTRA_DATA.
     */
    public static SnapImageFragment newInstance(final SnapModel snapModel) {
        SnapImageFragment fragment = new SnapImageFragment();
        Bundle args = new Bundle();
        args.putParcelable(KEY_EXTRA_DATA, snapModel);
        fragment.setArguments(args);
        return fragment;
    }

    @BindView(R.id.cover_image_view)
    public SimpleDraweeView mCoverView;

    @BindView(R.id.ready_icon)
    public View mReadyIcon;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.mSnap = getArguments().getParcelable(KEY_EXTRA_DATA);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_discover_cover_image, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);

        mCoverView.setImageURI(Uri.parse(mSnap.getSnapUrl()));

        try {
            // Example: a start date one hour ahead leaves currentTimeMillis below getTime(), so
            // the icon is VISIBLE, while a start date already past makes it INVISIBLE. The check
            // runs only here, when the view is created. A start date that cannot be parsed hides
            // the icon.
            mReadyIcon.setVisibility(System.currentTimeMillis() < mSnap.getStartDate().getTime() ? View.VISIBLE : View.INVISIBLE);
        } catch (ParseException pe) {
            mReadyIcon.setVisibility(View.INVISIBLE);
        }
    }

}
