/*
 * Exposes the book endpoints under the "book" path, with title "Book" and cmd 1. The handlers come
 * from AbsController, which this class hands BookService as its service.
 */
package im.dart.boot.mongo.example;

import im.dart.boot.mongo.annotation.UrlMapping;
import im.dart.boot.mongo.controller.AbsController;
import im.dart.boot.mongo.service.AbsService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;

@Controller
@UrlMapping(value = "book", title = "Book", mark = "Book", cmd = 1)
public class BookController extends AbsController<Book> {

    @Autowired
    private BookService bookService;

    @Override
    protected AbsService<Book> getService() {
        return bookService;
    }
}
