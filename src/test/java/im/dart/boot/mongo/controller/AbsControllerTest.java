/*
 * Drives each /book endpoint of the example application through MockMvc with JSON posts. It checks
 * the Result each one answers and what lands in the database. Errors come back as HTTP 200 with a
 * non-zero code in the body, so call always expects 200 and the tests read $.code. Every test
 * starts from an empty book collection.
 */
package im.dart.boot.mongo.controller;

import im.dart.boot.common.utils.ThreadLocalUtil;
import im.dart.boot.mongo.example.Book;
import im.dart.boot.mongo.example.BookService;
import im.dart.boot.mongo.example.ExampleTestBase;

import javax.servlet.ServletException;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.MediaType;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.ResultActions;

import static org.hamcrest.Matchers.contains;
import static org.hamcrest.Matchers.greaterThan;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

class AbsControllerTest extends ExampleTestBase {

    /**
     * Code of DartCode.RECEIVED_FIELD_INVALID, answered when a required id is missing.
     */
    private static final int FIELD_INVALID = 2002;

    @Autowired
    private MockMvc mvc;
    @Autowired
    private BookService bookService;

    /**
     * Posts the body as JSON to /book/<path> and expects 200 even for error answers.
     */
    private ResultActions call(String path, String body) throws Exception {
        return mvc.perform(post("/book/" + path).contentType(MediaType.APPLICATION_JSON).content(body))
                .andExpect(status().isOk());
    }

    @Test
    void exampleListsTheFieldsWithInheritedOnes() throws Exception {
        // The answer is the field-to-type map itself, not a Result. It lists BaseEntity fields
        // such as id and created beside Book's name.
        call("example", "").andExpect(jsonPath("$.id").value("Long"))
                .andExpect(jsonPath("$.created").value("Long"))
                .andExpect(jsonPath("$.name").value("String"));
    }

    @Test
    void addInitsAndSaves() throws Exception {
        // With no updater in the thread local, the new book gets updater -1. It also gets a
        // positive id, state 1 and a created time.
        call("add", "{\"name\":\"Dune\",\"pages\":412}")
                .andExpect(jsonPath("$.code").value(0))
                .andExpect(jsonPath("$.data.id", greaterThan(0L)))
                .andExpect(jsonPath("$.data.state").value(1))
                .andExpect(jsonPath("$.data.updater").value(-1))
                .andExpect(jsonPath("$.data.created", greaterThan(0L)))
                .andExpect(jsonPath("$.data.name").value("Dune"));
        assertEquals("Dune", bookDao.findAll().get(0).getName());
    }

    @Test
    void addTakesTheUpdaterFromTheThreadLocal() throws Exception {
        // MockMvc runs the request on the calling thread, so the value set here reaches the
        // handler. It is reset in finally so later tests on this thread see no updater.
        ThreadLocalUtil.put("updater", 7L);
        try {
            call("add", "{\"name\":\"Dune\"}").andExpect(jsonPath("$.data.updater").value(7));
        } finally {
            ThreadLocalUtil.put("updater", null);
        }
    }

    @Test
    void delRemovesAndNeedsAnId() throws Exception {
        Book book = bookService.save(book("Dune", 412));
        // An empty body has no id, so the answer is code 2002 and nothing is removed.
        call("del", "{}").andExpect(jsonPath("$.code").value(FIELD_INVALID));
        call("del", "{\"id\":" + book.getId() + "}").andExpect(jsonPath("$.code").value(0));
        assertFalse(bookDao.existsById(book.getId()));
    }

    @Test
    void findAnswersTheBookAndNeedsAnId() throws Exception {
        Book book = bookService.save(book("Dune", 412));
        call("find", "{\"id\":" + book.getId() + "}").andExpect(jsonPath("$.data.name").value("Dune"));
        // A missing id answers 2002 with the message "Id can not be empty".
        call("find", "{}").andExpect(jsonPath("$.code").value(FIELD_INVALID))
                .andExpect(jsonPath("$.message").value("Id can not be empty"));
    }

