/*
 * Provides one shared logger that writes to Android's log only while a static debug flag is on.
 * Each message is cut into pieces of at most MAX_LENGTH characters by splitStr. Each piece is
 * written under a tag of the form (File.java:line) that names the first stack frame outside this
 * class. json first re-indents a JSON string with formatJson, and i also hands every piece to an
 * optional HttpRequestLog listener. The public output methods are synchronized on the single
 * instance, so pieces from two threads do not interleave within one call.
 */
package com.valletix.common.log;

import android.content.Context;
import android.util.Log;

import com.valletix.common.http.HttpRequestLog;
import com.valletix.common.util.ToastUtils;

public class LogUtil {
    /**
     * The single shared instance, created lazily by getInstance.
     */
    private static LogUtil hbLogUtil;
    /**
     * Static, so the switch set through the instance governs all output. It starts off, so nothing
     * is written until logEnable(true) is called.
     */
    private static boolean IS_DEBUG = false;
    /**
     * Optional listener that receives each piece written by i; while it is null, nothing is
     * forwarded.
     */
    private HttpRequestLog requestLog;
    //日志最大字符数
    private static final int MAX_LENGTH = 3072;//日志最大字符数
    public void setHttpRequestListener(HttpRequestLog httpRequestListener) {
        this.requestLog = httpRequestListener;
    }

    public static LogUtil getInstance() {
        // Double-checked creation: the outer test skips the lock once the instance exists, and the
        // inner test under the class lock stops two racing threads from each creating one.
        if (hbLogUtil == null) {
            synchronized (LogUtil.class) {
                if (hbLogUtil == null) {
                    hbLogUtil = new LogUtil();
                }
            }
        }
        return hbLogUtil;
    }
    public void logEnable(boolean debug) {
        IS_DEBUG = debug;
    }

    public Boolean getLogEnable() {
        return IS_DEBUG;
    }

    /**
     * 获取调用者所在的文件与行号
     * @return 返回调试信息所在的文件
     */
    private synchronized String getTAG() {
        StringBuilder result = new StringBuilder();
        //获取当前线程的堆栈信息
        StackTraceElement[] stacks = Thread.currentThread().getStackTrace();
        // Frames are walked from the top of the stack. Native frames, Thread's own frames and
        // every frame of this class are skipped, so the first frame left is the code that called
        // e, d, w, i, json or ShowToast.
        for (StackTraceElement stack : stacks) {
            //忽略没有用的信息
            if (stack.isNativeMethod()//本地方法
                    || stack.getClassName().equals(Thread.class.getName()) || stack.getClassName().equals(getClass().getName())) {
                continue;
            }
            result.append("(").append(stack.getFileName()).append(":").append(stack.getLineNumber()).append(")");
            // Only the first matching frame is used; if every frame is skipped, the tag is an
            // empty string.
            break;
        }
        return result.toString();
    }

    /**
     * Error
     * @param msg 要打印的日志内容
     */
    public synchronized void e(String msg) {
        if (IS_DEBUG) {
            String[] messageList = splitStr(msg);
            for (String temp : messageList) {
                Log.e(getTAG(), temp);
            }
        }
    }

    /**
     * Debug
     * @param msg 要打印的日志内容
     */
    public synchronized void d(String msg) {
        if (IS_DEBUG) {
            String[] messageList = splitStr(msg);
            for (String temp : messageList) {
                Log.d(getTAG(), temp);
            }
        }
    }
    /**
     * ShowToast
     * @param msg 要打印的日志内容
     */
    public synchronized void ShowToast(Context context,String msg) {
        if (IS_DEBUG) {
            String[] messageList = splitStr(msg);
            for (String temp : messageList) {
                // Each piece becomes its own toast, so a long message shows several toasts one
                // after another.
                ToastUtils.ShowToast(context,temp);
            }
        }
    }

    /**
     * Waring
     * @param msg 要打印的日志内容
     */
    public synchronized void w(String msg) {
        if (IS_DEBUG) {
            String[] messageList = splitStr(msg);
            for (String temp : messageList) {
                Log.w(getTAG(), temp);
            }
        }
    }

