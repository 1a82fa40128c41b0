/*
 * Builds a bottom-sheet dialog that lists albums in a vertical RecyclerView, either from a list
 * supplied up front or fetched from the server in pages of 30. The Builder holds the configuration
 * and the paging state, which its inner adapter reads and changes. Binding a row near the end
 * calls checkMoreLoad, which requests the next page through getAlbumList, and the response comes
 * back through onAlbumsLoaded to either bindData (first page) or addExtraData (later pages). The
 * adapter keeps a trailing 'new' item at the end of its data, and a footer row shows a loading
 * indicator while a page is pending. setInflowPath and setAlbumList must be called before
 * create(), which reads them while building the dialog.
 */
package ralbezo.newpiki.module.component.profile;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.android.schedulers.AndroidSchedulers;
import com.jakewharton.rxbinding.view.RxView;

import ralbezo.newpiki.R;
import ralbezo.newpiki.model.Album;
import ralbezo.newpiki.model.Albums;
import ralbezo.newpiki.module.common.WrapContentLinearLayoutManager;
import ralbezo.newpiki.utils.Logger;
import ralbezo.newpiki.utils.LoggerFactory;
import ralbezo.newpiki.utils.Utils;
import ralbezo.newpiki.utils.network.PikiServerApi;
import ralbezo.newpiki.utils.network.RetrofitManager;
import ralbezo.newpiki.view.decorator.CellSpaceItemDecorator;
import ralbezo.newpiki.view.recyclerview.SimpleRecyclerViewAdapter;
import ralbezo.newpiki.view.recyclerview.holder.FooterHolder;

/**
 * Thin subclass of BottomSheetDialog; the constructors only pass their arguments on, and
 * Builder.create() uses the Context-only one.
 */
public class AlbumBottomSheetDialog extends BottomSheetDialog {
    public AlbumBottomSheetDialog(@NonNull Context context) {
        super(context);
    }

    public AlbumBottomSheetDialog(@NonNull Context context, @StyleRes int theme) {
        super(context, theme);
    }

