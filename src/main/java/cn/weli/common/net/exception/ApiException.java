/*
 * Carries a numeric code with the message; ApiManage also puts HTTP status codes here, and 401
 * triggers logout.
 */
package cn.weli.common.net.exception;

/** A failed request: the server's status and desc, or a local code (-1 network, -2 bad answer). */
public class ApiException extends Exception {
    private final int code;

    public ApiException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
