/*
 * Carries a paged query and its answer. A Request holds the page, the size, the sort orders and a
 * probe object. Result.of builds the reply from the content found, the total and that request's
 * page and size. Sort names a field and a direction.
 */
package im.dart.boot.common.data;

import java.util.List;
import java.util.function.Consumer;

public class Page {

    /**
     * A page query: page counts from 0; the non-null fields of param are the conditions.
     */
    public static class Request<T> {

        private Integer page;
        private Integer size;
        private List<Sort> sorts;
        private T param;

        /**
         * With no sorts set, the consumer is never called, so callers need no null check.
         */
        public void forEachSort(Consumer<Sort> consumer) {
            if (sorts != null) sorts.forEach(consumer);
        }

        public Integer getPage() {
            return page;
        }

        public void setPage(Integer page) {
            this.page = page;
        }

        public Integer getSize() {
            return size;
        }

        public void setSize(Integer size) {
            this.size = size;
        }

        public void setSorts(List<Sort> sorts) {
            this.sorts = sorts;
        }

        public T getParam() {
            return param;
        }

        public void setParam(T param) {
            this.param = param;
        }
    }

    public static class Sort {

        /**
         * Spelled "filed", so a JSON body must use the key "filed", as in
         * {"filed":"pages","asc":true}.
         */
        private String filed;
        /**
         * A primitive, so a sort that leaves out asc is descending.
         */
        private boolean asc;

        public String getFiled() {
            return filed;
        }

        public void setFiled(String filed) {
            this.filed = filed;
        }

        public boolean isAsc() {
            return asc;
        }

        public void setAsc(boolean asc) {
            this.asc = asc;
        }
    }

    /**
     * One page of content with the total over all pages; the request's param is not echoed.
     */
    public static class Result<T> {

        private List<T> content;
        /**
         * Counts every match, not just this page: 3 matches with size 2 give total 3 and two
         * items.
         */
        private long total;
        private int page;
        private int size;

        /**
         * The request's page and size are unboxed here, so both must be set; a null one throws
         * NullPointerException.
         */
        public static <T> Result<T> of(List<T> content, long total, Request<T> request) {
            Result<T> result = new Result<>();
            result.content = content;
            result.total = total;
            result.page = request.getPage();
            result.size = request.getSize();
            return result;
        }

        public List<T> getContent() {
            return content;
        }

        public long getTotal() {
            return total;
        }

        public int getPage() {
            return page;
        }

        public int getSize() {
            return size;
        }
    }
}
