/*
 * Holds each bracket kind's opening and closing character in package-private fields that code in
 * the same package reads directly.
 */
package com.raldaro.toad.util.string.brackets;

/**
 * Bracket kinds that BracketsPairsHelper pairs, tried in this order.
 */
public enum BracketType {
    ROUND('(', ')'),
    SQUARE('[', ']'),
    CURLY('{', '}');

    final char openingBracket;

    final char closingBracket;

    private BracketType(final char openingBracket, final char closingBracket) {
        this.openingBracket = openingBracket;
        this.closingBracket = closingBracket;
    }
}
