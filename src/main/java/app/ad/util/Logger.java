package app.ad.util;

import android.util.Log;

import java.net.UnknownHostException;

/**
 * 日志工具类：当日志开关打开时，会在控制台输出日志，并附带触发打印日志的文件名、行号和方法名。请注意这些日志信息是在开启日志开关时打印的，目的是为了帮助开发者快速调试，请注意不要在release版本时开启。
 */
public abstract class Logger {
    /**
     * log tag
     */
    private static final String LOG_TAG = "CTHY";

    /*
    * Define the available log levels (from {@link Log}:
    * 	{@link Log#VERBOSE}
    * 	{@link Log#DEBUG}
    * 	{@link Log#INFO}
    * 	{@link Log#WARN}
    * 	{@link Log#ERROR}
    * 	{@link Log#ASSERT}
    */
    public static int logLevel = Log.VERBOSE;
    /**
     * DEBUG日志打印的开关，当用户打开该开关，DEBUG日志方法打印的日志消息才会显示在控制台
     * <p>volatile keyword is used to keep this variable sync among threads 在多线程间同步该变量值</p>
     */
    public static volatile boolean enabled = false;
    /**
     * WARN以上级别日志打印的开关，当用户打开该开关，故障堆栈信息(Exception/Error)日志方法打印的日志消息才会显示在控制台
     * <p>volatile keyword is used to keep this variable sync among threads 在多线程间同步该变量值</p>
     */
    public static volatile boolean errorEnabled = true;

    /**
     * 根据给定的接口设置参数来决定是否打印日志
     *
     * @param enable 给定的生成日志是否允许的接口设置参数
     */
    public static void setEnabled(boolean enable) {
        enabled = enable;
    }

    /**
     * 是否允许记录DEBUG或以下级别的日志，如是否应记录{@link Log#VERBOSE Log.VERBOSE}，{@link Log#DEBUG Log.DEBUG}
     *
     * @return 当DEBUG日志记录开关打开，并且当前的log level设置小于等于DEBUG的情况返回<code>true</code>,否则返回<code>false</code>
     * @see #setEnabled(boolean)
     */
    public static boolean isDebugLoggable() {
        // Debug and info depend on enabled, which is off by default. Warn and error depend on
        // errorEnabled, which is on by default. Raising logLevel to Log.WARN hides debug and info
        // even while enabled is true.
        return enabled && logLevel <= Log.DEBUG;
    }

    /**
     * 是否允许记录INFO或以下级别的日志，如是否应记录{@link Log#VERBOSE Log.VERBOSE}，{@link Log#DEBUG Log.DEBUG}，或{@link Log#INFO Log.INFO}
     *
     * @return 当DEBUG日志记录开关打开，并且当前的log level设置小于等于INFO的情况返回<code>true</code>,否则返回<code>false</code>
     * @see #setEnabled(boolean)
     */
    public static boolean isInfoLoggable() {
        return enabled && logLevel <= Log.INFO;
    }

    /**
     * 是否允许记录WARN或以下级别的日志，如是否应记录{@link Log#VERBOSE Log.VERBOSE}，{@link Log#DEBUG Log.DEBUG}，
     * {@link Log#INFO Log.INFO}，{@link Log#WARN Log.WARN}
     *
     * @return 当WARN以上级别日志记录开关打开，并且当前的log level设置小于等于WARN的情况返回<code>true</code>,否则返回<code>false</code>
     * @see #errorEnabled
     */
    public static boolean isWarnLoggable() {
        return errorEnabled && logLevel <= Log.WARN;
    }

    /**
     * 是否允许记录ERROR级别的日志
     *
     * @return 当WARN以上级别日志记录开关打开，并且当前的log level设置小于等于ERROR的情况返回<code>true</code>,否则返回<code>false</code>
     * @see #errorEnabled
     */
    public static boolean isErrorLoggable() {
        return errorEnabled && logLevel <= Log.ERROR;
    }

