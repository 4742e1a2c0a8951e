/*
 * Checks the route table that ScanUrlMapping builds from @UrlMapping annotations. It looks at the
 * example application's book routes, with their joined paths, titles and command numbers. It also
 * checks that two handlers resolving to one path make context startup fail.
 */
package im.dart.boot.mongo.config;

import im.dart.boot.common.constant.DartCode;
import im.dart.boot.mongo.annotation.UrlMapping;
import im.dart.boot.mongo.data.UrlMappingData;
import im.dart.boot.mongo.example.ExampleTestBase;

import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.BeanCreationException;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.stereotype.Controller;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;

class ScanUrlMappingTest extends ExampleTestBase {

    @Autowired
    private ScanUrlMapping scanUrlMapping;

    @Test
    void listsTheExampleRoutes() {
        // Keyed by full path, so a repeated path would make toMap throw here.
        Map<String, UrlMappingData> routes = scanUrlMapping.urlMappings().stream()
                .collect(Collectors.toMap(UrlMappingData::componentValue, Function.identity()));
        // Eight routes under /book: example, add, del, find, all, update, update-field and page.
        assertEquals(8, routes.size());
        UrlMappingData add = routes.get("/book/add");
        // The title and the mark join the class's "Book" to the handler's own text with " - ".
        assertEquals("Book - 添加数据", add.componentTitle());
        assertEquals("Book - 添加数据", add.componentMark());
        // The class cmd 1 comes first in the joined digits.
        assertEquals(10, add.componentCmd());
        assertEquals(UrlMapping.AuthType.ADMIN, add.getAuth());
        assertEquals("Book - 数据结构", routes.get("/book/example").componentTitle());
    }

    @Test
    void twoHandlersOnOnePathStopStartup() {
        // The context refresh fails inside the constructor, so close is reached only if startup
        // succeeds.
        BeanCreationException e = assertThrows(BeanCreationException.class,
                () -> new AnnotationConfigApplicationContext(ScanUrlMapping.class, First.class, Second.class).close());
        // Spring wraps the scan's exception, so the root cause is the one inspected.
        DartCode.DartException cause = assertInstanceOf(DartCode.DartException.class, e.getRootCause());
        assertEquals(DartCode.DUPLICATE_ERROR, cause.getCode());
    }

    /**
     * First joins the class value "same" and the method value "path"; Second names "/same/path"
     * directly, so both resolve to one path.
     */
    @Controller
    @UrlMapping("same")
    static class First {
        @UrlMapping("path")
        public void handle() {
        }
    }

    @Controller
    static class Second {
        @UrlMapping("/same/path")
        public void handle() {
        }
    }
}
