/*
 * Lets the user choose a parent series for the RichContents item in `contents`, or create a new
 * series, and hands the edited item back when the screen closes. afterViews wires the toolbar, the
 * series list and a footer row for making a new series, then loads the first page of series from
 * the server. Tapping a row marks it and copies its id and title into `contents`. In the footer,
 * tapping the thumbnail opens a chooser for camera or gallery. The chosen image is cropped, stored
 * and uploaded, and the returned URL goes into the `seriesContents` draft. The title field fills
 * the rest of the draft, and the add button posts it and reloads the list.
 */
package ralbezo.newpiki.module.component.rich;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.facebook.drawee.view.SimpleDraweeView;

import java.io.File;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedFile;

import com.jakewharton.rxbinding.view.RxView;
import com.soundcloud.android.crop.Crop;
import com.trello.rxlifecycle.ActivityEvent;
import rx.android.schedulers.AndroidSchedulers;

import ralbezo.newpiki.R;
import ralbezo.newpiki.activity.BaseRxAppCompatActivity;
import ralbezo.newpiki.model.Contents;
import ralbezo.newpiki.model.Success;
import ralbezo.newpiki.model.User;
import ralbezo.newpiki.module.component.rich.adapter.SeriesAdapter;
import ralbezo.newpiki.module.model.RichContents;
import ralbezo.newpiki.module.model.SeriesDto;
import ralbezo.newpiki.service.UserService;
import ralbezo.newpiki.utils.FileHelper;
import ralbezo.newpiki.utils.ImageUtils;
import ralbezo.newpiki.utils.PikiToast;
import ralbezo.newpiki.utils.network.PikiServerApi;
import ralbezo.newpiki.utils.network.RetrofitManager;

public class OptionSeriesActivity extends BaseRxAppCompatActivity {
    /**
     * Request code for the camera capture. It shares one switch in onActivityResult with Crop's
     * request codes, so it must differ from them.
     */
    private static final int REQUEST_CODE_TAKE_PICTURE_CAMERA = 13;

    public Toolbar toolbar;

    public AppCompatButton btnDone;

    public RecyclerView recyclerView;

    private SeriesAdapter seriesAdapter;

    public UserService userService;

    /**
     * Item being edited. It receives the chosen parent id and title and is returned to the caller
     * in onBackPressed.
     */
    public RichContents contents;

    private MaterialDialog photoChooseDialog;

    private Uri mImageCaptureUri;

    private LinearLayoutManager linearLayoutManager;

    private User user;

    /**
     * Draft of the series being created in the footer. The text watcher sets its title and a
     * finished upload sets its thumbnail URL. It is replaced by a fresh draft after a successful
     * add.
     */
    private SeriesDto seriesContents;

    private SimpleDraweeView ivSeriesThumbnail;

    private AppCompatEditText etTitle;

    private AppCompatImageButton btnAdd;

    /**
     * Adapter position of the row marked as parent; -1 means no row is marked.
     */
    private int selectedIndex = -1;

    /**
     * The order matters: initViews creates the draft and the adapter that onSeriesLoaded and the
     * text watcher use, so it must run before the first load.
     */
    public void afterViews() {
        initToolbar();
        initViews();
        loadingData(0);
    }

