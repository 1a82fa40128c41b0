/*
 * Sends discover-screen logs for channels, widgets, snaps and snap bodies. One-shot open, exit and
 * video logs are built and sent in a single call. Channel exposure, widget exposure and snap
 * consume take two steps: a setup method stores a pending LogModel with its in time, an optional
 * done…Loading call stamps the end time, and the matching send method stamps the out time, fills
 * the duration fields and clears the pending model. The pending models are per instance, so setup
 * and send must run on the same DiscoverLogTransporter.
 */
package ralbezo.newpiki.module.util.log;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import ralbezo.newpiki.model.log.LogModel;
import ralbezo.newpiki.module.model.retrofit.ChannelModel;
import ralbezo.newpiki.module.model.retrofit.SnapModel;
import ralbezo.newpiki.module.model.retrofit.WidgetModel;
import ralbezo.newpiki.utils.Logger;

public class DiscoverLogTransporter {

    public static Logger logger = new Logger(DiscoverLogTransporter.class.getSimpleName());

    /**
     * Pending models; null means no setup is in progress. In that state the matching send method,
     * and the done…Loading method where there is one, throw IllegalStateException.
     */
    public LogModel channelExposureLog;
    public LogModel widgetExposureLog;
    public LogModel snapConsumeLog;

    /**
     * Static, unlike the other senders, so it needs no instance; the channel's start timestamp and
     * list position go out as strings in fields 2 and 3.
     */
    public static void sendChannelOpenLog(Context context, long channelId, String channelName, long startTimestamp, int position) {
        LogModel logModel = new LogModel.Builder(context, "DSCV_CH", "OPEN")
                .setField0(String.valueOf(channelId))
                .setField1(channelName)
                .setField2(String.valueOf(startTimestamp))
                .setField3(String.valueOf(position))
                .build();
        logModel.send();
        logger.d("sendChannelOpenLog: " + logModel.toString());
    }

    /**
     * In time and start time share one timestamp, so both durations start from the same instant.
     * Field3 and field4 carry the channel's load timestamp and position, while fields 1 and 2 are
     * filled later by sendChannelExposureLog.
     */
    public void setupChannelExposureLog(Context context, ChannelModel channel, int position) {
        long timestamp = System.currentTimeMillis();
        channelExposureLog = new LogModel.Builder(context, "DSCV_CH", "EXPOSURE")
                .setField0(String.valueOf(channel.getChannelId()))
                .setInTime(timestamp)
                .setStartTime(timestamp)
                .setField3(String.valueOf(channel.getLoadTimestamp()))
                .setField4(String.valueOf(position))
                .build();
    }

    /**
     * The out time must be stamped before getDuration1 and getDuration2 are read into fields 1 and
     * 2. Clearing the pending model afterwards makes a second send without a new setup throw
     * instead of resending the same record.
     */
    public void sendChannelExposureLog() throws IllegalStateException {
        if (channelExposureLog == null) {
            throw new IllegalStateException("discover channel exposure log not prepared.");
        }
        channelExposureLog.setOutTime(System.currentTimeMillis());
        channelExposureLog.setField1(String.valueOf(channelExposureLog.getDuration1()));
        channelExposureLog.setField2(String.valueOf(channelExposureLog.getDuration2()));
        channelExposureLog.send();
        logger.d("sendChannelExposureLog: " + channelExposureLog.toString());
        channelExposureLog = null;
    }

    /**
     * Stamps only the end time and leaves the model pending; calling this after the send throws
     * because the pending model is already null.
     */
    public void doneChannelLoading() throws IllegalStateException {
        if (channelExposureLog == null) {
            throw new IllegalStateException("discover channel exposure log not prepared.");
        }
        channelExposureLog.setEndTime(System.currentTimeMillis());
    }

    /**
     * Same pattern as the channel exposure setup, without load timestamp or position. A new setup
     * replaces any pending widget model, which is then never sent.
     */
    public void setupWidgetExposureLog(Context context, WidgetModel widget) {
        long timestamp = System.currentTimeMillis();
        widgetExposureLog = new LogModel.Builder(context, "DSCV_WG", "EXPOSURE")
                .setField0(String.valueOf(widget.getWidgetId()))
                .setInTime(timestamp)
                .setStartTime(timestamp)
                .build();
    }

    /**
     * Fills fields 1 and 2 from the durations after stamping the out time, then clears the pending
     * model as the channel sender does.
     */
    public void sendWidgetExposureLog() throws IllegalStateException {
        if (widgetExposureLog == null) {
            throw new IllegalStateException("discover widget exposure log not prepared.");
        }
        widgetExposureLog.setOutTime(System.currentTimeMillis());
        widgetExposureLog.setField1(String.valueOf(widgetExposureLog.getDuration1()));
        widgetExposureLog.setField2(String.valueOf(widgetExposureLog.getDuration2()));
        widgetExposureLog.send();
        logger.d("sendWidgetExposureLog: " + widgetExposureLog.toString());
        widgetExposureLog = null;
    }

