/*
 * Shows a live chat overlay: onViewCreated builds a presenter that drives the view through the
 * LiveChatViewPresenter.View callbacks, which show or hide the list and the input, append messages
 * and open a full chat activity. The adapter creates the message list and the fragment appends to
 * it. The adapter also puts a blank full-height row at position 0, so message i sits at position
 * i+1. A row fades to transparent over three seconds, starting three seconds after its message was
 * received, and the fade is cancelled when the row is recycled. Taps on the input are throttled to
 * one per second and ignored after onBackPressed.
 */
package ralbezo.newpiki.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PointF;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.jakewharton.rxbinding.view.RxView;
import com.trello.rxlifecycle.components.support.RxFragment;
import com.trello.rxlifecycle.FragmentEvent;

import java.util.List;
import java.util.Vector;
import java.util.concurrent.TimeUnit;

import ralbezo.newpiki.R;
import ralbezo.newpiki.activity.LiveChatActivity;
import ralbezo.newpiki.model.Contents;
import ralbezo.newpiki.model.livechat.ChatMessage;
import ralbezo.newpiki.module.common.WrapContentLinearLayoutManager;
import ralbezo.newpiki.presenters.LiveChatViewPresenter;
import ralbezo.newpiki.presenters.LiveChatViewPresenterImpl;
import ralbezo.newpiki.presenters.LiveContentPresenter;
import ralbezo.newpiki.utils.DisplayUtil;
import ralbezo.newpiki.utils.TimerUtil;
import ralbezo.newpiki.utils.Utils;
import ralbezo.newpiki.utils.glide.CircularTransform;
import ralbezo.newpiki.view.NotTouchableRecyclerView;

public class LiveChatViewFragment extends RxFragment implements LiveChatViewPresenter.View
{
	public static final String TAG = LiveChatViewFragment.class.getSimpleName();

	/**
	 * Request code used by startChatActivity, and the only one onActivityResult reacts to.
	 */
	private static final int REQ_CHAT_ACTIVITY = 0;

	@BindView(R.id.chat_input) TextView mChatInput;
	@BindView(R.id.chat_list) NotTouchableRecyclerView mChatRecyclerView;
	@BindView(R.id.chat_list_container) View mChatListContainer;
	@BindView(R.id.chat_list_background) View mChatListBackgroundView;

	ChatMessageAdapter mChatMessageAdapter;
	LiveChatViewPresenter mPresenter;
	/**
	 * Created by the ChatMessageAdapter constructor, not by the fragment, so it is null until
	 * initRecyclerView has run.
	 */
	List<ChatMessage> mChatMessages;
	LiveContentPresenter.View mParentView;
	/**
	 * Set by onBackPressed and never reset, after which input taps no longer reach the presenter.
	 */
	boolean mActivityFinished;

	/**
	 * The contents are serialized into the arguments so they survive recreation, but parentView is
	 * kept only in a field, which a recreated fragment does not have.
	 */
	public static LiveChatViewFragment newInstance(LiveContentPresenter.View parentView, Contents contents)
	{
		LiveChatViewFragment fragment = new LiveChatViewFragment();

		fragment.mParentView = parentView;

		Bundle b = new Bundle();
		b.putSerializable("contents", contents);
		fragment.setArguments(b);

		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		return inflater.inflate(R.layout.fragment_chat, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		// Binding must come first, because each step below uses the bound view fields.
		ButterKnife.bind(this, view);

		adjustPositionIfHasNavigationBar(mChatListContainer);
		// Must run before the presenter is built, because the adapter constructor creates
		// mChatMessages, which showNormalMessage appends to.
		initRecyclerView();
		initChatInputView();

		// The contents come from the arguments. The parent view is the field set by newInstance,
		// or after recreation the parent fragment or activity that implements it.
		Contents contents = (Contents) getArguments().getSerializable("contents");
		if (mParentView == null)
		{
			if (getParentFragment() instanceof LiveContentPresenter.View)
			{
				mParentView = (LiveContentPresenter.View) getParentFragment();
			}
			else if (getActivity() instanceof LiveContentPresenter.View)
			{
				mParentView = (LiveContentPresenter.View) getActivity();
			}
		}

		mPresenter = new LiveChatViewPresenterImpl(this, contents);
		mPresenter.initialize();
	}

	private void initRecyclerView()
	{
		// Overrides smooth scrolling so that a new message glides into view more slowly than the
		// default.
		WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false)
		{
			@Override
			public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position)
			{
				LinearSmoothScroller smoothScroller = new LinearSmoothScroller(recyclerView.getContext())
				{
					public PointF computeScrollVectorForPosition(int targetPosition)
					{
						return computeScrollVectorForPositionDelegate(targetPosition);
					}

					@Override
					protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics)
					{
						// The value is milliseconds per pixel, so multiplying by 16 makes the
						// scroll 16 times slower: a scroll that would take 10 ms takes 160 ms.
						return super.calculateSpeedPerPixel(displayMetrics) * 16;
					}
				};

				smoothScroller.setTargetPosition(position);
				startSmoothScroll(smoothScroller);
			}

