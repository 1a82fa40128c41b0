/*
 * Holds one card of a content as the server describes it, plus a transient device-only flag that
 * Java serialization skips. Beyond the getters and setters, it derives display choices: which
 * image or animation URL to load, whether a video counts as landscape, and whether the card is a
 * GIF or a social card. It also derives the posting and rich-comment type from the card's meta.
 * Both type methods check in the same order (no meta, then expiry, then the type string) and
 * return NOT_POSTING for any string they do not match.
 */
package ralbezo.newpiki.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

import ralbezo.newpiki.model.posting.CardPostMeta;
import ralbezo.newpiki.model.richcomment.CardRichCommentMeta;

public class Card implements Serializable {

    /**
     * The Integer fields are boxed and may hold null, so callers must check before unboxing them
     * into an int.
     */
    private Integer cardId;
    private Integer contentsId;
    private Integer tvContentsId;
    private String cardType;
    private String title;
    private String description;
    private String url;
    private String webpUrl;
    private String animatedWebpUrl;
    private String thumbnailUrl;
    private String videoThumbnailUrl;
    private String mp4Url;
    private String embedUrl;
    private String sourceUrl;
    private String sourceText;
    private String extraInfo;
    private String richText;
    private String length;
    private String dmSyndication;
    private Integer width;
    private Integer height;
    private Integer shapeType;
    /**
     * Primitive fields default to 0 or false when never set.
     */
    private int sizeType;
    private int repeatCount;
    private long fileSize;
    private int playingTime;
    private boolean autoPaging;
    private boolean autoPlaying;
    private boolean volumeUsing;
    private boolean warningSize;
    private boolean bannedToSave;
    private List<String> panoramaImageUrlList;
    private List<CardItem> cardItemList;
    private CardPostMeta cardPostMeta;
    private CardRichCommentMeta cardRichCommentMetaModel;
    /** Set by the viewers for a card made from a file on the device; not part of the server JSON. */
    private transient boolean localFile;

    public Integer getCardId() {
        return cardId;
    }

    public Integer getContentsId() {
        return contentsId;
    }

    public Integer getTvContentsId() {
        return tvContentsId;
    }