    private void addSeries() {
        hideInput();
        showProgressDialog();
        // The create request is sent only once. The subscription is dropped on pause, so a result
        // arriving after onPause is never handled.
        RetrofitManager.getRestAdapter().create(PikiServerApi.class)
                .addSeries(seriesContents)
                .compose(bindUntilEvent(ActivityEvent.PAUSE))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        this::onAddSeriesSuccess,
                        this::onAddSeriesError
                );
    }

    private void onAddSeriesSuccess(Contents success) {
        // The fresh draft is assigned before the title is cleared, so the text watcher fired by
        // setText("") writes the empty title into the new draft and disables the add button.
        seriesContents = new SeriesDto();
        hideProgressDialog();
        etTitle.setText("");
        ivSeriesThumbnail.setImageResource(0);
        // Reloading from offset 0 replaces the whole list, so the new series shows up.
        loadingData(0);
    }

    /**
     * Both the uploaded thumbnail URL and the trimmed title must be non-empty. A title of "   "
     * trims to "" and keeps the button disabled.
     */
    private void changeAddStatus() {
        btnAdd.setEnabled(!TextUtils.isEmpty(seriesContents.getThumbnailUrl())
                && !TextUtils.isEmpty(seriesContents.getTitle()));
    }

    private void onAddSeriesError(Throwable e) {
        logger.d(e);
        hideProgressDialog();
    }

    private void onNavigationClick(View v) {
        onBackPressed();
    }

    /**
     * Takes the crop output file, corrects its rotation through ImageUtils and writes the result
     * into the file from FileHelper.getCropFile. It shows that file locally, then uploads it.
     * Nothing happens unless the result carries extras.
     */
    private void handleCrop(int resultCode, Intent result) {
        if (resultCode == RESULT_OK) {
            Bundle data = result.getExtras();
            File avatarFile = FileHelper.getCropFile(OptionSeriesActivity.this);

            if (data != null) {
                String path = Crop.getOutput(result).getPath();
                File file = new File(path);
                String finalFilePath = file.getAbsolutePath();
                Bitmap rotatedBitmap = ImageUtils.rotateBitmap(finalFilePath);
                ImageUtils.storeImage(rotatedBitmap, avatarFile);
                Uri resultUri = new Uri.Builder().scheme("file").path(avatarFile.getAbsolutePath()).build();
                ivSeriesThumbnail.setImageURI(resultUri);

                uploadFile(avatarFile.getAbsolutePath());
            }
        } else if (Crop.RESULT_ERROR == resultCode) {
            PikiToast.show(Crop.getError(result).getMessage());
        }
    }


    private void onDoneClick(Void v) {
        onBackPressed();
    }

    private void initToolbar() {
        this.toolbar.setNavigationOnClickListener(this::onNavigationClick);
    }

    /**
     * Done, add and thumbnail clicks keep only the first click in each second, so a double tap
     * fires once.
     */
    private void initViews() {
        RxView.clicks(btnDone)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(
                        this::onDoneClick,
                        Throwable::printStackTrace
                );

        seriesContents = new SeriesDto();

        linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);

        // The footer is inflated without a parent and attached through setFooterView, so it sits
        // after all series rows.
        View seriesAddView = LayoutInflater.from(this).inflate(R.layout.item_series_add_layout, null);
        ivSeriesThumbnail = (SimpleDraweeView) seriesAddView.findViewById(R.id.iv_series_thumbnail);
        etTitle = (AppCompatEditText) seriesAddView.findViewById(R.id.et_series_title);
        btnAdd = (AppCompatImageButton) seriesAddView.findViewById(R.id.btn_add_series);

        seriesAdapter = new SeriesAdapter();
        seriesAdapter.setFooterView(seriesAddView);
        seriesAdapter.setOnItemClickListener(this::onSeriesItemSelected);

        recyclerView.setAdapter(seriesAdapter);

        // Starts disabled because the draft has neither title nor thumbnail yet.
        btnAdd.setEnabled(false);
        etTitle.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                seriesContents.setTitle(etTitle.getText().toString().trim());
                changeAddStatus();
            }
        });

        RxView.clicks(btnAdd)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(
                        this::onAddClick,
                        Throwable::printStackTrace
                );

        RxView.clicks(ivSeriesThumbnail)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(
                        this::onThumbnailClick,
                        Throwable::printStackTrace
                );
    }

    /**
     * Keeps a single marked row. For example, with row 2 marked, tapping row 5 unchecks and
     * refreshes row 2, then checks row 5, copies its id and title into `contents`, and sets
     * selectedIndex to 5.
     */
    private void onSeriesItemSelected(BaseQuickAdapter adapter, View v, int position) {
        if (selectedIndex >= 0) {
            ((Contents) adapter.getData().get(selectedIndex)).setCheckedForEdit(false);
            adapter.refreshNotifyItemChanged(selectedIndex);
        }

        selectedIndex = position;
        Contents series = (Contents) adapter.getData().get(selectedIndex);
        contents.setParentContentsId(series.getContentsId());
        contents.setParentContentsTitle(series.getTitle());
        series.setCheckedForEdit(true);
        adapter.refreshNotifyItemChanged(selectedIndex);
    }

    /**
     * Asks for up to 40 series starting at `offset` and retries up to two more times on error. The
     * offset is passed on so onSeriesLoaded can decide whether to replace or append.
     */
    private void loadingData(final int offset) {
        user = userService.getUser();

        RetrofitManager.getRestAdapter().create(PikiServerApi.class)
                .getSeriesList(40, offset)
                .retry(2)
                .compose(bindUntilEvent(ActivityEvent.PAUSE))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        list -> onSeriesLoaded(offset, list),
                        this::onLoadSeriesError
                );
    }

    private void onAddClick(Void v) {
        addSeries();
    }

    private void onThumbnailClick(Void v) {
        showChooseDialog();
    }

    /**
     * A null or empty page leaves the adapter unchanged. The loop stops at the first row whose id
     * equals the current parent id, marks it and records its index. Offset 0 replaces the adapter
     * data; any other offset appends.
     */
    private void onSeriesLoaded(int offset, List<Contents> list) {
        if (list != null && !list.isEmpty()) {
            // mark the series that is already the parent of these contents
            for (int i = 0; i < list.size(); i++) {
                Contents contents = list.get(i);
                if (this.contents.getParentContentsId() != null && this.contents.getParentContentsId().equals(contents.getContentsId())) {
                    contents.setCheckedForEdit(true);
                    this.contents.setParentContentsId(contents.getContentsId());
                    this.contents.setParentContentsTitle(contents.getTitle());
                    selectedIndex = i;
                    break;
                }
            }

            if (offset == 0) {
                seriesAdapter.setNewData(list);
            } else {
                seriesAdapter.addData(list);
            }
        }
    }

    private void onLoadSeriesError(Throwable e) {
        logger.d(e);
    }

    /**
     * A new chooser is built only when none is showing, so repeated taps don't stack dialogs.
     */
    private void showChooseDialog() {
        if (photoChooseDialog == null || !photoChooseDialog.isShowing()) {
            photoChooseDialog = new MaterialDialog.Builder(this).title(R.string.ACCOUNT_ACTIONSHEET_TITLE)
                    .items(R.array.accountEditActionSheetItem)
                    .itemsColorRes(R.color.common_font_black)
                    .itemsCallback((materialDialog, view, selectedIndex, charSequence) -> {
                        onChooseDialogItem(materialDialog, view, selectedIndex, charSequence);

                    }).show();
        }
    }

    /**
     * Item 0 takes a photo with the camera and item 1 picks from the gallery through Crop. If any
     * of the three permissions is missing, all three are requested and the method returns without
     * starting the camera.
     */
    private void onChooseDialogItem(MaterialDialog materialDialog, View view, int selectedIndex, CharSequence charSequence) {
        switch (selectedIndex) {
            case 0:
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                        || ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                        || ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
                    return;
                }
                mImageCaptureUri = FileHelper.getDestinationUri(this);
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    mImageCaptureUri = FileProvider.getUriForFile(this, "ralbezo.newpiki.provider", new File(mImageCaptureUri.getPath()));
                    intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }
                intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);
                startActivityForResult(intent, REQUEST_CODE_TAKE_PICTURE_CAMERA);
                break;
            case 1:
                Crop.pickImage(this);
                break;
        }
    }

    /**
     * Back and Done both end here and always return RESULT_OK with `contents` under
     * "rich_contents", so the caller gets whatever parent is currently chosen.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra("rich_contents", contents);
        setResult(RESULT_OK, intent);
        finish();
    }


    /**
     * A camera result is cropped from the URI stored before capture, and a gallery pick is
     * resolved to a source URI and then cropped. A finished crop goes to handleCrop. A non-OK
     * result code of 404 shows the crop error message.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        logger.d("requestCode " + requestCode);
        logger.d("resultCode " + resultCode);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_TAKE_PICTURE_CAMERA:
                    if ( mImageCaptureUri != null) {
                        beginCrop(mImageCaptureUri);
                    }
                    break;
                case Crop.REQUEST_CROP:
                    handleCrop(resultCode, data);
                    break;
                case Crop.REQUEST_PICK:
                    // A gallery result with no intent or no data URI is ignored.
                    if (data == null || data.getData() == null) {
                        return;
                    }

                    Uri sourceUri = ImageUtils.getAlbumSourceUri(this, data);

                    if (sourceUri != null) {
                        beginCrop(sourceUri);
                    }

                    break;
            }
        } else if(404 == resultCode) {
            PikiToast.show(R.string.PROFILE_CROP_ERROR);
        }
    }

    private void beginCrop(Uri sourceUri) {
        // Each crop gets a new file with a random name in the cache directory, so earlier crops
        // are not overwritten.
        Uri destinationUri = Uri.fromFile(new File(getCacheDir(), UUID.randomUUID().toString()));
        Crop.of(sourceUri, destinationUri)
                .withMaxSize(388, 422)
                .asSquare()
                .start(this);
    }

    /**
     * Sends the file as multipart with the tag CONTENTS_PHOTO, and the reply arrives on the
     * callback. On success the server's message becomes the draft's thumbnail URL, which may
     * enable the add button. On failure a toast is shown and the draft is left as it was. An empty
     * path returns before the progress dialog is shown.
     */
    public void uploadFile(String uri) {

        if (TextUtils.isEmpty(uri)) {
            return;
        }

        showProgressDialog();
        TypedFile typedFile = new TypedFile("multipart/form-data", new File(uri));
        RestAdapter adapter = RetrofitManager.getRestAdapter();
        adapter.create(PikiServerApi.class).uploadPhotoFile(typedFile, "CONTENTS_PHOTO", new Callback<Success>() {
            @Override
            public void failure(RetrofitError e) {
                hideProgressDialog();
                PikiToast.show(R.string.PROFILE_UPLOAD_FAIL);
            }

            @Override
            public void success(Success success, Response response) {
                logger.d("uploaded complete!! >> new photo: %s", success.getMessage());
                hideProgressDialog();
                seriesContents.setThumbnailUrl(success.getMessage());
                changeAddStatus();
            }
        });
    }
}
