/*
 * Shared Spring Boot test setup: one in-memory MongoDB server and one temporary backup folder per
 * JVM. Both are wired into the application through dynamic properties, and a helper builds unsaved
 * books.
 */
package im.dart.boot.mongo.example;

import de.bwaldvogel.mongo.MongoServer;
import de.bwaldvogel.mongo.backend.memory.MemoryBackend;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.BeforeEach;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;

/**
 * Runs the example application against an in-memory MongoDB on a free port; every test starts
 * with no books. Backups go to a fresh temporary folder.
 */
@SpringBootTest(classes = ExampleApplication.class)
@AutoConfigureMockMvc
public abstract class ExampleTestBase {

    private static final MongoServer SERVER = new MongoServer(new MemoryBackend());
    /**
     * Binds when the class loads, before Spring reads the properties that use the URI.
     */
    private static final String URI = SERVER.bindAndGetConnectionString();
    protected static final Path BACKUP_DIR = tempDir();

    @Autowired
    protected BookDao bookDao;

    @DynamicPropertySource
    static void properties(DynamicPropertyRegistry registry) {
        // The database on that server is named "test".
        registry.add("spring.data.mongodb.uri", () -> URI + "/test");
        // Subclasses read BACKUP_DIR to find the backup files.
        registry.add("backup.save.root.path", BACKUP_DIR::toString);
    }

    @BeforeEach
    void clear() {
        // Before each test, clears only the books, through the DAO.
        bookDao.deleteAll();
    }

    private static Path tempDir() {
        try {
            return Files.createTempDirectory("backup");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Builds a book with no id or other base fields set; those are left to saving.
     */
    protected static Book book(String name, Integer pages) {
        Book book = new Book();
        book.setName(name);
        book.setPages(pages);
        return book;
    }
}
