/*
 * Finds matching bracket pairs in source-like text and arranges them in a tree by nesting. A
 * single scan pushes each opening offset on a stack for its type and emits a pair when a closing
 * bracket pops one, skipping brackets inside quotes and comments. makeTree then hangs each pair
 * under its innermost enclosing pair, or under a ROOT_PAIR node. getBracketPair builds that tree
 * and returns the innermost pair around an offset. The loops call checkProgress, and the overloads
 * without a watcher return null if an InterruptedException surfaces.
 */
package com.raldaro.toad.util.string.brackets;

import com.raldaro.toad.util.CollectionUtil;
import com.raldaro.toad.util.progress.ProgressWatcher;

import java.util.EnumMap;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.Stack;

public class BracketsPairsHelper {

    private BracketsPairsHelper() {
    }

    /**
     * Returns the innermost pair strictly enclosing br, meaning the one with the largest opening
     * offset among pairs that open before it and close after it. Returns null when no pair
     * encloses it. The whole set is scanned for every pair, so tree building is quadratic in the
     * number of pairs.
     */
    private static BracketsPair findParent(final Set<BracketsPair> pairs, final BracketsPair br, final ProgressWatcher progressWatcher) throws InterruptedException {
        BracketsPair parent = null;
        for (final BracketsPair bra : pairs) {
            progressWatcher.checkProgress();
            if (br != bra && bra.getOpeningOffset() <= br.getOpeningOffset() && bra.getOpeningOffset() < br.getOpeningOffset()
                    && bra.getClosingOffset() + 1 > br.getClosingOffset() + 1 && ((parent == null) || bra.getOpeningOffset() > parent.getOpeningOffset())) {
                parent = bra;
            }
        }
        return parent;
    }

    public static BracketsPair getBracketPair(final String text, final int offset) {
        try {
            return getBracketPair(text, offset, ProgressWatcher.NULL_PROGRESS_WATCHER, BracketType.values());
        } catch (final InterruptedException e) {
            return null;
        }
    }

    /**
     * A null watcher is replaced by the no-op one. Only the given types are paired, so other
     * bracket kinds neither match nor appear in the result.
     */
    public static BracketsPair getBracketPair(final String text, final int offset, final ProgressWatcher progressWatcher, final BracketType... types)
            throws InterruptedException {
        final ProgressWatcher watcher = progressWatcher == null ? ProgressWatcher.NULL_PROGRESS_WATCHER : progressWatcher;
        final BracketsPairTreeNode tree = pairBrackets(text, watcher, types);
        // Post-order visits every descendant before its ancestor, so an enclosing pair is returned
        // only when none of its nested pairs contains the offset. In "(a[b])" with offset 3, the
        // pair [ at 2..4 wins over ( at 0..5.
        for (final Enumeration e = tree.postorderEnumeration(); e.hasMoreElements();) {
            watcher.checkProgress();
            final BracketsPairTreeNode node = (BracketsPairTreeNode) e.nextElement();
            final BracketsPair bracketsPair = node.getBracketsPair();
            // The root's pair has offsets 0..0, so without this check it would match offset 0.
            if (bracketsPair != BracketsPair.ROOT_PAIR && bracketsPair.contains(offset)) {
                return bracketsPair;
            }
        }
        return null;
    }

    /**
     * Creates an empty stack only for the requested types, which are the only ones the scan looks
     * up.
     */
    private static void initStacks(final EnumMap<BracketType, Stack<Integer>> openingBrackets, final BracketType[] types, final ProgressWatcher progressWatcher)
            throws InterruptedException {
        for (final BracketType t : types) {
            progressWatcher.checkProgress();
            openingBrackets.put(t, new Stack());
        }
    }

    /**
     * Every pair gets exactly one node, attached under its parent's node, or under root when
     * nothing encloses it. Children are added in the set's iteration order, not sorted by offset.
     */
    private static void makeTree(final BracketsPairTreeNode root, final Set<BracketsPair> pairs, final ProgressWatcher progressWatcher)
            throws InterruptedException {
        final HashMap<BracketsPair, BracketsPairTreeNode> pairsTreeMap = new HashMap<BracketsPair, BracketsPairTreeNode>();
        for (final BracketsPair bp : pairs) {
            progressWatcher.checkProgress();
            pairsTreeMap.put(bp, new BracketsPairTreeNode(bp));
        }
        for (final BracketsPair br : pairs) {
            progressWatcher.checkProgress();
            final BracketsPair parent = findParent(pairs, br, progressWatcher);
            if (parent == null) {
                root.add(pairsTreeMap.get(br));
            } else {
                pairsTreeMap.get(parent).add(pairsTreeMap.get(br));
            }
        }
    }

    public static BracketsPairTreeNode pairBrackets(final String text) {
        try {
            return pairBrackets(text, ProgressWatcher.NULL_PROGRESS_WATCHER, BracketType.values());
        } catch (final InterruptedException e) {
            return null;
        }
    }

    public static BracketsPairTreeNode pairBrackets(final String text, final BracketType... types) {
        try {
            return pairBrackets(text, ProgressWatcher.NULL_PROGRESS_WATCHER, types);
        } catch (final InterruptedException e) {
            return null;
        }
    }

