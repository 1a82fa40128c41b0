package ralbezo.newpiki.utils;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import ralbezo.newpiki.model.log.LogModel;
import ralbezo.newpiki.utils.network.LogManager;

/**
 * Writes log lines to the log buffer (LogManager) on its own thread, in the order they were
 * added, and lets LogManager send a batch when enough have gathered.
 */
public class LoggingThread extends Thread {

    private static LoggingThread loggingThread;

    private final BlockingQueue<LogModel> queue = new LinkedBlockingQueue<>();

    private LoggingThread() {
        super("LoggingThread");
        setDaemon(true);
    }

    public static synchronized LoggingThread getLoggingThread() {
        if (loggingThread == null) {
            loggingThread = new LoggingThread();
            loggingThread.start();
        }
        return loggingThread;
    }

    public void addLog(LogModel logModel) {
        if (logModel != null) {
            queue.offer(logModel);
        }
    }

    @Override
    public void run() {
        while (!isInterrupted()) {
            try {
                LogModel logModel = queue.take();
                LogManager.getInstance().insertLogBranch(logModel);
                if (queue.isEmpty()) {
                    LogManager.getInstance().checkAndSendLogsBranch();
                }
            } catch (InterruptedException e) {
                return;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
