/*
 * Works through the text one char at a time, writes an entity in place of each markup-significant
 * character and copies every other char unchanged, non-ASCII included.
 */
package com.raldaro.toad.util.html;

/**
 * Escapes text for HTML. Line breaks are written as character references, which
 * HtmlBuilder.getHtml() turns into BR tags.
 */
public class HtmlEncoder {

    private HtmlEncoder() {
    }

    /**
     * Null gives "".
     */
    public static String escapeHTML(String text) {
        if (text == null) {
            return ""; //$NON-NLS-1$
        }
        // The input length is only a starting capacity, and the builder grows when entities make
        // the text longer.
        StringBuilder sb = new StringBuilder(text.length());
        for (char c : text.toCharArray()) {
            switch (c) {
                case '&':
                    sb.append("&amp;"); //$NON-NLS-1$
                    break;
                case '<':
                    sb.append("&lt;"); //$NON-NLS-1$
                    break;
                case '>':
                    sb.append("&gt;"); //$NON-NLS-1$
                    break;
                case '"':
                    sb.append("&quot;"); //$NON-NLS-1$
                    break;
                // The single quote is escaped too, so the result can sit inside attribute values
                // quoted with either ' or ".
                case '\'':
                    sb.append("&#39;"); //$NON-NLS-1$
                    break;
                // CR and LF are encoded one by one, so "a\r\nb" becomes "a&#13;&#10;b", two
                // references for one line break.
                case '\r':
                    sb.append("&#13;"); //$NON-NLS-1$
                    break;
                case '\n':
                    sb.append("&#10;"); //$NON-NLS-1$
                    break;
                default:
                    sb.append(c);
            }
        }
        return sb.toString();
    }
}
