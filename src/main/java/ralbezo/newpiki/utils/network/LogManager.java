/*
 * Buffers log lines in Realm as LogItem rows and uploads them to the log API in batches. The
 * sendIndex column holds each row's state: INITIAL_INDEX (0) means pending, and a positive value
 * tags the rows of one upload in flight. sendLogItems stamps every pending row with a fresh index
 * and hands that index to a background task. The task joins the rows into newline-separated text
 * and posts it. On success the batch is deleted; on failure its rows go back to 0, so a later
 * batch picks them up. Push-open events bypass Realm and are posted directly.
 */
package ralbezo.newpiki.utils.network;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmResults;

import io.realm.exceptions.RealmError;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedString;

import ralbezo.newpiki.MainApplication;
import ralbezo.newpiki.model.log.LogItem;
import ralbezo.newpiki.model.log.LogModel;
import ralbezo.newpiki.persistence.PikiRealmMigration;
import ralbezo.newpiki.service.ServerManager;
import ralbezo.newpiki.utils.Setting;
import ralbezo.newpiki.utils.Utils;

public class LogManager {

    /**
     * checkAndSendLogs starts an upload only when more than this many rows are pending: 1001
     * pending rows trigger a send, and 1000 do not.
     */
    private static final int SEND_LOG_COUNT = 1000;
    public static final int INITIAL_INDEX = 0;
    public static final String COLUMN_SEND_INDEX = "sendIndex";
    /**
     * Shared instance, created on the first getInstance call under a class-level lock.
     */
    private static LogManager instance;

    public static LogManager getInstance() {
        if(instance == null) {
            synchronized (LogManager.class) {
                if (instance == null) {
                    instance = new LogManager();
                }
            }
        }

        return instance;
    }

    /**
     * Joins the data of every row tagged with the given index, with a newline between rows and
     * none after the last. It returns an empty string when no rows match or the read fails, and
     * sendLogs treats that as nothing to send.
     */
    private String getLogString(int duplicatedColumn) {

        StringBuilder sb = new StringBuilder();
        Realm r=null;

        try {
            r = Realm.getDefaultInstance();
            RealmResults<LogItem> duplicatedColumnValue = r.where(LogItem.class).equalTo(COLUMN_SEND_INDEX, duplicatedColumn).findAll();
            int size = duplicatedColumnValue.size();

            for(int i = 0; i < size; i++) {
                sb.append(duplicatedColumnValue.get(i).getData());
                if(i != size - 1) {
                    sb.append("\n");
                }
            }
        } catch(Exception e) {
            e.printStackTrace();
        } finally {
            if(r!=null) r.close();
        }

        return sb.toString();
    }

    /**
     * Returns a failed batch to the pending pool by resetting its rows to 0 in one transaction, so
     * the next sendLogItems call stamps them again.
     */
    private void initSendFaileLogs(int duplicatedColumn) {
        Realm r=null;

        try {
            r = Realm.getDefaultInstance();
            r.beginTransaction();
            RealmResults<LogItem> duplicatedColumnValue = r.where(LogItem.class).equalTo(COLUMN_SEND_INDEX, duplicatedColumn).findAll();
            int size = duplicatedColumnValue.size();

            // Realm results are live, so rows can drop out of the query as their index changes;
            // iterating from the end keeps the remaining positions valid.
            for(int i = size - 1; i >= 0; i--) {
                duplicatedColumnValue.get(i).setSendIndex(0);
            }

            r.commitTransaction();
        } catch(Exception e) {
            e.printStackTrace();
        } finally {
            if(r!=null) r.close();
        }
    }

    /**
     * Deletes a batch once the server has accepted it. Rows tagged with other indices, including
     * new pending rows, are untouched.
     */
    private void removeSendLogs(int duplicatedColumn) {
        Realm r=null;

        try {
            r = Realm.getDefaultInstance();
            r.beginTransaction();
            r.where(LogItem.class).equalTo(COLUMN_SEND_INDEX, duplicatedColumn).findAll().deleteAllFromRealm();
            r.commitTransaction();
        } catch(Exception e) {
            e.printStackTrace();
        } finally {
            if(r!=null) r.close();
        }
    }

