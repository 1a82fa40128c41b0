/*
 * Lets the user pick an album from a grid and save content into it, either adding one content id
 * or moving a string of ids out of a source album. setAdapter fetches the album list, puts a
 * synthetic "add album" entry (aid -100) in front, and builds a new MyboxPickAdapter on the UI
 * thread. Tapping position 0 opens a dialog that creates an album on the server and appends it to
 * the grid. The save button reads the adapter's selected aid, sends the request, and on success
 * resets the selection and tells the PickListener. The views exist only after inflation, and
 * fromAid must be set before the albums load for the source-album filter to apply.
 */
package ralbezo.newpiki.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import ralbezo.newpiki.R;
import ralbezo.newpiki.adapter.MyboxPickAdapter;
import ralbezo.newpiki.model.Album;
import ralbezo.newpiki.model.Albums;
import ralbezo.newpiki.model.Success;
import ralbezo.newpiki.model.User;
import ralbezo.newpiki.module.util.PikiProgressIndicator;
import ralbezo.newpiki.module.util.PikiProgressIndicator_;
import ralbezo.newpiki.service.UserService;
import ralbezo.newpiki.service.UserService_;
import ralbezo.newpiki.utils.DialogManager;
import ralbezo.newpiki.utils.Logs;
import ralbezo.newpiki.utils.PikiToast;
import ralbezo.newpiki.utils.Utils;
import ralbezo.newpiki.utils.callback.PikiCallback;
import ralbezo.newpiki.utils.network.NewBookmarkService;
import ralbezo.newpiki.utils.network.RetrofitManager;

@Deprecated
public class MyboxPickView extends LinearLayout {
    /**
     * Grid contents. setAlbums and addNewAlbum replace it, and after that the add-album entry sits
     * at index 0.
     */
    private List<Album> albumsList = new ArrayList<>();
    private GridView myboxPickGridview;
    /**
     * Screen width in pixels, used to scale dialog sizes against a 720-pixel-wide base.
     */
    private int screenWidth;
    private Context context;
    private MyboxPickAdapter pickAdapter;
    /**
     * Longest album title the add-album TextWatcher lets stand.
     */
    private static final int TEXT_MAX = 14;
    private TextView myboxSave;
    /**
     * Single content id sent by the ADD save path.
     */
    private Integer contentsId;
    /**
     * Id string sent by the MOVE save path.
     */
    private String contentsIds;
    /**
     * Source album. When it is non-null, loadingAlbums drops it from the pick list, and the MOVE
     * path sends null in its place when it is -101.
     */
    private Integer fromAid;

    /**
     * Told after a successful save. If it is null, the toast still shows but the selection is not
     * reset.
     */
    private PickListener pickListener;


    /**
     * Picks which request the save button sends; see setSaveAction.
     */
    public static enum SaveAction {
        ADD, MOVE
    }

    /**
     * context is kept for strings, dialogs and runOnUiThread, which casts it to Activity, so it
     * must be an Activity.
     */
    public MyboxPickView(Context context) {
        super(context);
        this.context = context;
    }

    public MyboxPickView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        setGravity(Gravity.RIGHT);
        setOrientation(LinearLayout.VERTICAL);
        screenWidth = Utils.getScreenInfo(context)[0];
        myboxPickGridview = (GridView) findViewById(R.id.mybox_pick_gridview);
        myboxSave = (TextView) findViewById(R.id.mybox_save);
        // A ColorDrawable with color 0 is fully transparent, which hides the grid's default
        // selection highlight.
        myboxPickGridview.setSelector(new ColorDrawable(0));

