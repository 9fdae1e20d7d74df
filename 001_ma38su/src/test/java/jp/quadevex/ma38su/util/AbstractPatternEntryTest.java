/*
 * Tests AbstractPatternEntry through a small subclass that supplies the replacement step. One test
 * checks that a valid pattern is compiled and applied; the other checks that construction fails on
 * a bad one.
 */
package jp.quadevex.ma38su.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.regex.PatternSyntaxException;

import org.junit.jupiter.api.Test;

class AbstractPatternEntryTest {

    /** The caller's part: rewrites every match of the compiled pattern. */
    private static class Replacer extends AbstractPatternEntry {
        private final String replacement;

        Replacer(String regexp, String replacement) {
            super(regexp);
            this.replacement = replacement;
        }

        public String replace(String input) {
            // pattern is the field the superclass compiled from regexp.
            return pattern.matcher(input).replaceAll(replacement);
        }
    }

    @Test
    void rewritesTextThroughTheCompiledPattern() {
        // Each group swaps around the @ sign: a@b becomes b at a.
        PatternEntry entry = new Replacer("(\\w+)@(\\w+)", "$2 at $1");
        assertEquals("b at a, d at c", entry.replace("a@b, c@d"));
    }

    @Test
    void refusesAnInvalidRegexp() {
        // An unclosed group fails in the superclass constructor.
        assertThrows(PatternSyntaxException.class, () -> new Replacer("(", ""));
    }
}
