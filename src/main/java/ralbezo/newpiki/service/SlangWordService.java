/*
 * Checks text against a slang list held in memory, which is loaded from the DAO on first use.
 * checkText matches case-insensitive substrings and returns the first match in stored order.
 * checkComment copies that match and attaches the special user for the content's uid.
 * updateSlangWords downloads the JSON list on its own thread and replaces both tables. It then
 * clears the memory list so the next check reloads it, and records the version only after all this
 * succeeds.
 */
package ralbezo.newpiki.service;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import ralbezo.newpiki.model.SlangWord;
import ralbezo.newpiki.model.SpecialUser;
import ralbezo.newpiki.persistence.ISlangWordDAO;
import ralbezo.newpiki.persistence.ISpecialUserDAO;
import ralbezo.newpiki.persistence.SlangWordDAO;
import ralbezo.newpiki.persistence.SpecialUserDAO;
import ralbezo.newpiki.utils.Logger;
import ralbezo.newpiki.utils.LoggerFactory;
import ralbezo.newpiki.utils.Setting;

/**
 * Checks names and comments against the slang list that the hello answer links to (kept in the
 * SLANG_WORD and SPECIAL_USER tables).
 */
public class SlangWordService {

    private static SlangWordService instance;

    private final Logger logger = LoggerFactory.getLogger(SlangWordService.class);

    private final Context context;
    private final ISlangWordDAO slangWordDAO = SlangWordDAO.getInstance();
    private final ISpecialUserDAO specialUserDAO = SpecialUserDAO.getInstance();

    /**
     * Null means "load from the DAO on the next check". Reads and resets both hold this object's
     * lock.
     */
    private List<SlangWord> slangWords;

    /**
     * The list file: {"slangs": [{"slang", "type"}], "specialUsers": [{"uid", "name", "text", "photo"}]}.
     */
    static class SlangList {
        List<SlangWord> slangs;
        List<SpecialUser> specialUsers;
    }

    private SlangWordService(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized SlangWordService getInstance(Context context) {
        if (instance == null) {
            instance = new SlangWordService(context);
        }
        return instance;
    }

    private synchronized List<SlangWord> getSlangWords() {
        if (slangWords == null) {
            slangWords = slangWordDAO.findAll();
        }
        return slangWords;
    }

    /**
     * The first stored slang that the text holds, or null.
     */
    public SlangWord checkText(String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        // Both the text and each slang are lowercased with the default locale, so case never
        // affects a match.
        String lower = text.toLowerCase();
        for (SlangWord slangWord : getSlangWords()) {
            // Empty slangs are skipped, because contains("") would match every text.
            if (!TextUtils.isEmpty(slangWord.getSlang()) && lower.contains(slangWord.getSlang().toLowerCase())) {
                return slangWord;
            }
        }
        return null;
    }

    /**
     * As checkText; a match also carries the campaign of the special user who owns the content.
     */
    public SlangWord checkComment(String text, Integer contentUid) {
        SlangWord found = checkText(text);
        if (found == null) {
            return null;
        }
        // A new object is built, so setting the special user never changes the cached list entry.
        SlangWord result = new SlangWord();
        result.setSlang(found.getSlang());
        result.setType(found.getType());
        result.setSpecialUser(specialUserDAO.findBy(contentUid));
        return result;
    }

    /**
     * Downloads the list at link on a background thread and replaces the stored one.
     */
    public void updateSlangWords(final String link, final Integer version) {
        new Thread(() -> {
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) new URL(link).openConnection();
                // The connect and read timeouts are 10 seconds each.
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(10000);
                SlangList list;
                try (Reader reader = new InputStreamReader(connection.getInputStream(), "UTF-8")) {
                    list = new Gson().fromJson(reader, SlangList.class);
                }
                // An empty body makes Gson return null; the tables and stored version are then
                // left as they were.
                if (list == null) {
                    return;
                }
                // Each table is cleared before it is refilled. A list missing "slangs" or
                // "specialUsers" leaves that table empty.
                slangWordDAO.clearSlangs();
                if (list.slangs != null) {
                    slangWordDAO.saveSlangs(list.slangs);
                }
                specialUserDAO.clearSpecialUsers();
                if (list.specialUsers != null) {
                    specialUserDAO.saveSpecialUsers(list.specialUsers);
                }
                // Cleared under the same lock as getSlangWords, so the next check reloads the
                // rewritten table.
                synchronized (SlangWordService.this) {
                    slangWords = null;
                }
                // The version is saved last. After any failure it stays old, so a later hello with
                // a different version retries the download.
                Setting.setSlangVersion(context, version);
            } catch (Exception e) {
                logger.e("slang update: %s", String.valueOf(e));
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }, "SlangWordService").start();
    }
}
