/*
 * Wraps an endpoint's answer as a code, a message and any data object.
 */
package im.dart.boot.common.data;

/**
 * The answer of every endpoint, written as JSON: code 0 is success.
 */
public class Result {

    private final int code;
    private final String message;
    private final Object data;

    public Result(int code, String message, Object data) {
        this.code = code;
        this.message = message;
        this.data = data;
    }

    public static Result of(Object data) {
        // Success is code 0 with the message "success".
        return new Result(0, "success", data);
    }

    public static Result SUCCESS() {
        // Success with null data.
        return of(null);
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public Object getData() {
        return data;
    }
}
