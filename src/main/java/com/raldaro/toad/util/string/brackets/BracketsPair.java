/*
 * Records one matched bracket pair as its type plus the offsets of the opening and closing
 * characters, both inclusive, so contains is true on the brackets themselves. Pairs compare and
 * hash by the two offsets and the type. The constructor that sets these is package-private, so
 * typed pairs come from this package. The public no-argument form leaves both offsets 0 and the
 * type null.
 */
package com.raldaro.toad.util.string.brackets;

import java.util.Objects;

public class BracketsPair {
    
    /**
     * Sentinel for the tree root. Its type is null, so toString is overridden, because the
     * inherited one reads the type's bracket characters.
     */
    public static final BracketsPair ROOT_PAIR = new BracketsPair(){
        @Override
        public String toString() {
            return "( ROOT )";
        }
    };
    
    private int closingOffset;
    
    private int openingOffset;
    
    private BracketType type;

    public BracketsPair() {
    }

    BracketsPair(final BracketType type, final int openingOffset, final int closingOffset) {
        this.type = type;
        this.openingOffset = openingOffset;
        this.closingOffset = closingOffset;
    }
    
    public boolean contains(final int offset) {
        if (offset >= this.openingOffset && offset <=this.closingOffset) {
            return true;
        }
        return false;
    }

    public int getClosingOffset() {
        return this.closingOffset;
    }

    public int getOpeningOffset() {
        return this.openingOffset;
    }

    public BracketType getType() {
        return this.type;
    }

    @Override
    public String toString() {
        return this.openingOffset + " " + this.type.openingBracket+ "..." +  this.type.closingBracket +" "+ this.closingOffset;
    }

    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // ROOT_PAIR is an anonymous subclass, so getClass keeps it unequal to any plain pair, even
        // one with offsets 0 and a null type.
        if (getClass() != obj.getClass()) {
            return false;
        }
        final BracketsPair other = (BracketsPair) obj;
        if (!Objects.equals(this.openingOffset, other.getOpeningOffset())) {
            return false;
        }
        if (!Objects.equals(this.closingOffset, other.getClosingOffset())) {
            return false;
        }
        if (!Objects.equals(this.type, other.getType())) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        return Objects.hash(this.openingOffset, this.closingOffset, this.type);
    }
}
