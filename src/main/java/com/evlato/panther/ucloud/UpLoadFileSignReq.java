/*
 * Request body for an upload signature. The bucket type defaults to IMAGE.
 */
package com.evlato.panther.ucloud;

import androidx.annotation.Keep;

@Keep
public class UpLoadFileSignReq {
    public String content_md5 = "";
    public String content_type = "";
    public String bucket_type = "IMAGE";
}
