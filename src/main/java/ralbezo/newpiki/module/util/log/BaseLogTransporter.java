/*
 * Base for log senders that serialize EventLog objects to JSON. The constructor sets three things
 * before any subclass constructor body runs: the logger for the runtime subclass, the application
 * context from MainApplication and a default Gson.
 */
package ralbezo.newpiki.module.util.log;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import ralbezo.newpiki.MainApplication;
import ralbezo.newpiki.model.log.event.EventLog;
import ralbezo.newpiki.utils.Logger;
import ralbezo.newpiki.utils.LoggerFactory;

public abstract class BaseLogTransporter {
    public final Context context;
    public final Logger logger;
    public final Gson gson;

    public BaseLogTransporter() {
        logger = LoggerFactory.getLogger(getClass());
        context = MainApplication.getContext();
        gson = new GsonBuilder()
                .create();
    }

    /**
     * Gson serializes by the runtime class, so fields declared on the EventLog subclass are
     * included.
     */
    public String toJsonString(EventLog eventLog) {
        return gson.toJson(eventLog);
    }
}
