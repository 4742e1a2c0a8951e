/*
 * Checks how UrlMappingData joins the class-level and method-level path, command, title and mark.
 */
package im.dart.boot.mongo.data;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;

class UrlMappingDataTest {

    private static UrlMappingData data(String clsValue, String value) {
        UrlMappingData data = new UrlMappingData();
        data.setClsValue(clsValue);
        data.setValue(value);
        return data;
    }

    @Test
    void componentValueJoinsWithOneSlash() {
        assertEquals("/user/add", data("user", "add").componentValue());
        // Slashes at either end of the parts collapse to a single one.
        assertEquals("/user/add", data("/user/", "add").componentValue());
        assertEquals("/user/add", data("user", "/add").componentValue());
        // A null class value leaves just the method path.
        assertEquals("/add", data(null, "add").componentValue());
        assertEquals("/add", data(null, "/add").componentValue());
    }

    @Test
    void componentCmdJoinsTheDigits() {
        UrlMappingData data = new UrlMappingData();
        data.setCmd((short) 3);
        // Without a class cmd, only the method cmd remains.
        assertEquals(3, data.componentCmd());
        data.setClsCmd((short) 12);
        // Class cmd 12 followed by method cmd 3 gives the digits 1, 2 and 3, that is 123.
        assertEquals(123, data.componentCmd());
    }

    @Test
    void titleAndMarkTakeTheSeparatorOnlyWhenBothAreSet() {
        UrlMappingData data = new UrlMappingData();
        data.setTitle("Add");
        data.setMark("Adds");
        assertEquals("Add", data.componentTitle());
        data.setClsTitle("");
        // An empty class title counts as unset, so no separator appears.
        assertEquals("Add", data.componentTitle());
        data.setClsTitle("User");
        data.setClsMark("Users");
        assertEquals("User - Add", data.componentTitle());
        assertEquals("Users - Adds", data.componentMark());
    }
}
