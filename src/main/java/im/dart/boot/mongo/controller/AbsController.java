/*
 * Generic base for entity controllers. A subclass supplies getService and inherits the endpoints
 * example, add, del, update, update-field, find, all and page, each of which calls the service
 * once and wraps its answer in Result. The add and update endpoints call an overridable hook just
 * before the service writes. Method paths are relative, so the subclass's class-level UrlMapping
 * value supplies the prefix in the joined path built by ScanUrlMapping.
 */
package im.dart.boot.mongo.controller;

import im.dart.boot.common.constant.DartCode;
import im.dart.boot.common.data.Page;
import im.dart.boot.common.data.Result;
import im.dart.boot.common.utils.Checker;
import im.dart.boot.mongo.annotation.UrlMapping;
import im.dart.boot.mongo.data.BaseDataDto;
import im.dart.boot.mongo.entity.BaseEntity;
import im.dart.boot.mongo.service.AbsService;

import io.swagger.annotations.ApiOperation;

import java.util.List;

import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.ResponseBody;

public abstract class AbsController<T extends BaseEntity> extends BaseController {

    /**
     * Called on every request, so every endpoint works against whatever service the subclass
     * returns.
     */
    abstract protected AbsService<T> getService();

    /**
     * The only endpoint here declared with AuthType NONE and power 0.
     */
    @ApiOperation("数据结构")
    @UrlMapping(value = "example", title = "数据结构", auth = UrlMapping.AuthType.NONE, power = 0)
    @ResponseBody
    public Object example() {
        return this.getService().example();
    }

    /**
     * Runs after data.init() and before save; by default it does nothing, and an exception thrown
     * here propagates, so nothing is saved.
     */
    protected void addBefore(T data) {

    }

    @ApiOperation("添加数据")
    @UrlMapping(value = "add", title = "添加数据", mark = "添加数据", auth = UrlMapping.AuthType.ADMIN, power = 1000)
    @ResponseBody
    public Result add(@RequestBody T data) {
        // An empty body returns RECEIVED_DATA_EMPTY before init or save is reached.
        if (Checker.isEmpty(data))
            return DartCode.RECEIVED_DATA_EMPTY.result();
        // init runs before the hook, so an overriding addBefore sees the initialized entity.
        data.init();
        addBefore(data);
        T res = this.getService().save(data);
        return Result.of(res);
    }

    @ApiOperation("删除数据")
    @UrlMapping(value = "del", title = "删除数据", mark = "删除数据", auth = UrlMapping.AuthType.ADMIN, power = 5000)
    @ResponseBody
    public Result del(@RequestBody BaseDataDto baseDataDto) {
        // Both a missing body and a body without an id are answered with RECEIVED_FIELD_INVALID,
        // and deleteById is not called.
        if (baseDataDto == null || baseDataDto.getId() == null)
            return DartCode.RECEIVED_FIELD_INVALID.result("Id can not be empty");
        this.getService().deleteById(baseDataDto.getId());
        return Result.SUCCESS();
    }

    protected void updateBefore(T data) {

    }

    @ApiOperation("更新数据")
    @UrlMapping(value = "update", title = "更新数据", mark = "更新数据", auth = UrlMapping.AuthType.ADMIN, power = 2000)
    @ResponseBody
    public Result update(@RequestBody T data) {
        // Unlike add, the body goes to the hook and the service without an emptiness check or a
        // call to init().
        updateBefore(data);
        T res = this.getService().update(data);
        return Result.of(res);
    }

    @ApiOperation("更新某字段数据")
    @UrlMapping(value = "update-field", title = "更新某字段数据", mark = "更新某字段数据", auth = UrlMapping.AuthType.ADMIN, power = 2000)
    @ResponseBody
    public Result updateField(@RequestBody BaseDataDto data) {
        // The DTO names one field and its new value, and the service applies that change to the
        // record with the given id.
        T res = this.getService().updateField(data.getId(), data.getField(), data.getValue());
        return Result.of(res);
    }

    @ApiOperation("查询数据")
    @UrlMapping(value = "find", title = "查询数据", mark = "查询数据", auth = UrlMapping.AuthType.ADMIN, power = 500)
    @ResponseBody
    public Result find(@RequestBody BaseDataDto baseDataDto) {
        if (baseDataDto == null || baseDataDto.getId() == null)
            return DartCode.RECEIVED_FIELD_INVALID.result("Id can not be empty");
        T data = this.getService().findById(baseDataDto.getId());
        return Result.of(data);
    }

    @ApiOperation("查询所有数据")
    @UrlMapping(value = "all", title = "查询所有数据", mark = "查询所有数据", auth = UrlMapping.AuthType.ADMIN, power = 1000)
    @ResponseBody
    public Result all() {
        // Returns the whole collection in one result, without paging.
        List<T> all = this.getService().findAll();
        return Result.of(all);
    }

    /**
     * This overloads the Java name find, but its mapping value "page" differs from "find", so
     * Spring and the ScanUrlMapping cache keep the two endpoints apart.
     */
    @ApiOperation("翻页查询数据")
    @UrlMapping(value = "page", title = "翻页查询数据", mark = "翻页查询数据", auth = UrlMapping.AuthType.ADMIN, power = 500)
    @ResponseBody
    public Result find(@RequestBody Page.Request<T> request) {
        Page.Result<T> data = this.getService().page(request);
        return Result.of(data);
    }

}
