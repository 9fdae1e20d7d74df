/*
 * Transforms a piece of text and returns the replaced result.
 */
package jp.quadevex.ma38su.util;

public interface PatternEntry {
    String replace(String text);
}
