/*
 * Filters lists and tests strings against regular expressions.
 */
package com.valletix.common.util;

import android.os.Build;
import android.support.annotation.RequiresApi;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ListUtils {
    /**
     * Returns the items whose mapped value matches the pattern.
     *
     * @param <T>
     * @return
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    public static <T> List<T> search(String str, List<T> array, Function<T, ?> map) {
        List<T> result = new ArrayList<>();
        Pattern pattern = Pattern.compile(str, Pattern.CASE_INSENSITIVE); // case-insensitive
        // Each item is mapped, turned into text and kept only when the whole text matches str
        // ignoring case. With pattern "ab.*", the text "ABC" is kept but "xabc" is not, because
        // matches needs the full string.
        for (T o : array) {
            String text = map.apply(o).toString();
            Matcher matcher = pattern.matcher(text);
            if (matcher.matches()) {
                result.add(o);
            }
        }
        return result;
    }

    public static boolean mathesStr(String str, String content){
        // Case-sensitive and whole-string, unlike search; an invalid pattern throws
        // PatternSyntaxException.
        Pattern p = Pattern.compile(str);
        Matcher m = p.matcher(content);
        return m.matches();
    }
}
