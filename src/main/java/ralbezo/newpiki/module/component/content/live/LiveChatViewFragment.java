/*
 * Shows a live chat overlay: a scrolling list of incoming chat messages above a tap-only input
 * field, with LiveChatViewPresenterImpl deciding what to show through the View callbacks.
 * newInstance sets the parent view and contents. onViewCreated then binds the views and builds the
 * list and input handling, and only afterwards creates and initializes the presenter, which pushes
 * messages through showNewChat. Tapping the input lets the presenter open LiveChatActivity, and
 * its return is reported back through onActivityResult. The adapter keeps one blank spacer row
 * before the messages and fades each newly bound row out.
 */
package ralbezo.newpiki.module.component.content.live;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.jakewharton.rxbinding.view.RxView;
import com.trello.rxlifecycle.FragmentEvent;
import com.trello.rxlifecycle.components.support.RxFragment;

import java.util.List;
import java.util.Vector;
import java.util.concurrent.TimeUnit;

import ralbezo.newpiki.R;
import ralbezo.newpiki.model.Contents;
import ralbezo.newpiki.model.livechat.ChatMessage;
import ralbezo.newpiki.model.livechat.LiveChatManager;
import ralbezo.newpiki.module.common.WrapContentLinearLayoutManager;
import ralbezo.newpiki.module.util.LinkManager_;
import ralbezo.newpiki.utils.DisplayUtil;
import ralbezo.newpiki.utils.Utils;
import ralbezo.newpiki.view.NotTouchableRecyclerView;
import ralbezo.newpiki.view.text.LinkTextUtils;

public class LiveChatViewFragment extends RxFragment implements LiveChatViewPresenter.View {
    public static final String TAG = LiveChatViewFragment.class.getSimpleName();
    /**
     * Request code shared by startChatActivity and onActivityResult to recognise the return from
     * the chat screen.
     */
    private static final int REQ_CHAT_ACTIVITY = 0;
    public LiveChatViewPresenter mPresenter;
    public LiveContentPresenter.View mParentView;
    public ChatMessageAdapter mChatMessageAdapter;
    /**
     * Backing list for the adapter, created in the ChatMessageAdapter constructor, so it is null
     * until initRecyclerView runs; message i is shown at adapter position i + 1.
     */
    public List<ChatMessage> mChatMessages;
    /**
     * Set by onBackPressed; once true, input clicks no longer reach the presenter, and nothing in
     * this class sets it back to false.
     */
    public boolean mActivityFinished;
    @BindView(R.id.chat_input)
    public TextView mChatInput;
    @BindView(R.id.chat_list)
    public NotTouchableRecyclerView mChatRecyclerView;
    @BindView(R.id.chat_list_container)
    public View mChatListContainer;
    @BindView(R.id.chat_list_background)
    public View mChatListBackgroundView;
    /**
     * Built on the first retry alert and reused afterwards, so dismissDialog can close it by
     * reference.
     */
    private MaterialDialog retryDialog;

    private void onChatInputClicked(Void v) {
        onClickChatInput();
    }

