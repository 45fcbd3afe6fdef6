/*
 * Builds a log message plus named parameters. `toString` renders the text followed by bracketed
 * key=value pairs.
 */
package com.raldaro.toad.util.logging;

import java.util.LinkedHashMap;
import java.util.Map;

public class LoggerMessage
{
    private String message;

    /**
     * Insertion order is kept in the output. Adding an existing key replaces its value but keeps
     * its first position.
     */
    private final Map<String, Object> parameters = new LinkedHashMap<>();

    public LoggerMessage()
    {
    }

    public LoggerMessage(String message)
    {
        this();
        this.message = message;
    }

    public String getMessage()
    {
        return message;
    }

    public LoggerMessage addParameter(String key, Object value)
    {
        parameters.put(key, value);
        return this;
    }

    @Override
    public String toString()
    {
        StringBuilder stringBuilder = new StringBuilder();

        if (message != null)
        {
            stringBuilder.append(message);
        }
        if (parameters != null && !parameters.isEmpty())
        {
            stringBuilder.append(" [");
            for (Map.Entry<String, Object> parameter : parameters.entrySet())
            {
                String value = parameter.getValue() == null ? "null" : parameter.getValue().toString();
                stringBuilder.append(parameter.getKey()).append("=").append(value).append(", ");
            }
            // Drops the trailing ", " after the last pair. For example, message "Saved" with a=1
            // and b=null gives "Saved [a=1, b=null]".
            stringBuilder.delete(stringBuilder.length() - 2, stringBuilder.length());
            stringBuilder.append("]");
        }
        return stringBuilder.toString();
    }
}
