/*
 * Body page that shows one image, loaded with Fresco from the snap's link URL. mData holds the
 * same parcelable as the base class's mSnap, read under the same key after the base onCreate. It
 * has no scrollable view and is not deselected while closed.
 */
package ralbezo.newpiki.module.component.discover.detail;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.facebook.drawee.view.SimpleDraweeView;

import ralbezo.newpiki.R;
import ralbezo.newpiki.module.model.retrofit.SnapModel;

public class BodyImageFragment extends BodyFragment {

    public static final String TAG = BodyImageFragment.class.getSimpleName();
    /**
     * The same string as the base key, so both onCreate methods read the one argument.
     */
    public static final String KEY_EXTRA_DATA = "key_extra_data";

    @BindView(R.id.discover_extend_image)
    public SimpleDraweeView mDraweeView;

    public SnapModel mData;

    /**
     * The snap goes under KEY_EXTRA_DATA, which both this class and the base read in onCreate.
     */
    public static BodyImageFragment newInstance(SnapModel snap) {
        Bundle args = new Bundle();
        args.putParcelable(KEY_EXTRA_DATA, snap);

        BodyImageFragment fragment = new BodyImageFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mData = getArguments().getParcelable(KEY_EXTRA_DATA);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container.
        return inflater.inflate(R.layout.fragment_discover_extend_image, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This runs after the base onViewCreated, which binds the views, so mDraweeView is set by
        // now.
        mDraweeView.setImageURI(Uri.parse(mData.getLinkUrl()));
    }

    @Override
    public View getScrollableView() {
        // Null signals that this page has no scrollable content.
        return null;
    }

    @Override
    public boolean isDeselectWhenNotOpen() {
        return false;
    }
}
