/*
 * Shows the user's saved albums in a grid whose last cell is a fixed "add album" item. onCreate
 * sets up the toolbar and grid, then checks the account's block status. The album list is fetched
 * only when that check returns no error code or fails outright. Tapping the last cell opens a name
 * dialog whose result is added to the server through addAlbums, and the new album is inserted just
 * before that cell. Tapping any other cell opens the album's edit screen. A later intent carrying
 * "refresh" = true reloads the list.
 */
package ralbezo.newpiki.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import androidx.appcompat.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import ralbezo.newpiki.MainApplication;
import ralbezo.newpiki.R;
import ralbezo.newpiki.adapter.MyboxAdapter;
import ralbezo.newpiki.model.Album;
import ralbezo.newpiki.model.Albums;
import ralbezo.newpiki.model.Success;
import ralbezo.newpiki.model.User;
import ralbezo.newpiki.service.UserService;
import ralbezo.newpiki.utils.DialogManager;
import ralbezo.newpiki.utils.PikiToast;
import ralbezo.newpiki.utils.Utils;
import ralbezo.newpiki.utils.callback.PikiCallback;
import ralbezo.newpiki.utils.network.NewBookmarkService;
import ralbezo.newpiki.utils.network.NewUserService;
import ralbezo.newpiki.utils.network.RetrofitManager;
import ralbezo.newpiki.utils.text.LimitInputSizeTextWatcher;
import ralbezo.newpiki.view.BoxGridView;
import ralbezo.newpiki.view.RestrainDialog;

@Deprecated
public class MyboxActivity extends BaseActivity {

