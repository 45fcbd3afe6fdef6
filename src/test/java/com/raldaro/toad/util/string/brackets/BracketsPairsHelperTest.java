/*
 * Tests BracketsPairsHelper, which pairs round, square and curly brackets in source text into a
 * tree of BracketsPairTreeNode under a ROOT node, skipping brackets inside quotes and comments,
 * and which finds the innermost pair around an offset. Nodes print as opening offset, bracket kind
 * and closing offset, and the assertions compare those strings.
 */
package com.raldaro.toad.util.string.brackets;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

import com.raldaro.toad.util.progress.ProgressWatcher;

class BracketsPairsHelperTest {

    /**
     * Each pair as "parent > pair", sorted, so the tree's shape is compared whatever its child order.
     */
    private static List<String> tree(final BracketsPairTreeNode root) {
        // The depth-first walk includes the root itself, which has no parent entry and is filtered
        // out.
        return Collections.list(root.depthFirstEnumeration()).stream().filter(n -> n != root)
                .map(n -> ((BracketsPairTreeNode) n).getParent() + " > " + n).sorted().collect(Collectors.toList());
    }

    @Test
    void pairsBracketsIntoATree() {
        final BracketsPairTreeNode root = BracketsPairsHelper.pairBrackets("f(a[1], {b}) + g()");
        // Offsets are zero-based: the ( at 1 closes at 11 and holds the [ at 3 and the { at 8,
        // while g's empty pair at 16 is a second top-level child.
        assertEquals(List.of("( ROOT ) > 1 (...) 11", "( ROOT ) > 16 (...) 17", "1 (...) 11 > 3 [...] 5", "1 (...) 11 > 8 {...} 10"), tree(root));
        // Two trees built from the same text compare equal, so equality is by structure, not
        // identity.
        assertEquals(root, BracketsPairsHelper.pairBrackets("f(a[1], {b}) + g()"));
    }

    @Test
    void skipsStringsCommentsAndUnmatchedBrackets() {
        // Brackets inside single quotes, double quotes with an escaped quote, block comments and
        // line comments are ignored, leaving only the outer ( at 1 and ) at 27.
        assertEquals(List.of("( ROOT ) > 1 (...) 27"), tree(BracketsPairsHelper.pairBrackets("f('(', \"[\\\"\", /* { */ // )\n)")));
        // The unclosed [ is ended just before the ) at 4 that closes its parent, so it spans 2 to
        // 3.
        assertEquals(List.of("( ROOT ) > 0 (...) 4", "0 (...) 4 > 2 [...] 3"), tree(BracketsPairsHelper.pairBrackets("(a[b)")));
        // The doubled backslash is an escaped backslash, so the quote after it closes the string
        // and the [ at 9 is paired.
        assertEquals(List.of("( ROOT ) > 1 (...) 12", "1 (...) 12 > 9 [...] 11"), tree(BracketsPairsHelper.pairBrackets("f('a\\\\', [b])")));
        // Closers with no opener and openers with no closer give no pairs.
        assertEquals(List.of(), tree(BracketsPairsHelper.pairBrackets(")( ] {")));
        // Limited to SQUARE, the round brackets are ignored.
        assertEquals(List.of("( ROOT ) > 1 [...] 3"), tree(BracketsPairsHelper.pairBrackets("([a])", BracketType.SQUARE)));
    }

    @Test
    void findsTheInnermostPairAroundAnOffset() throws InterruptedException {
        // Offset 4 lies inside [1], so the innermost enclosing pair is chosen; offset 6 lies only
        // inside the round pair.
        assertEquals("3 [...] 5", BracketsPairsHelper.getBracketPair("f(a[1], {b})", 4).toString());
        assertEquals("1 (...) 11", BracketsPairsHelper.getBracketPair("f(a[1], {b})", 6).toString());
        // Offset 0 is outside every pair, giving null.
        assertNull(BracketsPairsHelper.getBracketPair("f(a[1], {b})", 0));

        final ProgressWatcher cancelled = new ProgressWatcher() {
            @Override
            public boolean canContinue() {
                return false;
            }
        };
        // A watcher that refuses to continue makes the search throw InterruptedException.
        assertThrows(InterruptedException.class, () -> BracketsPairsHelper.getBracketPair("(a)", 1, cancelled, BracketType.values()));
    }
}
