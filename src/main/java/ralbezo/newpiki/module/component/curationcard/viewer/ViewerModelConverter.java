/*
 * Packs a bare media URL into a Card for the viewers. ImageBuilder starts with type PHOTO and can
 * switch it to GIF or any given string. VideoBuilder starts with type VIDEO and can add size and a
 * thumbnail. Each builder mutates one Card made in its constructor. build returns that same
 * instance, so setters called after build still change it.
 */
package ralbezo.newpiki.module.component.curationcard.viewer;

import ralbezo.newpiki.model.Card;

public class ViewerModelConverter {

    public static class ImageBuilder {
        public Card card;

        public ImageBuilder(String imgUrl, boolean isLocalFile) {
            card = new Card();

            card.setUrl(imgUrl);
            card.setCardType("PHOTO");
            card.setLocalFile(isLocalFile);
        }

        /**
         * Example: new ImageBuilder(url, false).isGifImage(true).build() gives a card of type GIF,
         * and passing false sets it back to PHOTO.
         */
        public ImageBuilder isGifImage(boolean isGif) {
            card.setCardType(isGif ? "GIF" : "PHOTO");
            return this;
        }

        /**
         * Overwrites the type with any string, unchecked, replacing what the constructor or
         * isGifImage set.
         */
        public ImageBuilder setCardType(String cardType) {
            card.setCardType(cardType);
            return this;
        }

        public Card build() {
            return card;
        }
    }

    public static class VideoBuilder {
        public Card card;

        public VideoBuilder(String videoUrl, boolean isLocalFile) {
            card = new Card();

            card.setUrl(videoUrl);
            card.setCardType("VIDEO");
            card.setLocalFile(isLocalFile);
        }

        public VideoBuilder setVideoHeight(int videoHeight) {
            card.setHeight(videoHeight);
            return this;
        }

        public VideoBuilder setVideoWidth(int videoWidth) {
            card.setWidth(videoWidth);
            return this;
        }

        public VideoBuilder setVideoThumbnail(String thumbnailUrl) {
            card.setVideoThumbnailUrl(thumbnailUrl);
            return this;
        }

        /**
         * Returns the instance made in the constructor, not a copy, so calling build twice yields
         * the same Card.
         */
        public Card build() {
            return card;
        }
    }
}
