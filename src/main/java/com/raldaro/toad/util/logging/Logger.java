/*
 * Wraps an SLF4J logger named for the caller's class and collapses whitespace in text messages so
 * each entry sits on one line. When a throwable comes with a message, `log` prints its stack trace
 * into memory, splits it into lines and writes each line at the same level through a second
 * logger. Each write that takes the lock holds one lock shared by all instances, so a message and
 * its trace lines stay together.
 */
package com.raldaro.toad.util.logging;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.function.Consumer;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.LoggerFactory;

public final class Logger
{
    /**
     * Matches CRLF, LF or a lone CR, so traces split correctly whatever line ending they use.
     */
    private static final String NEW_LINE_PATTERN = "\r?\n|\r";

    private final org.slf4j.Logger internalLogger;
    /**
     * This logger is named after this wrapper class, not the caller, so trace lines follow that
     * category's configured level.
     */
    private final org.slf4j.Logger throwableLogger;


    public static Logger getLogger(Class<?> loggerClass)
    {
        return new Logger(loggerClass);
    }

    private Logger(Class<?> loggerClass)
    {
        this.internalLogger = LoggerFactory.getLogger(loggerClass);
        this.throwableLogger = LoggerFactory.getLogger(getClass());
    }

    public void debug(String message)
    {
        // The lock is on the class, not the instance, so multi-line output from separate Logger
        // objects cannot interleave.
        synchronized (Logger.class)
        {
            internalLogger.debug(StringUtils.normalizeSpace(message));
        }
    }

    public void debug(String message, Exception e)
    {
        synchronized (Logger.class)
        {
            internalLogger.debug(StringUtils.normalizeSpace(message));
            log(e, m -> throwableLogger.debug(m));
        }
    }

    public void debug(Throwable e)
    {
        synchronized (Logger.class)
        {
            // This overload takes no lock of its own and hands the throwable straight to SLF4J
            // under the caller's logger. Its trace is formatted by the backend and not split by
            // `log`.
            internalLogger.debug(e.getMessage(), e);
        }
    }

    public void error(String message)
    {
        synchronized (Logger.class)
        {
            this.internalLogger.error(StringUtils.normalizeSpace(message));
        }
    }

    public void error(String message, Throwable e)
    {
        synchronized (Logger.class)
        {
            this.internalLogger.error(StringUtils.normalizeSpace(message));
            log(e, m -> throwableLogger.error(m));
        }
    }

    /**
     * Takes the lock inside `error(String, Throwable)`.
     */
    public void error(Throwable e)
    {
        error(e.getMessage(), e);
    }

    public void info(String message)
    {
        synchronized (Logger.class)
        {
            internalLogger.info(StringUtils.normalizeSpace(message));
        }
    }

    public void info(String message, Throwable throwable)
    {
        synchronized (Logger.class)
        {
            internalLogger.info(StringUtils.normalizeSpace(message));
            log(throwable, m -> throwableLogger.info(m));
        }
    }

    /**
     * These checks cover only the caller's logger, not the one used for trace lines.
     */
    public boolean isDebugEnabled()
    {
        return internalLogger.isDebugEnabled();
    }

    public boolean isErrorEnabled()
    {
        return internalLogger.isErrorEnabled();
    }

    public boolean isInfoEnabled()
    {
        return internalLogger.isInfoEnabled();
    }

    public boolean isWarnEnabled()
    {
        return internalLogger.isWarnEnabled();
    }

    public void warn(Exception e)
    {
        warn(e.getMessage(), e);
    }

    public void warn(String message)
    {
        synchronized (Logger.class)
        {
            internalLogger.warn(StringUtils.normalizeSpace(message));
        }
    }

    public void warn(String message, Exception e)
    {
        synchronized (Logger.class)
        {
            internalLogger.warn(StringUtils.normalizeSpace(message));
            log(e, m -> throwableLogger.warn(m));
        }
    }

    void log(Throwable throwable, Consumer<String> writer)
    {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        throwable.printStackTrace(new PrintStream(baos));

        // `normalizeSpace` trims each trace line and collapses inner runs of whitespace, so a
        // tab-indented frame loses its indent.
        Arrays.stream(baos.toString().split(NEW_LINE_PATTERN)).forEach(l -> writer.accept(StringUtils.normalizeSpace(l)));
    }

}