        // Default save behaviour, identical to the ADD branch of setSaveAction.
        myboxSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // pickAdapter is created only in initMyboxGridView, so taps before the albums have
                // loaded do nothing.
                if (pickAdapter != null) {
                    Integer aid = pickAdapter.getAid();
                    NewBookmarkService service = RetrofitManager.getRestAdapter().create(NewBookmarkService.class);
                    service.addContentToBox(contentsId, aid == null ? null : aid, new Callback<Success>() {
                        @Override
                        public void success(Success result, Response response) {
                            ((Activity) context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // 저장 되었습니다.
                                    PikiToast.show(R.string.BOOKMARK_ADD_BOOKMARK);
                                    if (pickListener != null) {
                                        // Position 1 is the first real album after the add-album
                                        // entry at position 0.
                                        pickAdapter.setOnItemSelected(1);
                                        pickAdapter.notifyDataSetChanged();

                                        pickListener.hide();
                                        pickListener.saveSuccess();
                                    }
                                }
                            });
                        }

                        @Override
                        public void failure(RetrofitError retrofitError) {
                            // On failure only a toast is shown; pickListener is not told.
                            PikiToast.show(R.string.UNKNOWN_ERROR);
                        }
                    });
                }
            }
        });
    }

    /**
     * Replaces the save button's click listener. A null action leaves the current listener in
     * place. ADD sends addContentToBox with contentsId. MOVE sends moveContent with contentsIds,
     * the source album and the target aid, and on success calls only hide, not saveSuccess.
     */
    public void setSaveAction(SaveAction saveAction) {
        if (saveAction != null) {
            if (saveAction.equals(SaveAction.ADD)) {
                myboxSave.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (pickAdapter == null) {
                            return;
                        }
                        Integer aid = pickAdapter.getAid();
                        NewBookmarkService service = RetrofitManager.getRestAdapter().create(NewBookmarkService.class);
                        service.addContentToBox(contentsId, aid == null ? null : aid, new Callback<Success>() {
                            @Override
                            public void success(Success result, Response response) {
                                ((Activity) context).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // 저장 되었습니다.
                                        PikiToast.show(R.string.BOOKMARK_ADD_BOOKMARK);
                                        if (pickListener != null) {
                                            pickAdapter.setOnItemSelected(1);
                                            pickAdapter.notifyDataSetChanged();

                                            pickListener.hide();
                                            pickListener.saveSuccess();
                                        }
                                    }
                                });
                            }

                            @Override
                            public void failure(RetrofitError retrofitError) {
                                PikiToast.show(R.string.UNKNOWN_ERROR);
                            }
                        });
                    }
                });
            } else if (saveAction.equals(SaveAction.MOVE)) {
                myboxSave.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (pickAdapter == null) {
                            return;
                        }
                        // Selected target album, or null when the adapter has no selection.
                        Integer aid = pickAdapter.getAid();

                        NewBookmarkService service = RetrofitManager.getRestAdapter().create(NewBookmarkService.class);
                        // fromAid가 -101이면 출발 앨범 없이(null) 보낸다
                        service.moveContent(contentsIds, fromAid == -101 ? null : fromAid, aid != null ? aid : null, new Callback<Success>() {
                            @Override
                            public void success(Success success, Response response) {
                                ((Activity) context).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        PikiToast.show(R.string.MYBOX_MOVE_COMPLETE);
                                        if (pickListener != null) {
                                            pickAdapter.setOnItemSelected(1);
                                            pickAdapter.notifyDataSetChanged();
                                            pickListener.hide();
                                        }
                                    }
                                });
                            }

                            @Override
                            public void failure(RetrofitError error) {
                                PikiToast.show(R.string.UNKNOWN_ERROR);
                            }
                        });
                    }
                });
            }
        }
    }

    /**
     * Called with the server's album list. It puts the add-album entry in front and rebuilds the
     * grid from scratch.
     */
    public void setAlbums(Albums albums) {
        albumsList = albums.getAlbumList();
        addNewAlbum(albumsList);
        initMyboxGridView();
    }

    /**
     * Builds a new list with the add-album entry first (aid -100, ordering -1, add-album text and
     * cover) followed by all of list, then stores it in albumsList; the list passed in is not
     * modified. For example, [A, B] becomes [add, A, B].
     */
    public void addNewAlbum(List<Album> list) {
        Album newAlbum = new Album();
        newAlbum.setAid(-100);
        newAlbum.setOrdering(-1);
        newAlbum.setText(context.getString(R.string.MYBOX_ALBUM_ADD));
        newAlbum.setAlbumCover("mybox_add_album");

        List<Album> albumList = new ArrayList<>();
        albumList.add(newAlbum);
        albumList.addAll(list);
        albumsList = albumList;
    }

    /**
     * Public entry point. It loads the albums over the network rather than taking an adapter.
     */
    public void setAdapter() {
        getAlbums();
    }

    /**
     * Shows the progress indicator and requests the album list with arguments 0 and 10000. On
     * success it fills the grid and saves the persisted user with status "EAUTH". On failure it
     * hides the progress and shows the email certification alert only if the user still needs
     * verification; otherwise the failure is silent.
     */
    private void getAlbums() {
        showProgressDialog(context);
        NewBookmarkService service = RetrofitManager.getRestAdapter().create(NewBookmarkService.class);
        service.getAlbumsList(0, 10000, new Callback<Albums>() {
            @Override
            public void success(Albums albums, Response response) {
                hideProgressDialog();
                setAlbums(albums);

                // email verify complete when success albums api.
                UserService userService = UserService.getInstance(context);
                User user = userService.getPersistUser();
                user.setStatus("EAUTH");
                userService.setUser(user);
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                hideProgressDialog();

                User user = UserService_.getInstance(context).getPersistUser();
                if (user.needEmailVerification()) {
                    new DialogManager().showEmailCertAlert(context, user.getEmail());
                }
            }
        });
    }

    /**
     * Runs on the UI thread because it is called from a network callback. The order is: attach a
     * fresh adapter, fill it, select position 1, then update the save button, which therefore
     * starts enabled.
     */
    void initMyboxGridView() {
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                pickAdapter = new MyboxPickAdapter(context);
                myboxPickGridview.setAdapter(pickAdapter);
                loadingAlbums();
                pickAdapter.setOnItemSelected(1);
                pickAdapter.notifyDataSetChanged();
                myboxPickGridview.setOnItemClickListener(itemClickListener);
                changeSaveBottonBg();
            }
        });
    }


    /**
     * With fromAid set, works on a copy so albumsList keeps every entry. It removes index 1, then
     * the first album whose aid matches fromAid. For example, [add, X, A(5), B(7)] with fromAid 7
     * becomes [add, A]. The loop breaks right after its removal, so it never reads past the
     * shortened list.
     */
    void loadingAlbums() {
        Logs.showLogs("", "fromAid: " + fromAid);
        if (fromAid != null) {
            List<Album> list = new ArrayList<>();
            list.addAll(albumsList);
            list.remove(1);  // 전체
            int size = list.size();
            for (int i = 0; i < size; i++) {
                Album album = list.get(i);
                if (fromAid == album.getAid()) {
                    list.remove(album);
                    break;
                }
            }
            pickAdapter.loadingAlbums(list);
        } else {
            pickAdapter.loadingAlbums(albumsList);
        }
    }

    /**
     * Appends a newly created album at the end of the adapter only; albumsList is not updated, so
     * a later setAlbums drops it unless the server returns it.
     */
    void refreshGridView(final Album addedItem) {
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                pickAdapter.addLastItem(addedItem);
                pickAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Position 0 is always the add-album entry; any other tap becomes the selection and refreshes
     * the save button.
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (position == 0) { //add a new albums
                showAddAlbumDialog();
            } else {
                pickAdapter.setOnItemSelected(position);
                pickAdapter.notifyDataSetChanged();
                changeSaveBottonBg();
            }
        }
    };


    /**
     * Despite the name, this toggles the button's enabled state. Save is enabled only when an
     * adapter exists and its selected sequence is non-zero.
     */
    void changeSaveBottonBg() {
        if (pickAdapter != null) {
            if (pickAdapter.getSelectedItemSeq() != 0) {
                myboxSave.setEnabled(true);
            } else {
                myboxSave.setEnabled(false);
            }
        } else {
            myboxSave.setEnabled(false);
        }
    }


    /**
     * Builds a single-line EditText inside a padded layout, sized against a 720-pixel base. On a
     * 1080-pixel-wide screen the minimum height is 80*1080/720 = 120 px and the left padding is
     * 5*1080/720 = 7.5, cut to 7 px. OK with trimmed empty input shows a notice 200 ms later;
     * otherwise the untrimmed text is sent to addAlbums.
     */
    private void showAddAlbumDialog() {
        final LinearLayout slayout = new LinearLayout(context);
        slayout.setBackgroundResource(R.drawable.album_add_bg);
        slayout.setOrientation(LinearLayout.VERTICAL);

        final EditText text = new EditText(context);

        text.setSingleLine(true);
        text.setMinHeight((int) (screenWidth * 80 / 720.0f));
        text.setBackgroundColor(0);
        text.setImeOptions(EditorInfo.IME_ACTION_DONE);
        text.requestFocus();

        int padding_left = (int) (screenWidth * 5 / 720.0f);
        slayout.setPadding(padding_left, 0, 0, 0);

        slayout.addView(text);
        Dialog albumAddDialog = new AlertDialog.Builder(context)
                .setTitle(R.string.MYBOX_ALBUM_ADD_TITLE_MSG)
                .setView(slayout)
                .setPositiveButton(R.string.COMMON_OK, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                        String input = text.getText().toString().trim();
                        if (TextUtils.isEmpty(input)) {
                            Utils.postDelayed(context, new PikiCallback() {
                                @Override
                                public void call() {
                                    showEmptyDialog();
                                }

                            }, 200);
                        } else {
                            // add album to server
                            addAlbums(text.getText().toString());
                        }
                    }
                })
                .setNegativeButton(R.string.COMMON_CANCEL, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                    /* User clicked Cancel */
                        dialog.dismiss();
                    }
                })
                .create();
        // The dialog's window exists only after create(); this shows the keyboard and resizes the
        // window for it.
        albumAddDialog.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE |
                        WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        albumAddDialog.show();

        // Caps the title at TEXT_MAX characters while the user types.
        text.addTextChangedListener(new TextWatcher() {
            private CharSequence temp;
            private int selectionStart;
            private int selectionEnd;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Keeps the sequence from before the edit; its length is checked against TEXT_MAX
                // after the edit.
                temp = s;
            }

            @Override
            public void afterTextChanged(Editable arg0) {
                selectionStart = text.getSelectionStart();
                selectionEnd = text.getSelectionEnd();
                // Over the limit, it deletes from one before the cursor start to the cursor end.
                // For a 15th character typed at cursor 15, delete(14, 15) leaves 14 characters. It
                // then writes the text back and restores the cursor.
                if (temp.length() > TEXT_MAX) {
                    PikiToast.show(R.string.MYBOX_ALBUM_TITLE_LIMIT_MSG);
                    arg0.delete(selectionStart - 1, selectionEnd);
                    int tempSelection = selectionStart;
                    text.setText(arg0);
                    text.setSelection(tempSelection);
                }
            }
        });
    }

    /**
     * Creates an album with the given title. On success the returned album is appended to the
     * grid. On failure only the progress indicator is hidden, with no message.
     */
    private void addAlbums(String string) {
        showProgressDialog(context);
        NewBookmarkService service = RetrofitManager.getRestAdapter().create(NewBookmarkService.class);
        service.addAlbums(string, new Callback<Album>() {
            @Override
            public void success(Album album, Response response) {
                hideProgressDialog();
                refreshGridView(album);
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                hideProgressDialog();

            }
        });
    }

    /**
     * Notice with a single OK button, shown when the new album title is empty.
     */
    private void showEmptyDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(R.string.MYBOX_ALBUM_ADD_CONTENT_MSG);
        builder.setPositiveButton(R.string.COMMON_OK, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int seq) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }


    public void showProgressDialog(Context context) {
        getPikiProgressIndicator().show(context);
    }

    public void hideProgressDialog() {
        if (getPikiProgressIndicator() != null) {
            getPikiProgressIndicator().hide();
        }
    }


    /**
     * Cached indicator. getPikiProgressIndicator fills it on first use and reuses it afterwards.
     */
    public PikiProgressIndicator pikiProgressIndicator;

    private PikiProgressIndicator getPikiProgressIndicator() {
        if (pikiProgressIndicator == null) {
            pikiProgressIndicator = PikiProgressIndicator_.getInstance_(context);
        }
        return pikiProgressIndicator;
    }

    public void setContentsId(Integer contentsId) {
        this.contentsId = contentsId;
    }

    public void setContentsIds(String contentsIds) {
        this.contentsIds = contentsIds;
    }

    public void setPickListener(PickListener pickListener) {
        this.pickListener = pickListener;
    }

    public void setFromAid(Integer fromAid) {
        this.fromAid = fromAid;
    }

    /**
     * hide is called after any successful save while a listener is set; saveSuccess only after a
     * successful ADD.
     */
    public interface PickListener {
        void hide();

        void saveSuccess();
    }
}
