/*
 * Defines the base MongoDB document shape: an id plus state, creation time, last updater and
 * update time, stored under short field names, with the creation and update times indexed
 * descending. init stamps all five values on a new document, and each getter turns an unset (null)
 * field into 0, so callers get primitives.
 */
package im.dart.boot.mongo.entity;

import im.dart.boot.common.data.Base;
import im.dart.boot.common.utils.Checker;
import im.dart.boot.common.utils.DateUtil;
import im.dart.boot.common.utils.ThreadLocalUtil;
import im.dart.boot.common.utils.UUID;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import org.springframework.data.annotation.Id;
import org.springframework.data.mongodb.core.index.IndexDirection;
import org.springframework.data.mongodb.core.index.Indexed;
import org.springframework.data.mongodb.core.mapping.Field;

@ApiModel(value = "基本数据结构")
public class BaseEntity extends Base {

    @ApiModelProperty(value = "数据ID", example = "此字段请求不用传 数据格式：668351435656")
    @Id
    private Long id;

    @ApiModelProperty(value = "数据状态", example = "此字段请求不用传 数据格式：0、1")
    @Field(value = "ste")
    private Integer state;

    @ApiModelProperty(value = "数据创建时间", example = "此字段请求不用传 数据格式：1668351435656")
    @Field(value = "ctd")
    @Indexed(sparse = true, background = true, direction = IndexDirection.DESCENDING)
    private Long created;

    @ApiModelProperty(value = "数据更新的操作人", example = "此字段请求不用传 数据格式：UID")
    @Field(value = "utr")
    private Long updater;

    @ApiModelProperty(value = "数据更新时间 ", example = "此字段请求不用传 数据格式：1668351435656")
    @Field(value = "utd")
    @Indexed(sparse = true, background = true, direction = IndexDirection.DESCENDING)
    private Long updated;

    /**
     * Prepares an entity that has not been saved yet. It takes a fresh id from UUID.uid() and sets
     * state to 1. The updater comes from the thread-local key "updater", or is -1 when
     * Checker.emptyOrZero rejects that value. created and updated come from two separate clock
     * reads, so they can differ by a millisecond.
     */
    public void init() {
        id = UUID.uid();
        state = 1;
        Long updater = ThreadLocalUtil.get("updater");
        this.updater = Checker.emptyOrZero(updater) ? -1 : updater;
        created = DateUtil.currentTimeMillis();
        updated = DateUtil.currentTimeMillis();
    }

    public long getId() {
        // an entity not yet saved has no id
        return id == null ? 0L : id;
    }

    public void setId(long id) {
        this.id = id;
    }

    /**
     * A null state reads as 0, which differs from the 1 that init assigns.
     */
    public int getState() {
        return state == null ? 0 : state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public long getCreated() {
        return created == null ? 0L : created;
    }

    public void setCreated(long created) {
        this.created = created;
    }

    public long getUpdater() {
        return updater == null ? 0L : updater;
    }

    public void setUpdater(long updater) {
        this.updater = updater;
    }

    public long getUpdated() {
        return updated == null ? 0L : updated;
    }

    public void setUpdated(long updated) {
        this.updated = updated;
    }


}
