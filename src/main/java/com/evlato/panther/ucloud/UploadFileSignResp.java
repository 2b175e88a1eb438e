/*
 * Response fields for an upload signature: URLs, bucket, date and authorization.
 */
package com.evlato.panther.ucloud;

import androidx.annotation.Keep;

@Keep
public class UploadFileSignResp {
    public String client_url;
    public String host_url;
    public String bucket;
    public String date;
    public String authorization;
}