    /**
     * Reads the batch text on the calling thread, then posts it asynchronously. Both callbacks act
     * on the batch by its index, so sendIndex must be the value stamped in sendLogItems.
     */
    private void sendLogs(Context context, String type, final int sendIndex) {
        String logStr = getLogString(sendIndex);

        //제거할 로그 아이템이 없으면 로그 전송 skip
        if(TextUtils.isEmpty(logStr)) {
            return;
        }

        TypedString typedString = new TypedString(logStr);
        RetrofitManager.getLogAdapter().create(PikiServerApi.class).sendLog(type, typedString, new Callback<Void>() {
            @Override
            public void success(Void aVoid, Response response) {
                removeSendLogs(sendIndex);
            }

            @Override
            public void failure(RetrofitError error) {
                initSendFaileLogs(sendIndex);
            }
        });
    }

    /**
     * The log type depends on the active server: "app" for the production server and "dev.app" for
     * any other, after which the batch is sent.
     */
    public void sendDataLogs(Context context, final int sendIndex) {
        String type;
        if(ServerManager.getInstance().getServer().isProduct())  type = "app";
        else {
            type="dev.app";
        }
        sendLogs(context, type, sendIndex);
    }

    /**
     * Posts one push-open record immediately, without storing it, in the form
     * PUSH|OPN|timestamp|uuid|type|{"nid":"..."}. For type t and nid 42 the last two fields read
     * t|{"nid":"42"}. Both callbacks are empty, so a failed send is not retried.
     */
    public void sendPushLog(Context context, String type, String nid){
        String currentTimestamp = Utils.getCurrentTimeStamp();
        Integer uuid = Setting.getUUID(context);
        String optData = "{\"nid\":\"" + nid + "\"}";
        String logStr = "PUSH|OPN|" + currentTimestamp + "|" + uuid + "|" + type + "|" + optData;

        if(TextUtils.isEmpty(logStr)) {
            return;
        }

        boolean isProduct = ServerManager.getInstance().getServer().isProduct();

        // Same server split as data logs: "push" for production and "dev.push" otherwise.
        String logType = isProduct ? "push" : "dev.push";
        TypedString typedString = new TypedString(logStr);
        RetrofitManager.getLogAdapter().create(PikiServerApi.class).sendLog(logType, typedString, new Callback<Void>() {
            @Override
            public void success(Void aVoid, Response response) {

            }

            @Override
            public void failure(RetrofitError error) {

            }
        });
    }

    /**
     * Runs sendDataLogs off the calling thread, because it reads Realm and then starts the network
     * call. The batch index travels as the task's single parameter.
     */
    private void sendLogs(final int sendIndex) {
        AsyncTask<Object, Void, Void> task = new AsyncTask<Object, Void, Void>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected Void doInBackground(Object... params) {
                LogManager.getInstance().sendDataLogs(MainApplication.getContext(), (Integer)params[0]);

                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
            }

        };

