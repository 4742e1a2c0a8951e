package im.dart.boot.mongo.example;

import im.dart.boot.mongo.config.ScanUrlMapping;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.context.annotation.Import;

/**
 * A book service built on the library: the caller's part, as an application writes it.
 */
@SpringBootApplication
@Import(ScanUrlMapping.class)
public class ExampleApplication {

    /**
     * ScanUrlMapping is imported explicitly because its package lies outside this class's
     * component scan.
     */
    public static void main(String[] args) {
        SpringApplication.run(ExampleApplication.class, args);
    }
}
