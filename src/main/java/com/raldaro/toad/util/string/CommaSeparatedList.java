/*
 * A `StringSeparatedList` that uses a comma as its separator, chosen by either a bracket flag or a
 * prefix.
 */
package com.raldaro.toad.util.string;

public class CommaSeparatedList extends StringSeparatedList
{
    public CommaSeparatedList(boolean useEnclosedBrackets)
    {
        super(useEnclosedBrackets, ",");
    }

    public CommaSeparatedList(String prefix)
    {
        super(prefix, ",");
    }
}
