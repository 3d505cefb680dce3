/*
 * Holds a response code, message and result, all set once by the constructor with no setters;
 * Result is an Object, so callers cast it to the type they expect.
 */
package app.talsanix.model;

import java.io.Serializable;

public class ApiResult implements Serializable {
    private String Code;
    private String Message;
    private Object Result;

    public ApiResult(String code, String message, Object result) {
        Code = code;
        Message = message;
        Result = result;
    }

    public String getCode() {
        return Code;
    }

    public String getMessage() {
        return Message;
    }

    public Object getResult() {
        return Result;
    }
}
