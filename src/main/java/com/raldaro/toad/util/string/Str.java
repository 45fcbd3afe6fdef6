package com.raldaro.toad.util.string;

import com.raldaro.toad.util.CollectionUtil;
import com.raldaro.toad.util.functions.ObjectConditionResolver;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.StringTokenizer;
import java.util.function.Consumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class Str {
    private static final char[] HEX = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
    public static final int MASK_SINGLE_QUOTED_STRINGS = 1;
    public static final int MASK_DOUBLE_QUOTED_STRINGS = 2;
    public static final int MASK_QUOTED_STRINGS = 3;
    public static final int MASK_STOP_AT_SEMICOLON = 4;
    public static final int MASK_TO_UPPERCASE = 8;
    public static final int MASK_TO_LOWERCASE = 16;
    public static final int MASK_BRACKETS = 32;
    public static final int MASK_USE_SPACES = 64;
    public static final int MASK_SINGLE_LINE_COMMENTS = 128;
    public static final int MASK_MULTI_LINE_COMMENTS = 256;
    public static final int MASK_COMMENTS = 384;
    public static final int MASK_JAVA_COMMENT_STYLE = 512;
    public static final String EMPTY_STRING = "";
    public static final String TABULATOR = "\t";
    public static final String NEW_LINE = System.getProperty("line.separator");
    public static final String DOT = ".";

    public static Pattern createRegEx(String regexWithWildcard, int flags) {
        return Pattern.compile(escapeForWildcard(regexWithWildcard), flags);
    }

    /**
     * Converts a wildcard pattern ('*', '?', '\' as escape) into a regular expression;
     * every other character is emitted as a unicode escape.
     */
    public static String escapeForWildcard(String pattern) {
        StringBuilder regExp = new StringBuilder();
        boolean escape = false;

        for (int i = 0; i < pattern.length(); ++i) {
            char c = pattern.charAt(i);
            if (escape) {
                switch (c) {
                    case '*':
                        regExp.append("\\*");
                        break;
                    case '?':
                        regExp.append("\\?");
                        break;
                    default:
                        regExp.append("\\\\\\u").append(Integer.toHexString(65536 | c).substring(1));
                }

                escape = false;
            } else {
                switch (c) {
                    case '*':
                        regExp.append(".*");
                        break;
                    case '?':
                        regExp.append('.');
                        break;
                    case '\\':
                        escape = true;
                        break;
                    default:
                        regExp.append("\\u").append(Integer.toHexString(65536 | c).substring(1));
                }
            }
        }

        if (escape) {
            regExp.append("\\\\");
        }

        return regExp.toString();
    }

    public static String escapeQuotes(String text) {
        return text.replaceAll("(?<!\\\\{1})\"", "\\\\\"");
    }

    public static String fill(char character, int length) {
        char[] array = new char[length];
        Arrays.fill(array, character);
        return new String(array);
    }

    public static int findClosingBracket(CharSequence text, char openingBracket, char closingBracket, int start) {
        if (text == null) {
            return -1;
        } else {
            assert text.charAt(start) == openingBracket;

            int stack = 0;
            boolean singleQuoted = false;
            boolean doubleQuoted = false;
            int pos = start + 1;

            while(pos < text.length()) {
                char c = text.charAt(pos);
                if (c == '\'') {
                    if (!doubleQuoted) {
                        singleQuoted = !singleQuoted;
                    }
                } else if (c == '"') {
                    if (!singleQuoted) {
                        doubleQuoted = !doubleQuoted;
                    }
                } else if (!singleQuoted && !doubleQuoted) {
                    if (c == openingBracket) {
                        ++stack;
                    } else if (c == closingBracket) {
                        if (stack <= 0) {
                            return pos;
                        }

                        --stack;
                    }
                }

                ++pos;
            }

            return -1;
        }
    }

    public static int findNextNonWhitespace(String source, int pos) {
        int len = source.length();

        for(int i = pos; i < len; ++i) {
            char c = source.charAt(i);
            if (c > 32) {
                return i;
            }
        }

        return len + 1;
    }

    public static String getLeadingWhitespaces(String text) {
        if (text == null) {
            return null;
        } else if (text.length() > 0 && Character.isWhitespace(text.charAt(0))) {
            String[] parts = text.split("\\S");
            return parts[0];
        } else {
            return "";
        }
    }

    private static int getLineLength(String line) {
        return line.length() + 1;
    }

    public static int getLineOffset(String source, int line) {
        String[] lines = source.split("\n");
        if (lines.length <= line) {
            return -1;
        } else {
            int offset = -1;

            for(int i = 0; i < lines.length && i < line; ++i) {
                offset += lines[i].length() + 1;
            }

            return offset + 1;
        }
    }

    private static String[] getLines(String source) {
        return source.split("\n");
    }

    private static int getPositionAtLine(int charCount, int lineLength, int offset) {
        return lineLength - (charCount - offset) + 1;
    }

    public static int[] getPositionFromOffset(String source, int offset) {
        int lineCounter = 0;
        int positionAtLine = 0;
        int charCounter = 0;

        for(String line : getLines(source)) {
            ++lineCounter;
            charCounter += getLineLength(line);
            if (charCounter > offset) {
                positionAtLine = getPositionAtLine(charCounter, getLineLength(line), offset);
                break;
            }
        }

        return new int[]{lineCounter, positionAtLine};
    }

    public static String getScriptName(String name, boolean isUpper) {
        if (name != null && !name.contains("\"")) {
            for(int i = 0; i < name.length(); ++i) {
                if (isUpper && !Character.isUpperCase(name.charAt(i)) || !isUpper && Character.isUpperCase(name.charAt(i))) {
                    return "\"" + name + "\"";
                }
            }

            return name;
        } else {
            return name;
        }
    }

    public static int indexOfCount(String text, char chr) {
        return indexOfCount(text, chr, false);
    }

    public static int indexOfCount(String text, char chr, boolean checkIfEscaped) {
        int len = text.length();
        int count = 0;
        char lastChar = ' ';

        for(int i = 0; i < len; ++i) {
            char c = text.charAt(i);
            if (c == chr && (!checkIfEscaped || lastChar != '\\')) {
                ++count;
            }

            lastChar = c == '\\' && lastChar == '\\' ? ' ' : c;
        }

        return count;
    }

    public static String initcap(String text, boolean firstOnly) {
        if (text == null) {
            return null;
        } else {
            StringTokenizer tok = new StringTokenizer(text.toLowerCase(), " ", true);
            StringBuilder buffer = new StringBuilder();

            while(tok.hasMoreTokens()) {
                String token = tok.nextToken();
                buffer.append(token.substring(0, 1).toUpperCase());
                buffer.append(token.substring(1));
                if (firstOnly && !" ".equals(token)) {
                    buffer.append(text.substring(buffer.length()).toLowerCase());
                    break;
                }
            }

            return buffer.toString();
        }
    }

    public static String inputStreamToString(InputStream is) throws IOException {
        StringBuilder sb = new StringBuilder();

        try (BufferedReader br = new BufferedReader(new InputStreamReader(is))) {
            String line = null;

            while((line = br.readLine()) != null) {
                sb.append(line + "\n");
            }
        }

        return sb.toString();
    }

    public static String intArrayToString(int[] items) {
        StringBuilder buf = new StringBuilder("");

        for(int item : items) {
            buf.append(item);
            buf.append(File.pathSeparatorChar);
        }

        return buf.toString();
    }

    @Deprecated
    public static boolean isEmpty(String value) {
        return value == null || value.length() == 0;
    }

    @Deprecated
    public static boolean notEmpty(String value) {
        return !isEmpty(value);
    }

    public static void notEmpty(String value, Consumer<String> consumer) {
        ObjectConditionResolver.of(value, Str::notEmpty)
                .ifTrue(consumer);
    }

    @Deprecated
    public static boolean isBlank(String value) {
        return value != null ? value.trim().isEmpty() : true;
    }

    public static boolean isUpper(String s) {
        if (s == null) {
            return false;
        } else {
            for(int i = 0; i < s.length(); ++i) {
                if (s.charAt(i) != '_' && !Character.isUpperCase(s.charAt(i))) {
                    return false;
                }
            }

            return true;
        }
    }

    public static boolean isValidAndActiveHttpUrl(String urlText) {
        if (!getUrl(urlText).isPresent()) {
            return false;
        } else {
            try {
                URL url = new URL(urlText);
                if (url.getProtocol().equals("http") || url.getProtocol().equals("https")) {
                    url.openConnection().connect();
                    return true;
                }
            } catch (MalformedURLException e) {
                try {
                    URL url = new URL("http://" + urlText);
                    if (!url.getProtocol().equals("http") && !url.getProtocol().equals("https")) {
                        return false;
                    }

                    try {
                        URLConnection conn = url.openConnection();
                        conn.connect();
                        return true;
                    } catch (IOException connectError) {
                    }
                } catch (MalformedURLException malformedError) {
                    return false;
                }
            } catch (IOException connectError) {
            }

            return false;
        }
    }

    public static Optional<URL> getUrl(String urlText) {
        try {
            return Optional.of(new URL(urlText));
        } catch (MalformedURLException e) {
            if (urlText.toLowerCase().startsWith("www.")) {
                try {
                    return Optional.of(new URL("http://" + urlText));
                } catch (MalformedURLException e1) {
                    return Optional.empty();
                }
            }

            return Optional.empty();
        }
    }

    public static String join(String separator, List<String> strings) {
        return CollectionUtil.toString(separator, strings);
    }

    public static String join(String separator, String... strings) {
        return CollectionUtil.toString(separator, strings);
    }

    public static String lpad(String text, int length, char chr) {
        if (text != null && text.length() < length) {
            char[] buff = new char[length - text.length()];
            Arrays.fill(buff, chr);
            return new String(buff) + text;
        } else {
            return text;
        }
    }

    public static String ltrim(String text, char chr) {
        if (text == null) {
            return null;
        } else {
            for(int i = 0; i < text.length(); ++i) {
                if (text.charAt(i) != chr) {
                    return text.substring(i);
                }

                if (i + 1 == text.length()) {
                    return "";
                }
            }

            return text;
        }
    }

    public static String ltrim(String text, String chars) {
        if (text == null) {
            return null;
        } else {
            for(int i = 0; i < text.length(); ++i) {
                if (chars.indexOf(text.charAt(i)) == -1) {
                    return text.substring(i);
                }

                if (i + 1 == text.length()) {
                    return "";
                }
            }

            return text;
        }
    }

    public static String makeShortLabel(String str, int subLength) {
        StringBuilder sb = new StringBuilder();
        sb.append(str.substring(0, subLength));
        sb.append(" .. ");
        sb.append(str.substring(str.length() - subLength));
        return sb.toString();
    }

    /**
     * Masks quoted strings, comments and bracket contents of the source according to the MASK_* flags.
     */
    public static String mask(String source, int flags) {
        if (source == null) {
            return null;
        } else {
            boolean maskMultiLineComments = (flags & MASK_MULTI_LINE_COMMENTS) != 0;
            boolean maskSingleLineComments = (flags & MASK_SINGLE_LINE_COMMENTS) != 0;
            boolean maskSingleQuotedStrings = (flags & MASK_SINGLE_QUOTED_STRINGS) != 0;
            boolean maskDoubleQuotedStrings = (flags & MASK_DOUBLE_QUOTED_STRINGS) != 0;
            boolean maskBrackets = (flags & MASK_BRACKETS) != 0;
            boolean stopAtSemicolon = (flags & MASK_STOP_AT_SEMICOLON) != 0;
            boolean uppercase = (flags & MASK_TO_UPPERCASE) != 0;
            boolean lowercase = (flags & MASK_TO_LOWERCASE) != 0;
            char mask = (flags & MASK_USE_SPACES) == 0 ? '\0' : ' ';
            char commentChar = (flags & MASK_JAVA_COMMENT_STYLE) == 0 ? '-' : '/';
            int length = source.length();
            char[] chr = source.toCharArray();
            boolean singleQuoted = false;
            boolean doubleQuoted = false;
            boolean singleLineComment = false;
            boolean multiLineComment = false;
            int brackets = 0;
            int end = -1;

            for(int i = 0; i < length; ++i) {
                char c = chr[i];
                if (i <= end) {
                    if (maskBrackets && brackets > 0) {
                        chr[i] = mask;
                    } else if (singleLineComment) {
                        if (maskSingleLineComments) {
                            chr[i] = mask;
                        }
                    } else if (multiLineComment && maskMultiLineComments) {
                        chr[i] = mask;
                    }

                    if (i == end) {
                        singleLineComment = false;
                        multiLineComment = false;
                    }
                } else if (c != '\'' && c != '`') {
                    if (c == '"') {
                        if (singleQuoted) {
                            if (maskSingleQuotedStrings) {
                                chr[i] = '_';
                            }
                        } else {
                            doubleQuoted = !doubleQuoted;
                        }
                    } else if (!singleQuoted && !doubleQuoted && !singleLineComment && !multiLineComment) {
                        if (c == commentChar && i < length - 1 && chr[i + 1] == commentChar) {
                            end = source.indexOf('\n', i + 1);
                            if (end == -1) {
                                end = length + 1;
                            } else {
                                --end;
                            }

                            singleLineComment = true;
                            if (maskSingleLineComments || maskBrackets && brackets > 0) {
                                chr[i] = mask;
                            }
                        } else if (c == '/' && i < length - 1 && chr[i + 1] == '*') {
                            end = source.indexOf("*/", i + 1);
                            if (end == -1) {
                                end = length + 1;
                            }

                            ++end;
                            multiLineComment = true;
                            if (maskMultiLineComments || maskBrackets && brackets > 0) {
                                chr[i] = mask;
                            }
                        } else if (c == '(' && maskBrackets) {
                            ++brackets;
                        } else if (c == ')' && maskBrackets) {
                            brackets = Math.max(0, brackets - 1);
                        } else {
                            if (stopAtSemicolon && c == ';') {
                                length = i;
                                break;
                            }

                            if (brackets > 0 && maskBrackets) {
                                chr[i] = mask;
                            } else if (uppercase && chr[i] > 'Z') {
                                chr[i] = Character.toUpperCase(chr[i]);
                            } else if (lowercase && chr[i] > '@' && (chr[i] < 'a' || chr[i] > 'z')) {
                                chr[i] = Character.toLowerCase(chr[i]);
                            }
                        }
                    } else if (maskSingleQuotedStrings && singleQuoted || maskDoubleQuotedStrings && doubleQuoted) {
                        chr[i] = '_';
                    }
                } else if (doubleQuoted) {
                    if (maskDoubleQuotedStrings) {
                        chr[i] = '_';
                    }
                } else {
                    singleQuoted = !singleQuoted;
                }
            }

            return new String(chr, 0, length);
        }
    }

    public static String mask(String text, String regex, String replacement, char filler) {
        Pattern pattern = Pattern.compile(regex, Pattern.DOTALL);
        Matcher matcher = pattern.matcher(text);
        if (matcher.find()) {
            int start = matcher.start();
            int end = matcher.end();
            StringBuilder buf = new StringBuilder();
            if (start > 0) {
                buf.append(text.substring(0, start));
            }

            char[] mask = new char[end - start - replacement.length()];
            Arrays.fill(mask, filler);
            buf.append(replacement);
            buf.append(mask);
            if (end < text.length()) {
                buf.append(text.substring(end));
            }

            return buf.toString();
        } else {
            return text;
        }
    }

    public static String quote(String text) {
        return "\"" + escapeQuotes(text) + "\"";
    }

    public static boolean regexMatch(String text, String patternString, boolean caseSensitive) {
        if (text != null && patternString != null) {
            Pattern pattern;
            if (caseSensitive) {
                pattern = Pattern.compile(patternString);
            } else {
                pattern = Pattern.compile(patternString, Pattern.CASE_INSENSITIVE);
            }

            Matcher matcher = pattern.matcher(text);
            return matcher.find();
        } else {
            return false;
        }
    }

    public static String removeAllTrailingWhitespaceCharacters(String source) {
        if (source == null) {
            return null;
        } else {
            int pos;
            for(pos = source.length() - 1; pos >= 0 && Character.isWhitespace(source.charAt(pos)); --pos) {
            }

            ++pos;
            return pos < source.length() ? source.substring(0, pos) : source;
        }
    }

    public static String removeWhitespaces(String str) {
        if (str == null) {
            return null;
        } else {
            StringBuilder builder = new StringBuilder();

            for(char ch : str.toCharArray()) {
                if (!Character.isWhitespace(ch)) {
                    builder.append(ch);
                }
            }

            return builder.toString();
        }
    }

    public static String replaceTabsBySpace(String text, int tabWidth) {
        if (text == null) {
            return null;
        } else if (tabWidth > 0 && tabWidth <= 10) {
            StringBuilder buf = new StringBuilder(text);
            return replaceTabsBySpace(buf, tabWidth);
        } else {
            throw new IllegalArgumentException("tabWidth must between 1 and 10 including");
        }
    }

    private static String replaceTabsBySpace(StringBuilder buf, int tabWidth) {
        int start = 0;

        for(int i = 0; i < buf.length(); ++i) {
            int spaces;
            switch(buf.charAt(i)) {
                case '\t':
                    spaces = tabWidth - (i - start) % tabWidth;
                    buf.replace(i, i + 1, "          ".substring(0, spaces));
                    break;
                case '\n':
                    start = i + 1;
                    break;
                default:
            }
        }

        return buf.toString();
    }

    public static String rpad(String text, int length, char chr) {
        if (text != null && text.length() < length) {
            char[] buff = new char[length - text.length()];
            Arrays.fill(buff, chr);
            return text + new String(buff);
        } else {
            return text;
        }
    }

    public static String rtrim(String text, char chr) {
        if (text == null) {
            return null;
        } else {
            int i;
            for(i = text.length() - 1; i >= 0 && text.charAt(i) == chr; --i) {
            }

            return i < 0 ? "" : text.substring(0, i + 1);
        }
    }

    public static String rtrim(String text, String chars) {
        if (text != null && chars != null) {
            int i;
            for(i = text.length() - 1; i >= 0 && chars.indexOf(text.charAt(i)) >= 0; --i) {
            }

            return i < 0 ? "" : text.substring(0, i + 1);
        } else {
            return null;
        }
    }

    public static String shortenText(String text, int length) {
        return text.length() > length ? text.substring(0, length) + "..." : text;
    }

    public static List<String> splitArgumentList(String source) {
        if (source == null) {
            return Collections.emptyList();
        } else {
            ArrayList<String> params = new ArrayList<>();
            // comments are removed and a terminating NUL marks the last argument
            String src = translate(mask(source, MASK_COMMENTS), "\u0000", "") + '\u0000';
            int start = 0;
            boolean doubleQuoted = false;
            boolean singleQuoted = false;
            int brackets = 0;

            for(int i = 0; i < src.length(); ++i) {
                char c = src.charAt(i);
                if (c == '\'') {
                    if (!doubleQuoted) {
                        singleQuoted = !singleQuoted;
                    }
                } else if (c == '"') {
                    if (!singleQuoted) {
                        doubleQuoted = !doubleQuoted;
                    }
                } else if (!singleQuoted && !doubleQuoted) {
                    if (c == '(') {
                        ++brackets;
                    } else if (c == ')') {
                        --brackets;
                    } else if (c == ',' && brackets <= 0 || c == 0) {
                        if (start != i) {
                            String param = rtrim(ltrim(translate(src.substring(start, i), "\t\n\r", "   "), ' '), ' ');
                            if (param.length() > 0) {
                                params.add(param);
                            }
                        }

                        start = i + 1;
                    }
                }
            }

            return params;
        }
    }

    public static int[] stringToIntArray(String stringList) {
        StringTokenizer st = new StringTokenizer(stringList, File.pathSeparatorChar + "\n\r");
        int count = st.countTokens();
        int[] val = new int[count];

        for(int i = 0; i < count; ++i) {
            val[i] = Integer.parseInt(st.nextToken());
        }

        return val;
    }

    public static String toHex(byte[] bytes) {
        if (bytes == null) {
            return null;
        } else if (bytes.length == 0) {
            return "";
        } else {
            char[] buf = new char[bytes.length * 3 - 1];
            Arrays.fill(buf, ' ');
            int index = 0;

            for(byte b : bytes) {
                int v = b & 255;
                buf[index++] = HEX[v >>> 4];
                buf[index++] = HEX[v & 15];
                ++index;
            }

            return new String(buf);
        }
    }

    public static String translate(String text, String from, String to) {
        if (text == null) {
            return null;
        } else if (from == null) {
            return text;
        } else if (to != null && to.length() == from.length()) {
            char[] txt = text.toCharArray();
            char[] toChars = to.toCharArray();

            for(int j = 0; j < txt.length; ++j) {
                int i = from.indexOf(txt[j]);
                if (i != -1) {
                    txt[j] = toChars[i];
                }
            }

            return new String(txt);
        } else {
            StringBuilder buffer = new StringBuilder();
            int pos = -1;

            for(int i = 0; i < text.length(); ++i) {
                char c = text.charAt(i);
                pos = from.indexOf(c);
                if (pos == -1) {
                    buffer.append(c);
                } else if (to != null && pos < to.length()) {
                    buffer.append(to.charAt(pos));
                }
            }

            return buffer.toString();
        }
    }

    public static String trimLeft(String value) {
        return value.replaceAll("^\\s+", "");
    }

    public static String trimRight(String value) {
        return value.replaceAll("\\s+$", "");
    }

    public static String unescapeQuotes(String text) {
        return text.replaceAll("(?<!\\\\)\\\\\"", "\"");
    }

    public static String unquote(String text) {
        return text.startsWith("\"") && text.endsWith("\"") ? unescapeQuotes(text.substring(1, text.length() - 1)) : text;
    }

    public static String valueOf(Object obj) {
        return obj == null ? "" : obj.toString();
    }

    public static boolean wildcardMatch(String text, String patternString) {
        if (text != null && patternString != null) {
            Pattern pattern = createRegEx(patternString, Pattern.DOTALL | Pattern.UNICODE_CASE);
            Matcher matcher = pattern.matcher(text);
            return matcher.matches();
        } else {
            return false;
        }
    }

    public static String doubleQuote(String text) {
        return text.replaceAll("\"", "\"\"");
    }

    public static String firstLetterToUpperCase(String word) {
        if (word == null) {
            return null;
        } else if (word.isEmpty()) {
            return "";
        } else {
            String firstLetter = word.substring(0, 1);
            if (isUpper(firstLetter)) {
                return word;
            } else {
                String withoutFirst = word.substring(1);
                return firstLetter.toUpperCase() + withoutFirst;
            }
        }
    }

    public static String capitalizeFirst(String word) {
        if (word == null) {
            return null;
        } else {
            String lowerCased = word.toLowerCase();
            return firstLetterToUpperCase(lowerCased);
        }
    }
}
