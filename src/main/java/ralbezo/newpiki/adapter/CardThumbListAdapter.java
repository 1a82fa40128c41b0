/*
 * Feeds a grid of thumbnails, one per pager page, with cover, action-page, taboola and ad slots
 * interleaved with card thumbnails. setViewsData must run before items appear. It stores the
 * special-page indices and builds alignIndexList, whose size is the item count and whose entries
 * at card positions hold the card index. getItemViewType classifies each position by those
 * indices. ItemHolder.bind fills one shared layout differently per type, animates the current
 * position and forwards clicks to the registered listener.
 */
package ralbezo.newpiki.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import ralbezo.newpiki.R;
import ralbezo.newpiki.model.Card;
import ralbezo.newpiki.model.Contents;
import ralbezo.newpiki.module.ads.model.NitmusAdsInfo;
import ralbezo.newpiki.service.ImageBaseService;
import ralbezo.newpiki.utils.DisplayUtil;
import ralbezo.newpiki.utils.Logger;
import ralbezo.newpiki.utils.LoggerFactory;
import ralbezo.newpiki.utils.Utils;

public class CardThumbListAdapter extends RecyclerView.Adapter<CardThumbListAdapter.ItemHolder> {

	private final Logger logger = LoggerFactory.getLogger(getClass());

	private OnItemClickListener onItemClickListener;

	private Contents contents;
	private WeakReference<Context> contextWeakReference;
	private List<Card> cardList;
	/**
	 * Position that bind marks with the animated current-item overlay.
	 */
	private int currentIndex;
	private int coverIndex;
	private int taboolaIndex;
	private int actionIndex;
	private int likeCount;
	/**
	 * Ad positions in pager order; alignIndex sorts this list in place, so the caller's list is
	 * reordered as well.
	 */
	private ArrayList<Integer> adsIndexList;

	/**
	 * These constants only steer bind; onCreateViewHolder inflates the same layout for every type.
	 */
	private final int VIEW_TYPE_COVER = 0;
	private final int VIEW_TYPE_ACTION_PAGE = 1;
	private final int VIEW_TYPE_ADS = 2;
	private final int VIEW_TYPE_CARD = 3;
	private final int VIEW_TYPE_TABOOLA = 4;

	/**
	 * Holders currently bound: added in onBindViewHolder, removed in onViewRecycled.
	 */
	private List<ItemHolder> itemHolders;

	private ArrayList<NitmusAdsInfo> nitmusAdsInfoList;

	private ArrayList<Integer> alignIndexList = new ArrayList<>();

	/**
	 * Appends to whatever the list already holds, so clear() is needed before rebuilding. Card
	 * positions get the card index and special positions get their own index. With cover 0, three
	 * cards, action 6 and ads [1, 4], the list goes from [0,0,1,2,6] to [0,1,0,1,4,2,6], so
	 * positions 2, 3 and 5 map to cards 0, 1 and 2.
	 */
	private void alignIndex() {
		alignIndexList.add(coverIndex);

		for (int i = 0; i < cardList.size(); i++) {
			alignIndexList.add(i);
		}

		// A taboola index of 0 or less, such as -1, means there is no taboola page.
		if (taboolaIndex > 0) {
			alignIndexList.add(taboolaIndex);
		}
		alignIndexList.add(actionIndex);

		// Ascending order keeps each inserted ad at its own index, because later inserts only
		// shift entries to their right.
		Collections.sort(adsIndexList);
		for (int adIndex : adsIndexList) {
			alignIndexList.add(adIndex, adIndex);
		}
	}

	public CardThumbListAdapter(@NonNull Context context, @NonNull Contents contents, ArrayList<NitmusAdsInfo> nitmusAdsInfoList) {
		itemHolders = new ArrayList<>();
		contextWeakReference = new WeakReference<Context>(context);
		this.contents = contents;
		this.cardList = contents.getCardList();
		this.nitmusAdsInfoList = nitmusAdsInfoList;
	}

	@Override
	public int getItemCount() {
		return alignIndexList.size();
	}