			// Exposes LinearLayoutManager's own implementation to the scroller above, where super
			// refers to LinearSmoothScroller and cannot reach it.
			public PointF computeScrollVectorForPositionDelegate(int targetPosition)
			{
				return super.computeScrollVectorForPosition(targetPosition);
			}
		};

		mChatRecyclerView.setLayoutManager(layoutManager);

		mChatMessageAdapter = new ChatMessageAdapter();
		mChatRecyclerView.setAdapter(mChatMessageAdapter);

		// With no item animator the list does not animate inserts itself, so the only animation on
		// a row is the fade from startAlphaAnim.
		mChatRecyclerView.setItemAnimator(null);
	}

	private void initChatInputView()
	{
		// throttleFirst passes the first click in each 1000 ms window and drops the rest: clicks
		// at 0, 400 and 1200 ms yield calls at 0 and 1200 ms.
		RxView.clicks(mChatInput).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe(new rx.functions.Action1()
		{
			@Override
			public void call(Object o)
			{
				onClickChatInput();
			}
		}, new rx.functions.Action1()
		{
			@Override
			public void call(Object o)
			{
                // Errors are only logged.
                Throwable t = (Throwable) o;
				Log.d(TAG, "initChatInputView: " + t);
			}
		});
	}

	private void adjustPositionIfHasNavigationBar(final View view)
	{
		if (DisplayUtil.hasNavigationBar(getActivity()))
		{
			view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
			{
				@Override
				public void onGlobalLayout()
				{
					// The listener removes itself before padding is added, so the navigation bar
					// height is added once. Otherwise every layout pass would grow the bottom
					// padding again.
					Utils.removeOnGlobalLayoutListener(view, this);
					view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), view.getPaddingBottom() + (int) DisplayUtil.getNavigationBarHeight(getActivity()));
				}
			});
		}
	}

	void onClickChatInput()
	{
		if (!mActivityFinished)
		{
			mPresenter.onClickChatInput();
		}
	}

	public void onBackPressed()
	{
		mActivityFinished = true;
	}

	@Override
	public void setHintText(CharSequence hintText)
	{
		mChatInput.setHint(hintText);
	}

	@Override
	public void showNewChat(ChatMessage message)
	{
		// Only NORMAL messages are shown; messages of any other type are dropped.
		switch (message.getType())
		{
			case NORMAL:
				showNormalMessage(message);
				break;
		}
	}

	private void showNormalMessage(ChatMessage message)
	{
		mChatMessages.add(message);
		// After the add, the list holds n messages and the adapter reports n+1 rows, so the new
		// row is at n. For example, with 2 messages the third is inserted at position 3.
		mChatMessageAdapter.notifyItemInserted(mChatMessageAdapter.getItemCount() - 1);

		// The state argument is null; the overridden smoothScrollToPosition above never reads it.
		mChatRecyclerView.getLayoutManager().smoothScrollToPosition(mChatRecyclerView, null, mChatMessageAdapter.getItemCount() - 1);
	}

	@Override
	public void showChatListView()
	{
		mChatRecyclerView.setVisibility(View.VISIBLE);
		mChatListBackgroundView.setVisibility(View.VISIBLE);
	}

	@Override
	public void hideChatListView()
	{
		// INVISIBLE keeps the views' layout space, so the surrounding layout does not shift.
		mChatRecyclerView.setVisibility(View.INVISIBLE);
		mChatListBackgroundView.setVisibility(View.INVISIBLE);
	}

	@Override
	public void showChatInputView()
	{
		mChatInput.setVisibility(View.VISIBLE);
	}

	@Override
	public void hideChatInputView()
	{
		mChatInput.setVisibility(View.INVISIBLE);
	}

	@Override
	public void hideTopViews()
	{
		mParentView.setTopViewsVisible(false);
	}

	@Override
	public void showTopViews()
	{
		mParentView.setTopViewsVisible(true);
	}

	@Override
	public void startChatActivity(Contents contents, int pagerPosition)
	{
		Intent intent = new Intent(getActivity(), LiveChatActivity.class);
		// The current hint goes to the chat activity so both screens show the same prompt.
		intent.putExtra("extra_key_hint_text", mChatInput.getHint());
		intent.putExtra("extra_key_contents", contents);
		intent.putExtra("extra_key_pager_position", pagerPosition);
		startActivityForResult(intent, REQ_CHAT_ACTIVITY);

		getActivity().overridePendingTransition(0, 0);	// 진입 애니메이션 제거
		// Paired with the false call in onActivityResult when the activity returns.
		mParentView.setLiveChatActivityVisible(true);
	}

	@Override
	public Context getContext()
	{
		// Returns the host activity, which is null while the fragment is detached.
		return getActivity();
	}

	@Override
	public void openDialog(int dialogType)
	{
		// Only TYPE_DIALOG_NETWORK_EXCEPTION opens a dialog; other types do nothing.
		switch (dialogType)
		{
			case LiveChatViewPresenter.TYPE_DIALOG_NETWORK_EXCEPTION:
				showNetworkAlert();
				break;
		}
	}

	@Override
	public void dismissDialog(DialogInterface dialog, int which)
	{
		dialog.dismiss();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Only the request code is checked; the result code and data are ignored.
		switch (requestCode)
		{
			case REQ_CHAT_ACTIVITY:
				mPresenter.onFinishChatListActivity();
				mParentView.setLiveChatActivityVisible(false);
				break;
		}
	}

	private void showNetworkAlert()
	{
		// The dialog is not cancelable, so back presses and outside taps do not close it. The
		// positive button passes the dialog to the presenter instead of dismissing it here.
		new MaterialDialog.Builder(getActivity()).cancelable(false).content(getString(R.string.COMMON_NETWORK_DISABLED)).positiveText(R.string.COMMON_OK).onPositive(new MaterialDialog.SingleButtonCallback()
		{
			@Override
			public void onClick(MaterialDialog dialog, com.afollestad.materialdialogs.DialogAction which)
			{
				mPresenter.onClickPositiveButton(dialog, 2);
			}
		}).show();
	}

	public void onPageSelected(int position)
	{
		mPresenter.onPageSelected(position);
	}

	class ChatMessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
	{
		final int VIEW_TYPE_BLANK = 0;
		final int VIEW_TYPE_ITEM = 1;

		public ChatMessageAdapter()
		{
			// A Vector is used for the shared message list that the fragment appends to and the
			// adapter reads.
			mChatMessages = new Vector<>();
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
		{
			RecyclerView.ViewHolder holder = null;

			switch (viewType)
			{
				case VIEW_TYPE_BLANK:
				{
					View blankView = new View(parent.getContext());
					// The MATCH_PARENT height fills the whole list, so message rows begin below it
					// and come into view by scrolling toward the end.
					blankView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
					holder = new BlankViewHolder(blankView);
					break;
				}
				case VIEW_TYPE_ITEM:
				{
					if (getActivity() != null)
					{
						View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_live_chat, parent, false);
						holder = new ItemViewHolder(itemView);
					}
					else
					{
						holder = null;
					}
					break;
				}
				default:
					throw new IllegalStateException("adapter type must be VIEW_TYPE_BLANK or VIEW_TYPE_ITEM.");
			}
			return holder;
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
		{
			// Rows are not bound while the fragment is detached, because the Glide calls below
			// need the activity.
			if (getActivity() != null)
			{
				switch (getItemViewType(position))
				{
					case VIEW_TYPE_ITEM:
					{
						ItemViewHolder itemHolder = (ItemViewHolder) holder;
						// The row's subject receives ATTACH on each bind and DETACH in
						// onViewRecycled.
						itemHolder.event.onNext(FragmentEvent.ATTACH);
						// Position 0 is the blank row, so position p shows message p-1: position 1
						// shows message 0.
						ChatMessage msg = mChatMessages.get(position - 1);
						bindViewData(itemHolder, msg);
						startAlphaAnim(itemHolder, msg);
						break;
					}
				}
			}
		}

		@Override
		public void onViewRecycled(RecyclerView.ViewHolder holder)
		{
			if (holder instanceof ItemViewHolder)
			{
				((ItemViewHolder) holder).event.onNext(FragmentEvent.DETACH);
				cancelAlphaAnim((ItemViewHolder) holder);
			}
		}

		@Override
		public long getItemId(int position)
		{
			return mChatMessages.get(position).getId();
		}

		private void bindViewData(final ItemViewHolder holder, ChatMessage msg)
		{
			holder.nickname.setText(msg.getNickname());
			holder.message.setText(msg.getMessage());

			Glide.with(getActivity())
					.load(msg.getProfileUrl())
					.placeholder(R.drawable.profile_dummy_g_32)
					.apply(RequestOptions.bitmapTransform(new CircularTransform(getActivity())))
					.into(holder.profile);

			// With no data, any pending badge load for this reused view is cleared, so the badge
			// of a message bound earlier does not appear here.
			if(msg.getData() == null)
			{
				Glide.with(getContext()).clear(holder.badge);
				holder.badge.setVisibility(View.INVISIBLE);
			}
			else
			{
				Glide.with(getContext())
						.load(msg.getData().getBadgeUrl())
						.listener(new com.bumptech.glide.request.RequestListener<android.graphics.drawable.Drawable>()
						{
							@Override
							public boolean onLoadFailed(com.bumptech.glide.load.engine.GlideException e, Object model, Target<android.graphics.drawable.Drawable> target, boolean isFirstResource)
							{
								return false;
							}

							@Override
							public boolean onResourceReady(android.graphics.drawable.Drawable resource, Object model, Target<android.graphics.drawable.Drawable> target, com.bumptech.glide.load.DataSource dataSource, boolean isFirstResource)
							{
								// The badge becomes visible only once its image has loaded;
								// returning false lets Glide still set the drawable.
								holder.badge.setVisibility(View.VISIBLE);
								return false;
							}
						})
						.into(holder.badge);
			}
		}

		private void startAlphaAnim(final ItemViewHolder holder, final ChatMessage msg)
		{
			boolean canAnimationStart = !msg.isPast() && TimerUtil.isPass(msg.getReceivedTime(), 3000) == false;
			if (canAnimationStart)
			{
				// This is the delay left until three seconds after receipt. A message received
				// 1200 ms ago waits 1800 ms, then fades over 3000 ms, and is fully transparent
				// 4800 ms after receipt.
				long remaindStartDelay = 3000 - (System.currentTimeMillis() - msg.getReceivedTime());
				holder.animator = ObjectAnimator.ofFloat(holder.itemView, View.ALPHA, 1.0f, 0.0f);
				holder.animator.setDuration(3000);
				holder.animator.setStartDelay(remaindStartDelay);
				holder.animator.addListener(new AnimatorListenerAdapter()
				{
					@Override
					public void onAnimationCancel(Animator animation)
					{
						// A cancelled fade restores full opacity, so a reused row does not stay
						// half faded.
						holder.itemView.setAlpha(1.0f);
					}
				});
				holder.animator.start();
			}
			else
			{
				// Messages that do not qualify for the fade are drawn fully transparent at once,
				// and a null animator tells cancelAlphaAnim there is nothing to stop.
				holder.itemView.setAlpha(0.0f);
				holder.animator = null;
			}
		}

		private void cancelAlphaAnim(ItemViewHolder holder)
		{
			if (holder.animator != null)
			{
				holder.animator.cancel();
			}

			// Alpha is reset even when there is no animator, because rows from the no-fade branch
			// were left at 0.
			holder.itemView.setAlpha(1.0f);
		}

		@Override
		public int getItemCount()
		{
			// One extra row for the blank row at position 0; an empty message list still gives a
			// count of 1.
			return mChatMessages.size() + 1;
		}

		@Override
		public int getItemViewType(int position)
		{
			return position == 0 ? VIEW_TYPE_BLANK : VIEW_TYPE_ITEM;
		}

		class BlankViewHolder extends RecyclerView.ViewHolder
		{
			public BlankViewHolder(View itemView)
			{
				super(itemView);
			}
		}

		class ItemViewHolder extends RecyclerView.ViewHolder
		{
			@BindView(R.id.chat_profile) ImageView profile;
			@BindView(R.id.chat_nickname) TextView nickname;
			@BindView(R.id.chat_message) TextView message;
			@BindView(R.id.chat_badge) ImageView badge;
			/**
			 * Null when the row was bound without a fade.
			 */
			ObjectAnimator animator;

			rx.subjects.PublishSubject<FragmentEvent> event;

			public ItemViewHolder(View itemView)
			{
				super(itemView);
				// The subject is created before view binding, so onBindViewHolder can always
				// signal ATTACH.
				event = rx.subjects.PublishSubject.create();
				ButterKnife.bind(this, itemView);
			}
		}
	}

}
