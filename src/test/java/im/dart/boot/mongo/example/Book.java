package im.dart.boot.mongo.example;

import im.dart.boot.mongo.entity.BaseEntity;

/**
 * Boxed fields, so an empty probe adds no condition to a page query.
 */
public class Book extends BaseEntity {

    private String name;
    /**
     * Integer, not int: a primitive 0 would become a condition, and fuse could not tell it from
     * unset.
     */
    private Integer pages;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getPages() {
        return pages;
    }

    public void setPages(Integer pages) {
        this.pages = pages;
    }
}