    @Test
    void allAnswersEveryBook() throws Exception {
        bookService.save(book("A", 1));
        bookService.save(book("B", 2));
        // Two saved books give a data array of length 2.
        call("all", "{}").andExpect(jsonPath("$.data.length()").value(2));
    }

    @Test
    void updateMergesOntoTheStoredCopy() throws Exception {
        Book book = bookService.save(book("Dune", 412));
        // Only pages is sent, and name stays "Dune" from the stored copy, so fields left out of
        // the body are kept.
        call("update", "{\"id\":" + book.getId() + ",\"pages\":500}")
                .andExpect(jsonPath("$.data.name").value("Dune"))
                .andExpect(jsonPath("$.data.pages").value(500));
        assertEquals(500, bookService.findById(book.getId()).getPages());
    }

    @Test
    void updateWithoutIdCreatesAndWithUnknownIdThrows() throws Exception {
        // With no id, a new book is created with an id and state 1, leaving one book stored.
        call("update", "{\"name\":\"New\"}").andExpect(jsonPath("$.data.id", greaterThan(0L)))
                .andExpect(jsonPath("$.data.state").value(1));
        assertEquals(1, bookDao.count());
        // An unknown id gets no Result. The request throws, MockMvc rethrows it as a
        // ServletException, and its root cause is a NullPointerException.
        ServletException e = assertThrows(ServletException.class, () -> call("update", "{\"id\":5,\"name\":\"X\"}"));
        assertInstanceOf(NullPointerException.class, e.getRootCause());
    }

    @Test
    void updateFieldSetsAndAnEmptyValueUnsets() throws Exception {
        Book book = bookService.save(book("Dune", 412));
        call("update-field", "{\"id\":" + book.getId() + ",\"field\":\"name\",\"value\":\"Dune Messiah\"}")
                .andExpect(jsonPath("$.data.name").value("Dune Messiah"));
        // An empty string value unsets the field: name becomes null while pages keeps 412.
        call("update-field", "{\"id\":" + book.getId() + ",\"field\":\"name\",\"value\":\"\"}");
        Book stored = bookService.findById(book.getId());
        assertNull(stored.getName());
        assertEquals(412, stored.getPages());
        // The unknown id 5 is answered with state 0, and the following all call finds two books,
        // Dune and this one.
        call("update-field", "{\"id\":5,\"field\":\"name\",\"value\":\"Ghost\"}").andExpect(jsonPath("$.data.state").value(0));
        call("all", "{}").andExpect(jsonPath("$.data.length()").value(2));
    }

    @Test
    void pageFiltersByParamAndOrdersBySorts() throws Exception {
        bookService.save(book("A", 30));
        bookService.save(book("A", 10));
        bookService.save(book("A", 20));
        bookService.save(book("B", 5));
        // The name "A" filters to pages 30, 10 and 20. Sorted ascending, page 0 of size 2 holds 10
        // and 20, while the total is 3.
        call("page", "{\"page\":0,\"size\":2,\"param\":{\"name\":\"A\"},\"sorts\":[{\"filed\":\"pages\",\"asc\":true}]}")
                .andExpect(jsonPath("$.data.total").value(3))
                .andExpect(jsonPath("$.data.content[*].pages", contains(10, 20)));
        // No param means no filter. All four books sorted descending are 30, 20, 10 and 5, so page
        // 1 of size 3 holds only 5, and the total is 4.
        call("page", "{\"page\":1,\"size\":3,\"sorts\":[{\"filed\":\"pages\",\"asc\":false}]}")
                .andExpect(jsonPath("$.data.total").value(4))
                .andExpect(jsonPath("$.data.content[*].pages", contains(5)));
    }

    @Test
    void onlyJsonPostsAreRouted() throws Exception {
        // A GET answers 405 and a text/plain post answers 415, so only JSON posts reach the
        // handlers.
        mvc.perform(get("/book/all")).andExpect(status().isMethodNotAllowed());
        mvc.perform(post("/book/all").contentType(MediaType.TEXT_PLAIN).content("{}"))
                .andExpect(status().isUnsupportedMediaType());
    }
}
