/*
 * Repository type for Book, with no members of its own beyond AbsDao.
 */
package im.dart.boot.mongo.example;

import im.dart.boot.mongo.dao.AbsDao;

public interface BookDao extends AbsDao<Book> {

}
