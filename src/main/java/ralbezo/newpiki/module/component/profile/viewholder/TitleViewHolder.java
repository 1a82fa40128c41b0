/*
 * Holds the title text view of a list row, looked up once by id, so an adapter built on
 * BaseViewHolder can set the title without searching the row again.
 */
package ralbezo.newpiki.module.component.profile.viewholder;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.chad.library.adapter.base.BaseViewHolder;

import ralbezo.newpiki.R;

public class TitleViewHolder extends BaseViewHolder {

    public AppCompatTextView tvTitle;

    public TitleViewHolder(View view) {
        super(view);
        tvTitle = view.findViewById(R.id.tv_title);
    }
}
