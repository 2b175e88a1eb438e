/*
 * Holds the HTTP code and the error body of an upload response. toString joins them into one line
 * and leaves the body part empty when body is null.
 */
package com.evlato.panther.ucloud;

import androidx.annotation.Keep;

@Keep
public class UploadFileResultFromUcloud {

    public String httpCode = "";
    public ErrorBody body = new ErrorBody();

    @Override
    public String toString() {
        String bodyText = body == null ? "" : "RetCode " + body.retCode + "ErrMsg " + body.errMsg;
        return "httpCode :" + httpCode + ", ErrorBody: " + bodyText;
    }


    public static class ErrorBody {

        public String retCode;//错误码
        public String errMsg;//错误提示

    }
}