    /**
     * Openers that are never closed stay on their stacks and produce no pair, and a closer meeting
     * an empty stack is ignored. index always equals the position of ch in text, because every
     * branch, including each early continue, advances it.
     */
    private static Set<BracketsPair> pairBrackets(final String text, final EnumMap<BracketType, Stack<Integer>> openingBrackets, final BracketType[] types,
            final ProgressWatcher progressWatcher) throws InterruptedException {
        final Set<BracketsPair> pairs = new HashSet<BracketsPair>();
        int index = 0;
        char lastChar = ' ';
        boolean multilineComment = false;
        boolean lineComment = false;
        boolean string = false;
        boolean literal = false;
        for (final char ch : text.toCharArray()) {
            progressWatcher.checkProgress();
            // Only newlines and characters that are neither letters, digits nor whitespace can
            // change state or be brackets. Everything else goes straight to the index update.
            if (ch == '\n' || !Character.isLetterOrDigit(ch) && !Character.isWhitespace(ch)) {
                // A character counts as code only outside strings, character literals and both
                // kinds of comment.
                final boolean isStandalone = !string && !literal && !lineComment && !multilineComment;

                // Handling comments
                if (isStandalone && ch == '*' && lastChar == '/') {
                    multilineComment = true;
                    lastChar = ch;
                    index++;
                    continue;
                }
                if (multilineComment && !string && !literal && !lineComment && ch == '/' && lastChar == '*') {
                    multilineComment = false;
                    lastChar = ch;
                    index++;
                    continue;
                }
                if (isStandalone && ch == '/' && lastChar == '/') {
                    // A line comment lasts until the next newline, handled just below.
                    lineComment = true;
                    lastChar = ch;
                    index++;
                    continue;
                }
                if (!string && !literal && lineComment && !multilineComment && ch == '\n') {
                    lineComment = false;
                    lastChar = ch;
                    index++;
                    continue;
                }

                // Handling strings and literals
                if (isStandalone && ch == '"' && lastChar != '\\') {
                    // A quote right after an unescaped backslash neither opens nor closes a string
                    // or literal.
                    string = true;
                    lastChar = ch;
                    index++;
                    continue;
                }
                if (string && !literal && !lineComment && !multilineComment && ch == '"' && lastChar != '\\') {
                    string = false;
                    lastChar = ch;
                    index++;
                    continue;
                }
                if (isStandalone && ch == '\'' && lastChar != '\\') {
                    literal = true;
                    lastChar = ch;
                    index++;
                    continue;
                }
                if (literal && !string && !lineComment && !multilineComment && ch == '\'' && lastChar != '\\') {
                    literal = false;
                    lastChar = ch;
                    index++;
                    continue;
                }

                // Types are tried in the given order. The first type whose opening or closing
                // character equals ch decides, and the break ends the search.
                if (isStandalone) {
                    for (final BracketType t : types) {
                        progressWatcher.checkProgress();
                        if (ch == t.openingBracket) {
                            openingBrackets.get(t).push(index);
                            break;
                        }
                        if (ch != t.closingBracket) {
                            continue;
                        }
                        if (!openingBrackets.get(t).isEmpty()) {
                            // Closing bracket found; close any other bracket types opened after its opening one
                            final int pairStartIndex = openingBrackets.get(t).pop();
                            pairs.add(new BracketsPair(t, pairStartIndex, index));
                            // Any other type still open after the matched opener is closed at the
                            // position just before this closer and dropped from its stack. For
                            // "(a[b)", the ')' at 4 yields ( at 0..4 and [ at 2..3.
                            for (final Map.Entry<BracketType, Stack<Integer>> entry : openingBrackets.entrySet()) {
                                if (entry.getKey() == t) {
                                    continue;
                                }
                                final Integer[] startIndexes = CollectionUtil.<Integer>collectionToArray(entry.getValue(), Integer.class);
                                for (final Integer startingIndex : startIndexes) {
                                    if (pairStartIndex < startingIndex) {
                                        pairs.add(new BracketsPair(entry.getKey(), startingIndex, index - 1));
                                        entry.getValue().remove(startingIndex);
                                    }
                                }
                            }
                        }
                        // Also reached for a closer whose stack is empty, so an unmatched closer
                        // is dropped without trying later types.
                        break;
                    }
                }
            }
            // lastChar and index advance for every character, inspected or not. A backslash that
            // is itself escaped escapes nothing, so a quote after two backslashes still counts.
            lastChar = ch == '\\' && lastChar == '\\' ? ' ' : ch;
            index++;
        }
        return pairs;
    }

    public static BracketsPairTreeNode pairBrackets(final String text, final ProgressWatcher progressWatcher) throws InterruptedException {
        return pairBrackets(text, progressWatcher, BracketType.values());
    }

    /**
     * Creates a fresh root and fresh stacks on each call, so calls share no state. The returned
     * root always exists and has no children when no pair is found.
     */
    public static BracketsPairTreeNode pairBrackets(final String text, final ProgressWatcher progressWatcher, final BracketType... types)
            throws InterruptedException {
        final ProgressWatcher watcher = progressWatcher == null ? ProgressWatcher.NULL_PROGRESS_WATCHER : progressWatcher;
        final BracketsPairTreeNode rootTreeNode = new BracketsPairTreeNode(BracketsPair.ROOT_PAIR);
        final EnumMap<BracketType, Stack<Integer>> openingBrackets = new EnumMap<>(BracketType.class);
        initStacks(openingBrackets, types, watcher);
        final Set<BracketsPair> pairs = pairBrackets(text, openingBrackets, types, watcher);
        makeTree(rootTreeNode, pairs, watcher);
        return rootTreeNode;
    }

}