	@Override
	public ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_card_thumbnail_default, parent, false);
		return new ItemHolder(view);
	}

	@Override
	public void onBindViewHolder(ItemHolder holder, int position) {
		// The contains check keeps a rebound holder from being listed twice.
		if (!itemHolders.contains(holder)) {
			itemHolders.add(holder);
		}
		holder.bind(contents, position, getItemViewType(position));
	}

	@Override
	public int getItemViewType(int position) {
		// Cover, action and taboola indices are checked before the ad list; any position not
		// matched is a card.
		if (position == coverIndex) {
			return VIEW_TYPE_COVER;
		} else if (position == actionIndex) {
			return VIEW_TYPE_ACTION_PAGE;
		} else if (position == taboolaIndex) {
			return VIEW_TYPE_TABOOLA;
		} else if (isAdsViewIndex(position)) {
			return VIEW_TYPE_ADS;
		} else {
			return VIEW_TYPE_CARD;
		}
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		this.onItemClickListener = listener;
	}

	public interface OnItemClickListener {
		void onItemClick(View view, int position);
	}

	@Override
	public void onViewRecycled(@NonNull ItemHolder holder) {
		super.onViewRecycled(holder);
		itemHolders.remove(holder);
		Log.e("<PHD>", "CardThumbListAdapter onViewRecycled()!!");
	}

	public class ItemHolder extends RecyclerView.ViewHolder {
		private ViewGroup rootView;
		private AppCompatImageView thumbnailImage;
		private TextView indexText;
		private TextView descriptionText;
		private TextView sponsoredText;
		private ImageView typeIconImage;
		private ViewGroup currentItemWrapper;
		private ImageView currentItemSequence;
		private TextView snsText;
		private TextView likeCountText;
		private ViewGroup cardFooter;
		private ViewGroup actionViewFooter;
		private ImageView typeCenterIconImage;

		public ItemHolder(View itemView) {
			super(itemView);
			init(itemView);
		}

		private void init(View itemView) {
			rootView = itemView.findViewById(R.id.rootView);
			thumbnailImage = itemView.findViewById(R.id.thumbnailImage);
			descriptionText = itemView.findViewById(R.id.descriptionText);
			indexText = itemView.findViewById(R.id.indexText);
			typeIconImage = itemView.findViewById(R.id.typeIconImage);
			currentItemWrapper = itemView.findViewById(R.id.currentItemWrapper);
			currentItemSequence = itemView.findViewById(R.id.currentItemSequence);
			actionViewFooter = itemView.findViewById(R.id.actionViewFooter);
			likeCountText = actionViewFooter.findViewById(R.id.likeCountText);
			cardFooter = itemView.findViewById(R.id.cardFooter);
			sponsoredText = itemView.findViewById(R.id.sponsoredText);
			snsText = itemView.findViewById(R.id.snsText);
			typeCenterIconImage = itemView.findViewById(R.id.typeCenterIconImage);

			// 카드 섬네일 높이를 계산
			int displayWidthPixel = DisplayUtil.getDisPlayWidthPixel();
			int itemCount = 3;
			// Row height is one third of the display width; a display 1080 px wide gives 360 px
			// rows.
			rootView.getLayoutParams().height = displayWidthPixel / itemCount;
		}

		public void bind(Contents contents, int position, int type) {
			// With null contents the holder keeps whatever it showed before.
			if (contents == null) return;

			// Holders are reused, so visibility left over from a previous type must be reset
			// first.
			setDefaultVisibility();

			if (CardThumbListAdapter.this.currentIndex == position) {
				currentItemWrapper.setVisibility(View.VISIBLE);
				// The sequence view's background must be an AnimationDrawable or this cast throws.
				AnimationDrawable animation = (AnimationDrawable) currentItemSequence.getBackground();
				animation.start();
			}

			if (type == VIEW_TYPE_COVER || type == VIEW_TYPE_ACTION_PAGE || type == VIEW_TYPE_ADS || type == VIEW_TYPE_TABOOLA) {

				// url stays empty for taboola and ad slots, so displayImage clears any image left
				// from a previous bind.
				String url = "";
				if (type == VIEW_TYPE_COVER) {
					toggleFooter(cardFooter);
					cardFooter.setBackground(ContextCompat.getDrawable(contextWeakReference.get(), R.drawable.mask_bottom_36));
					url = contents.getCoverUrl();
					indexText.setText(R.string.CARD_THUMBNAIL_COVER_LABEL);
				} else if (type == VIEW_TYPE_ACTION_PAGE) {
					url = contents.getThumbnailUrl();
					toggleFooter(actionViewFooter);
					likeCountText.setText(Utils.formatIntNumber(likeCount, contextWeakReference.get()));
				} else {

					if (type == VIEW_TYPE_TABOOLA) {
						toggleFooter(cardFooter);
						sponsoredText.setVisibility(View.VISIBLE);
						cardFooter.setBackground(ContextCompat.getDrawable(contextWeakReference.get(), R.drawable.mask_bottom_48));
						indexText.setText(R.string.CARD_THUMBNAIL_AD_LABEL);
					} else {
						if (!adsIndexList.isEmpty()) {
							toggleFooter(cardFooter);
							sponsoredText.setVisibility(View.VISIBLE);
							cardFooter.setBackground(ContextCompat.getDrawable(contextWeakReference.get(), R.drawable.mask_bottom_48));
							indexText.setText(R.string.CARD_THUMBNAIL_AD_LABEL);
						}
					}
				}

				displayImage(url);
				thumbnailImage.setVisibility(View.VISIBLE);

			} else {
				toggleFooter(cardFooter);

				// Maps the grid position to a card index through alignIndexList; the size check
				// below skips indices outside the card list.
				int cardPosition = alignIndexList.get(position);
				List<Card> cardList = contents.getCardList();
				if (cardList != null && cardList.size() > 0 && cardPosition < cardList.size()) {
					Card card = cardList.get(cardPosition);
					indexText.setText(getText(cardPosition));
					if (card != null) {
						String cardType = card.getCardType();
						if ("TEXT".equals(cardType)) {
							descriptionText.setText(card.getDescription());
							descriptionText.setVisibility(View.VISIBLE);

							int lineHeight = descriptionText.getLineHeight();
							int displayWidthPixel = DisplayUtil.getDisPlayWidthPixel();
							int itemCount = 3;
							int maxHeight = (displayWidthPixel / itemCount) - DisplayUtil.dpToPxInt(32);
							// Fits the text in the row minus 32dp, less one line. At 1080 px width
							// and density 3, (360 - 96) / a 48 px line height = 5, so 4 lines.
							descriptionText.setMaxLines(maxHeight / lineHeight - 1);

							thumbnailImage.setVisibility(View.INVISIBLE);
							cardFooter.setBackground(ContextCompat.getDrawable(contextWeakReference.get(), R.drawable.mask_bottom_48));
						} else {

							displayImage(card.getThumbnailUrl());
							thumbnailImage.setVisibility(View.VISIBLE);

							typeIconImage.setVisibility(View.VISIBLE);
							// Clears an icon left from a reused holder. The first matching branch
							// wins: posting, then video, social, landing, INTR, panorama.
							typeIconImage.setImageDrawable(null);
							if (card.getPostingCardType() != Card.PostingType.NOT_POSTING) {
								typeIconImage.setImageResource(R.drawable.ic_send_w_24_shadow);
							} else if ("YOUTUBE".equals(cardType) || "VIDEO".equals(cardType)) {
								typeIconImage.setImageResource(R.drawable.ic_video_w_24_shadow);
							} else if (card.isSocialType()) {
								snsText.setVisibility(View.VISIBLE);
							} else if ("LANDING".equals(cardType)) {
								typeIconImage.setImageResource(R.drawable.ic_weblink_w_24_shadow);
							} else if ("INTR".equals(cardType)) {
								typeCenterIconImage.setVisibility(View.VISIBLE);
							} else if ("PANORAMA".equals(cardType)) {
								typeIconImage.setImageResource(R.drawable.ic_panorama_w_24_shadow);
							}

							cardFooter.setBackground(ContextCompat.getDrawable(contextWeakReference.get(), R.drawable.mask_bottom_36));
						}
					}
				}
			}
			// The lambda captures the position passed to this bind, and that position is what the
			// listener receives.
			itemView.setOnClickListener(view -> {
				dispatchItemClick(position, view);
			});
		}

		private void dispatchItemClick(int position, View view) {
			if (onItemClickListener != null) {
				onItemClickListener.onItemClick(view, position);
			}
		}

		private void toggleFooter(ViewGroup whichOpen) {
			// Shows only the footer passed in and hides the other one.
			List<ViewGroup> systemMenus = Arrays.asList(actionViewFooter, cardFooter);
			for (ViewGroup sysMenu : systemMenus) {
				if (sysMenu != whichOpen) {
					sysMenu.setVisibility(View.GONE);
				} else {
					sysMenu.setVisibility(View.VISIBLE);
				}
			}
		}

		/**
		 * Null or empty urls load nothing and clear the image. The image is decoded at 90dp square.
		 */
		private void displayImage(@Nullable String url) {
			if (!TextUtils.isEmpty(url)) {
				int thumbSize = Utils.convertDIP2PX(contextWeakReference.get(), 90);
				Glide.with(itemView).asBitmap().override(thumbSize, thumbSize)
						.load(ImageBaseService.getInstance().getFullImageUrl(url)).into(thumbnailImage);
			} else {
				Glide.with(itemView).clear(thumbnailImage);
			}
		}

		/**
		 * 디폴트 가시성 설정
		 */
		private void setDefaultVisibility() {
			snsText.setVisibility(View.GONE);
			typeIconImage.setVisibility(View.GONE);
			sponsoredText.setVisibility(View.GONE);
			descriptionText.setVisibility(View.GONE);
			thumbnailImage.setVisibility(View.VISIBLE);
			currentItemWrapper.setVisibility(View.GONE);
			typeCenterIconImage.setVisibility(View.GONE);
		}
	}


	/**
	 * Must run before the grid shows anything, since getItemCount is 0 until alignIndex fills the
	 * list.
	 */
	public void setViewsData(int coverViewIndex, int taboolaViewIndex, int actionPageViewIndex, ArrayList<Integer> adsViewPositionList, int currentIndex, int likeCount) {
		this.coverIndex = coverViewIndex;
		this.actionIndex = actionPageViewIndex;
		this.adsIndexList = adsViewPositionList;
		this.currentIndex = currentIndex;
		this.likeCount = likeCount;
		this.taboolaIndex = taboolaViewIndex;

		alignIndex();
	}

	private boolean isAdsViewIndex(int index) {
		// Before setViewsData the list is null and no position counts as an ad.
		if (adsIndexList != null) {
			return adsIndexList.contains(index);
		} else {
			return false;
		}
	}

	@NonNull
	private String getText(int number) {
		// Labels are one-based: card index 0 shows "1".
		return String.valueOf(number + 1);
	}


	public void clear() {
		// getItemCount drops to 0; the stored indices stay until setViewsData runs again.
		if (alignIndexList != null) {
			alignIndexList.clear();
		}
	}
}