    /**
     * 应用于DEBUG级别消息的打印
     * <p>底层API为：{@link Log#d(String, String)}</p>
     *
     * @param tip 日志提示信息
     * @param msg 日志内容.
     */
    public static void debug(String tip, String msg) {
        if (isDebugLoggable())
            logFormatted(Log.DEBUG, tip, msg, null);
    }

    /**
     * 应用于DEBUG级别消息的打印
     * <p>底层API为：{@link Log#d(String, String)}</p>
     *
     * @param tip 日志提示信息
     * @param msg 日志内容.
     * @param a1 日志参数1或可能出现的故障堆栈信息Throwable.
     * @param a2 日志参数2或可能出现的故障堆栈信息Throwable.
     */
    public static void debug(String tip, String msg, Object a1, Object a2) {
        if (isDebugLoggable())
            logFormatted(Log.DEBUG, tip, msg, new Object[]{a1, a2});
    }

    /**
     * 应用于INFO级别消息的打印
     * <p>底层API为：{@link Log#i(String, String)}</p>
     *
     * @param msg 日志内容
     */
    public static void info(String msg) {
        if (isInfoLoggable())
            logFormatted(Log.INFO, null, msg, null);
    }

    /**
     * 应用于INFO级别消息的打印
     * <p>底层API为：{@link Log#i(String, String)}</p>
     *
     * @param tip 日志提示信息
     * @param msg 日志内容
     */
    public static void info(String tip, String msg) {
        if (isInfoLoggable())
            logFormatted(Log.INFO, tip, msg, null);
    }

    /**
     * 应用于INFO级别消息的打印
     * <p>底层API为：{@link Log#i(String, String)}</p>
     *
     * @param tip 日志提示信息
     * @param msg 日志内容
     * @param obj 日志参数
     */
    public static void info(String tip, String msg, Object obj) {
        if (isInfoLoggable())
            logFormatted(Log.INFO, tip, msg, new Object[]{obj});
    }

    /**
     * 应用于INFO级别消息的打印
     * <p>底层API为：{@link Log#i(String, String)}</p>
     *
     * @param tip 日志提示信息
     * @param msg 日志内容
     * @param a1 日志参数1
     * @param a2 日志参数2
     */
    public static void info(String tip, String msg, Object a1, Object a2) {
        if (isInfoLoggable())
            logFormatted(Log.INFO, tip, msg, new Object[]{a1, a2});
    }

    /**
     * 应用于INFO级别消息的打印
     * <p>底层API为：{@link Log#i(String, String)}</p>
     *
     * @param tip 日志提示信息
     * @param msg 日志内容.
     * @param args 日志内容的格式化参数及可能出现的故障堆栈信息Throwable.
     */
    public static void info(String tip, String msg, Object... args) {
        if (isInfoLoggable())
            logFormatted(Log.INFO, tip, msg, args);
    }

    /**
     * 应用于WARN级别消息的打印
     * <p>底层API为：{@link Log#w(String, String)}</p>
     *
     * @param tip 日志提示信息
     * @param msg 日志内容.
     */
    public static void warn(String tip, String msg) {
        if (isWarnLoggable())
            logFormatted(Log.WARN, tip, msg, null);
    }

    /**
     * 应用于WARN级别消息的打印
     * <p>底层API为：{@link Log#w(String, String)}</p>
     *
     * @param tip 日志提示信息
     * @param msg 日志内容
     * @param obj 日志参数
     */
    public static void warn(String tip, String msg, Object obj) {
        if (isWarnLoggable())
            logFormatted(Log.WARN, tip, msg, new Object[]{obj});
    }

    /**
     * 应用于ERROR级别消息的打印
     * <p>底层API为：{@link Log#e(String, String)}</p>
     *
     * @param tip 日志提示信息
     * @param msg 日志内容.
     */
    public static void error(String tip, String msg) {
        if (isErrorLoggable())
            logFormatted(Log.ERROR, tip, msg, null);
    }

