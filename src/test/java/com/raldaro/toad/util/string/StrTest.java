/*
 * Tests the Str text utilities, most of them aimed at SQL source: masking quoted strings, comments
 * and bracket contents while keeping offsets, splitting argument lists, padding, trimming,
 * quoting, wildcard and regex matching, offset and line arithmetic, URL checks, and the
 * separated-list builders.
 */
package com.raldaro.toad.util.string;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import org.junit.jupiter.api.Test;

class StrTest {

    /**
     * Holds a doubled quote, a quoted identifier, both comment styles, a bracketed argument list
     * and a semicolon followed by more text, so one string exercises every mask flag.
     */
    private static final String SQL = "select 'it''s', \"Col\" from t -- note\nwhere f(a, b) /* x; */ = 1; next";

    @Test
    void masksStringsCommentsAndBrackets() {
        // Inside quotes and brackets, characters become underscores while the delimiters stay;
        // comments become spaces; and the text is cut at the first semicolon outside comments, so
        // every offset before the cut is unchanged.
        assertEquals("select '__''_', \"___\" from t        \nwhere f(    )          = 1",
                Str.mask(SQL, Str.MASK_QUOTED_STRINGS | Str.MASK_COMMENTS | Str.MASK_BRACKETS | Str.MASK_USE_SPACES | Str.MASK_STOP_AT_SEMICOLON));
        // Upper-casing skips quoted text and comments, so 'it''s', "Col" and both comments keep
        // their case.
        assertEquals("SELECT 'it''s', \"Col\" FROM T -- note\nWHERE F(A, B) /* x; */ = 1; NEXT", Str.mask(SQL, Str.MASK_TO_UPPERCASE));
        // Only single-quoted text is masked; the double quote inside it is ordinary content, and
        // the double-quoted part stays intact.
        assertEquals("x := '___' || \"c'd\"", Str.mask("x := 'a\"b' || \"c'd\"", Str.MASK_SINGLE_QUOTED_STRINGS));
        // Without MASK_USE_SPACES the comment becomes NUL characters, which the test removes
        // before comparing.
        assertEquals("a  b", Str.mask("a /* c */ b", Str.MASK_COMMENTS).replace("\0", ""));
        // Java comment style turns off -- comments and makes // start one; the newline after it is
        // kept.
        assertEquals("a -- c\n b", Str.mask("a -- c\n b", Str.MASK_COMMENTS | Str.MASK_JAVA_COMMENT_STYLE));
        assertEquals("a \n b", Str.mask("a // c\n b", Str.MASK_COMMENTS | Str.MASK_JAVA_COMMENT_STYLE).replace("\0", ""));
        // The match of cde is replaced by the given text padded with _ to the same length, and the
        // lone e is left, so whole occurrences are matched, not single characters.
        assertEquals("ab.__ e", Str.mask("abcde e", "cde", ".", '_'));
    }

    @Test
    void splitsArgumentsAndFindsClosingBrackets() {
        // Commas inside quotes or nested brackets do not split, comments are dropped, and items
        // are trimmed.
        assertEquals(List.of("a", "'x,y'", "\"p,q\"", "f(1, (2))", "g"), Str.splitArgumentList("a, 'x,y', \"p,q\", f(1, (2)) /* c, d */, -- e,f\n g"));
        // Empty items are discarded, so a lone comma gives no arguments.
        assertEquals(List.of(), Str.splitArgumentList(" , "));
        // The ( inside quotes is skipped and nesting is counted, so the match is the final ) at
        // 12.
        assertEquals(12, Str.findClosingBracket("(a, '(', (b))", '(', ')', 0));
        // -1 means no closing bracket was found.
        assertEquals(-1, Str.findClosingBracket("(a", '(', ')', 0));
    }

    @Test
    void padsTrimsAndTranslates() {
        assertEquals("007", Str.lpad("7", 3, '0'));
        assertEquals("7..", Str.rpad("7", 3, '.'));
        assertEquals("b", Str.ltrim("xxb", 'x'));
        assertEquals("", Str.rtrim("xx", "x"));
        assertEquals("a b", Str.trimRight(Str.trimLeft("\t a b \n")));
        assertEquals("x-y", Str.translate("x_y", "_", "-"));
        // Characters map position for position in one pass, so a swap works without one
        // replacement undoing the other.
        assertEquals("ba", Str.translate("ab", "ab", "ba"));
        // A null target list deletes the listed characters.
        assertEquals("xy", Str.translate("x_y", "_", null));
        assertEquals("  a", Str.replaceTabsBySpace("\ta", 2));
        // A tab width of 11 is rejected as out of range.
        assertThrows(IllegalArgumentException.class, () -> Str.replaceTabsBySpace("a", 11));
        assertEquals("ab", Str.removeWhitespaces(" a\tb\n"));
        // Keeps the given number of characters and adds an ellipsis.
        assertEquals("abc...", Str.shortenText("abcdef", 3));
        // Keeps that many characters from each end, joined by " .. ".
        assertEquals("abc .. hij", Str.makeShortLabel("abcdefghij", 3));
        assertEquals("\t ", Str.getLeadingWhitespaces("\t x"));
        assertEquals("--", Str.fill('-', 2));
    }

