/*
 * Joins items into one string. Each append call adds one item, which is its arguments
 * concatenated, with the separator plus a space between items. The result can be wrapped in
 * parentheses, or start with a prefix and an opening parenthesis. With separator "," and brackets,
 * append("a") then append("b", "c") gives "(a, bc)", and size counts the calls, here 2.
 */
package com.raldaro.toad.util.string;

public class StringSeparatedList {
    private final StringBuilder buf = new StringBuilder();
    private final boolean useEnclosedBrackets;
    private boolean firstParam = true;
    private int size =0;
    private final String separator;

    public StringSeparatedList(final boolean useEnclosedBrackets, final String separator) {
        this.useEnclosedBrackets = useEnclosedBrackets;
        // A null separator falls back to a comma.
        this.separator = (separator == null) ? "," : separator;

        if (useEnclosedBrackets) {
            this.buf.append('(');
        }
    }

    public StringSeparatedList(final String prefix, final String separator) {
        this.useEnclosedBrackets = true;
        this.separator = (separator == null) ? "," : separator;

        this.buf.append(prefix);
        this.buf.append('(');
    }

    /**
     * A call with no arguments still counts toward size and still emits a separator before the
     * next item.
     */
    public void append(final String... strings) {
        if (this.firstParam) {
            this.firstParam = false;
        }else{
            this.buf.append(this.separator);
            this.buf.append(" ");
        }
        this.size++;
        for (final String string : strings) {
            this.buf.append(string);
        }
    }

    @Override
    public String toString() {
        if (this.useEnclosedBrackets) {
            return this.buf.toString() + ")";
        }
        return this.buf.toString();
    }

    public int size(){
        return this.size;
    }
}
