/*
 * Checks JsonUtil reading text into maps and classes and writing objects and maps back, including
 * a round trip of a key and value that hold quotes, a backslash and a newline in both quote
 * styles.
 */
package com.raldaro.toad.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

class JsonUtilTest {

    public static class Item {
        public String name;
        public int count;
    }

    @Test
    void readsMapsWithOptionalSingleQuotes() throws IOException {
        // Single quotes are rejected unless the flag is true, and a numeric value comes back as
        // the string "1".
        assertThrows(IOException.class, () -> JsonUtil.readMap("{'a':'b'}", false));
        assertEquals(Map.of("a", "b"), JsonUtil.readMap("{'a':'b'}", true));
        assertEquals(Map.of("a", "1"), JsonUtil.readMap("{\"a\":1}", false));
    }

    @Test
    void readsAndWritesClassesAndQuotedMaps() throws IOException {
        Item item = JsonUtil.read("{\"name\":\"x\",\"count\":2}", Item.class);
        assertEquals(2, item.count);
        // Null input gives null instead of throwing.
        assertNull(JsonUtil.read(null, Item.class));
        assertEquals("{\"name\":\"x\",\"count\":2}", JsonUtil.toJson(item));

        Map<String, Object> map = new LinkedHashMap<>();
        map.put("a", 1);
        map.put("b", null);
        // Every non-null value is written as a quoted string, so 1 becomes '1', while null stays
        // bare. Entries follow map order and are joined by a comma and a space, which is why a
        // LinkedHashMap is used.
        assertEquals("{'a':'1', 'b':null}", JsonUtil.toQuotedJson(map, true));
        assertEquals("{\"a\":\"1\", \"b\":null}", JsonUtil.toQuotedJson(map, false));

        Map<String, String> odd = Map.of("k\"'", "v\\\n");
        assertEquals(odd, JsonUtil.readMap(JsonUtil.toQuotedJson(odd, false), false));
        assertEquals(odd, JsonUtil.readMap(JsonUtil.toQuotedJson(odd, true), true));
    }
}
