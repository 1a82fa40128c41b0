/*
 * View holder for a card built from Contents, holding its author profile image, badge, name,
 * publish date, title, description and engagement views. ButterKnife fills the seven fields from
 * the item view when the holder is constructed.
 */
package ralbezo.newpiki.module.component.content.comment;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;

import ralbezo.newpiki.R;
import ralbezo.newpiki.model.Contents;
import ralbezo.newpiki.module.common.widget.BindableViewHolder;

public class CommentCoverCardHolder extends BindableViewHolder<Contents> {
  public static final String TAG = "CommentCoverCardHolder";

  @BindView(R.id.author_profile)
  public SimpleDraweeView mProfileView;
  @BindView(R.id.author_certificated_badge)
  public SimpleDraweeView mCertificationIconView;
  @BindView(R.id.author_name)
  public TextView mAuthorNameView;
  @BindView(R.id.author_publish_date)
  public TextView mPublishDateView;
  @BindView(R.id.content_title)
  public TextView mTitleView;
  @BindView(R.id.content_description)
  public TextView mDescriptionView;
  @BindView(R.id.content_engagement)
  public TextView mContentEngagementView;

  public CommentCoverCardHolder(View itemView) {
    super(itemView);

    // Binds each @BindView field through CommentCoverCardHolder_ViewBinding; the views are
    // required, so the item layout must contain all seven ids or binding throws here.
    ButterKnife.bind(this, itemView);
  }

  @Override
  public void bindData(Contents data, int pos) {

  }
}
