/*
 * Implements each CommentContentContract.Presenter action as a method that returns at once; the
 * class keeps no fields, no view reference and no state between calls.
 */
package ralbezo.newpiki.module.component.content.comment;

public class CommentContentPresenter implements CommentContentContract.Presenter {

  @Override public void initialize() {

  }

  @Override public void refresh() {

  }

  @Override public void loadNext() {

  }

  @Override public void likeContent() {

  }

  @Override public void unlikeContent() {

  }

  @Override public void shareContent() {

  }

  @Override public void likeCard() {

  }

  @Override public void unlikCard() {

  }

  @Override public void deleteCard() {

  }

}