    /**
     * 应用于ERROR级别消息的打印
     * <p>底层API为：{@link Log#e(String, String, Throwable)}</p>
     *
     * @param tip 日志提示信息
     * @param msg 日志内容.
     * @param throwable 故障信息
     */
    public static void error(String tip, String msg, Throwable throwable) {
        if (isErrorLoggable())
            logFormatted(Log.ERROR, tip, msg, new Object[]{throwable});
    }

    /**
     * 应用于ERROR级别消息的打印
     * <p>底层API为：{@link Log#e(String, String, Throwable)}</p>
     *
     * @param tip 日志提示信息
     * @param msg 日志内容.
     * @param obj 日志内容的格式化参数或可能出现的故障堆栈信息Throwable.
     */
    public static void error(String tip, String msg, Object obj) {
        if (isErrorLoggable())
            logFormatted(Log.ERROR, tip, msg, new Object[]{obj});
    }

    /**
     * 应用于ERROR级别消息的打印
     * <p>底层API为：{@link Log#e(String, String, Throwable)}</p>
     *
     * @param tip 日志提示信息
     * @param msg 日志内容.
     * @param a1 日志内容的格式化参数
     * @param a2 日志内容的格式化参数或可能出现的故障堆栈信息Throwable.
     */
    public static void error(String tip, String msg, Object a1, Object a2) {
        if (isErrorLoggable())
            logFormatted(Log.ERROR, tip, msg, new Object[]{a1, a2});
    }

    /**
     * 应用于ERROR级别消息的打印
     * <p>底层API为：{@link Log#e(String, String, Throwable)}</p>
     *
     * @param tip 日志的提示信息
     * @param msg 日志内容.
     * @param args 日志内容的格式化参数及可能出现的故障堆栈信息Throwable.
     */
    public static void error(String tip, String msg, Object... args) {
        if (isErrorLoggable())
            logFormatted(Log.ERROR, tip, msg, args);
    }

    /**
     * 格式化日志信息并打印到控制台
     *
     * @param level the log level.
     * @param tip   the log tip; when not null the fixed tag is used, otherwise the thread tag.
     * @param msg   the log message.
     * @param args  the args of the message.
     */
    public static void logFormatted(int level, String tip, String msg, Object[] args) {
        String result;
        // The Throwable is removed before formatting so it is not consumed as a format argument.
        // Example: error(tip, "code %d", 5, ex) gives args {5, ex}, then throwable ex, args {5}
        // and text "code 5".
        Throwable throwable = extractThrowable(args);
        if (throwable != null)
            args = dropLastParam(args);

        // After dropping a lone Throwable, args is an empty array rather than null, so msg still
        // goes through String.format.
        if (msg != null && args != null)
            msg = String.format(msg, args);
        // A null message is logged as an empty text, still prefixed with the caller trace.
        result = (msg != null) ? msg : "";

        result = withCallerTrace(result);
        String tag;
        // The tip only selects the tag and its text is never printed. Non-null gives the fixed
        // "CTHY"; null gives the thread tag such as "CTHY: main".
        if (tip != null)
            tag = LOG_TAG;
        else
            tag = threadTag();

        if (throwable == null) {
            writeLog(level, tag, result);
        } else {
            // Android's Log prints no stack trace for UnknownHostException, so its toString is
            // appended to keep the cause visible.
            if (throwable instanceof UnknownHostException)
                result += "\nException: " + throwable.toString();
            writeLogWithThrowable(level, tag, result, throwable);
        }
    }

    /**
     * 按日志等级写日志
     *
     * @param level 日志等级
     * @param tag 日志标签
     * @param result 日志信息
     */
    public static void writeLog(int level, String tag, String result) {
        // Levels outside VERBOSE to ASSERT write nothing, and ASSERT is written at error priority.
        switch (level) {
            case Log.VERBOSE: {
                Log.v(tag, result);
                break;
            }
            case Log.DEBUG: {
                Log.d(tag, result);
                break;
            }
            case Log.INFO: {
                Log.i(tag, result);
                break;
            }
            case Log.WARN: {
                Log.w(tag, result);
                break;
            }
            case Log.ERROR:
            case Log.ASSERT: {
                Log.e(tag, result);
                break;
            }
        }
    }

