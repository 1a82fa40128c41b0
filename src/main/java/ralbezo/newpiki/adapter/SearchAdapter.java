/*
 * Fills a ListView with one row per Contents item from the list passed to the constructor, which
 * clear and addItemLast change directly. Row sizes are scaled from a 720-pixel reference width to
 * the given screenWidth and set only when a row is first inflated. Recycled rows reuse them
 * through the ViewHolder kept in the view's tag. Each getView call then binds the thumbnail,
 * title, uploader name and formatted date.
 */
package ralbezo.newpiki.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import ralbezo.newpiki.R;
import ralbezo.newpiki.cache.ImageLoader;
import ralbezo.newpiki.model.Contents;
import ralbezo.newpiki.utils.DateUtils;

public class SearchAdapter extends MyBaseAdapter {

    private LayoutInflater mInflater;
    private Context context;
    private List<Contents> data;
    private ImageLoader imageLoader;
    private int screenWidth;

    public SearchAdapter(Context context, List<Contents> data, int screenWidth) {
        this.context = context;
        this.data = data;
        this.screenWidth = screenWidth;
        this.mInflater = LayoutInflater.from(context);
        this.imageLoader = ImageLoader.getInstance(context);
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int arg0) {
        return data.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        // The item id is simply its position.
        return arg0;
    }

    @Override
    public void clear() {
        data.clear();
    }

    @Override
    public void addItemLast(List obj) {
        data.addAll(obj);
    }

    @SuppressLint("InflateParams")
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder = null;
        Contents s = data.get(position);

        // A null view means nothing can be recycled, so the row is inflated and sized once here.
        if (view == null) {
            view = mInflater.inflate(R.layout.search_row, null);
            holder = new ViewHolder();
            holder.imageView = (ImageView) view.findViewById(R.id.search_thum);
            holder.title = (TextView) view.findViewById(R.id.txt_title);
            holder.userName = (TextView) view.findViewById(R.id.txt_uploadername);
            holder.udate = (TextView) view.findViewById(R.id.udate);

            AbsListView.LayoutParams absParams = new AbsListView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // With screenWidth 1080 the row is 195 px high and padded 45 px left and right, the
            // thumbnail is 315 by 195 px and the title text is 42 px.
            absParams.height = (int) (screenWidth * 130 / 720.0f);
            absParams.width = screenWidth;

            view.setPadding((int) (screenWidth * 30 / 720.0f), 0, (int) (screenWidth * 30 / 720.0f), 0);
            view.setLayoutParams(absParams);

            // The cast requires the thumbnail's parent in search_row to be a RelativeLayout.
            RelativeLayout.LayoutParams imageParams = (RelativeLayout.LayoutParams)holder.imageView.getLayoutParams();
            imageParams.width = (int) (screenWidth * 210 / 720.0f);
            imageParams.height = (int) (screenWidth * 130 / 720.0f);
            holder.imageView.setLayoutParams(imageParams);

            holder.title.setTextColor(Color.rgb(35, 31, 32));
            holder.title.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenWidth * 28 / 720.0f);
            holder.userName.setTextColor(Color.rgb(183, 183, 183));
            holder.userName.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenWidth * 22 / 720.0f);
            holder.udate.setTextColor(Color.rgb(183, 183, 183));
            holder.udate.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenWidth * 20 / 720.0f);

            view.setTag(holder);
        } else {
            // Recycled rows already have their sizes and colours, so only the data below is
            // rebound.
            holder = (ViewHolder) view.getTag();
        }

        // Rebinding runs for new and recycled rows alike, so each visible row shows the item at
        // its current position; the date text comes from DateUtils.getCommentDate.
        imageLoader.displayImage("FullImage", s.getThumbnailUrl(), holder.imageView, true, false, null);
        holder.title.setText(s.getTitle());
        holder.userName.setText(s.getUploaderName());
        holder.udate.setText(DateUtils.getCommentDate(s.getUdate()));
        return view;
    }

    class ViewHolder {
        ImageView imageView;
        TextView title;
        TextView userName;
        TextView udate;
    }

}
