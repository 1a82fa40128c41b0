/*
 * Pairs the comment screen's view operations, which fill or extend the card list and show or hide
 * loading progress, with the presenter actions that drive them.
 */
package ralbezo.newpiki.module.component.content.comment;

public interface CommentContentContract {

  interface View {

    void addCommentCards();

    void setCommentCards();

    void showLoadingProgress();

    void hideLoadingProgress();

  }

  interface Presenter {

    void initialize();

    void refresh();

    void loadNext();

    void likeContent();

    void unlikeContent();

    void shareContent();

    void likeCard();

    void unlikCard();

    void deleteCard();

  }

}
