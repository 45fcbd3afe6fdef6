package com.raldaro.toad.util;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.io.JsonStringEncoder;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.ObjectWriter;
import com.raldaro.toad.util.string.CommaSeparatedList;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class JsonUtil {

    /**
     * Shared by every mapper created below. Jackson applies parser features set through a mapper
     * to its factory, so readMap enables ALLOW_SINGLE_QUOTES on a copy of it only.
     */
    private static final JsonFactory factory = new JsonFactory();

    /**
     * Read json and parse to map.
     *
     * @param json              json in string representation
     * @param allowSingleQuotes if true, enables single quotes in json
     * @return map
     * @throws JsonParseException
     * @throws JsonMappingException
     * @throws IOException
     */
    public static Map<String, String> readMap(String json, boolean allowSingleQuotes) throws JsonParseException, JsonMappingException,
            IOException {
        ObjectMapper mapper = new ObjectMapper(allowSingleQuotes ? factory.copy() : factory);
        if (allowSingleQuotes) {
            mapper.configure(JsonParser.Feature.ALLOW_SINGLE_QUOTES, true);
        }
        return mapper.readValue(json, new TypeReference<HashMap<String, String>>() {
        });
    }

    /**
     * Parse json to selected class.
     *
     * @param json  json to parse
     * @param clazz result class
     * @return result class
     * @throws JsonParseException
     * @throws JsonMappingException
     * @throws IOException
     */
    public static <T> T read(String json, Class<T> clazz) throws JsonParseException, JsonMappingException, IOException {
        // ignore null json
        if (json == null) {
            // A null json gives null instead of an exception.
            return null;
        }

        ObjectMapper mapper = new ObjectMapper(factory);
        return mapper.readValue(json, clazz);
    }

    /**
     * Serialize object into json.
     *
     * @param object    object for serialization
     * @return representation of object in json format
     * @throws JsonProcessingException
     */
    public static <T> String toJson(T object) throws JsonProcessingException {
        ObjectMapper mapper = new ObjectMapper(factory);
        ObjectWriter writer = mapper.writer();
        // Default writer, so output is compact with no indentation.
        return writer.writeValueAsString(object);
    }

    /**
     * Write map to json with keys and values in quotes.
     *
     * @param map               map
     * @param allowSingleQuotes if true, uses single quotes in json
     * @return json
     */
    public static String toQuotedJson(Map<? extends Object, ? extends Object> map, boolean allowSingleQuotes) {
        char qcmark;
        if (allowSingleQuotes) {
            qcmark = '\'';
        } else {
            qcmark = '\"';
        }

        StringBuilder builder = new StringBuilder();

        builder.append("{");//$NON-NLS-1$
        CommaSeparatedList list = new CommaSeparatedList(false);
        // Entries appear in the map's own iteration order.
        for (Map.Entry<? extends Object, ? extends Object> e : map.entrySet()) {
            StringBuilder b = new StringBuilder();
            // Keys and values are written via toString, escaped and quoted. E.g. {a=1} gives
            // {"a":"1"}; a null value gives null, unquoted.
            b.append(qcmark);
            b.append(escape(e.getKey(), qcmark));
            b.append(qcmark);
            b.append(":");//$NON-NLS-1$
            if (e.getValue() == null) {
                b.append("null");//$NON-NLS-1$
            } else {
                b.append(qcmark);
                b.append(escape(e.getValue(), qcmark));
                b.append(qcmark);
            }
            list.append(b.toString());
        }
        builder.append(list.toString());
        builder.append("}");//$NON-NLS-1$

        return builder.toString();
    }

    private static String escape(Object text, char qcmark) {
        String escaped = new String(JsonStringEncoder.getInstance().quoteAsString(String.valueOf(text)));
        return qcmark == '\'' ? escaped.replace("'", "\\'") : escaped;//$NON-NLS-1$ //$NON-NLS-2$
    }
}
