/*
 * Builds an HTML fragment by appending to one StringBuilder through chained calls that each return
 * the same builder. Opening tags come from addOpening, which can add an inline style and
 * attributes, and closing tags come from addClosing. Start and end calls are neither paired nor
 * checked, so the caller must nest them in order. Text goes in either raw through append(String)
 * or escaped through HtmlEncoder.escapeHTML via appendEscaped, append(Object) and the appendX
 * helpers. getHtml, and therefore toString, renders the buffer and converts encoded line breaks to
 * BR tags at read time.
 */
package com.raldaro.toad.util.html;

import com.raldaro.toad.util.string.Str;

import java.net.URL;
import java.util.List;

public class HtmlBuilder {

    /**
     * Tag names are written exactly as spelled here, in upper case, by the start, end and append
     * helpers.
     */
    private static final String HTML = "HTML";
    private static final String A = "A";
    private static final String B = "B";
    private static final String BODY = "BODY";
    private static final String BR = "BR";
    private static final String DIV = "DIV";
    private static final String I = "I";
    private static final String SPAN = "SPAN";
    private static final String TABLE = "TABLE";
    private static final String TD = "TD";
    private static final String TH = "TH";
    private static final String THEAD = "THEAD";
    private static final String TR = "TR";
    private static final String TBODY = "TBODY";
    private static final String UL = "UL";
    private static final String LI = "LI";
    private static final String H1 = "H1";
    private static final String H2 = "H2";
    private static final String H3 = "H3";
    private static final String H4 = "H4";
    private static final String H5 = "H5";
    private static final String P = "P";
    private static final String NBSP = "&nbsp;";

    /**
     * Package-private buffer used by every method; it is only ever appended to, so output order is
     * call order.
     */
    StringBuilder builder = new StringBuilder();

    private HtmlBuilder addClosing(String tag) {
        this.builder.append("</").append(tag).append(">");
        return this;
    }

    /**
     * Writes the tag name, then the style attribute from CSSStyle.getInlineScript, then each
     * Attribute as name='value' verbatim. DIV with an attribute id=x gives <DIV style="..."
     * id='x'>, and a null style or list skips that part.
     */
    private HtmlBuilder addOpening(String tag, CSSStyle cssStyle, List<Attribute> attributes) {
        this.builder.append("<").append(tag);
        if (cssStyle != null) {
            this.builder.append(" ").append(cssStyle.getInlineScript());
        }
        if (attributes != null) {
            for (Attribute a : attributes) {
                this.builder.append(" ").append(a.getName()).append("='").append(a.getValue()).append("'");
            }
        }
        this.builder.append(">");
        return this;
    }

    public HtmlBuilder append(boolean text) {
        // Booleans, chars and numbers are converted with String.valueOf and appended on the raw
        // path, without escaping.
        this.append(String.valueOf(text));
        return this;
    }

    public HtmlBuilder append(char text) {
        return this.append(String.valueOf(text));
    }

    public HtmlBuilder append(int text) {
        return this.append(String.valueOf(text));
    }

    public HtmlBuilder append(long text) {
        return this.append(String.valueOf(text));
    }

    public HtmlBuilder append(Object object) {
        // Null appends nothing, and any other object has its toString escaped. A String argument
        // binds to the raw append(String) overload instead, so the same text declared as Object is
        // escaped while declared as String it is not.
        if (object == null) {
            return this;
        }
        return this.appendEscaped(object.toString());
    }

    public HtmlBuilder append(HtmlBuilder object) {
        if (object == null) {
            return this;
        }
        // Copies the other builder's rendered HTML raw, after its line-break conversion; null is
        // ignored.
        return this.append(object.getHtml());
    }

    /**
     * Raw path: the text is inserted as markup with no escaping.
     */
    public HtmlBuilder append(String text) {
        this.builder.append(text);
        return this;
    }

    public HtmlBuilder appendEscaped(String text) {
        this.builder.append(HtmlEncoder.escapeHTML(text));
        return this;
    }

    /**
     * Emits an A tag without an href around the escaped text.
     */
    public HtmlBuilder appendA(String text) {
        return this.startA().appendEscaped(text).endA();
    }

    public HtmlBuilder appendA(String url, String text) {
        // Writes the opening tag directly, in lower case, with the URL verbatim in double quotes,
        // and escapes only the link text; the closing tag comes from endA.
        this.builder.append("<a href=\"").append(url).append("\">");
        this.appendEscaped(text);
        this.endA();
        return this;
    }