    /**
     * Once loaded, its last element is always newAlbum, and item positions map directly onto this
     * list.
     */
    private List<Album> albumsList = new ArrayList<Album>();
    private UserService userService;
    private BoxGridView boxGridView;
    private MyboxAdapter myboxAdapter;
    /**
     * The placeholder for the add cell, given ordering -1 by initNewAlbum.
     */
    private Album newAlbum = new Album();
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            // Only the last position, the placeholder, opens the add dialog. For example, with 3
            // albums plus the add cell, position 3 adds and positions 0 to 2 edit.
            if (i == albumsList.size() - 1) {
                showAddAlbumDialog();
            } else {
                showMyboxEditActivity(albumsList.get(i));
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mybox);
        userService = UserService.getInstance(this);
        initViews();
        initNewAlbum();
        checkBlockStatus();
    }

    @Override
    protected void onNewIntent(Intent intent) {

        // refresh 요청이 있으면 앨범 목록을 다시 불러온다.
        Object obj = null;
        // Only an extra "refresh" that is present and true triggers a reload; a missing or false
        // value leaves the grid as it is.
        if (intent.getExtras() != null) {
            obj = intent.getExtras().get("refresh");
            if (obj != null && (Boolean) obj) {
                getAlbums();
            }
        }
        super.onNewIntent(intent);
    }

    private void initMyboxGridView() {
        // Appends the placeholder to the list the server just returned, which keeps it in the last
        // position.
        albumsList.add(newAlbum);
        if (myboxAdapter == null) {
            myboxAdapter = new MyboxAdapter(this, albumsList);
            boxGridView.setAdapter(myboxAdapter);
        } else {
            myboxAdapter.setData(albumsList);
            myboxAdapter.notifyDataSetChanged();
            boxGridView.invalidate();
        }
    }

    private void refreshGridView(Album album) {
        // Inserts before the placeholder, so a list of [A, B, add] becomes [A, B, new, add].
        albumsList.add(albumsList.size() - 1, album);
        myboxAdapter.notifyDataSetChanged();
    }

    private void initViews() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(Color.WHITE);
        getSupportActionBar().setTitle(R.string.MENU_LIKE);
        toolbar.setNavigationIcon(R.drawable.btn_common_close);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        boxGridView = (BoxGridView) findViewById(R.id.box_gridview);
        boxGridView.setOnItemClickListener(itemClickListener);
    }

    private void initNewAlbum() {
        newAlbum.setOrdering(-1);
        newAlbum.setText(getString(R.string.MYBOX_ALBUM_ADD));
        newAlbum.setAlbumCover("mybox_add_album");
    }

    private void checkBlockStatus() {
        // This dialog is hidden by getAlbums' callbacks, or here when an error code comes back.
        showProgressDialog();
        RetrofitManager.getRestAdapter().create(NewUserService.class).checkBlockStatus(new Callback<Success>() {

            @Override
            public void success(Success success, Response response) {
                String errorCode = success.getCode();
                // Any code other than EC1819, EC1818 or EC1001 only hides the progress dialog, and
                // the albums are not loaded.
                if (TextUtils.isEmpty(errorCode)) {
                    getAlbums();
                } else {
                    hideProgressDialog();
                    if (errorCode.equals("EC1819") || errorCode.equals("EC1818")) { // 정지
                        showRestrainDialog(getString(R.string.ACCOUNT_RESTRAIN_TITLE_MSG), getString(R.string.ACCOUNT_RESTRAIN_DESC_MSG));
                    } else if (errorCode.equals("EC1001")) { // 탈퇴
                        showRestrainDialog(getString(R.string.ACCOUNT_DEL_TITLE_MSG), getString(R.string.ACCOUNT_DEL_DESC_MSG));
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // A failed status check does not block the screen; the albums are loaded anyway.
                getAlbums();
            }
        });
    }

    private void getAlbums() {
        // Requests from 0 with a limit of 10000 to get the whole list in one call.
        RetrofitManager.getRestAdapter().create(NewBookmarkService.class).getAlbumsList(0, 10000, new Callback<Albums>() {
            @Override
            public void success(Albums albums, Response response) {
                hideProgressDialog();
                // Replaces the list with the server's list, so a refresh drops the old placeholder
                // before initMyboxGridView appends it again.
                albumsList = albums.getAlbumList();
                User user = userService.getPersistUser();
                // A successful load stores status "EAUTH" on the persisted user.
                user.setStatus("EAUTH");
                userService.setUser(user);
                initMyboxGridView();
            }

            @Override
            public void failure(RetrofitError error) {
                hideProgressDialog();
                User user = userService.getPersistUser();
                // On failure the grid is left as it was. An email-verification alert is shown only
                // when the stored user needs it.
                if (user.needEmailVerification()) {
                    DialogManager dialogManager = new DialogManager();
                    dialogManager.showEmailCertAlert(MyboxActivity.this, user.getEmail());
                }
            }
        });
    }

    private void addAlbums(String albumName) {
        showProgressDialog();
        RetrofitManager.getRestAdapter().create(NewBookmarkService.class).addAlbums(albumName, new Callback<Album>() {
            @Override
            public void success(Album album, Response response) {
                hideProgressDialog();
                refreshGridView(album);
            }

            @Override
            public void failure(RetrofitError error) {
                hideProgressDialog();
            }
        });
    }

    void showMyboxEditActivity(Album album) {
        Intent intent = new Intent(MyboxActivity.this, MyBoxEditActivity.class);
        // These flags reuse an existing edit screen and bring it forward instead of stacking a new
        // one.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.putExtra("album", album);
        startActivity(intent);
    }

    private void showAddAlbumDialog() {
        LinearLayout ly = new LinearLayout(this);
        ly.setBackgroundResource(R.drawable.album_add_bg);
        ly.setOrientation(LinearLayout.VERTICAL);
        final EditText text = new EditText(this);
        text.setSingleLine(true);
        // Sizes are scaled from a 720-pixel-wide base, so on a 1080-pixel screen the minimum
        // height is 80 * 1080 / 720 = 120 px and the left padding is 7 px.
        text.setMinHeight((int) (80 * MainApplication.screenWidth / 720f));
        text.setBackgroundColor(Color.TRANSPARENT);
        text.setImeOptions(EditorInfo.IME_ACTION_DONE);
        text.requestFocus();
        ly.setPadding((int) (5 * MainApplication.screenWidth / 720f), 0, 0, 0);
        ly.addView(text);
        AlertDialog dialog = new AlertDialog.Builder(MyboxActivity.this).setTitle(R.string.MYBOX_ALBUM_ADD_TITLE_MSG)
                .setView(ly).setPositiveButton(R.string.COMMON_OK, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        Utils.hideKeyboard(MyboxActivity.this);
                        // A blank or whitespace-only name shows a notice 200 ms later, after this
                        // dialog is dismissed and the keyboard is hidden. A non-blank name is sent
                        // untrimmed.
                        if (TextUtils.isEmpty(text.getText().toString().trim())) {
                            Utils.postDelayed(MyboxActivity.this, new PikiCallback() {
                                @Override
                                public void call() {
                                    showEmptyDialog();
                                }
                            }, 200);
                        } else {
                            addAlbums(text.getText().toString());
                        }
                    }
                }).setNegativeButton(R.string.COMMON_CANCEL, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create();
        // Opens the soft keyboard with the dialog and resizes the window around it.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        dialog.show();

        // Caps the name at 14 as enforced by LimitInputSizeTextWatcher. The toast is shown only
        // while the activity is not finishing.
        text.addTextChangedListener(new LimitInputSizeTextWatcher(text, 14, new PikiCallback() {
            @Override
            public void call() {
                if (!isFinishing()) {
                    PikiToast.show(R.string.MYBOX_ALBUM_TITLE_LIMIT_MSG);
                }
            }
        }));
    }

    private void showEmptyDialog() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setMessage(R.string.MYBOX_ALBUM_ADD_CONTENT_MSG);
        dialog.setPositiveButton(R.string.COMMON_OK, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialog.create().show();
    }

    private void showRestrainDialog(String title, String message) {
        RestrainDialog.Builder builder = new RestrainDialog.Builder(this);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setOnCloseListener(new RestrainDialog.OnCloseListener() {
            @Override
            public void onCloseClicked() {
                // Closing the block or withdrawal notice logs the user out and closes this screen.
                userService.logout();
                finish();
            }
        });
        builder.create().show();
    }
}
