/*
 * Fixed, named CSS properties. Each constant holds one CSSProperty created once, and getProperty
 * returns that same instance every time, which CSSStyle stores directly.
 */
package com.raldaro.toad.util.html;

public enum PredefinedCSSProperty {
    SYSTEM_FONT(new CSSProperty("font-family", "-apple-system, BlinkMacSystemFont, segoe ui, sans-serif")),
    BORDER_NONE(new CSSProperty("border", "none")),
    VERTICAL_ALIGN_MIDDLE(new CSSProperty("vertical-align", "middle"));

    private CSSProperty property;

    public CSSProperty getProperty() {
        return property;
    }

    private PredefinedCSSProperty(CSSProperty property) {
        this.property = property;
    }

}
