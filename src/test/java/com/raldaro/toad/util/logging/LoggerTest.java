/*
 * Checks that Logger writes one line per record to standard error, flattening multi-line messages
 * and logging each stack-trace line as its own ERROR record, and that LoggerMessage appends
 * bracketed name=value parameters.
 */
package com.raldaro.toad.util.logging;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

class LoggerTest
{
    @Test
    void logsOneLineARecordWithStackTraceLineByLine()
    {
        // System.err is swapped for a buffer and restored in finally, so a failing log call cannot
        // leave later tests writing into it.
        PrintStream err = System.err;
        ByteArrayOutputStream captured = new ByteArrayOutputStream();
        System.setErr(new PrintStream(captured, true));
        try
        {
            Logger.getLogger(LoggerTest.class).error("first\n  second", new IllegalStateException("boom"));
        }
        finally
        {
            System.setErr(err);
        }
        List<String> lines = Arrays.asList(captured.toString().split("\r?\n"));
        // The newline and the spaces after it collapse into one space.
        assertEquals("ERROR " + LoggerTest.class.getName() + " - first second", strip(lines.get(0)));
        // Trace lines are logged under Logger's own name, not the caller's.
        assertEquals("ERROR " + Logger.class.getName() + " - java.lang.IllegalStateException: boom", strip(lines.get(1)));
        assertTrue(strip(lines.get(2)).startsWith("ERROR " + Logger.class.getName() + " - at " + LoggerTest.class.getName()));
        // Every output line must be an ERROR record, so no raw stack-trace lines slip through.
        assertEquals(lines.size(), lines.stream().filter(l -> l.contains(" ERROR ")).collect(Collectors.toList()).size());
    }

    private static String strip(String line)
    {
        // Drops everything up to the first "] ", the prefix that comes before the level.
        return line.substring(line.indexOf("] ") + 2);
    }

    @Test
    void formatsMessagesWithParameters()
    {
        // A null value prints as null.
        assertEquals("saved [table=EMP, rows=null]", new LoggerMessage("saved").addParameter("table", "EMP").addParameter("rows", null).toString());
        // With no text, the parameter list still starts with a space.
        assertEquals(" [a=1]", new LoggerMessage().addParameter("a", 1).toString());
        assertEquals("", new LoggerMessage().toString());
    }
}
