/*
 * Grid cell for one album, or for the trailing add-album marker. bindData picks the icon and the
 * texts from the album's flags. A click on the root view either opens the album screen with its id
 * and categoryId, or shows a dialog for a new album name. The confirmed name is posted as
 * ProfileRequestAddAlbumParam1 on the event bus, and the grid fragment handles it from there.
 */
package ralbezo.newpiki.module.component.profile.tab;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.material.internal.ForegroundLinearLayout;

import ralbezo.newpiki.R;
import ralbezo.newpiki.model.Album;
import ralbezo.newpiki.module.common.widget.PikiMaterialDialog;
import ralbezo.newpiki.module.component.profile.AlbumActivity_;
import ralbezo.newpiki.module.util.rx.RxEventBus;
import ralbezo.newpiki.module.util.rx.event.ProfileRequestAddAlbumParam1;
import ralbezo.newpiki.module.util.rx.event.RxEvent;
import ralbezo.newpiki.utils.DisplayUtil;
import ralbezo.newpiki.utils.Logger;
import ralbezo.newpiki.utils.LoggerFactory;
import ralbezo.newpiki.utils.Utils;

@SuppressLint("RestrictedApi")
public class MyBoxItemViewGroup extends ForegroundLinearLayout implements BindableData<Album> {

    public RxEventBus<RxEvent> eventBus;

    private static final String EMPTY_TEXT = "";

    public ImageView albumCoverImage;
    public TextView albumTitle;
    public TextView albumSize;

    private Album album;

    /**
     * Only the constructor that takes a categoryId sets it; with the attribute-set constructors it
     * stays null and is passed on as null when an album opens.
     */
    private String categoryId;

    /**
     * Built on the first marker click and reused after that, so later clicks reset and reshow the
     * same dialog.
     */
    private MaterialDialog addAlbumDialog;

    final private Logger logger = LoggerFactory.getLogger(getClass());

    public MyBoxItemViewGroup(Context context, String categoryId) {
        super(context);
        this.categoryId = categoryId;
    }

    public MyBoxItemViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyBoxItemViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void rootView() {

        // The cell's current album comes from the last bindData call, so a click before any bind
        // would have no album.
        if (album.isLastFlagItem()) {

            if (addAlbumDialog == null) {
                addAlbumDialog = new PikiMaterialDialog.Builder(getContext())
                        .title(R.string.MYBOX_ALBUM_ADD_TITLE_MSG)
                        .positiveText(R.string.COMMON_OK)
                        .positiveColorRes(R.color.piki_blue)
                        .negativeText(R.string.COMMON_CANCEL)
                        .negativeColorRes(R.color.piki_blue)
                        .titleColor(ContextCompat.getColor(getContext(), R.color.common_font_black))
                        .contentColor(ContextCompat.getColor(getContext(), R.color.common_font_99000000))
                        .widgetColorRes(R.color.piki_blue)
                        .alwaysCallInputCallback()
                        .inputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS)
                        .inputRange(0, 14)
                        .input(getResources().getString(R.string.MYBOX_ALBUM_ADD_CONTENT_MSG), null, true, (dialog, input) -> {
                            DisplayUtil.removeUnderlineSpan(input);
                            if (TextUtils.isEmpty(input)) {
                                dialog.getActionButton(DialogAction.POSITIVE).setEnabled(false);
                            }
                        })
                        .onPositive((dialog, action) -> postAddAlbumRequest(dialog, action))
                        .onNegative((dialog, action) -> {
                            dialog.getInputEditText().setText("");
                        })
                        .show();
                // Starts with the positive button disabled, since the input is empty when the
                // dialog first opens.
                addAlbumDialog.getActionButton(DialogAction.POSITIVE).setEnabled(false);
            } else if (!addAlbumDialog.isShowing()) {
                addAlbumDialog.getInputEditText().setText("");
                addAlbumDialog.show();
                addAlbumDialog.getActionButton(DialogAction.POSITIVE).setEnabled(false);
            }
        } else {
            AlbumActivity_.intent(getContext()).albumId(album.getAid())
                    .categoryId(categoryId).start();
        }
    }

    private void postAddAlbumRequest(MaterialDialog dialog, DialogAction action) {
        logger.d("eventBus post!");
        EditText inputEditText = dialog.getInputEditText();
        // The name is posted as typed and then cleared. It is only handled while a resumed
        // MyBoxGridFragment is subscribed to this event type.
        eventBus.post(new ProfileRequestAddAlbumParam1(inputEditText.getText().toString()));
        inputEditText.setText("");
    }

    @Override
    public void bindData(int position, Album album) {
        this.album = album;
        // The marker shows the add icon and blank texts. Other albums get the story icon if
        // flagged first or the folder icon otherwise, and either the empty message or the
        // formatted album size.
        if (album.isLastFlagItem()) {
            albumCoverImage.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_bookmark_add_40));
            albumTitle.setText(EMPTY_TEXT);
            albumSize.setText(EMPTY_TEXT);
        } else {
            albumCoverImage.setImageDrawable(album.isFirstFlagItem()
                    ? ContextCompat.getDrawable(getContext(), R.drawable.ic_bookmark_story_46)
                    : ContextCompat.getDrawable(getContext(), R.drawable.ic_bookmark_folder_46));
            albumTitle.setText(album.getText());
            albumSize.setText(album.isEmptyAlbum() ? getResources().getString(R.string.MYBOX_ALBUM_EMPTY_MSG)
                    : getResources().getString(R.string.MYBOX_ALBUM_SIZE_MSG, Utils.formatIntNumber(album.getAlbumSize(), getContext())));
        }
    }
}
