package ralbezo.newpiki.service;

import ralbezo.newpiki.utils.Logger;
import ralbezo.newpiki.utils.LoggerFactory;

/**
 * Result of a service call. start() runs before the call, then either success or failure.
 * The default failure only logs, so callers that override it call super.failure(e) first.
 */
public abstract class AsyncCallback<T> {

    private static final Logger logger = LoggerFactory.getLogger(AsyncCallback.class);

    public void start() {
    }

    public abstract void success(T result);

    public void failure(Throwable e) {
        logger.e("failure: %s", String.valueOf(e));
    }
}
