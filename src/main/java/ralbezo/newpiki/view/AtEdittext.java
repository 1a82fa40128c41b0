/*
 * EditText that turns a typed "@" into a mention. A TextWatcher spots a single typed "@" and asks
 * the OnJumpListener to pick someone; handleResult later replaces that "@" with the coloured
 * mention and records the person. After every change the watcher drops recorded people whose
 * mention text is gone. getAtUserList and getClickSpannableString rebuild the mentions and
 * colouring for existing text from a name-to-id map.
 */
package ralbezo.newpiki.view;

import android.content.Context;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import ralbezo.newpiki.R;
import ralbezo.newpiki.model.Person;
import ralbezo.newpiki.model.User;

/**
 * Text field with mentions. Typing "@" asks the OnJumpListener to pick a person; handleResult then
 * puts "@name " in place of that "@" and remembers the person. getPersonMap gives the people still
 * mentioned in the text, by user id.
 */
public class AtEdittext extends AppCompatEditText {

    public interface OnJumpListener {
        void goToChooseContact(int position);
    }

    /**
     * Keyed by user id as a string. The LinkedHashMap keeps people in the order they were added,
     * and mentioning the same user again replaces the entry.
     */
    private final Map<String, Person> personMap = new LinkedHashMap<>();
    private OnJumpListener onJumpListener;
    /**
     * Index of the "@" that opened the picker, or -1 when no pick is pending.
     */
    private int atPosition = -1;
    /**
     * Set while handleResult edits the text, so that insertion is not treated as user typing.
     */
    private boolean changingText = false;

    public AtEdittext(Context context) {
        super(context);
        init();
    }

    public AtEdittext(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AtEdittext(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (changingText) {
                    return;
                }
                // A single "@" typed by the user opens the person picker
                if (count == 1 && before == 0 && s.charAt(start) == '@' && onJumpListener != null) {
                    // Remembered so handleResult can replace this very "@". Only a one-character
                    // insertion that replaced nothing gets here, so pasting "@" along with other
                    // text opens no picker.
                    atPosition = start;
                    onJumpListener.goToChooseContact(start);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every change, handleResult's own included, so deleting any part of a
                // mention's text forgets that person.
                dropRemovedPersons(s.toString());
            }
        });
    }

    public void setOnJumpListener(OnJumpListener onJumpListener) {
        this.onJumpListener = onJumpListener;
    }

    public Map<String, Person> getPersonMap() {
        return personMap;
    }

    /**
     * Puts the picked user's mention where "@" was typed (or at the cursor) and remembers the
     * person. A null user leaves the text as it is.
     */
    public void handleResult(User user) {
        // A user without an id or a name changes nothing, and atPosition stays as it was.
        if (user == null || user.getUid() == null || user.getName() == null) {
            return;
        }
        Editable text = getText();
        if (text == null) {
            return;
        }
        String mention = "@" + user.getName();
        int start;
        int end;
        // The "@" is checked again because the text may have changed while the picker was open.
        // Otherwise the mention goes in at the cursor, or at 0 when getSelectionStart gives -1.
        if (atPosition >= 0 && atPosition < text.length() && text.charAt(atPosition) == '@') {
            start = atPosition;
            end = atPosition + 1;
        } else {
            start = Math.max(0, getSelectionStart());
            end = start;
        }
        changingText = true;
        try {
            // For example, text "hi @" with atPosition 3 and a user named abc becomes "hi @abc ".
            // The colour covers 3 to 7 and the cursor lands at 8, after the space.
            text.replace(start, end, mention + " ");
        } finally {
            changingText = false;
        }
        text.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.piki_blue)),
                start, start + mention.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Recorded after the replace, so the afterTextChanged pass that the replace triggers
        // cannot drop this person first.
        personMap.put(String.valueOf(user.getUid()), new Person(String.valueOf(user.getUid()), mention));
        setSelection(Math.min(text.length(), start + mention.length() + 1));
        atPosition = -1;
    }

    /**
     * The users of map (name to user id) whose name is in text, with where it first stands. Each is
     * also remembered as mentioned.
     */
    public List<User> getAtUserList(String text, Map<String, String> map) {
        List<User> users = new ArrayList<User>();
        if (map == null || text == null) {
            return users;
        }
        for (Map.Entry<String, String> entry : map.entrySet()) {
            String key = entry.getKey();
            // Only the first occurrence of each name gives the positions.
            int index = text.indexOf(key);
            if (index >= 0) {
                User user = new User();
                user.setName(key);
                // The map's value must be a decimal number, because Integer.valueOf throws
                // NumberFormatException otherwise.
                user.setUid(Integer.valueOf(entry.getValue()));
                user.setStartPos(index);
                user.setEndPos(index + key.length());
                users.add(user);
                String name = key.startsWith("@") ? key : "@" + key;
                // Stored with a leading "@", as handleResult records it, so dropRemovedPersons can
                // find the name in the text.
                personMap.put(entry.getValue(), new Person(entry.getValue(), name));
            }
        }
        return users;
    }

    /**
     * text with each user's mention (the name and the "@" before it) coloured.
     */
    public SpannableString getClickSpannableString(String text, List<User> users) {
        SpannableString spannableString = new SpannableString(text);
        for (User user : users) {
            // Starts one character before startPos to take in the "@"; for "hi @abc" with startPos
            // 4 and endPos 7, this colours 3 to 7. Both ends are clamped to the text, and an empty
            // range is skipped.
            int start = Math.max(0, user.getStartPos() - 1);
            int end = Math.min(text.length(), user.getEndPos());
            if (start < end) {
                spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.piki_blue)),
                        start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spannableString;
    }

    private void dropRemovedPersons(String text) {
        Iterator<Map.Entry<String, Person>> it = personMap.entrySet().iterator();
        while (it.hasNext()) {
            Person person = it.next().getValue();
            // A plain substring test: a person stays as long as "@name" appears anywhere, even
            // inside a longer mention.
            if (person.getName() == null || !text.contains(person.getName())) {
                it.remove();
            }
        }
    }
}
