/*
 * join puts a separator between items, and isMatchPattern compiles the regex on each call and
 * tests it against the whole string.
 */
package com.jalrovio.utils;

import java.util.Collection;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils {

    public static String join(Collection<String> items, String separator) {
        StringBuffer builder = new StringBuffer();
        Iterator<String> iterator = items.iterator();

        while(iterator.hasNext()) {
            // The separator test looks at output length, so leading empty items get none: ["",
            // "a"] joined by ", " gives "a".
            if (builder.length() != 0) {
                builder.append(separator);
            }

            builder.append(iterator.next());
        }

        return builder.toString();
    }

    public static boolean isMatchPattern(String src, String pattern) {
        Pattern p = Pattern.compile(pattern);
        Matcher m = p.matcher(src);
        return m.matches();
    }

}