    /**
     * 按日志等级写带故障堆栈信息的日志
     *
     * @param level 日志等级
     * @param tag 日志标签
     * @param result 日志信息
     * @param throwable 故障信息
     */
    public static void writeLogWithThrowable(int level, String tag, String result, Throwable throwable) {
        // Same mapping as writeLog, so a Throwable never changes which priority is used.
        switch (level) {
            case Log.VERBOSE: {
                Log.v(tag, result, throwable);
                break;
            }
            case Log.DEBUG: {
                Log.d(tag, result, throwable);
                break;
            }
            case Log.INFO: {
                Log.i(tag, result, throwable);
                break;
            }
            case Log.WARN: {
                Log.w(tag, result, throwable);
                break;
            }
            case Log.ERROR:
            case Log.ASSERT: {
                Log.e(tag, result, throwable);
                break;
            }
        }
    }

    /**
     * 提取故障堆栈信息
     *
     * @param params 方法的参数列表
     * @return 最后一个参数为Throwable时返回该参数，否则（包括参数为空或长度为零）返回<code>null</code>
     */
    public static Throwable extractThrowable(Object[] params) {
        if (params == null || params.length == 0)
            return null;

        // Only the last element is checked; a Throwable at any other position stays an ordinary
        // format argument.
        Object o = params[params.length - 1];
        return (o instanceof Throwable) ? (Throwable)o : null;
    }

    /**
     * 去掉最后一个参数
     *
     * @param origins 原始参数
     * @return 整个参数列表，除了最后一个参数 (在其为故障堆栈信息的情况下)
     * @see #extractThrowable(Object[])
     */
    public static Object[] dropLastParam(Object[] origins) {
        // Precondition: call only after extractThrowable found a Throwable. It copies all but the
        // last element, so length 3 becomes 2.
        if (origins == null || origins.length == 0)
            throw new IllegalArgumentException("params is null or empty");

        Object[] args = new Object[origins.length - 1];
        System.arraycopy(origins, 0, args, 0, args.length);
        return args;
    }

    /**
     * 打印触发本次日志类方法调用的方法信息
     *
     * @param msg 日志信息
     * @return 对原始日志信息进行补充，会显示触发本次日志类方法调用的方法信息，格式为"[(File-Name:line-Number): method-Name()]: msg"
     */
    public static String withCallerTrace(String msg) {
        // Depth 4 skips this logger's own frames: 0 formatWithTrace, 1 withCallerTrace, 2
        // logFormatted, 3 the level method such as info, 4 its caller. Calling logFormatted
        // directly shifts the reported frame one level above the real caller.
        return formatWithTrace(msg, 4);
    }

    /**
     * 使用堆栈信息补充日志
     *
     * @param msg 原始日志
     * @param stackTraceLevel 堆栈信息打印层级
     * @return 对原始日志信息进行补充，会显示堆栈跟踪信息，格式为"[(File-Name:line-Number): method-Name()]: msg"
     */
    public static String formatWithTrace(String msg, int stackTraceLevel) {
        Throwable throwable = new Throwable();
        // Index clamped to the last frame so a shallow stack can never throw
        // ArrayIndexOutOfBoundsException. Frame 0 is this method, so a level beyond the stack
        // depth reports the outermost frame instead.
        StackTraceElement element = throwable.getStackTrace()[Math.min(stackTraceLevel, throwable.getStackTrace().length - 1)];
        return "[(" + element.getFileName() + ":" + element.getLineNumber() + "): " + element.getMethodName() + "()]: " + msg;
    }

    /**
     * 获取打印日志的线程信息
     *
     * @return 为打印日志的线程信息，格式为：CTHY: Thread-Name
     */
    public static String threadTag() {
        return LOG_TAG + ": " + Thread.currentThread().getName();
    }
}
