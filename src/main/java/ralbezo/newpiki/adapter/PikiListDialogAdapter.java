/*
 * Shows dialog menu entries as a text row with a leading icon, taking the label and the icon from
 * each PikiListDialogItem's resource ids.
 */
package ralbezo.newpiki.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import ralbezo.newpiki.R;
import ralbezo.newpiki.model.PikiListDialogItem;

public class PikiListDialogAdapter extends ArrayAdapter<PikiListDialogItem> {

	private Context context;
	private ArrayList<PikiListDialogItem> items;
	
	public PikiListDialogAdapter(Context context, int textViewResourceId, ArrayList<PikiListDialogItem> items) {
		super(context, textViewResourceId, items);
		this.context = context;
		this.items = items;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		// Inflates a new row only when no reused view is offered.
		if (view == null) {
			LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(R.layout.piki_list_dialog_item, null);
		}
		
		PikiListDialogItem item = this.items.get(position);
		// A null item leaves the reused view showing what it showed before.
		if (item != null) {
			TextView text = (TextView) view.findViewById(R.id.piki_list_dialog_item_text);
			// setText with an int looks up a string resource, so the item must hold a valid
			// resource id.
			text.setText(item.getStringResourceId());
			text.setCompoundDrawablesWithIntrinsicBounds(item.getImageResourceId(), 0, 0, 0);
			text.setTag(item.getImageResourceId());
		}
		
		return view;
	}

}
