/*
 * Turns objects into JSON text with one shared Jackson mapper, and rethrows its checked failure as
 * an unchecked one.
 */
package im.dart.boot.common.utils;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.UncheckedIOException;

public final class JsonUtil {

    /**
     * Default configuration, built once and shared by all calls.
     */
    private static final ObjectMapper MAPPER = new ObjectMapper();

    private JsonUtil() {
    }

    /**
     * JSON text of the object; a failure is thrown unchecked.
     */
    public static String safeToJson(Object obj) {
        try {
            return MAPPER.writeValueAsString(obj);
        } catch (JsonProcessingException e) {
            throw new UncheckedIOException(e);
        }
    }
}
