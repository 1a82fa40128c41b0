/*
 * Shows Friend entries in a list, each with an optional photo, a name and an invite button, and
 * forwards invite taps to an InviteListener. Row geometry scales from the screenWidth given to the
 * constructor, against a 720-pixel base. It is set once when a row is inflated, while the photo,
 * name and click handler are bound on every getView. The friends list passed in is used directly,
 * so addItem and outside changes alter it, and addItem does not notify.
 */
package ralbezo.newpiki.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import ralbezo.newpiki.R;
import ralbezo.newpiki.cache.ImageLoader;
import ralbezo.newpiki.model.Friend;

public class FriendAdapter extends BaseAdapter {

	private Context context;
	private List<Friend> friends;
	private LayoutInflater inflater;
	InviteListener inviteListener;
	private int screenWidth;
	private boolean showIcon;

	private ImageLoader imageLoader;

	public FriendAdapter(Context context, int screenWidth, boolean showIcon, List<Friend> friends) {
		super();
		this.context = context;
		// The list is kept as given, so the caller and the adapter share it.
		this.friends = friends;
		this.screenWidth = screenWidth;
		this.showIcon = showIcon;
		imageLoader = ImageLoader.getInstance(context);
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return friends.size();
	}

	@Override
	public Object getItem(int position) {
		return friends.get(position);
	}

	public void addItem(Friend friend) {
		friends.add(friend);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final Friend friend = friends.get(position);

		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.friend_item, null);

			holder.userIcon = (ImageView) convertView.findViewById(R.id.userIcon);
			holder.userName = (TextView) convertView.findViewById(R.id.userName);
			holder.inviteBtn = (ImageView) convertView.findViewById(R.id.inviteBtn);

			convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));

			RelativeLayout.LayoutParams layoutParams = (android.widget.RelativeLayout.LayoutParams) holder.userIcon
					.getLayoutParams();
			// The icon is a square scaled from 80 px at 720 width; for example, a 1080-pixel
			// screen gives 120 px.
			int size = (int) (screenWidth * 80 / 720f);
			
			if(showIcon) {
				layoutParams.leftMargin = (int) (screenWidth * 34 / 720f);
				layoutParams.width = size;
			} else {
				layoutParams.leftMargin = 0;
				// With icons hidden, the icon keeps a 1-pixel width and no left margin, so the
				// name sits near the row's start; the image is also never loaded, as shown below.
				layoutParams.width = 1;
			}
			
			layoutParams.height = size;
			layoutParams.topMargin = (int) (screenWidth * 22 / 720f);
			layoutParams.bottomMargin = (int) (screenWidth * 20 / 720f);
			holder.userIcon.setLayoutParams(layoutParams);

			holder.userName.setTextSize(TypedValue.COMPLEX_UNIT_PX, (screenWidth * 34 / 720f));
			holder.userName.setTextColor(Color.rgb(255, 255, 255));

			RelativeLayout.LayoutParams layoutParams1 = (android.widget.RelativeLayout.LayoutParams) holder.userName
					.getLayoutParams();
			layoutParams1.leftMargin = (int) (screenWidth * 40 / 720f);
			holder.userName.setLayoutParams(layoutParams1);

			RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) holder.inviteBtn.getLayoutParams();
			param.rightMargin = (int) (screenWidth * 32 / 720f);
			param.bottomMargin = (int) (screenWidth * 26 / 720f);
			holder.inviteBtn.setLayoutParams(param);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// A new listener is attached on each bind so that a recycled row invites the friend at its
		// current position, not the earlier one.
		holder.inviteBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The listener is read at tap time, so one set after binding still applies, and
				// taps are ignored while it is null.
				if (inviteListener != null)
					inviteListener.inviteClicked(friend);
			}
		});

		if(showIcon)
			imageLoader.displayImage("FullImage", friend.getPhoto(), holder.userIcon, true, false, null);
		holder.userName.setText(friend.getName());
		return convertView;
	}

	public InviteListener getInviteListener() {
		return inviteListener;
	}

	public void setInviteListener(InviteListener inviteListener) {
		this.inviteListener = inviteListener;
	}

	/**
	 * Receives the Friend whose invite button was tapped.
	 */
	public interface InviteListener {
		public void inviteClicked(Friend friend);
	}

	public final class ViewHolder {
		public ImageView userIcon;
		public TextView userName;
		public ImageView inviteBtn;
	}
}