    /**
     * Info
     * @param msg 要打印的日志内容
     */
    public synchronized void i(String msg) {
        if (IS_DEBUG) {
            String[] messageList = splitStr(msg);
            for (String temp : messageList) {
                Log.i(getTAG(), temp);
                // The listener gets the same chunks as the log, one call per chunk, not the whole
                // message at once.
                if (null != requestLog) {
                    requestLog.HttpRequestInfo(temp);
                }
            }
        }

    }


    /**
     * Json
     * @param msg 要打印的日志内容
     */
    public synchronized void json(String msg) {
        if (IS_DEBUG) {
            // The tag is taken before the try so that the catch can still log under the caller's
            // location if formatting or splitting throws.
            String tag = getTAG();
            try {
                String jsonText = formatJson(msg);
                String[] messageList = splitStr(jsonText);
                for (String temp : messageList) {
                    // Formatted JSON is written at error level, the same level that e uses.
                    Log.e(getTAG(),temp);
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(tag,e.toString());
            }
        }
    }

    /**
     * 按最大字符数分段
     * @param msg 要打印的日志内容
     * @return
     */
    private String[] splitStr(String msg) {
        // A null msg throws here, because its length is read before anything else.
        int logLength = msg.length();
        // There is one more piece than full blocks. A 7000-character message gives 7000/3072+1 = 3
        // pieces, covering 0-3072, 3072-6144 and 6144-7000, and an empty message gives one empty
        // piece.
        int cnt = logLength / MAX_LENGTH + 1;
        String[] strArray = new String[cnt];
        int start = 0;
        for (int i = 0; i < strArray.length; i++) {
            // When the length is an exact multiple, for example 6144, the last pass starts at the
            // end and produces an empty final piece.
            if (start + MAX_LENGTH < logLength) {
                strArray[i] = msg.substring(start, start + MAX_LENGTH);
                start += MAX_LENGTH;
            } else {
                strArray[i] = msg.substring(start, logLength);
                start = logLength;
            }
        }
        return strArray;
    }

    /**
     * 将json格式的字符串转换成易读格式的Json
     */
    private String formatJson(String jsonStr) {
        // Null or empty input gives an empty string instead of throwing.
        if (null == jsonStr || "".equals(jsonStr)) {
            return "";
        }
        StringBuilder result = new StringBuilder();
        char last;
        char current = '\0';
        int indent = 0;
        //是否进入引号中
        boolean isInQuotationMarks = false;
        for (int i = 0; i < jsonStr.length(); i++) {
            // last holds the previous character, so a quote preceded by a backslash does not
            // toggle the in-string state, and a comma right after a backslash does not break the
            // line.
            last = current;
            current = jsonStr.charAt(i);
            switch (current) {
                case '"':
                    if (last != '\\') {
                        isInQuotationMarks = !isInQuotationMarks;
                    }
                    result.append(current);
                    break;
                case '{':
                case '[':
                    result.append(current);
                    // Outside quotes, an opening bracket is followed by a newline and one more
                    // tab. For {"a":[1,2]} the output puts "a":[ on a line with one tab, 1, and 2
                    // with two tabs, then ] with one tab and } with none.
                    if (!isInQuotationMarks) {
                        result.append('\n');
                        indent++;
                        addIndentBlank(result, indent);
                    }
                    break;
                case '}':
                case ']':
                    // The newline and the reduced indent come before the closing bracket, so it
                    // lines up with the line that opened it.
                    if (!isInQuotationMarks) {
                        result.append('\n');
                        indent--;
                        addIndentBlank(result, indent);
                    }
                    result.append(current);
                    break;
                case ',':
                    result.append(current);
                    if (last != '\\' && !isInQuotationMarks) {
                        result.append('\n');
                        addIndentBlank(result, indent);
                    }
                    break;
                default:
                    result.append(current);
            }
        }
        return result.toString();
    }

    /**
     * 添加space
     */
    private void addIndentBlank(StringBuilder sb, int indent) {
        // A zero or negative indent appends nothing.
        for (int i = 0; i < indent; i++) {
            sb.append('\t');
        }
    }

}
