/*
 * Shows notices as expandable rows with a title, a local update time and a description. Every text
 * size, padding and the toggle button are sized from the screen width passed in. These sizes are
 * set once, when a row is inflated, and stay on the reused view through its ViewHolder; only the
 * texts are rebound for each position.
 */
package ralbezo.newpiki.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import ralbezo.newpiki.R;
import ralbezo.newpiki.model.Notice;
import ralbezo.newpiki.utils.Logs;
import ralbezo.newpiki.utils.Utils;

public class NoticeAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<Notice> notices;
	
	/**
	 * Width in pixels used as the base for all sizes, scaled against a 720-pixel reference layout.
	 */
	private int screenWidth;
	
	private Context context;
	public NoticeAdapter(Context context, List<Notice> notices, int screenWidth) {
		this.context = context;
		this.notices = notices;
		this.screenWidth = screenWidth;
		inflater = LayoutInflater.from(context);
	}

	
	
	public final class ViewHolder {
		public RelativeLayout item;
		private TextView title;
		private TextView udate;
		private Button toggle;
		private LinearLayout expandable;
		private TextView description;
	}

	@Override
	public int getCount() {
		return notices.size();
	}

	@Override
	public Object getItem(int position) {
		return notices.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		Notice notice = notices.get(position);
		ViewHolder holder = null;
		Logs.showLogs("TAG", notice.toString());
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.expandable_list_item, null);
			holder.item = (RelativeLayout) convertView.findViewById(R.id.item);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.udate = (TextView) convertView.findViewById(R.id.udate_txt);
			holder.toggle = (Button) convertView.findViewById(R.id.expandable_toggle_button);
			holder.expandable = (LinearLayout) convertView.findViewById(R.id.expandable);
			holder.description = (TextView) convertView.findViewById(R.id.description);
			
			// Each size is screenWidth * n / 720 pixels, so a 720-wide screen gets n px; on a
			// 1080-wide screen the title is 1080*25/720 = 37.5 px and the row height below is 186
			// px.
			holder.title.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float)screenWidth * 25 / 720);
			holder.title.setTextColor(Color.rgb(35,31,32));
			holder.description.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float)screenWidth * 24 / 720);
			holder.description.setTextColor(Color.rgb(35,31,32));
			// Description padding uses the same 50/720 fraction on all four sides; the int cast
			// truncates, so a 1000 px width gives 69 px.
			holder.description.setPadding((int)((float)screenWidth * 50 / 720),
					(int)((float)screenWidth * 50 / 720),
					(int)((float)screenWidth * 50 / 720),
					(int)((float)screenWidth * 50 / 720));
			holder.udate.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float)screenWidth * 22 / 720);
			holder.udate.setTextColor(Color.rgb(147,149,152));
			// The cast expects the row's LayoutParams to be LinearLayout ones; the computed height
			// replaces whatever the layout file set.
			LinearLayout.LayoutParams itemp = (LinearLayout.LayoutParams)holder.item.getLayoutParams();
			itemp.height = (int)((float)screenWidth * 124 / 720);
			holder.item.setLayoutParams(itemp);
			holder.item.setPadding((int)((float)screenWidth * 50 / 720), 0, 0, 0);
			
			RelativeLayout.LayoutParams togglep = (RelativeLayout.LayoutParams)holder.toggle.getLayoutParams();
			togglep.width = (int)((float)screenWidth * 60 / 720);
			togglep.height = (int)((float)screenWidth * 60 / 720);
			// Centring vertically plus the right margin place the toggle at the right edge inside
			// the RelativeLayout row.
			togglep.addRule(RelativeLayout.CENTER_VERTICAL);
			togglep.rightMargin = (int)((float)screenWidth * 20 / 720);
			holder.toggle.setLayoutParams(togglep);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.title.setText(notice.getTitle());
		// The notice's update time is converted from UTC to local time and shown with this
		// pattern.
		holder.udate.setText(Utils.timeutc2LocalWithPattern(notice.getUdate(), "yyyy-MM-dd HH:mm"));
		holder.description.setText(notice.getDescription());
		
		return convertView;
	}

}
