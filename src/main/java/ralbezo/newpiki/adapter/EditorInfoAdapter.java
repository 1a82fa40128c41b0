/*
 * Lists User entries for a ListView, inflating an editor row per user with a photo, a name
 * shortened through Utils.getLimitText, an optional introduction and an optional badge icon. Row
 * height, width and text sizes scale from MainApplication.screenWidth against a 720-pixel base.
 * Data comes from replaceData, which adopts the caller's list, or from addItemLast, which appends
 * users not already held as the same instance. Neither method calls notifyDataSetChanged.
 */
package ralbezo.newpiki.adapter;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import ralbezo.newpiki.MainApplication;
import ralbezo.newpiki.R;
import ralbezo.newpiki.model.User;
import ralbezo.newpiki.service.ImageBaseService;
import ralbezo.newpiki.utils.Utils;

public class EditorInfoAdapter extends BaseAdapter {

	private WeakReference<Context> contextWeakReference;
	private int screenWidth;
	private int line;
	private ArrayList<User> data = new ArrayList<User>();
	/**
	 * Both colours are applied only when a row is first inflated, so changing them affects only
	 * rows created afterwards.
	 */
	private int nameColor = Color.WHITE;
	private int introlColor = Color.rgb(147, 149, 152);

	public EditorInfoAdapter(Context context) {
		contextWeakReference = new WeakReference<Context>(context);
		screenWidth = MainApplication.screenWidth;
		line = R.drawable.following_user_filed;
	}

    public void clear() {
        data.clear();
    }

	@Override
	public int getViewTypeCount() {
		// With 100 types, a recycled row is reused only for a position with the same remainder,
		// for example positions 5 and 105.
		return 100;
	}

	@Override
	public int getItemViewType(int position) {
		return position % 100;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		User user = data.get(position);
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(contextWeakReference.get()).inflate(R.layout.editor_item_view, null);
			holder = new ViewHolder();
			holder.imageView = (SimpleDraweeView) convertView.findViewById(R.id.editor_photo);
			holder.rightLayout = (LinearLayout) convertView.findViewById(R.id.right_view);
			holder.introduction = (TextView) convertView.findViewById(R.id.txt_user_introduction);
			holder.userName = (TextView) convertView.findViewById(R.id.txt_username);
			holder.vIcon = (SimpleDraweeView) convertView.findViewById(R.id.v_icon);
			AbsListView.LayoutParams p = new AbsListView.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT, AbsListView.LayoutParams.WRAP_CONTENT);
			// The row is 70 dp high, converted to pixels for the current display, and as wide as
			// the screen.
			p.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 70,
					contextWeakReference.get().getResources().getDisplayMetrics());
			p.width = screenWidth;

			convertView.setLayoutParams(p);
			holder.introduction.setTextColor(introlColor);
			// Text sizes scale from a 720-pixel base. For example, a 1080-pixel screen gives 1080
			// * 22 / 720 = 33 px here and 42 px for the name.
			holder.introduction.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenWidth * 22 / 720f);
			holder.userName.setTextColor(nameColor);
			holder.userName.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenWidth * 28 / 720f);
			holder.rightLayout.setBackgroundResource(line);
		} else {
			// The holder is found again through the tag that is set at the end of every getView
			// call.
			holder = (ViewHolder) convertView.getTag();
		}
		holder.imageView.setImageURI(Uri.parse(ImageBaseService.getInstance().getFullUserPhotoUrl(user.getPhoto())));
		holder.userName.setText(Utils.getLimitText(user.getName(), 14));
		// TextUtils.isEmpty also treats a null message as empty, which hides the line and clears
		// the old text left in a recycled row.
		if (TextUtils.isEmpty(user.getIntroMessage())) {
			holder.introduction.setVisibility(View.GONE);
			holder.introduction.setText("");
		} else {
			holder.introduction.setVisibility(View.VISIBLE);
			holder.introduction.setText(user.getIntroMessage());
		}
		if (!TextUtils.isEmpty(user.getBadgeUrl())) {
			holder.vIcon.setVisibility(View.VISIBLE);
			holder.vIcon.setImageURI(Uri.parse(ImageBaseService.getInstance().getFullUserPhotoUrl(user.getBadgeUrl())));
		} else {
			holder.vIcon.setVisibility(View.GONE);
		}

		convertView.setTag(holder);

		return convertView;
	}

    public void replaceData(List<User> users) {
        // The caller's list becomes the backing list without a copy. Any List that is not an
        // ArrayList fails the cast with ClassCastException.
        data = (ArrayList<User>) users;
    }

	public List<User> addItemLast(List<User> datas) {
		ArrayList<User> users = new ArrayList<User>();
		users.addAll(datas);

		// Drop incoming users that are already held (same instance)
		ArrayList<User> list = new ArrayList<User>();
		for (int i = 0; i < this.data.size(); i++) {
			User item = this.data.get(i);
			for (int j = 0; j < datas.size(); j++) {
				User refUser = datas.get(j);

				// Matching uses reference identity, so a distinct User object carrying the same
				// data is still appended.
				if (item == refUser) {
					list.add(item);
				}
			}
		}
		users.removeAll(list);
		
		this.data.addAll(users);
		// Returns the adapter's own backing list, not a copy.
		return data;
	}

	public void setUserNameTextColor(int nameColor) {
		this.nameColor = nameColor;
	}

	public void setIntrolTextColor(int introlColor) {
		this.introlColor = introlColor;
	}

	class ViewHolder {
		SimpleDraweeView imageView;
		LinearLayout rightLayout;
		TextView introduction;
		TextView userName;
		SimpleDraweeView vIcon;
	}
}
