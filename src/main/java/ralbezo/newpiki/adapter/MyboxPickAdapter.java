/*
 * Backs an album picker that keeps its own copy of the album list and draws each album like the
 * box grid. It also remembers the position the user picked, so getAid can return that album's id.
 * Callers load albums with loadingAlbums or addLastItem, report the choice through
 * setOnItemSelected, then read getAid.
 */
package ralbezo.newpiki.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.common.util.UriUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import ralbezo.newpiki.R;
import ralbezo.newpiki.model.Album;
import ralbezo.newpiki.service.ImageBaseService;
import ralbezo.newpiki.utils.Logs;
import ralbezo.newpiki.utils.Utils;

public class MyboxPickAdapter extends BaseAdapter {

	private WeakReference<Context> contextWeakReference;
	/**
	 * The position last passed to setOnItemSelected; it starts at 0.
	 */
	private int selectedItemSeq;
	private List<Album> albumsList;
	private Uri addButtonImageUri;

	public MyboxPickAdapter(Context context) {
		this.contextWeakReference = new WeakReference<Context>(context);
		this.albumsList = new ArrayList<Album>();
		this.addButtonImageUri =new Uri.Builder()
				.scheme(UriUtil.LOCAL_RESOURCE_SCHEME)
				.path(String.valueOf(R.drawable.mybox_add_album))
				.build();
	}

	public void addLastItem(Album asp) {
		albumsList.add(asp);
	}
	
	/**
	 * Returns the aid of the selected album only when the selection lies in 1..size-1; position 0
	 * or an out-of-range position gives null. For example, with 4 albums and selection 2, the aid
	 * of albumsList.get(2) is returned; with selection 4 the result is null.
	 */
	public Integer getAid () {
		
		int listitemsize = albumsList.size();
		if (selectedItemSeq > 0 && listitemsize > selectedItemSeq) {
			Album temp = albumsList.get(selectedItemSeq);
			Logs.showLogs("TAG", temp.toString());
			return temp.getAid();
		}
		
		return null;
		
	}
	
	
	@Override
	public int getCount() {
		return albumsList.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public int getSelectedItemSeq() {
		return selectedItemSeq;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		Album aspItem = albumsList.get(position);
		
		if (convertView == null) {
			convertView = LayoutInflater.from(contextWeakReference.get()).inflate(R.layout.mybox_item_view, null);
			holder = new ViewHolder();

			holder.title = (TextView) convertView.findViewById(R.id.folders_title);
			holder.frontCoverPicture = (SimpleDraweeView) convertView.findViewById(R.id.front_cover_picture);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Titles are cut at 5 whatever their language.
		if(aspItem.getText().equals("모든 이야기")) {
			holder.title.setText(Utils.getLimitText(contextWeakReference.get().getString(R.string.MYBOX_DEFAULT_ALBUM_TITLE_MSG), 5));
		}
		else
			holder.title.setText(Utils.getLimitText(aspItem.getText(), 5));

		// Cover choice is the same as the box grid's non-zero-ordering case, with no ordering
		// check.
		if (aspItem.getAlbumCover() != null) {
			if (aspItem.getAlbumCover().equals("mybox_add_album")) {
				holder.frontCoverPicture.setImageURI(addButtonImageUri);
			} else {
				holder.frontCoverPicture.getHierarchy().setPlaceholderImage(R.drawable.album_default);
				holder.frontCoverPicture.setImageURI(Uri.parse(ImageBaseService.getInstance().getFullImageUrl(aspItem.getAlbumCover())));
			}
		} else {
			holder.frontCoverPicture.setImageResource(R.drawable.album_default);
		}

		return convertView;
	}

	/**
	 * Copies the given albums into a fresh list, so later changes to the caller's list do not
	 * reach the adapter; it does not notify.
	 */
	public void loadingAlbums(List<Album> albums) {
		List<Album> temps = new ArrayList<Album>();
		temps.addAll(albums);
		this.albumsList = temps;
	}

	public void setOnItemSelected(int position) {
		selectedItemSeq = position;
	} 
	
	
	public class ViewHolder {
		public TextView title;
		public SimpleDraweeView frontCoverPicture;
	}

}
