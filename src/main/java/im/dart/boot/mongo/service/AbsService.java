/*
 * Generic service base that a subclass binds to one BaseEntity type by supplying its repository
 * through dao(). Id-based saves, deletes and lookups go through that repository. Criteria queries,
 * counts, partial updates and existence checks go through the injected MongoTemplate, using the
 * entity class resolved once per instance. Both save methods and update call init on entities
 * whose id reads as 0, so new documents get their id, state and timestamps before they are
 * written.
 */
package im.dart.boot.mongo.service;

import com.mongodb.client.result.UpdateResult;

import im.dart.boot.common.constant.Charsets;
import im.dart.boot.common.constant.DartCode;
import im.dart.boot.common.data.Page;
import im.dart.boot.common.utils.Checker;
import im.dart.boot.common.utils.Convert;
import im.dart.boot.common.utils.DateUtil;
import im.dart.boot.common.utils.JsonUtil;
import im.dart.boot.common.utils.ReflectUtil;
import im.dart.boot.common.utils.Runner;
import im.dart.boot.common.utils.Sets;
import im.dart.boot.mongo.dao.AbsDao;
import im.dart.boot.mongo.entity.BaseEntity;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.data.domain.Example;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.data.mongodb.core.FindAndModifyOptions;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.data.mongodb.core.query.Update;

/**
 * 基本操作类
 */
public abstract class AbsService<T extends BaseEntity> {
    private static final Set<String> IGNORE_FIELDS = Sets.of("id", "state", "created", "updated");

    /**
     * Target directory for backup. It defaults to an empty string when the property is absent, and
     * then backup refuses to run.
     */
    @Value("${backup.save.root.path:}")
    private String backupSaveRootPath;
    @Autowired
    protected MongoTemplate mongoTemplate;

    /**
     * Passed to every mongoTemplate call so that the right collection is used and property names
     * such as created map to their stored field names.
     */
    private Class<T> clazz = ReflectUtil.getGenericClass(this.getClass());

    protected abstract AbsDao<T> dao();

    public Map<String, Object> example() {
        return ReflectUtil.analyzeStructure(clazz);
    }

