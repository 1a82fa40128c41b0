/*
 * Binds a list of Album models to cells that show a shortened title and a Fresco-loaded cover
 * image. getView reuses rows through a tagged ViewHolder, then picks the title text by the album
 * text and its language. It picks the cover source from the album's ordering and its cover string.
 * The adapter holds the list by reference, and setData swaps it.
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
import java.util.List;

import ralbezo.newpiki.R;
import ralbezo.newpiki.model.Album;
import ralbezo.newpiki.service.ImageBaseService;
import ralbezo.newpiki.utils.Logs;
import ralbezo.newpiki.utils.Utils;

public class MyboxAdapter extends BaseAdapter {

	/**
	 * Held weakly so the adapter does not keep the Context alive; getView reads it for inflation
	 * and for the string resource lookup.
	 */
	private WeakReference<Context> contextWeakReference;
	private List<Album> data;
	private Uri addButtonImageUri;

	public MyboxAdapter(Context context, List<Album> data) {
		this.contextWeakReference = new WeakReference<Context>(context);
		this.data = data;
		// A res-scheme Uri for the bundled add-album drawable, so Fresco shows it through the same
		// setImageURI call used for remote covers.
		this.addButtonImageUri =new Uri.Builder()
				.scheme(UriUtil.LOCAL_RESOURCE_SCHEME)
				.path(String.valueOf(R.drawable.mybox_add_album))
				.build();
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
		Album album = data.get(position);
		ViewHolder holder;
		Logs.showLogs("", "album: " + album.toString());

		// On a row's first use, inflate the cell and cache its two views in a ViewHolder tag, so
		// reused rows skip findViewById.
		if (convertView == null) {
			convertView = LayoutInflater.from(contextWeakReference.get()).inflate(R.layout.mybox_item_view, null);
			holder = new ViewHolder();

			holder.title = (TextView) convertView.findViewById(R.id.folders_title);
			holder.frontCoverPicture = (SimpleDraweeView) convertView.findViewById(R.id.front_cover_picture);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The album whose text equals this literal gets a default title from string resources
		// instead of its own text.
		if(album.getText().equals("모든 이야기")) {
			holder.title.setText(Utils.getLimitText(contextWeakReference.get().getString(R.string.MYBOX_DEFAULT_ALBUM_TITLE_MSG), 5));
		} else {
			// Titles that Utils.isEnglish accepts are cut with a limit of 9; all others use 5.
			if(Utils.isEnglish(album.getText()))  holder.title.setText(Utils.getLimitText(album.getText(), 9));
			else                                  holder.title.setText(Utils.getLimitText(album.getText(), 5));
		}
			
		// Ordering 0 always takes the remote cover path; other albums first check the cover string
		// for the add-button marker or for null.
		if(album.getOrdering() == 0) {
			holder.frontCoverPicture.getHierarchy().setPlaceholderImage(R.drawable.album_default);
			holder.frontCoverPicture.setImageURI(Uri.parse(ImageBaseService.getInstance().getFullImageUrl(album.getAlbumCover())));
		} else {
			if (album.getAlbumCover() != null) {
				if(album.getAlbumCover().equals("mybox_add_album")) {
					holder.frontCoverPicture.setImageURI(addButtonImageUri);
				} else {
					holder.frontCoverPicture.getHierarchy().setPlaceholderImage(R.drawable.album_default);
					holder.frontCoverPicture.setImageURI(Uri.parse(ImageBaseService.getInstance().getFullImageUrl(album.getAlbumCover())));
				}
			} else {
				holder.frontCoverPicture.setImageResource(R.drawable.album_default);
			}
		}
		
		return convertView;
	}

	/**
	 * Replaces the backing list without notifying; callers must call notifyDataSetChanged to
	 * refresh the view.
	 */
	public void setData(List<Album> data) {
		this.data = data;
	}
	
	public static class ViewHolder {
		public TextView title;
		public SimpleDraweeView frontCoverPicture;
	}

}
