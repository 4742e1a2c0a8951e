/*
 * Book service built on AbsService; its only own code hands over the injected BookDao as the DAO
 * it works through.
 */
package im.dart.boot.mongo.example;

import im.dart.boot.mongo.dao.AbsDao;
import im.dart.boot.mongo.service.AbsService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class BookService extends AbsService<Book> {

    @Autowired
    private BookDao bookDao;

    @Override
    protected AbsDao<Book> dao() {
        return bookDao;
    }
}
