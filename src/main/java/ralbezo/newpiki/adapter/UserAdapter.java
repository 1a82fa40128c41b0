/*
 * Fills a ListView with one row per User from the list passed to the constructor, which clear and
 * addItemLast change directly. The row and its square photo are scaled from a 720-pixel reference
 * width when a row is first inflated. Recycled rows reuse the ViewHolder kept in the view's tag.
 * Each getView call then rebinds the shortened name, the intro message and the photo.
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
import ralbezo.newpiki.model.User;
import ralbezo.newpiki.utils.Utils;

public class UserAdapter extends MyBaseAdapter {

    private LayoutInflater mInflater;
    private Context context;
    private List<User> data;
    private ImageLoader imageLoader;
    private int screenWidth;

    public UserAdapter(Context context, List<User> data, int screenWidth) {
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
        // Positions double as item ids.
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
        User s = data.get(position);

        // Inflated and sized only when no recycled view is offered.
        if (view == null) {
            view = mInflater.inflate(R.layout.search_row_user, null);
            holder = new ViewHolder();
            holder.imageView = (ImageView) view.findViewById(R.id.search_user_thumbnail);
            holder.userName = (TextView) view.findViewById(R.id.txt_user_name);
            holder.userIntro = (TextView) view.findViewById(R.id.txt_user_intro);

            AbsListView.LayoutParams absParams = new AbsListView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // With screenWidth 1440 the row is 220 px high, the photo is 220 by 220 px, the name
            // text is 52 px and the intro text 44 px.
            absParams.height = (int) (screenWidth * 110 / 720.0f);
            absParams.width = screenWidth;

            view.setLayoutParams(absParams);

            // The cast requires the photo's parent in search_row_user to be a RelativeLayout.
            RelativeLayout.LayoutParams imageParams = (RelativeLayout.LayoutParams)holder.imageView.getLayoutParams();
            imageParams.width = (int) (screenWidth * 110 / 720.0f);
            imageParams.height = (int) (screenWidth * 110 / 720.0f);
            holder.imageView.setLayoutParams(imageParams);

            holder.userName.setTextColor(Color.rgb(35, 31, 32));
            holder.userName.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenWidth * 26 / 720.0f);
            holder.userIntro.setTextColor(Color.rgb(183, 183, 183));
            holder.userIntro.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenWidth * 22 / 720.0f);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // The name passes through Utils.getLimitText with a limit of 14 before display, while the
        // intro is shown as given.
        holder.userName.setText(Utils.getLimitText(s.getName(),14));
        holder.userIntro.setText(s.getIntroMessage());
        imageLoader.displayImage("FullUserPhoto", s.getPhoto(), holder.imageView, true, false, null);
        return view;
    }

    class ViewHolder {
        ImageView imageView;
        TextView userName;
        TextView userIntro;
    }

}