    public void doneWidgetLoading() throws IllegalStateException {
        if (widgetExposureLog == null) {
            throw new IllegalStateException("discover widget exposure log not prepared.");
        }
        widgetExposureLog.setEndTime(System.currentTimeMillis());
    }

    public void sendWidgetOpenLog(Context context, long widgetId, String name) {
        LogModel logModel = new LogModel.Builder(context, "DSCV_WG", "OPEN")
                .setField0(String.valueOf(widgetId))
                .setField1(name)
                .build();
        logModel.send();
        logger.d("sendWidgetOpenLog: " + logModel.toString());
    }

    /**
     * Only an in time is set, so duration1 is the only duration this log sends; extra goes
     * unchanged into field2.
     */
    public void setupSnapConsumeLog(Context context, SnapModel snap, String extra) {
        snapConsumeLog = new LogModel.Builder(context, "DSCV_SNAP", "CONSUME")
                .setField0(String.valueOf(snap.getChannelId()))
                .setField1(String.valueOf(snap.getSnapId()))
                .setField2(extra)
                .setInTime(System.currentTimeMillis())
                .build();
    }

    /**
     * Puts duration1 in field3, after the channel id, snap id and extra set at setup, then clears
     * the pending model.
     */
    public void sendSnapConsumeLog() throws IllegalStateException {
        if (snapConsumeLog == null) {
            throw new IllegalStateException("discover channel consume log not prepared.");
        }
        snapConsumeLog.setOutTime(System.currentTimeMillis());
        snapConsumeLog.setField3(String.valueOf(snapConsumeLog.getDuration1()));
        snapConsumeLog.send();
        logger.d("sendSnapConsumeLog: " + snapConsumeLog.toString());
        snapConsumeLog = null;
    }

    public void sendSnapExitLog(Context context, SnapModel snap) {
        LogModel logModel = new LogModel.Builder(context, "DSCV_SNAP", "EXIT")
                .setField0(String.valueOf(snap.getChannelId()))
                .setField1(String.valueOf(snap.getSnapId()))
                .build();
        logModel.send();
        logger.d("sendSnapExitLog: " + logModel.toString());
    }

    public void sendBodyOpenLog(Context context, SnapModel snap) {
        LogModel logModel = new LogModel.Builder(context, "DSCV_BODY", "OPEN")
                .setField0(String.valueOf(snap.getChannelId()))
                .setField1(String.valueOf(snap.getSnapId()))
                .build();
        logModel.send();
        logger.d("sendBodyOpenLog: " + logModel.toString());
    }

    public void sendBodyExitLog(Context context, SnapModel snap) {
        LogModel logModel = new LogModel.Builder(context, "DSCV_BODY", "EXIT")
                .setField0(String.valueOf(snap.getChannelId()))
                .setField1(String.valueOf(snap.getSnapId()))
                .build();
        logModel.send();
        logger.d("sendBodyExitLog: " + logModel.toString());
    }

    /**
     * JSONObject.put can throw JSONException, which is caught and printed, so a failure here drops
     * the log without reaching the caller. Example: interval 25 gives field2 {"interval":25}.
     */
    public void sendVideoProgressLog(Context context, SnapModel snap, int interval) {
        try {
            LogModel logModel = new LogModel.Builder(context, "DSCV_BODY", "VIDEO_PROGRESS")
                    .setField0(String.valueOf(snap.getChannelId()))
                    .setField1(String.valueOf(snap.getSnapId()))
                    .setField2(new JSONObject().put("interval", interval).toString())
                    .build();
            logModel.send();
            logger.d("sendVideoProgressLog: " + logModel.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Field2 is a JSON object with event_type and event_video_time; eventType 1 at 3000 gives
     * {"event_type":1,"event_video_time":3000}. As with the progress log, a JSONException is
     * printed and nothing is sent.
     */
    public void sendBodyClickVideoLog(Context context, SnapModel snap, long videoProgressTime, int eventType) {
        try {
            LogModel logModel = new LogModel.Builder(context, "DSCV_BODY", "CLICK_VIDEO")
                    .setField0(String.valueOf(snap.getChannelId()))
                    .setField1(String.valueOf(snap.getSnapId()))
                    .setField2(new JSONObject()
                            .put("event_type", eventType)
                            .put("event_video_time", videoProgressTime)
                            .toString())
                    .build();
            logModel.send();
            logger.d("sendBodyClickVideoLog: " + logModel.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