    public String getCardType() {
        return cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isBannedToSave() {
        return bannedToSave;
    }

    public String getDescription() {
        return description;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getWebpUrl() {
        return webpUrl;
    }

    public String getAnimatedWebpUrl() {
        return animatedWebpUrl;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public String getVideoThumbnailUrl() {
        return videoThumbnailUrl;
    }

    public void setVideoThumbnailUrl(String videoThumbnailUrl) {
        this.videoThumbnailUrl = videoThumbnailUrl;
    }

    public String getMp4Url() {
        return mp4Url;
    }

    public String getEmbedUrl() {
        return embedUrl;
    }

    public void setEmbedUrl(String embedUrl) {
        this.embedUrl = embedUrl;
    }

    public String getSourceUrl() {
        return sourceUrl;
    }

    public String getSourceText() {
        return sourceText;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public String getRichText() {
        return richText;
    }

    public void setRichText(String richText) {
        this.richText = richText;
    }

    public String getLength() {
        return length;
    }

    public String getDmSyndication() {
        return dmSyndication;
    }

    public Integer getWidth() {
        return width;
    }

    public void setWidth(Integer width) {
        this.width = width;
    }

    public Integer getHeight() {
        return height;
    }

    public void setHeight(Integer height) {
        this.height = height;
    }

    public Integer getShapeType() {
        return shapeType;
    }

    public int getSizeType() {
        return sizeType;
    }

    public int getRepeatCount() {
        return repeatCount;
    }

    public long getFileSize() {
        return fileSize;
    }

    public int getPlayingTime() {
        return playingTime;
    }

    public void setPlayingTime(int playingTime) {
        this.playingTime = playingTime;
    }

    public boolean isAutoPaging() {
        return autoPaging;
    }

    public void setAutoPaging(boolean autoPaging) {
        this.autoPaging = autoPaging;
    }

    public boolean isAutoPlaying() {
        return autoPlaying;
    }

    public boolean isVolumeUsing() {
        return volumeUsing;
    }

    public boolean isWarningSize() {
        return warningSize;
    }

    public List<String> getPanoramaImageUrlList() {
        return panoramaImageUrlList;
    }

    public List<CardItem> getCardItemList() {
        return cardItemList;
    }

    public CardPostMeta getCardPostMeta() {
        return cardPostMeta;
    }

    public CardRichCommentMeta getCardRichCommentMetaModel() {
        return cardRichCommentMetaModel;
    }

    public boolean isLocalFile() {
        return localFile;
    }

    public void setLocalFile(boolean localFile) {
        this.localFile = localFile;
    }

    /**
     * Width at least height counts as horizontal, so a square video is horizontal. Without a size
     * the video is treated as vertical.
     */
    public boolean isHorizontalVideo() {
        // The null checks come first because comparing two Integers with >= unboxes them and would
        // throw. For example, 1920x1080 gives true, 1080x1080 gives true, and 1080x1920 gives
        // false.
        return width != null && height != null && width >= height;
    }

    public boolean isGifImage() {
        // Calling equalsIgnoreCase on the literal makes a null cardType give false; "gif" and
        // "Gif" both match.
        return "GIF".equalsIgnoreCase(cardType);
    }

    /**
     * SNS_FB, SNS_TW, SNS_IS, SNS_TB … : cards that embed a social post.
     */
    public boolean isSocialType() {
        // The null check guards toUpperCase, and upper-casing lets "sns_fb" match as well as
        // "SNS_FB".
        return cardType != null && cardType.toUpperCase().startsWith("SNS_");
    }

    public boolean hasSourceUrl() {
        // TextUtils.isEmpty is true for both null and "", so an empty string counts as no source
        // URL.
        return !TextUtils.isEmpty(sourceUrl);
    }

    public boolean hasSourceText() {
        return !TextUtils.isEmpty(sourceText);
    }

    public boolean hasAnimatedWebpUrl() {
        return !TextUtils.isEmpty(animatedWebpUrl);
    }

    /**
     * The WebP copy of the image when there is one, else the original.
     */
    public String getImageUrl() {
        // An empty webpUrl counts as absent and falls back to url, which may itself be null.
        return !TextUtils.isEmpty(webpUrl) ? webpUrl : url;
    }

    /**
     * The animated WebP when there is one, else the original GIF.
     */
    public String getAnimatableResourceUrl() {
        // For example, an animatedWebpUrl of "" with url set returns url.
        return hasAnimatedWebpUrl() ? animatedWebpUrl : url;
    }

    public boolean isPosting() {
        // True as soon as a meta object exists; its contents are not checked here.
        return cardPostMeta != null;
    }

    public boolean isRichComment() {
        return cardRichCommentMetaModel != null;
    }

    /**
     * Posting type of the card from its posting meta: none gives NOT_POSTING, a meta whose posting
     * time is over gives EXPIRY.
     */
    public PostingType getPostingCardType() {
        if (cardPostMeta == null) {
            return PostingType.NOT_POSTING;
        }
        // Expiry is checked before the type, so an expired video posting returns EXPIRY rather
        // than POSTTYPE_VIDEO.
        if (cardPostMeta.isExpiryFlag()) {
            return PostingType.EXPIRY;
        }
        // Each comparison starts from the constant, so a null post type matches nothing and ends
        // at NOT_POSTING.
        String postType = cardPostMeta.getPostType();
        if (CardPostMeta.POSTTYPE_IMAGE.equals(postType)) {
            return PostingType.POSTTYPE_PHOTO;
        } else if (CardPostMeta.POSTTYPE_VIDEO.equals(postType)) {
            return PostingType.POSTTYPE_VIDEO;
        } else if (CardPostMeta.POSTTYPE_TEXT.equals(postType)) {
            return PostingType.POSTTYPE_TEXT;
        }
        return PostingType.NOT_POSTING;
    }

    /**
     * Rich-comment type of the card from its rich-comment meta, mapped as
     * UserRichCommentCard.getCardRichCommentType maps it.
     */
    public RichCommentType getRichCommentType() {
        if (cardRichCommentMetaModel == null) {
            return RichCommentType.NOT_POSTING;
        }
        if (cardRichCommentMetaModel.isExpiryFlag()) {
            return RichCommentType.EXPIRY;
        }
        // The literals are upper case and the match is case-sensitive, so "video" falls through to
        // NOT_POSTING.
        String type = cardRichCommentMetaModel.getRichCommentType();
        if ("TEXT".equals(type)) {
            return RichCommentType.RICH_COMMENT_TEXT;
        } else if ("VIDEO".equals(type)) {
            return RichCommentType.RICH_COMMENT_VIDEO;
        } else if ("IMAGE".equals(type)) {
            return RichCommentType.RICH_COMMENT_PHOTO;
        }
        return RichCommentType.NOT_POSTING;
    }


    public enum PostingType {
        /**
         * getValue returns the int given here, from 0 for NOT_POSTING up to 4 for EXPIRY.
         */
        NOT_POSTING(0), POSTTYPE_PHOTO(1), POSTTYPE_VIDEO(2), POSTTYPE_TEXT(3), EXPIRY(4);

        private final int value;

        PostingType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public enum RichCommentType {
        /**
         * Numbered the same way as PostingType (photo 1, video 2, text 3, expiry 4), so the same
         * int stands for the same kind in both enums.
         */
        NOT_POSTING(0), RICH_COMMENT_PHOTO(1), RICH_COMMENT_VIDEO(2), RICH_COMMENT_TEXT(3), EXPIRY(4);

        private final int value;

        RichCommentType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