    public HtmlBuilder appendB(String text) {
        return this.startB().appendEscaped(text).endB();
    }

    public HtmlBuilder appendBr() {
        return this.appendTag(BR);
    }

    public HtmlBuilder appendH1(String text) {
        return this.appendH1(text, null);
    }

    public HtmlBuilder appendH1(String text, CSSStyle cssStyle) {
        return this.addOpening(H1, cssStyle, null).appendEscaped(text).addClosing(H1);
    }

    public HtmlBuilder appendH2(String text) {
        return this.appendH2(text, null);
    }

    public HtmlBuilder appendH2(String text, CSSStyle cssStyle) {
        return this.addOpening(H2, cssStyle, null).appendEscaped(text).addClosing(H2);
    }

    public HtmlBuilder appendH3(String text) {
        return this.appendH3(text, null);
    }

    public HtmlBuilder appendH3(String text, CSSStyle cssStyle) {
        return this.addOpening(H3, cssStyle, null).appendEscaped(text).addClosing(H3);
    }

    public HtmlBuilder appendH4(String text) {
        return this.appendH4(text, null);
    }

    public HtmlBuilder appendH4(String text, CSSStyle cssStyle) {
        return this.addOpening(H4, cssStyle, null).appendEscaped(text).addClosing(H4);
    }

    public HtmlBuilder appendH5(String text) {
        return this.appendH5(text, null);
    }

    public HtmlBuilder appendH5(String text, CSSStyle cssStyle) {
        return this.addOpening(H5, cssStyle, null).appendEscaped(text).addClosing(H5);
    }

    public HtmlBuilder appendI(String text) {
        return this.startI().appendEscaped(text).endI();
    }

    public HtmlBuilder appendImage(String image) {
        return this.appendImage(image, null, null);
    }

    public HtmlBuilder appendImage(String image, CSSStyle style) {
        return this.appendImage(image, style, null);
    }

    public HtmlBuilder appendImage(String image, CSSStyle style, String alt) {
        // Writes a self-closing image tag that always sets align="center". The source is written
        // verbatim, the style attribute only when a style is given, and alt only when Str.isEmpty
        // reports it non-empty.
        this.builder.append("<img align=\"center\" src=\"").append(image).append("\"");
        if (style != null) {
            this.builder.append(" ").append(style.getInlineScript());
        }
        if (!Str.isEmpty(alt)) {
            this.builder.append(" alt=\"").append(alt).append("\"");
        }
        this.builder.append("/>");
        return this;
    }

    public HtmlBuilder appendImage(String image, String alt) {
        return this.appendImage(image, null, alt);
    }

    public HtmlBuilder appendImage(URL image) {
        // toExternalForm is called on the URL, so a null URL throws NullPointerException.
        return this.appendImage(image.toExternalForm(), null, null);
    }

    public HtmlBuilder appendImage(URL image, CSSStyle style) {
        return this.appendImage(image.toExternalForm(), style, null);
    }

    public HtmlBuilder appendImage(URL image, CSSStyle style, String alt) {
        return this.appendImage(image.toExternalForm(), style, alt);
    }

    public HtmlBuilder appendLi(String text) {
        return this.appendLi(text, null, null);
    }

    /**
     * List item with escaped text; the style and attributes go through addOpening, so attribute
     * values are written verbatim.
     */
    public HtmlBuilder appendLi(String text, CSSStyle cssStyle, List<Attribute> attributes) {
        return this.addOpening(LI, cssStyle, attributes).appendEscaped(text).addClosing(LI);
    }

    public HtmlBuilder appendNBSP() {
        return this.appendNBSP(1);
    }

    public HtmlBuilder appendNBSP(int count) {
        // A count of zero or less appends nothing, and a count of 3 appends three &nbsp; entities.
        for (int i = 0; i < count; i++) {
            this.builder.append(NBSP);
        }
        return this;
    }

    /**
     * Writes an opening tag with no closing counterpart; BR uses it and yields <BR>.
     */
    private HtmlBuilder appendTag(String tag) {
        this.builder.append("<").append(tag).append(">");
        return this;
    }

    public HtmlBuilder endA() {
        return addClosing(A);
    }

    public HtmlBuilder endB() {
        return addClosing(B);
    }

    public HtmlBuilder endBody() {
        return addClosing(BODY);
    }

    public HtmlBuilder endDiv() {
        return addClosing(DIV);
    }

    public HtmlBuilder endI() {
        return addClosing(I);
    }