        // From Honeycomb on, plain execute runs AsyncTasks one after another, so executeOnExecutor
        // with the shared thread pool lets this upload run alongside other tasks.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, sendIndex);
        } else {
            task.execute(sendIndex);
        }
    }

    /**
     * Counts the pending rows and starts a batch upload when there are more than SEND_LOG_COUNT.
     * Read or send errors are printed and swallowed.
     */
    public void checkAndSendLogs() {
        Realm r=null;

        try {
            r = Realm.getDefaultInstance();
            RealmResults<LogItem> duplicatedColumnValue = r.where(LogItem.class).equalTo(COLUMN_SEND_INDEX, INITIAL_INDEX).findAll();
            int size = duplicatedColumnValue.size();

            if(size > SEND_LOG_COUNT) {
                sendLogItems();
            }
        } catch(Exception e) {
            e.printStackTrace();
        } finally {
            if(r!=null) r.close();
        }
    }

    /**
     * On API 26 and later the check runs while holding this instance's lock, so it cannot overlap
     * insertLogBranch on the same instance. Earlier versions run it without the lock.
     */
    public void checkAndSendLogsBranch() {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            synchronized (this) {
                checkAndSendLogs();
            }
        } else {
            checkAndSendLogs();
        }
    }

    /**
     * Deletes every row, pending or in flight, in one transaction.
     */
    public void clearLog() {
        Realm r=null;
        try {
            r = Realm.getDefaultInstance();
            r.beginTransaction();
            r.where(LogItem.class).findAll().deleteAllFromRealm();
            r.commitTransaction();
        } catch(Exception e) {
            e.printStackTrace();
        } finally {
            if(r!=null) r.close();
        }
    }

    /**
     * Stores one entry as a pending row, passing logModel.toString() to createObject as the row's
     * primary key value. A duplicate string therefore fails, and the general catch only prints it.
     */
    public void insertLog(LogModel logModel) {

        Realm r=null;
        try {
            r = Realm.getDefaultInstance();
            r.beginTransaction();
            LogItem logItem = r.createObject(LogItem.class, logModel.toString());
            logItem.setSendIndex(INITIAL_INDEX);
            r.commitTransaction();
        } catch(RealmError exception) {
            // Fall back to an explicitly migrated configuration
            RealmConfiguration config = new RealmConfiguration.Builder()
                    .schemaVersion(4)
                    .migration(new PikiRealmMigration())
                    .deleteRealmIfMigrationNeeded()
                    .build();

            // Before the fallback Realm opens, any open transaction on the default instance is
            // cancelled and that instance is closed, so the finally block closes only the fallback
            // instance.
            if(r != null) {
                if(r.isInTransaction()) r.cancelTransaction();
                r.close();
                r = null;
            }
            // Opens the Realm at schema version 4 with PikiRealmMigration, deleting the file if a
            // migration is still needed, then retries the insert once. An exception from this
            // retry is not handled by the sibling catch clauses and leaves the method.
            r = Realm.getInstance(config);

            r.beginTransaction();
            LogItem logItem = r.createObject(LogItem.class, logModel.toString());
            logItem.setSendIndex(INITIAL_INDEX);
            r.commitTransaction();
        } catch(Exception e) {
            e.printStackTrace();
        } finally {
            if(r!=null) r.close();
        }
    }

    /**
     * On API 26 and later the insert runs under this instance's lock, the same lock
     * checkAndSendLogsBranch takes. Earlier versions run it without the lock.
     */
    public void insertLogBranch(LogModel logModel) {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            synchronized (this) {
                insertLog(logModel);
            }
        } else {
            insertLog(logModel);
        }
    }

    /**
     * Marks every row as pending again, which also requeues any batch still tagged as in flight.
     */
    public void initLogs() {
        Realm r=null;
        try {
            r = Realm.getDefaultInstance();
            r.beginTransaction();
            RealmResults<LogItem> logItems = r.where(LogItem.class).findAll();
            for(int i = logItems.size() - 1; i >= 0; i--) {
                logItems.get(i).setSendIndex(INITIAL_INDEX);
            }
            r.commitTransaction();
        } catch(Exception e) {
            e.printStackTrace();
        } finally {
            if(r!=null) r.close();
        }
    }

    /**
     * The new batch index is one more than the largest sendIndex in the table: a maximum of 3
     * gives batch 4, so it never matches a batch already in flight. Pending rows are stamped in
     * one transaction before the upload starts, so rows inserted afterwards stay pending for the
     * next batch.
     */
    public void sendLogItems() {
        Realm r=null;
        try {
            r = Realm.getDefaultInstance();

            int sendIndex = r.where(LogItem.class).max(LogManager.COLUMN_SEND_INDEX).intValue() + 1;

            RealmResults<LogItem> logItems = r.where(LogItem.class).equalTo(COLUMN_SEND_INDEX, INITIAL_INDEX).findAll();
            int logItemsSize = logItems.size();
            r.beginTransaction();
            LogItem logItem;
            for(int i = logItemsSize - 1; i >= 0; i--) {
                logItem = logItems.get(i);
                logItem.setSendIndex(sendIndex);
            }
            r.commitTransaction();
            // The upload starts only after the commit, so the background query sees the stamped
            // rows.
            sendLogs(sendIndex);
        } catch(Exception e) {
            e.printStackTrace();
        } finally {
            if(r!=null) r.close();
        }
    }
}
