/*
 * Compiles a PatternEntry's regular expression once, at construction, leaving the replacement to
 * subclasses.
 */
package jp.quadevex.ma38su.util;

import java.util.regex.Pattern;

public abstract class AbstractPatternEntry implements PatternEntry {
    protected final Pattern pattern;

    public AbstractPatternEntry(String regexp) {
        pattern = Pattern.compile(regexp);
    }

    public abstract String replace(String input);

}
