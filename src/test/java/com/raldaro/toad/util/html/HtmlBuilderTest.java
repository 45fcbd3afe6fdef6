/*
 * Tests HtmlBuilder's fluent output: text is HTML-escaped with line breaks turned into BR tags, a
 * nested builder's markup is inserted unescaped, and styles and attributes go into the opening
 * tag.
 */
package com.raldaro.toad.util.html;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.Test;

class HtmlBuilderTest {

    @Test
    void escapesTextAndTurnsLineBreaksIntoBr() {
        // Both \r\n and a lone \n become one BR each; the cast selects the append(Object)
        // overload.
        HtmlBuilder html = new HtmlBuilder().startP().append((Object) "a < b & 'c'\r\n\"d\"\ne").append(42).endP();
        assertEquals("<P>a &lt; b &amp; &#39;c&#39;<BR>&quot;d&quot;<BR>e42</P>", html.getHtml());
        // Appending a builder copies its markup verbatim, so its <P> is not escaped.
        assertEquals("<B><P>x</P></B>", new HtmlBuilder().startB().append(new HtmlBuilder().append("<P>x</P>")).endB().toString());
        // null text gives an empty element.
        assertEquals("<I></I>", new HtmlBuilder().appendI(null).getHtml());
    }

    @Test
    void writesStylesAndAttributesInTheOpeningTag() {
        CSSStyle style = new CSSStyle(PredefinedCSSProperty.BORDER_NONE);
        style.addCSSProperty(new CSSProperty("border", "1px"));
        HtmlBuilder html = new HtmlBuilder().startDiv(style, List.of(new Attribute("id", "main"), new Attribute("class", "x")))
                .appendLi("item", new CSSStyle(), null).endDiv().appendNBSP(2);
        // Only the added border value appears in the style, an empty style still writes style="",
        // and attributes use single quotes.
        assertEquals("<DIV style=\"border:1px;\" id='main' class='x'><LI style=\"\">item</LI></DIV>&nbsp;&nbsp;", html.getHtml());
        // Image and link markup use lowercase tags except the closing </A>, and the link text is
        // escaped.
        assertEquals("<img align=\"center\" src=\"a.png\" alt=\"A\"/><a href=\"http://x\">&lt;x&gt;</A>",
                new HtmlBuilder().appendImage("a.png", "A").appendA("http://x", "<x>").getHtml());
    }
}