    public void backup() {
        if (Checker.isEmpty(backupSaveRootPath)) {
            throw DartCode.NOT_IMPLEMENTED.exception("No storage directory configured！[backup.save.root.path]");
        }

        final long count = countAll();
        if (count <= 0) return;

        // The file name joins the concrete subclass's simple name with DateUtil.currentDay().
        // Repeated backups on the same day therefore target one file, and CREATE plus APPEND adds
        // to that file instead of replacing it.
        final Path path = Paths.get(backupSaveRootPath, this.getClass().getSimpleName() + "_" + DateUtil.currentDay() + ".json");
        Runner.safeThread(() -> {
            final int size = 1000;
            // The page count rounds up. For a count of 2500 and a size of 1000, 2500/1000 gives 2
            // and the remainder of 500 adds one, so pages 0, 1 and 2 are read.
            int total = (int) (count / size);
            if (count % size > 0) total++;
            List<String> lines = new ArrayList<>();
            for (int i = 0; i < total; i++) {
                final Pageable pageable = PageRequest.of(i, size);
                final List<T> list = this.findByQuery(new Query().with(pageable));

                if (Checker.isNotEmpty(list)) {
                    // Each non-empty page becomes one line: its JSON array followed by a comma.
                    lines.add(JsonUtil.safeToJson(list) + ",");
                }
            }
            Files.write(path, lines, Charsets.UTF_8, StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        });
    }


    public T save(T data) {
        if (Checker.isEmpty(data)) return null;

        // getId reports 0 for a missing id, so only unsaved entities are initialised. Entities
        // that already have an id are written as given.
        if (Checker.emptyOrZero(data.getId())) {
            data.init();
        }

        return dao().save(data);
    }

    public Collection<T> save(Collection<T> data) {
        if (Checker.isEmpty(data)) return null;

        // Applies the same rule to each element: only elements without an id get init, and the
        // rest keep their existing id.
        data.stream().filter(d -> Checker.emptyOrZero(d.getId())).forEach(d -> {
            d.init();
        });

        return dao().saveAll(data);
    }

    public T update(T entity) {
        if (Checker.emptyOrZero(entity.getId())) {
            entity.init();
            return dao().save(entity);
        }

        // For an existing id, the stored document is loaded, fuse is called on it with the
        // incoming entity, and the stored copy is saved. An unknown id throws NullPointerException
        // instead of inserting a document.
        T data = findById(entity.getId());
        if (data == null) {
            throw new NullPointerException("Entity can not found by :" + entity.getId());
        }
        data.fuse(entity);

        return dao().save(data);
    }

    public T updateField(Long id, String field, Object value) {
        if (Checker.isEmpty(id) || Checker.isEmpty(field)) return null;

        // An empty value unsets the field instead of storing it. The two-argument findAndModify
        // upserts, so an id with no matching document creates one that holds only that id and the
        // field.
        if (Checker.isEmpty(value)) {
            return findAndModify(Criteria.where("id").is(id), new Update().unset(field));
        } else {
            return findAndModify(Criteria.where("id").is(id), new Update().set(field, value));
        }
    }


    public void deleteById(Long id) {
        if (id == null) return;
        dao().deleteById(id);
    }

    public void deleteByIds(Iterable<Long> ids) {
        if (Checker.isEmpty(ids)) return;
        dao().deleteAllById(ids);
    }

    public T findById(Long id) {
        if (id == null) return null;
        return dao().findById(id).orElse(null);
    }

    public Iterable<T> findByIds(Iterable<Long> ids) {
        if (Checker.isEmpty(ids)) return null;
        return dao().findAllById(ids);
    }

    public List<T> findAll() {
        return dao().findAll();
    }

    public long countAll() {
        return dao().count();
    }

    public long countByCreated(final long start, final long end) {
        final Query query = Query.query(Criteria.where("created").gte(start).lte(end));
        return mongoTemplate.count(query, this.clazz);
    }

    public long countYesterday() {
        final long start = DateUtil.todayStart();
        // 86400 * 1000 is 86,400,000 ms, one day, and it fits in an int. The range runs from
        // yesterday's start to today's start, and both ends are inclusive because countByCreated
        // uses gte and lte.
        return countByCreated(start - (86400 * 1000), start);
    }

    public long countToday() {
        return countByCreated(DateUtil.todayStart(), DateUtil.todayEnd());
    }

    public long countMonth() {
        return countByCreated(DateUtil.monthStart(), DateUtil.todayEnd());

    }

    public boolean existsById(Long id) {
        return dao().existsById(id);
    }

    public boolean exists(Criteria criteria) {
        final Query query = Query.query(criteria);
        return mongoTemplate.exists(query, this.clazz);
    }

    public boolean exists(Query query) {
        return mongoTemplate.exists(query, this.clazz);
    }

    public long upsert(Query query, Update update) {
        // When an upsert inserts a new document, MongoDB reports a modified count of 0. A 0 here
        // therefore does not mean that nothing was written.
        final UpdateResult result = mongoTemplate.upsert(query, update, this.clazz);
        return result.getModifiedCount();
    }

    public long updateFirst(Query query, Update update) {
        final UpdateResult result = mongoTemplate.updateFirst(query, update, this.clazz);
        return result.getModifiedCount();
    }

    public T findAndModify(Criteria criteria, Update update) {
        final Query query = Query.query(criteria);
        return this.findAndModify(query, update);
    }

    public T findAndModify(Query query, Update update) {
        // Upserts, and returns the document as it stands after the update.
        return mongoTemplate.findAndModify(query, update, new FindAndModifyOptions().upsert(true).returnNew(true), this.clazz);
    }

    public T findAndModify(Query query, Update update, FindAndModifyOptions options) {
        return mongoTemplate.findAndModify(query, update, options, this.clazz);
    }

    public T findLastData() {
        // Sorting by id descending with a limit of one fetches the document with the highest id.
        // findFirstData does the same in ascending order.
        final Query query = new Query().with(Sort.by(Sort.Order.desc("id"))).limit(1);
        return findOneByQuery(query);
    }

    public T findFirstData() {
        final Query query = new Query().with(Sort.by(Sort.Order.asc("id"))).limit(1);
        return findOneByQuery(query);
    }

    public List<T> findByQuery(Query query) {
        return mongoTemplate.find(query, this.clazz);
    }

    public List<T> findByQuery(Criteria criteria) {
        final Query query = Query.query(criteria);
        return mongoTemplate.find(query, this.clazz);
    }

    public T findOneByQuery(Query query) {
        final List<T> list = this.findByQuery(query);
        return Convert.fetchFirst(list);
    }

    public T findOneByQuery(Criteria criteria) {
        final Query query = Query.query(criteria);
        return this.findOneByQuery(query);
    }

    public Query query(Criteria criteria) {
        return Query.query(criteria);
    }


    public Page.Result<T> page(final Page.Request<T> request) {
        List<Sort.Order> orders = new ArrayList<>();
        request.forEachSort(sort -> {
            if (sort.isAsc()) {
                orders.add(Sort.Order.asc(sort.getFiled()));
            } else {
                orders.add(Sort.Order.desc(sort.getFiled()));
            }
        });
        // Fixed fallbacks follow the requested sorts: latest update, then latest creation, then
        // id. Rows tied on every requested key still come back in a stable order across pages.
        orders.add(Sort.Order.desc("updated"));
        orders.add(Sort.Order.desc("created"));
        orders.add(Sort.Order.desc("id"));

        // PageRequest.of takes a zero-based page index, and the request's page value is passed to
        // it unchanged.
        final Pageable pageable = PageRequest.of(request.getPage().intValue(), request.getSize().intValue(), Sort.by(orders));
        org.springframework.data.domain.Page<T> result = null;

        final T data = request.getParam();
        // With no filter entity, all documents are paged. Otherwise Example.of matches on the
        // filter's non-null properties under the default matcher. BaseEntity's boxed fields stay
        // null until set, so they do not narrow the match.
        if (Checker.isEmpty(data)) {
            result = dao().findAll(pageable);
        } else {
            final Example<T> example = Example.of(data);
            result = dao().findAll(example, pageable);
        }

        return Page.Result.of(result.getContent(), result.getTotalElements(), request);
    }


}
