/*
 * Turns names found in a text into clickable, colored spans and reports which user was clicked.
 * getAtUserList matches the keys of a name-to-uid map against the text and records each match's
 * uid and character range. getClickSpannableString then wraps each range in a Clickable span,
 * whose click runs through dispatchAtClick to the single OnAtClickListener if one is set.
 */
package ralbezo.newpiki.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import ralbezo.newpiki.R;
import ralbezo.newpiki.model.User;

public class AtTextView extends CollapsedTextView {
	public OnAtClickListener onAtClickListener;

	public AtTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public AtTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AtTextView(Context context) {
		super(context);
	}

	public List<User> getAtUserList(String text, Map<String, String> map) {
		List<User> users = new ArrayList<User>();
		if (map == null) {
			return users;
		}

		Iterator<String> keyItr = map.keySet().iterator();
		while (keyItr.hasNext()) {
			String key = keyItr.next();
			if (text.contains(key)) {
				User user = new User();
				user.setName(key);
				// A map value that is not a decimal integer makes Integer.valueOf throw
				// NumberFormatException.
				user.setUid(Integer.valueOf(map.get(key)));
				user.setStartPos(text.indexOf(key));
				user.setEndPos(text.indexOf(key) + key.length());
				users.add(user);
			}
		}

		return users;
	}

	@SuppressLint("SyntheticAccessor")
	public SpannableString getClickSpannableString(String text, List<User> users) {
		SpannableString spannableString = new SpannableString(text);

		for (final User user : users) {
			View.OnClickListener onClickListener = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dispatchAtClick(user, v);
				}
			};
			// The span begins one character before the name, so in the example it covers 3 to 7,
			// "@Tom". The exclusive flags keep text inserted at either edge out of the span.
			spannableString.setSpan(new Clickable(this.getContext(), onClickListener), user.getStartPos()-1, user.getEndPos(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
		}

		return spannableString;
	}

	private void dispatchAtClick(User user, View view) {
		if (onAtClickListener != null) {
			onAtClickListener.onClick(user);
		}
	}

	public void setOnAtClickListener(OnAtClickListener onAtClickListener) {
		this.onAtClickListener = onAtClickListener;
	}

	public interface OnAtClickListener {
		public void onClick(User user);
	}

	public class Clickable extends ClickableSpan implements View.OnClickListener {
		private Context context;
		private View.OnClickListener mListener;

		private Clickable(Context context, View.OnClickListener mListener) {
			this.context = context;
			this.mListener = mListener;
		}
		@Override
		public void onClick(View v) {
			mListener.onClick(v);
		}

		@Override
		public void updateDrawState(TextPaint ds) {
			super.updateDrawState(ds);
			// getResources here belongs to the enclosing AtTextView, and turning off the underline
			// leaves the span marked by color alone.
			ds.setColor(getResources().getColor(R.color.piki_blue));
			ds.setUnderlineText(false);
		}
	}
}