    /**
     * Adds the navigation bar height to the view's bottom padding when the device has one. The
     * listener removes itself on the first layout pass, so the padding grows once; left
     * registered, every later layout would add the height again.
     */
    private void adjustPositionIfHasNavigationBar(View v) {
        if (DisplayUtil.hasNavigationBar(getActivity())) {
            v.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            Utils.removeOnGlobalLayoutListener(v, this);
                            v.setPadding(v.getPaddingLeft(), v.getPaddingTop(), v.getPaddingRight(), v.getPaddingBottom() + (int) DisplayUtil.getNavigationBarHeight(getActivity()));
                        }
                    });
        }
    }

    private void onNetworkAlertPositiveClick(final MaterialDialog dialog, final DialogAction which) {
        mPresenter.onClickPositiveButton(dialog, 2);
    }

    /**
     * Passes the retry type, the value dismissDialog checks to close the kept retryDialog instead
     * of the dialog it is handed.
     */
    private void onRetryPositiveClick(final MaterialDialog dialog, final DialogAction which) {
        mPresenter.onClickPositiveButton(dialog, LiveChatViewPresenter.TYPE_DIALOG_NETWORK_RETRY);
    }

    /**
     * throttleFirst lets the first click of each one-second window through and drops the rest:
     * clicks at 0, 400 and 1200 ms give two calls, at 0 and 1200 ms. Errors are only logged.
     */
    private void initChatInputView() {
        RxView.clicks(mChatInput)
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe(v -> onChatInputClicked(v), e -> Log.d(TAG, "initChatInputView: " + e));
    }

    private void initRecyclerView() {
        // Layout manager whose smooth scrolls run slower than the default.
        WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false) {
            // Exposes the layout manager's computeScrollVectorForPosition under another name,
            // because inside the scroller below that name refers to the scroller's own override,
            // which would then call itself.
            public PointF computeScrollVectorForPositionDelegate(int targetPosition) {
                return super.computeScrollVectorForPosition(targetPosition);
            }

            @Override
            public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
                LinearSmoothScroller smoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {
                    @Override
                    protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                        // The base value is time per pixel, so multiplying it by 16 makes each
                        // scroll take 16 times as long as the default.
                        return super.calculateSpeedPerPixel(displayMetrics) * 16.0f;
                    }

                    @Override
                    public PointF computeScrollVectorForPosition(int targetPosition) {
                        return computeScrollVectorForPositionDelegate(targetPosition);
                    }
                };

                smoothScroller.setTargetPosition(position);
                startSmoothScroll(smoothScroller);
            }
        };
        mChatRecyclerView.setLayoutManager(layoutManager);
        mChatMessageAdapter = new ChatMessageAdapter();
        mChatRecyclerView.setAdapter(mChatMessageAdapter);
        // Without an item animator, inserts appear without the default animation, and the row fade
        // comes only from the adapter's own animator.
        mChatRecyclerView.setItemAnimator(null);
    }

    /**
     * Keeps the parent view in a field and the contents in the arguments bundle, where
     * onViewCreated reads them back under the key contents.
     */
    public static LiveChatViewFragment newInstance(LiveContentPresenter.View parentView, Contents contents) {
        LiveChatViewFragment fragment = new LiveChatViewFragment();
        fragment.mParentView = parentView;

        Bundle bundle = new Bundle();
        bundle.putSerializable("contents", contents);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void disableChatInputView() {
        mChatInput.setEnabled(false);
    }

    @Override
    public void dismissDialog(DialogInterface dialogInterface, int which) {
        if (which != LiveChatViewPresenter.TYPE_DIALOG_NETWORK_RETRY) {
            dialogInterface.dismiss();
        } else if (retryDialog != null) {
            retryDialog.dismiss();
        }
    }

    @Override
    public void enableChatInputView() {
        mChatInput.setEnabled(true);
    }

    /**
     * Returns getActivity(), which showWebBrowser casts to Activity.
     */
    @Override
    public Context getContext() {
        return getActivity();
    }

    @Override
    public void hideChatInputView() {
        mChatInput.setVisibility(View.INVISIBLE);
    }

    @Override
    public void hideChatListView() {
        mChatRecyclerView.setVisibility(View.INVISIBLE);
        mChatListBackgroundView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void hideTopViews() {
        mParentView.setTopViewsVisible(false);
    }

    @Override
    public boolean isShowChatActivity() {
        return mParentView.isLiveChatActivityVisible();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQ_CHAT_ACTIVITY) {
            mPresenter.onFinishChatListActivity();
            mParentView.setLiveChatActivityVisible(false);
        }
    }

    public void onBackPressed() {
        mActivityFinished = true;
    }

    public void onClickChatInput() {
        if (!mActivityFinished) {
            mPresenter.onClickChatInput();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_chat, container, false);
    }

    public void onPageSelected(int position) {
        mPresenter.onPageSelected(position);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Views must be bound and the adapter created before the presenter exists, since
        // initialize may already call back into these views, and showNewChat needs mChatMessages.
        ButterKnife.bind(this, view);
        adjustPositionIfHasNavigationBar(mChatListContainer);
        initRecyclerView();
        initChatInputView();

        Contents contents = (Contents) getArguments().getSerializable("contents");
        mPresenter = new LiveChatViewPresenterImpl(this, contents);
        mPresenter.initialize();
    }

    @Override
    public void openDialog(int type) {
        // Types other than the two presenter constants show nothing.
        switch (type) {
            case LiveChatViewPresenter.TYPE_DIALOG_NETWORK_EXCEPTION:
                showNetworkAlert();
                break;
            case LiveChatViewPresenter.TYPE_DIALOG_NETWORK_RETRY:
                showNetworkRetryAlert();
                break;
        }
    }

    @Override
    public void setHintText(CharSequence text) {
        mChatInput.setHint(text);
    }

    @Override
    public void showChatInputView() {
        mChatInput.setVisibility(View.VISIBLE);
    }

    @Override
    public void showChatListView() {
        mChatRecyclerView.setVisibility(View.VISIBLE);
        mChatListBackgroundView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showNewChat(final ChatMessage message) {
        showNormalMessage(message);
    }

    @Override
    public void showToast(CharSequence text) {
        Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showTopViews() {
        mParentView.setTopViewsVisible(true);
    }

    @Override
    public void showWebBrowser(String url) {
        LinkManager_.getInstance_(getContext()).click((Activity) getContext(), url, true);
    }

    @Override
    public void startChatActivity(Contents contents, int position) {
        // The current hint, contents and pager position go to the chat screen; the zero
        // transitions start it without animation, and the parent is told the chat screen is
        // visible.
        Intent intent = new Intent(getActivity(), LiveChatActivity.class);
        intent.putExtra("extra_key_hint_text", mChatInput.getHint());
        intent.putExtra("extra_key_contents", contents);
        intent.putExtra("extra_key_pager_position", position);
        startActivityForResult(intent, REQ_CHAT_ACTIVITY);
        getActivity().overridePendingTransition(0, 0);
        mParentView.setLiveChatActivityVisible(true);
    }

    private void showNetworkAlert() {
        new MaterialDialog.Builder(getActivity())
                .cancelable(false)
                .content(getString(R.string.COMMON_NETWORK_DISABLED))
                .positiveText(R.string.COMMON_OK)
                .onPositive((dialog, which) -> onNetworkAlertPositiveClick(dialog, which))
                .show();
    }

    private void showNetworkRetryAlert() {
        // The message from LiveChatManager is used when it is non-empty; otherwise the generic
        // connection error string is shown.
        String message = TextUtils.isEmpty(LiveChatManager.RETRY_ERROR_MESSAGE) ?
                getContext().getString(R.string.COMMON_DONT_CONNECT_SERVICE) : LiveChatManager.RETRY_ERROR_MESSAGE;
        // A later call only reshows the existing dialog, so its text stays what it was when first
        // built.
        if (retryDialog == null) {
            retryDialog = new MaterialDialog.Builder(getActivity())
                    .cancelable(false)
                    .content(message)
                    .positiveText(R.string.COMMON_RETRY)
                    .onPositive((dialog, which) -> onRetryPositiveClick(dialog, which))
                    .show();
        } else {
            retryDialog.show();
        }
    }

    private void showNormalMessage(ChatMessage message) {
        mChatMessages.add(message);
        // Because of the blank first row, the new message's position equals the old item count.
        // With two messages the count goes from 3 to 4 and the insert is at 3. The list then
        // scrolls to it at the slowed speed.
        mChatMessageAdapter.notifyItemInserted(mChatMessageAdapter.getItemCount() - 1);
        mChatRecyclerView.getLayoutManager().smoothScrollToPosition(mChatRecyclerView, null, mChatMessageAdapter.getItemCount() - 1);
    }

    /**
     * Adapter with a blank spacer at position 0 followed by one row per message; only the newest
     * row is bound with data.
     */
    public class ChatMessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public final int VIEW_TYPE_BLANK = 0;
        public final int VIEW_TYPE_ITEM = 1;

        public ChatMessageAdapter() {
            mChatMessages = new Vector<>();
        }

        @Override
        public int getItemCount() {
            // One extra row for the blank spacer, so an empty list still has count 1.
            return mChatMessages.size() + 1;
        }

        @Override
        public long getItemId(int position) {
            return mChatMessages.get(position).getMessage().getContentId();
        }

        private void bindViewData(final ItemViewHolder holder, ChatMessage item) {
            // Message text takes one of three paths: complex messages get links from the message's
            // own link list, text-link messages go through setLinkText without a link list, and
            // all others are set as plain text. Link taps go to the presenter.
            holder.nickname.setText(item.getUser().getUserName());
            if(LiveChatManager.isComplexMessage(item.getMessage())) {
                LinkTextUtils.setTextLinkText(holder.message, item.getMessage().getContent(), mPresenter::onBroadcastLinkClick, null, item.getMessage().getLinks());
            } else if (LiveChatManager.isTextLinkMessage(item.getMessage(), item.getUser())) {
                LinkTextUtils.setLinkText(holder.message, item.getMessage().getContent(), mPresenter::onBroadcastLinkClick, null);
            } else {
                holder.message.setText(item.getMessage().getContent());
            }
            Glide.with(getActivity())
                    .load(item.getUser().getImageUrl())
                    .placeholder(R.drawable.profile_dummy_g_32)
                    .apply(RequestOptions.circleCropTransform())
                    .into(holder.profile);

            // Any earlier badge load on this recycled view is cleared and the badge hidden, so a
            // row whose user has no badge URL never shows a previous user's badge.
            Glide.with(getContext()).clear(holder.badge);
            holder.badge.setVisibility(View.INVISIBLE);
            if(!TextUtils.isEmpty(item.getUser().getPikiBadgeUrl())) {
                Glide.with(getContext()).load(item.getUser().getPikiBadgeUrl()).listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        // The badge becomes visible only once its image has loaded; returning
                        // false lets Glide still put the drawable into the view.
                        holder.badge.setVisibility(View.VISIBLE);
                        return false;
                    }
                }).into(holder.badge);
            }
        }

        /**
         * Stops a running fade and restores full opacity, so a rebound row starts visible.
         */
        private void cancelAlphaAnim(ItemViewHolder holder) {
            if(holder.animator != null) {
                holder.animator.cancel();
            }
            holder.itemView.setAlpha(1.0f);
        }

        private void startAlphaAnim(ItemViewHolder holder, ChatMessage item) {
            // The row stays opaque for 3 s, then fades from alpha 1 to 0 over another 3 s, about 6
            // s after binding in all; a cancel puts alpha back to 1.
            holder.animator = ObjectAnimator.ofFloat(holder.itemView, View.ALPHA, 1.0f, 0.0f);
            holder.animator.setDuration(3000L);
            holder.animator.setStartDelay(3000L);
            holder.animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationCancel(Animator animation) {
                    holder.itemView.setAlpha(1.0f);
                }
            });
            holder.animator.start();
        }

        /**
         * Skips binding while the fragment is detached. Since the count is size + 1, the check
         * below lets through only the position equal to the message count: with three messages
         * only position 3 binds, mapped to list index 2.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Only the last position (the newest message) is bound
            if (getActivity() == null) {
                return;
            } else if (position < mChatMessages.size()) {
                return;
            }

            if (getItemViewType(position) == VIEW_TYPE_ITEM) {
                ItemViewHolder itemViewHolder = (ItemViewHolder) holder;

                cancelAlphaAnim(itemViewHolder);

                // Emits ATTACH on the holder's subject, paired with the DETACH sent in
                // onViewRecycled, for anything tied to this row's lifetime.
                itemViewHolder.event.onNext(FragmentEvent.ATTACH);

                final ChatMessage item = mChatMessages.get(position - 1);
                bindViewData(itemViewHolder, item);

                startAlphaAnim(itemViewHolder, item);
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            switch (viewType) {
                case VIEW_TYPE_ITEM:
                    // Returns null for message rows while the fragment is detached.
                    return (getActivity() == null) ? null : new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_live_chat, parent, false));
                case VIEW_TYPE_BLANK:
                    // The spacer is a bare view sized to fill the list, so it takes the whole list
                    // area ahead of the first message.
                    View blankView = new View(parent.getContext());
                    blankView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.MATCH_PARENT));
                    return new BlankViewHolder(blankView);
                default:
                    throw new IllegalStateException("adapter type must be VIEW_TYPE_BLANK or VIEW_TYPE_ITEM.");
            }
        }

        @Override
        public void onViewRecycled(RecyclerView.ViewHolder holder) {
            if(holder instanceof ItemViewHolder) {
                ((ItemViewHolder) holder).event.onNext(FragmentEvent.DETACH);
            }
        }

        @Override
        public int getItemViewType(int position) {
            // Position 0 is always the spacer; every other position is a message row.
            return (position == 0 ? VIEW_TYPE_BLANK : VIEW_TYPE_ITEM);
        }

        public class BlankViewHolder extends RecyclerView.ViewHolder {
            public BlankViewHolder(View itemView) {
                super(itemView);
            }
        }

        public class ItemViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.chat_profile)
            public ImageView profile;
            @BindView(R.id.chat_nickname)
            public TextView nickname;
            @BindView(R.id.chat_message)
            public TextView message;
            @BindView(R.id.chat_badge)
            public ImageView badge;
            /**
             * Fade started by the last bind, kept so the next bind can cancel it.
             */
            public ObjectAnimator animator;

            //rxlifecycle
            public rx.subjects.PublishSubject<FragmentEvent> event = rx.subjects.PublishSubject.create();

            public ItemViewHolder(View itemView) {
                super(itemView);
                // Fills the four view fields from the inflated row.
                ButterKnife.bind(this, itemView);
            }

        }
    }
}
