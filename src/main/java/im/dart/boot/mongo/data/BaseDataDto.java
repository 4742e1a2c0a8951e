package im.dart.boot.mongo.data;

/**
 * Request body naming one entity by id, and for update-field the field and its new value.
 */
public class BaseDataDto {

    /**
     * Boxed, so a missing id stays null and can be rejected.
     */
    private Long id;
    private String field;
    /**
     * Any JSON value. The tests show that an empty string unsets the field.
     */
    private Object value;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getField() {
        return field;
    }

    public void setField(String field) {
        this.field = field;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }
}
