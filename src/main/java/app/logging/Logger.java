/*
 * Writes messages to Android's log at info, warning or error level through one lazily created
 * shared instance. splitMessage cuts each message into chunks of at most 3072 characters. Each
 * chunk is logged under a tag naming the file and line of the first stack frame outside Thread and
 * this class. A static flag turns all output off, and the many alias methods forward to the three
 * level methods.
 */
package app.logging;

import android.util.Log;

import org.jetbrains.annotations.NotNull;

/**
 * A custom logging solution to WARNING-ERROR-INFO levels.
 */

public class Logger {

    public static Logger instance;

    /**
     * When false, nothing is written to the log.
     */
    public static volatile boolean enabled = true;

    public static void setEnabled(boolean on) {
        enabled = on;
    }

    public static Logger get() {
        return getInstance();
    }

    /**
     * Creates the instance on the first call and returns that same object on later calls.
     */
    public static Logger getInstance() {
        if (instance == null) {
            instance = new Logger();
        }
        return instance;

    }

    public synchronized void logError(String ex) {
        if (!enabled) return;
        for (String part : splitMessage(ex)) {
            // The tag is worked out again from the current stack for each chunk.
            Log.e(getCallerInfo(), part);
        }
    }

    @NotNull
    public final synchronized String getCallerInfo() {
        StackTraceElement[] trace = Thread.currentThread().getStackTrace();
        StringBuilder callerInfo = new StringBuilder();

        // Walking down from the top frame, native frames and frames of Thread or this class are
        // skipped, so the first frame kept is the code that called the logger. If no frame
        // qualifies, the tag is empty.
        for (StackTraceElement traceElement : trace) {
            if (!traceElement.isNativeMethod() &&
                    !traceElement.getClassName().equals(Thread.class.getName()) &&
                    !traceElement.getClassName().equals(getClass().getName())) {
                callerInfo.append("(")
                        .append(traceElement.getFileName())
                        .append(":")
                        .append(traceElement.getLineNumber())
                        .append(")");
                break;
            }
        }

        return callerInfo.toString();
    }

    public synchronized void logInfo(String info) {
        if (!enabled) return;
        for (String part : splitMessage(info)) {
            Log.i(getCallerInfo(), part);
        }
    }

    /**
     * The message is splited by chunks that represent the maximum String length (in characters).
     *
     * @param output The String output for log
     * @return The splitted messages in different chunks
     */
    public final String[] splitMessage(String output) {
        int ALLOWED_CHARS = 3072;
        int outputLength = output.length();
        // For example, 7000 characters gives 7000/3072+1 = 3 parts: 0–3072, 3072–6144 and
        // 6144–7000. An exact multiple such as 3072 gives 2 parts with an empty last one, an empty
        // string gives one empty part, and null throws at length().
        int numOfSplits = (outputLength / ALLOWED_CHARS) + 1;

        String[] parts = new String[numOfSplits];
        int a = 0;
        int b = 0;

        for (int i = 0; i < numOfSplits; i++) {
            b = a + ALLOWED_CHARS;
            if (b < outputLength) {
                parts[i] = output.substring(a, b);
                a = b;
            } else {
                parts[i] = output.substring(a, outputLength);
                a = outputLength;
            }
        }

        return parts;
    }

    public synchronized void logWarning(String message) {
        if (!enabled) return;
        for (String part : splitMessage(message)) {
            Log.w(getCallerInfo(), part);
        }
    }

    /**
     * This method and every alias below add nothing; each one forwards to logInfo, logWarning or
     * logError.
     */
    public void debug(String message) {
        logInfo(message);
    }

    public void info(String message) {
        logInfo(message);
    }

    public void log(String message) {
        logInfo(message);
    }

    public void print(String message) {
        logInfo(message);
    }

    public void d(String message) {
        logInfo(message);
    }

    public void i(String message) {
        logInfo(message);
    }

    public void ii(String message) {
        logInfo(message);
    }

    public void b(String message) {
        logInfo(message);
    }

    public void warn(String message) {
        logWarning(message);
    }

    public void error(String message) {
        logError(message);
    }

    public void e(String message) {
        logError(message);
    }

    public void ie(String message) {
        logError(message);
    }

    public void a(String message) {
        logError(message);
    }
}
