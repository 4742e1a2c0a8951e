/*
 * Exercises the BookService methods inherited from AbsService against the in-memory database:
 * writes, reads, day counts and the backup file. Books come from the book helper, and every test
 * starts with none.
 */
package im.dart.boot.mongo.service;

import im.dart.boot.common.constant.DartCode;
import im.dart.boot.common.utils.DateUtil;
import im.dart.boot.common.utils.ThreadLocalUtil;
import im.dart.boot.mongo.example.Book;
import im.dart.boot.mongo.example.BookService;
import im.dart.boot.mongo.example.ExampleTestBase;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.mongodb.core.FindAndModifyOptions;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.data.mongodb.core.query.Update;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

class AbsServiceTest extends ExampleTestBase {

    /**
     * 86,400,000 ms, which fits in an int before it widens to long.
     */
    private static final long DAY = 86400 * 1000;

    @Autowired
    private BookService bookService;

    private static Query byName(String name) {
        return Query.query(Criteria.where("name").is(name));
    }

    @Test
    void writes() {
        List<Book> books = Arrays.asList(book("A", 1), book("B", 2), book("C", 3));
        bookService.save(books);
        // Each saved book gets its own positive id, written back onto the list's objects.
        assertEquals(3, books.stream().map(Book::getId).distinct().filter(id -> id > 0).count());
        assertEquals(3, bookService.countAll());

        assertEquals(1, bookService.updateFirst(byName("A"), new Update().set("pages", 10)));
        // No book has id 99, so upsert inserts one with that id and the name D.
        bookService.upsert(Query.query(Criteria.where("id").is(99L)), new Update().set("name", "D"));
        assertEquals("D", bookService.findById(99L).getName());

        // This form hands back the book after the change: B's pages 2 plus 5 give 7.
        Book b = bookService.findAndModify(Criteria.where("name").is("B"), new Update().inc("pages", 5));
        assertEquals(7, b.getPages());
        // With default FindAndModifyOptions, the book as it was before the change comes back with
        // pages 3, while the stored value becomes 30.
        Book old = bookService.findAndModify(byName("C"), new Update().set("pages", 30), new FindAndModifyOptions());
        assertEquals(3, old.getPages());
        assertEquals(30, bookService.findOneByQuery(Criteria.where("name").is("C")).getPages());

        // Removing A and B leaves C and D.
        bookService.deleteByIds(Arrays.asList(books.get(0).getId(), books.get(1).getId()));
        assertEquals(Arrays.asList("C", "D"), bookService.findAll().stream().map(Book::getName).sorted().collect(Collectors.toList()));
    }

    @Test
    void saveCollectionTakesTheUpdaterFromTheThreadLocal() {
        List<Book> books = new ArrayList<>();
        // Each of the 3000 books must get updater 7 from the thread local.
        for (int i = 0; i < 3000; i++) books.add(book("B" + i, i));
        ThreadLocalUtil.put("updater", 7L);
        try {
            bookService.save(books);
        } finally {
            // Reset in finally so later tests on this thread see no updater.
            ThreadLocalUtil.put("updater", null);
        }
        assertTrue(books.stream().allMatch(b -> b.getUpdater() == 7L));
    }

    @Test
    void reads() {
        Book first = bookService.save(book("A", 1));
        Book last = bookService.save(book("B", 2));
        bookService.save(book("C", 3));
        List<String> names = new ArrayList<>();
        // The order findByIds returns is not relied on, so the names are sorted first.
        bookService.findByIds(Arrays.asList(first.getId(), last.getId())).forEach(b -> names.add(b.getName()));
        names.sort(null);
        assertEquals(Arrays.asList("A", "B"), names);
        // First and last follow save order: A and C.
        assertEquals("A", bookService.findFirstData().getName());
        assertEquals("C", bookService.findLastData().getName());
        assertTrue(bookService.exists(Criteria.where("name").is("B")));
        assertFalse(bookService.exists(byName("Z")));
        assertTrue(bookService.existsById(first.getId()));
        // The bounds are A's and B's created times, and the test expects two books.
        assertEquals(2, bookService.countByCreated(first.getCreated(), last.getCreated()));
    }

    @Test
    void countsByDay() {
        Book yesterday = book("Y", 1);
        // init sets up the base fields first. Created is then moved 12 hours before today's start,
        // so the book falls on yesterday.
        yesterday.init();
        yesterday.setCreated(DateUtil.todayStart() - DAY / 2);
        bookService.save(yesterday);
        bookService.save(book("T", 1));
        assertEquals(1, bookService.countToday());
        assertEquals(1, bookService.countYesterday());
        // On the first day of a month, yesterday lies in the previous month, so only today's book
        // counts then.
        assertEquals(yesterday.getCreated() >= DateUtil.monthStart() ? 2 : 1, bookService.countMonth());
    }

    @Test
    void backupWritesOneLinePerPage() throws Exception {
        bookService.save(book("A", 1));
        bookService.backup();
        // Named after the service class and today's date, inside the configured backup folder.
        Path file = BACKUP_DIR.resolve("BookService_" + DateUtil.currentDay() + ".json");
        // The file does not exist as soon as backup returns. The test polls up to 100 times at 100
        // ms, then waits 200 ms more for writing to finish.
        for (int i = 0; i < 100 && !Files.exists(file); i++) Thread.sleep(100);
        Thread.sleep(200);
        List<String> lines = Files.readAllLines(file);
        assertEquals(1, lines.size());
        // One page gives one line: a JSON array of books followed by a comma.
        assertTrue(lines.get(0).startsWith("[{") && lines.get(0).endsWith("}],"), lines.get(0));
        assertTrue(lines.get(0).contains("\"name\":\"A\""));
    }

    @Test
    void backupWithoutPathIsNotImplemented() {
        // Made with new rather than by Spring, so no backup path is set, and backup then throws
        // NOT_IMPLEMENTED.
        DartCode.DartException e = assertThrows(DartCode.DartException.class, () -> new BookService().backup());
        assertEquals(DartCode.NOT_IMPLEMENTED, e.getCode());
    }
}