    public HtmlBuilder endLi() {
        return addClosing(LI);
    }

    public HtmlBuilder endP() {
        return addClosing(P);
    }

    public HtmlBuilder endSpan() {
        return addClosing(SPAN);
    }

    public HtmlBuilder endTable() {
        return addClosing(TABLE);
    }

    public HtmlBuilder endTBody() {
        return addClosing(TBODY);
    }

    public HtmlBuilder endTD() {
        return addClosing(TD);
    }

    public HtmlBuilder endTH() {
        return addClosing(TH);
    }

    public HtmlBuilder endTHead() {
        return addClosing(THEAD);
    }

    public HtmlBuilder endTR() {
        return addClosing(TR);
    }

    public HtmlBuilder endUl() {
        return addClosing(UL);
    }

    /**
     * The buffer itself stays unchanged, so each call converts afresh. The pattern matches &#10;
     * with an optional &#13; in front, so "a&#13;&#10;b" becomes "a<BR>b" while a lone &#13;
     * stays. Raw-appended text is converted too.
     */
    public String getHtml() {
        //Encoded line breaks are turned into BR tags
        return builder.toString().replaceAll("(&#13;)?&#10;", "<BR>");
    }

    public HtmlBuilder startA() {
        // Opening A tag without attributes; close it with endA.
        return addOpening(A, null, null);
    }

    public HtmlBuilder startB() {
        return addOpening(B, null, null);
    }

    public HtmlBuilder startBody() {
        return addOpening(BODY, null, null);
    }

    public HtmlBuilder startBody(CSSStyle cssStyle, List<Attribute> attributes) {
        return addOpening(BODY, cssStyle, attributes);
    }

    public HtmlBuilder startDiv() {
        return startDiv(null, null);
    }

    /**
     * DIV and BODY are the only start methods here that accept an attribute list.
     */
    public HtmlBuilder startDiv(CSSStyle cssStyle, List<Attribute> attributes) {
        return addOpening(DIV, cssStyle, attributes);
    }

    public HtmlBuilder startHtml() {
        return addOpening(HTML, null, null);
    }

    public HtmlBuilder startI() {
        return startI(null);
    }

    public HtmlBuilder startI(CSSStyle cssStyle) {
        return addOpening(I, cssStyle, null);
    }

    public HtmlBuilder startLi() {
        return this.startLi(null);
    }

    public HtmlBuilder startLi(CSSStyle cssStyle) {
        return addOpening(LI, cssStyle, null);
    }

    public HtmlBuilder startP() {
        return addOpening(P, null, null);
    }

    public HtmlBuilder startP(CSSStyle cssStyle) {
        return addOpening(P, cssStyle, null);
    }

    public HtmlBuilder startSpan() {
        return addOpening(SPAN, null, null);
    }

    public HtmlBuilder startSpan(CSSStyle cssStyle) {
        return addOpening(SPAN, cssStyle, null);
    }

    public HtmlBuilder startTable() {
        return this.startTable(null);
    }

    public HtmlBuilder startTable(CSSStyle cssStyle) {
        return addOpening(TABLE, cssStyle, null);
    }

    public HtmlBuilder startTBody() {
        return startTBody(null);
    }

    public HtmlBuilder startTBody(CSSStyle cssStyle) {
        return addOpening(TBODY, cssStyle, null);
    }

    public HtmlBuilder startTD() {
        return startTD(null);
    }

    public HtmlBuilder startTD(CSSStyle cssStyle) {
        return addOpening(TD, cssStyle, null);
    }

    public HtmlBuilder startTH() {
        return this.startTH(null);
    }

    public HtmlBuilder startTH(CSSStyle cssStyle) {
        return addOpening(TH, cssStyle, null);
    }

    public HtmlBuilder startTHead() {
        return startTHead(null);
    }

    public HtmlBuilder startTHead(CSSStyle cssStyle) {
        return addOpening(THEAD, cssStyle, null);
    }

    public HtmlBuilder startTR() {
        return startTR(null);
    }

    public HtmlBuilder startTR(CSSStyle cssStyle) {
        return addOpening(TR, cssStyle, null);
    }

    public HtmlBuilder startUl() {
        return startUl(null);
    }

    public HtmlBuilder startUl(CSSStyle cssStyle) {
        return addOpening(UL, cssStyle, null);
    }

    @Override
    public String toString() {
        // Returns the converted HTML, so string concatenation and logging show the same output as
        // getHtml.
        return getHtml();
    }
}
