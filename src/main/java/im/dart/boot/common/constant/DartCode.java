/*
 * Names each error by a numeric code and a default message, and turns it into either a
 * DartException to throw or a Result with no data to answer with. The exception keeps its
 * DartCode, so whoever catches it can tell the kinds apart.
 */
package im.dart.boot.common.constant;

import im.dart.boot.common.data.Result;

/**
 * Error codes with their default messages; each gives an exception to throw or an error Result to
 * answer with.
 */
public enum DartCode {

    NOT_IMPLEMENTED(1001, "Not implemented"),
    DUPLICATE_ERROR(1002, "Duplicate error"),
    RECEIVED_DATA_EMPTY(2001, "Received data is empty"),
    RECEIVED_FIELD_INVALID(2002, "Received field is invalid");

    private final int code;
    private final String message;

    DartCode(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public DartException exception(String detail) {
        return new DartException(this, detail);
    }

    public Result result() {
        // Answers with the default message and null data; for example, RECEIVED_DATA_EMPTY gives
        // code 2001 with "Received data is empty".
        return new Result(code, message, null);
    }

    /**
     * The detail replaces the default message.
     */
    public Result result(String detail) {
        return new Result(code, detail, null);
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public static class DartException extends RuntimeException {

        private final DartCode code;

        public DartException(DartCode code, String detail) {
            // The message joins the code, the default message and the detail: DUPLICATE_ERROR with
            // detail "x" reads "1002 Duplicate error: x".
            super(code.getCode() + " " + code.getMessage() + ": " + detail);
            this.code = code;
        }

        public DartCode getCode() {
            return code;
        }
    }
}
