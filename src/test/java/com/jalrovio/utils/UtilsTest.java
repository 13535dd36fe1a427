/*
 * Unit checks for the StringUtils helpers and the CodePrinter indentation rules.
 */
package com.jalrovio.utils;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class UtilsTest {

    @Test
    public void joinAddsSeparatorOnlyAfterOutput() {
        assertEquals("a, b", StringUtils.join(Arrays.asList("a", "b"), ", "));
        // The empty first item adds no text, so no separator comes before "a".
        assertEquals("a", StringUtils.join(Arrays.asList("", "a"), ", "));
    }

    @Test
    public void isMatchPatternMatchesWholeString() {
        assertTrue(StringUtils.isMatchPattern("abc", "a.c"));
        // The pattern must cover the whole input; a match inside a longer string fails.
        assertFalse(StringUtils.isMatchPattern("xabcx", "a.c"));
    }

    @Test
    public void printerIndentsPerCallAndNeverBelowZero() {
        CodePrinter printer = new CodePrinter("  ");
        // Indent is added once per println call, so "b" in "a\nb" stays flush. The second outdent
        // still counts, so the next indent only brings the level back to zero and "d" prints
        // unindented.
        printer.indent();
        printer.println("a\nb");
        printer.outdent();
        printer.outdent();
        printer.println("c");
        printer.indent();
        printer.println("d");
        assertEquals("  a\nb\nc\nd\n", printer.getContent());
    }
}
