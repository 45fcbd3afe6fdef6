/*
 * Wraps a bracket pair as a Swing tree node and compares whole subtrees. Two nodes are equal when
 * their pairs, child counts and depths match and every child of one equals some child of the
 * other, so child order does not matter. hashCode sums child hashes, which is also
 * order-independent, so equal nodes hash alike.
 */
package com.raldaro.toad.util.string.brackets;

import java.util.Objects;

import javax.swing.tree.DefaultMutableTreeNode;

public class BracketsPairTreeNode extends DefaultMutableTreeNode {
    
    private static final long serialVersionUID = 1573107209215822999L;

    public BracketsPairTreeNode(final BracketsPair userObject) {
        super(userObject);
    }

    public BracketsPair getBracketsPair() {
        return (BracketsPair) getUserObject();
    }
    
    @Override
    public int hashCode() {
        int childHash=0;
        for(int i=0; i<getChildCount(); i++) {
            childHash+=getChildAt(i).hashCode();
        }
        return Objects.hash(getBracketsPair(),getDepth(),getChildCount(), childHash);
    }

    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        final BracketsPairTreeNode other = (BracketsPairTreeNode) obj;
        if (!Objects.equals(getBracketsPair(), other.getBracketsPair())) {
            return false;
        }
        if (getChildCount()!= other.getChildCount()) {
            return false;
        }
        if (getDepth()!= other.getDepth()) {
            return false;
        }
        
        // Each child must find a match among the other node's children. Matches are not consumed,
        // so two equal children on one side can both match a single child on the other.
        for(int i=0; i<getChildCount(); i++) {
            boolean found = false;
            for(int j=0; j<other.getChildCount() && !found; j++) {
                found |= getChildAt(i).equals(other.getChildAt(j));
            }
            if (!found) {
                return false;
            }
        }

        return true;
    }

}