    @Test
    void quotesHexAndCases() {
        assertEquals("\"say \\\"hi\\\"\"", Str.quote("say \"hi\""));
        assertEquals("say \"hi\"", Str.unquote(Str.quote("say \"hi\"")));
        assertEquals("a\"\"b", Str.doubleQuote("a\"b"));
        // Bytes print unsigned as two uppercase hex digits each, separated by spaces, so -1 gives
        // FF.
        assertEquals("00 7F FF", Str.toHex(new byte[] { 0, 127, -1 }));
        assertEquals("Hello World", Str.initcap("hELLO wORLD", false));
        // The flag limits capitalization to the first word and lowers the rest.
        assertEquals("Hello world", Str.initcap("hELLO wORLD", true));
        assertEquals("Abc", Str.capitalizeFirst("aBC"));
        // A mixed-case name is wrapped in double quotes, while an all-uppercase one is left bare.
        assertEquals("\"Emp\"", Str.getScriptName("Emp", true));
        assertEquals("EMP", Str.getScriptName("EMP", true));
        assertTrue(Str.isUpper("A_B"));
    }

    @Test
    void matchesWildcardsAndRegexes() {
        assertTrue(Str.wildcardMatch("EMP.TXT", "E?P*"));
        // A dot in the pattern is literal, so EMP.* needs a dot in the text.
        assertFalse(Str.wildcardMatch("EMPTXT", "EMP.*"));
        // A backslash escapes *, which then matches only itself.
        assertTrue(Str.wildcardMatch("A*B", "A\\*B"));
        assertFalse(Str.wildcardMatch("AxB", "A\\*B"));
        assertTrue(Str.regexMatch("Table_1", "^table_\\d$", false));
        // The third argument makes matching case-sensitive.
        assertFalse(Str.regexMatch("Table_1", "^table_\\d$", true));
        assertFalse(Str.regexMatch(null, "x", true));
    }

    @Test
    void countsOffsetsLinesAndUrls() throws IOException {
        String text = "ab\ncd\nef";
        assertEquals(3, Str.getLineOffset(text, 1));
        assertEquals(-1, Str.getLineOffset(text, 3));
        assertArrayEquals(new int[] { 2, 2 }, Str.getPositionFromOffset(text, 4));
        assertEquals(2, Str.findNextNonWhitespace("  x", 0));
        // With the flag on, a backslash-escaped quote is not counted, so a\'b'c' gives 2.
        assertEquals(2, Str.indexOfCount("a\\'b'c'", '\'', true));
        // A doubled backslash escapes itself, so the quote after it counts and 'a\\' gives 2.
        assertEquals(2, Str.indexOfCount("'a\\\\'", '\'', true));
        // Each int is followed by the platform path separator, the last one included.
        assertEquals("1:2:", Str.intArrayToString(new int[] { 1, 2 }).replace(java.io.File.pathSeparatorChar, ':'));
        assertArrayEquals(new int[] { 1, 2 }, Str.stringToIntArray(Str.intArrayToString(new int[] { 1, 2 })));

        assertEquals("http://www.example.com", Str.getUrl("www.example.com").get().toString());
        assertEquals(Optional.empty(), Str.getUrl("example"));
        int port;
        try (ServerSocket server = new ServerSocket(0)) {
            port = server.getLocalPort();
            // A listening socket counts as active even though nothing ever replies; once it is
            // closed the same URL fails.
            assertTrue(Str.isValidAndActiveHttpUrl("http://localhost:" + port + "/x"));
        }
        assertFalse(Str.isValidAndActiveHttpUrl("http://localhost:" + port + "/x"));
        // Schemes other than http are rejected.
        assertFalse(Str.isValidAndActiveHttpUrl("ftp://example.com"));

        List<String> seen = new ArrayList<>();
        Str.notEmpty("", seen::add);
        Str.notEmpty("v", seen::add);
        assertEquals(List.of("v"), seen);
        // null items are skipped without leaving an empty separator.
        assertEquals("a, b", Str.join(", ", "a", null, "b"));
    }

    @Test
    void buildsSeparatedLists() {
        CommaSeparatedList list = new CommaSeparatedList(true);
        list.append("a");
        list.append("b", "c");
        // Each append call adds one item with its arguments concatenated, and true wraps the list
        // in round brackets.
        assertEquals("(a, bc)", list.toString());
        assertEquals(2, list.size());
        StringSeparatedList prefixed = new StringSeparatedList("IN ", " OR");
        prefixed.append("x");
        prefixed.append("y");
        // The prefix goes before the opening bracket, and the separator is used exactly as given.
        assertEquals("IN (x OR y)", prefixed.toString());
        // An empty list prints nothing, not even its brackets.
        assertEquals("", new StringSeparatedList(false, null).toString());
    }
}