    public AlbumBottomSheetDialog(@NonNull Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public static class Builder {
        /**
         * Not used anywhere in the Builder's shown code.
         */
        private final Logger logger = LoggerFactory.getLogger("AlbumBottomSheetDialog", getClass());

        private Context context;
        private RecyclerView recyclerView;
        /**
         * Created in create(); the load and paging methods below assume it exists, so they run
         * only after create().
         */
        private AlbumBottomSheetAdapter albumAdapter;

        /**
         * Album the item is already in; rows and clicks are compared against it by aid at bind and
         * click time.
         */
        private Album currentAlbum;
        /**
         * Optional list given through setAlbumList; when non-empty, create() binds it directly and
         * skips the first server request.
         */
        private List<Album> albumList;

        /**
         * True while another page may exist. Set only by updateMoreLoadableFlag, cleared by
         * checkMoreLoad when a request starts, and set again if that request fails.
         */
        private boolean moreLoadable;
        /**
         * True while a paging request is pending; drives the footer indicator through
         * updateMoreLoadingIndicator.
         */
        private boolean moreLoading;
        /**
         * Captured from the footer when it is bound, so it stays null until the footer row has
         * been shown.
         */
        private View moreLoadIndicatorView;

        /**
         * Chooses the caller's flow. MYBOX drops the first album of the first page, dims and
         * guards some rows, and pages with offset minus 1. CONTENTS marks the first album as the
         * 'new' item, goes fullscreen, changes the title and pages with offset minus 2. A null
         * path takes the CONTENTS branches in onAlbumsLoaded, getAlbumList and the click handler,
         * but keeps the default title and window.
         */
        public enum AlbumInflowPath {
            MYBOX, CONTENTS
        }

        private AlbumInflowPath albumInflowPath;
        private OnItemClickListener onItemClickListener;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Called on the main thread with each server response; isFirstLoad was captured when the
         * request was made, not when the response arrived.
         */
        private void onAlbumsLoaded(boolean isFirstLoad, Albums albums) {
            List<Album> albumListData = albums.getAlbumList();

            //noinspection Duplicates
            if (isFirstLoad) {
                // An empty first page binds only the trailing 'new' item, and no paging starts.
                // In MYBOX a single-album page also ends up empty after the removal.
                if (albumListData.isEmpty() == false) {
                    if (albumInflowPath == AlbumInflowPath.MYBOX) {
                        //update more loadable flag with the full page size before the removal
                        updateMoreLoadableFlag(albumListData.size());
                        //remove first(new) album
                        albumListData.remove(0);
                    } else {
                        //set "NEW"
                        albumListData.get(0).setFirstFlagItem(true);
                    }
                }

                //bind album list
                bindData(albumListData);
            } else {
                //add extra albums for paging!
                addExtraData(albumListData);
            }
        }

        /**
         * A page shorter than 30 leaves moreLoadable false (checkMoreLoad cleared it), which ends
         * paging.
         */
        private void addExtraData(List<Album> albumList) {
            //update more loadable flag for paging
            updateMoreLoadableFlag(albumList.size());

            //add extra data
            albumAdapter.addAlbumList(albumList);
        }

        /**
         * Null input is ignored and leaves the adapter empty; an empty list still gets the
         * trailing 'new' item from the adapter.
         */
        private void bindData(List<Album> albumList) {
            if (albumList != null) {
                //update more loadable flag for paging
                updateMoreLoadableFlag(albumList.size());

                //set data
                albumAdapter.setAlbumListData(albumList);
            }
        }

        /**
         * Offset is the adapter item count, which includes the trailing 'new' item. For example, a
         * first MYBOX page of 30 keeps 29 albums plus 'new', so 30 items, and 30 - 1 asks for
         * offset 29. A first CONTENTS page of 30 keeps all 30 plus 'new', so 31 items, and 31 - 2
         * also gives 29.
         */
        private void getAlbumList(int offset) {
            // Computed before the offset is adjusted, so only the call from create() with 0 counts
            // as a first load.
            final boolean isFirstLoad = isFirstLoad(offset);
            if (isFirstLoad == false) {
                if (albumInflowPath == AlbumInflowPath.MYBOX) {
                    offset -= 1;
                } else {
                    offset -= 2;
                }
            }

            // The page size of 30 here must match the threshold in updateMoreLoadableFlag.
            RetrofitManager.getRestAdapter().create(PikiServerApi.class).getAlbumsList(offset, 30)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(allAlbum -> {
                        onAlbumsLoaded(isFirstLoad, allAlbum);
                    }, throwable -> {
                        throwable.printStackTrace();
                        onAlbumsLoadFailed(isFirstLoad);
                    });
        }

        /**
         * Hides the indicator in either case. After a first-load failure paging stays off and the
         * list stays empty, with no retry.
         */
        private void onAlbumsLoadFailed(boolean isFirstLoad) {
            moreLoading = false;
            updateMoreLoadingIndicator();
            if (isFirstLoad == false) {
                //allow the page to be requested again
                moreLoadable = true;
            }
        }

        /**
         * Only offset 0 counts; checkMoreLoad never passes 0, because the list always holds at
         * least the trailing 'new' item once it is bound.
         */
        private boolean isFirstLoad(int offset) {
            return offset == 0;
        }

        public AlbumBottomSheetDialog create() {
            final AlbumBottomSheetDialog albumBottomSheetDialog = new AlbumBottomSheetDialog(context);

            // Compares against CONTENTS directly, so a null path leaves the window flags
            // untouched.
            if (albumInflowPath == AlbumInflowPath.CONTENTS) {
                albumBottomSheetDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }

            LayoutInflater inflater = LayoutInflater.from(context);
            View contentView = inflater.inflate(R.layout.layout_album_bottom_sheet, null);
            TextView titleText = contentView.findViewById(R.id.albumBottomSheetTitle);
            if (albumInflowPath != null && albumInflowPath.equals(AlbumInflowPath.CONTENTS)){
                titleText.setText(R.string.MYBOX_MOVE_MY_BOX_MSG);
            }

            // The RecyclerView is kept in a field, but only the code in this method uses it.
            recyclerView = contentView.findViewById(R.id.recyclerView);
            // The decorator's last argument of 1 presumably adds a 1-unit bottom gap per cell; the
            // order of its parameters is not shown here.
            recyclerView.addItemDecoration(new CellSpaceItemDecorator(0, 0, 0, 1));
            LinearLayoutManager linearLayoutManager = new WrapContentLinearLayoutManager(context);
            linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
            recyclerView.setLayoutManager(linearLayoutManager);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            albumAdapter = new AlbumBottomSheetAdapter();
            // SimpleRecyclerViewAdapter wraps the album adapter and adds a footer; returning null
            // from the header factory leaves no header row.
            recyclerView.setAdapter(new SimpleRecyclerViewAdapter(albumAdapter) {
                @Override
                public RecyclerView.ViewHolder onCreateHeaderViewHolder(LayoutInflater inflater, ViewGroup parent) {
                    return null;
                }

                @Override
                public void onBindFooterViewHolder(RecyclerView.ViewHolder footerHolder, int position) {
                    // Re-captured on every footer bind, so the field follows the footer view the
                    // RecyclerView is currently using.
                    moreLoadIndicatorView = footerHolder.itemView.findViewById(R.id.loadMoreWrapper);
                    // Brings the new footer view in line with the moreLoading state at once.
                    updateMoreLoadingIndicator();
                }

                @Override
                public RecyclerView.ViewHolder onCreateFooterViewHolder(LayoutInflater inflater, ViewGroup parent) {
                    return new FooterHolder(inflater, parent, R.layout.view_load_more);
                }
            });

            // Must come before the behavior lookup, because contentView only has a parent once it
            // is set as the dialog's content.
            albumBottomSheetDialog.setContentView(contentView);

            ((BottomSheetBehavior) BottomSheetBehavior.from((View) contentView.getParent()))
                    .setPeekHeight((int) (context.getResources()
                            .getDimension(R.dimen.mybox_bottom_sheet_height)));

            // A supplied list bypasses onAlbumsLoaded, so it gets neither the MYBOX removal nor
            // the 'new' marking on its first item, and the adapter appends to that same list.
            if(albumList!=null && !albumList.isEmpty()){
                bindData(albumList);
            }else{
                getAlbumList(0);
            }

            return albumBottomSheetDialog;
        }

        /**
         * For example, a page of 30 turns paging on, while a page of 29 leaves the flag as it was.
         */
        private void updateMoreLoadableFlag(int albumListCount) {
            // The threshold matches the page size of 30 requested in getAlbumList. The flag is
            // never cleared here, so a short page leaves paging off once
            // checkMoreLoad has reset it.
            if (albumListCount >= 30) {
                moreLoadable = true;
            }
        }

        /**
         * Changing the height as well as the visibility lets the footer take no space when it is
         * hidden; 48dp is its height while loading.
         */
        private void updateMoreLoadingIndicator() {
            if (moreLoadIndicatorView != null) {
                if (moreLoading) {
                    moreLoadIndicatorView.setVisibility(View.VISIBLE);
                    moreLoadIndicatorView.getLayoutParams().height = Utils.convertDIP2PX(context, 48.0f);
                } else {
                    moreLoadIndicatorView.setVisibility(View.GONE);
                    moreLoadIndicatorView.getLayoutParams().height = 0;
                }
            }
        }

        public class AlbumBottomSheetAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

            /**
             * Pages when one of the last two items is bound; with 31 items, binding position 29 or
             * 30 triggers a request.
             */
            private final int MORE_LOAD_START_OFFSET = 2;

            /**
             * Holds the list passed to setAlbumListData itself, so later additions and removals
             * change the caller's list as well.
             */
            private List<Album> albumListData;

            public void setAlbumListData(List<Album> albumList) {
                // Replaces the whole list; this is called only for the first load or for a
                // supplied list.
                this.albumListData = albumList;

                //add last 'new' button into data for recyclerView!
                addLastNewAlbumHolder();

                notifyDataSetChanged();
            }

            /**
             * An empty list gets only the trailing 'new' item.
             */
            private void addLastNewAlbumHolder() {
                //check last item flag!
                if (albumListData.isEmpty() || albumListData.get(albumListData.size() - 1).isLastFlagItem() == false) {
                    // Adds the trailing item only when it is missing, so calling this twice never
                    // adds two.
                    albumListData.add(new Album(true));
                }
            }

            /**
             * Removing the trailing item first keeps it last after the new albums are appended.
             * This assumes setAlbumListData already ran, since paging only starts from a bound
             * row.
             */
            public void addAlbumList(List<Album> albumListData) {
                //remove last 'new' button for data insertion!
                removeLastNewAlbumHolder();

                //add extra data
                this.albumListData.addAll(albumListData);

                //add last 'new' button into data for recyclerView!
                addLastNewAlbumHolder();

                // A successful page ends the loading state here, while a failure ends it in
                // onAlbumsLoadFailed.
                moreLoading = false;
                updateMoreLoadingIndicator();

                notifyDataSetChanged();
            }

            private void removeLastNewAlbumHolder() {
                //check last item flag!
                if (albumListData.get(albumListData.size() - 1).isLastFlagItem()) {
                    // Expects a non-empty list; every caller runs after addLastNewAlbumHolder,
                    // which leaves at least one item.
                    albumListData.remove(albumListData.size() - 1);
                }
            }

            @Override
            public int getItemCount() {
                // Null until data is bound, so nothing is drawn and no paging check fires before
                // then.
                if (albumListData == null) {
                    return 0;
                } else {
                    return albumListData.size();
                }
            }

            public boolean isMoreLoad(int position) {
                // getItemCount includes the trailing 'new' item but not the footer row.
                return moreLoadable && position >= getItemCount() - MORE_LOAD_START_OFFSET;
            }

            public void checkMoreLoad(int position) {
                if (isMoreLoad(position)) {
                    // Clear the flag before requesting so later binds near the end don't start a
                    // second request while this one is pending. On failure the flags are restored
                    // so paging can be tried again.
                    moreLoadable = false;
                    moreLoading = true;
                    updateMoreLoadingIndicator();

                    // The count passed here becomes the server offset after getAlbumList subtracts
                    // 1 or 2 from it.
                    getAlbumList(getItemCount());
                }
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                // Each branch below sets alpha and background, because recycled holders keep
                // whatever the previous row gave them.
                Album album = albumListData.get(position);

                // The first-flag item is the one marked 'new' in onAlbumsLoaded for CONTENTS; in
                // MYBOX only a null aid makes it dimmed.
                if (album.isFirstFlagItem()) {
                    // 이동될 대상 앨범(랜덤), 보이는 반투명, 클릭 하면 아무 일도 안 생김
                    if (albumInflowPath == AlbumInflowPath.MYBOX && album.getAid() == null) {
                        ((AlbumItemHolder) holder).albumTitle.setAlpha(0.2f);
                        ((AlbumItemHolder) holder).albumIcon.setAlpha(0.2f);
                        ((AlbumItemHolder) holder).itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.common_background_white));

                    }else{
                        ((AlbumItemHolder) holder).albumTitle.setAlpha(1f);
                        ((AlbumItemHolder) holder).albumIcon.setAlpha(1f);

                        ((AlbumItemHolder) holder).itemView.setBackgroundResource(R.drawable.ripple_or_dim_2dp);
                    }
                    ((AlbumItemHolder) holder).albumTitle.setText(album.getText());
                    ((AlbumItemHolder) holder).albumTitle.setTextColor(ContextCompat.getColor(context, R.color.common_font_black));
                    ((AlbumItemHolder) holder).albumIcon.setImageResource(R.drawable.ic_bookmark_tint_24);

                } else if (album.isLastFlagItem()) {
                    ((AlbumItemHolder) holder).albumTitle.setAlpha(1f);
                    ((AlbumItemHolder) holder).albumIcon.setAlpha(1f);
                    ((AlbumItemHolder) holder).itemView.setBackgroundResource(R.drawable.ripple_or_dim_2dp);
                    ((AlbumItemHolder) holder).albumTitle.setText(R.string.MYBOX_ALBUM_ADD_TITLE_MSG);
                    ((AlbumItemHolder) holder).albumTitle.setTextColor(ContextCompat.getColor(context, R.color.common_font_64000000));
                    ((AlbumItemHolder) holder).albumIcon.setImageResource(R.drawable.ic_add_b_24);

                } else {
                    // 이미 속해있던 앨범
                    if (currentAlbum != null && currentAlbum.getAid() != null && currentAlbum.getAid().equals(album.getAid())) {
                        ((AlbumItemHolder) holder).albumTitle.setAlpha(0.2f);
                        ((AlbumItemHolder) holder).albumIcon.setAlpha(0.2f);
                        ((AlbumItemHolder) holder).itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.common_background_white));

                    }else{
                        ((AlbumItemHolder) holder).albumTitle.setAlpha(1f);
                        ((AlbumItemHolder) holder).albumIcon.setAlpha(1f);

                        ((AlbumItemHolder) holder).itemView.setBackgroundResource(R.drawable.ripple_or_dim_2dp);
                    }
                    ((AlbumItemHolder) holder).albumTitle.setText(album.getText());
                    ((AlbumItemHolder) holder).albumTitle.setTextColor(ContextCompat.getColor(context, R.color.common_font_black));
                    ((AlbumItemHolder) holder).albumIcon.setImageResource(R.drawable.ic_folder_tint_24);
                }

                ((AlbumItemHolder) holder).bindClickEvent(album);
                // Runs on every bind, so scrolling toward the end is what pulls the next page.
                checkMoreLoad(position);
            }

            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                View itemRow = inflater.inflate(R.layout.item_album_bottom_sheet, parent, false);

                return new AlbumItemHolder(itemRow);
            }

            public class AlbumItemHolder extends RecyclerView.ViewHolder {
                private TextView    albumTitle;
                private ImageView   albumIcon;

                public AlbumItemHolder(View itemView) {
                    super(itemView);

                    albumTitle = itemView.findViewById(R.id.albumBottomSheetItemTitle);
                    albumIcon = itemView.findViewById(R.id.albumBottomSheetItemIcon);
                }

                /**
                 * The ignored MYBOX clicks match the rows dimmed in onBindViewHolder, so a dimmed
                 * row never reaches the listener.
                 */
                private void onItemClicked(Album album, Void view) {
                    if (albumInflowPath == AlbumInflowPath.MYBOX) {
                        // 이동될 대상 앨범, 클릭으로부터 보호
                        if ( ( (currentAlbum != null && currentAlbum.getAid() != null && currentAlbum.getAid().equals(album.getAid())) || (album.getAid() == null && album.isFirstFlagItem()) ) ) {
                            return;
                        }
                        if(onItemClickListener!=null){
                            onItemClickListener.onClick(album);
                        }

                    } else {
                        //내부에서 선택
                        if(onItemClickListener != null){
                            // In CONTENTS every row reaches the listener, including the first-flag
                            // and trailing 'new' items, which the listener has to tell apart by
                            // their flags.
                            onItemClickListener.onClick(album);
                        }
                    }
                }

                public void bindClickEvent(Album album) {
                    // Subscribes a new click stream on each bind of this holder. throttleFirst
                    // passes the first click and drops any others within the next 2 seconds.
                    RxView.clicks(itemView)
                            .observeOn(AndroidSchedulers.mainThread())
                            .throttleFirst(2, TimeUnit.SECONDS)
                            .subscribe(v -> onItemClicked(album, v), Throwable::printStackTrace);
                }
            }
        }

        /**
         * Gets the Album of the clicked row, which may be a flag item rather than a real album.
         */
        public interface OnItemClickListener{
            void onClick(Album album);
        }
        /**
         * Read at click time, so it can be changed after create().
         */
        public Builder setOnItemClickListener(OnItemClickListener listener){
            onItemClickListener = listener;
            return this;
        }
        /**
         * Read in create() and again on every load, bind and click.
         */
        public Builder setInflowPath(AlbumInflowPath path) {
            albumInflowPath = path;
            return this;
        }
        /**
         * Read only in create(); setting it later has no effect.
         */
        public Builder setAlbumList(List<Album> list){
            albumList = list;
            return this;
        }
        /**
         * Compared only by aid, so an album without an aid never matches a row.
         */
        public Builder setCurrentAlbum(Album album) {
            currentAlbum = album;
            return this;
        }
    }
}
