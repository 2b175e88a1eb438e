/*
 * Uploads a local file straight to UCloud storage in two steps. requestSignAndUpload checks the
 * path and builds a sign request from the file's MIME type, MD5 and bucket type. It posts that
 * request to the upload-auth endpoint, and the signed response drives an AsyncTask that PUTs the
 * file to the response's host URL with the signed headers. The same req object that was signed
 * supplies the PUT's Content-Type and Content-MD5. putFile collects the HTTP code, the lower-cased
 * headers and the body into a JSONObject, which the task parses back into a bean to choose
 * onSuccess or onFailure.
 */
package app.upload;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import cn.weli.common.LogUtils;
import cn.weli.common.UtilsManager;
import cn.weli.common.gson.GsonUtil;
import cn.weli.common.net.api.ApiManage;
import cn.weli.common.net.api.TypeWrapper;
import cn.weli.common.net.callback.ApiCallbackAdapter;
import cn.weli.common.net.exception.ApiException;

import com.evlato.panther.ucloud.UpLoadFileSignReq;
import com.evlato.panther.ucloud.UploadFileResultFromUcloud;
import com.evlato.panther.ucloud.UploadFileSignResp;

import app.net.ApiParams;
import app.net.ApiUrls;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Ucloud直传
 */
public class UploadHelper {
	private static final String LOG_TAG = "UCloudUploader";

	/**
	 * Returns at once; the callback runs later from the task's onPostExecute.
	 */
	public static void upload(String file, UploadFileSignResp resp, UpLoadFileSignReq req, final UploadCallback callback) {
        uploadAsync(file, resp, req, callback);
	}

    public static void uploadAsync(String file, UploadFileSignResp resp, UpLoadFileSignReq req, final UploadCallback callback) {
        UploadTask task = new UploadTask(file, resp, req, callback);
        task.execute();
    }

    /**
     * Does network I/O on the calling thread, so it has to run off the main thread, as UploadTask
     * does.
     */
    public static JSONObject uploadSync(String file, UploadFileSignResp resp, UpLoadFileSignReq req) {
        return putFile(file, resp, req);
    }

    /**
     * Never throws: any exception is printed and the partly filled result is returned, e.g. {} if
     * connecting fails, which the task then reports as a failure.
     */
    public static JSONObject putFile(String file, UploadFileSignResp resp, UpLoadFileSignReq req) {
        JSONObject result = new JSONObject();
        HttpURLConnection connection = null;
        try {
            String hostUrl = resp.host_url;
            String authorization = resp.authorization;
            connection = (HttpURLConnection) new URL(hostUrl).openConnection();
            connection.setRequestProperty("Authorization", authorization);
            connection.setRequestProperty("Content-Type", req.content_type);
            connection.setRequestProperty("Content-MD5", req.content_md5);
            File localFile = new File(file);
            // A missing file or a directory gives length 0; writeFileTo then throws when opening
            // it, and the catch below handles that.
            connection.setRequestProperty("Content-Length", String.valueOf(localFile.exists() && localFile.isFile() ? localFile.length() : 0L));
            connection.setRequestProperty("Date", resp.date);
            connection.setRequestMethod("PUT");
            connection.setDoInput(true);
            connection.setDoOutput(true);
            // The body must be written before getResponseCode, which completes the request and
            // waits for the reply.
            writeFileTo(connection.getOutputStream(), file);

            int responseCode = connection.getResponseCode();
            result.put("httpCode", responseCode);
            result.put("headers", headersToJson(connection.getHeaderFields()));
            // Only 200 and 204 read the normal stream; every other code reads the error stream.
            InputStream input = (responseCode == HttpURLConnection.HTTP_OK || responseCode == HttpURLConnection.HTTP_NO_CONTENT ? connection.getInputStream() : connection.getErrorStream());

            // The body is read only when a positive Content-Length header is present, so a
            // response without one leaves "body" out.
            if (connection.getContentLength() > 0) {
                readBody(input, result);
            }
            LogUtils.i(LOG_TAG, "response " + result);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (connection != null)
                connection.disconnect();
        }
        return result;
    }

    /**
     * 请求签名并进行上传图片
     */
	public static void requestSignAndUpload(final Context context, final String filePath, final UploadCallback callback) {
		// Both precondition failures report synchronously on the calling thread, before any
		// network call.
		if (TextUtils.isEmpty(filePath)) {
            if (callback != null) {
                callback.onFailure(new Exception("file path is empty"));
            }
            return;
        }

        File file = new File(filePath);
        if (!file.exists()) {
            if (callback != null) {
                callback.onFailure(new Exception("please check file is exists "));
            }
            return;
        }

        // Built once and captured, so the PUT reuses exactly these values.
        final UpLoadFileSignReq req = buildSignRequest(context, file);
        String reqStr = GsonUtil.objToJsonString(req);

        Map<String, Object> map = new ApiParams.Builder().build(context);
        
        ApiManage.getInstance().apiPostBody(ApiUrls.uploadAuthUrl, reqStr, map, new TypeWrapper<UploadFileSignResp>(UploadFileSignResp.class), new ApiCallbackAdapter<UploadFileSignResp>() {
            @Override
            public void onNext(UploadFileSignResp resp) {
                // resp supplies host_url, authorization and date for the PUT, and client_url for
                // the success result.
                UploadHelper.upload(filePath, resp, req, callback);
            }

            @Override
            public void onError(ApiException e) {
                // The ApiException is turned into a plain Exception that keeps only its message.
                super.onError(e);
                if (callback != null) {
                    callback.onFailure(new Exception(e.getMessage()));
                }
            }
        });
    }

    /**
     * 响应头json化
     */
    public static JSONObject headersToJson(Map<String, List<String>> headers) throws JSONException {
        // HttpURLConnection stores the status line under a null key, saved here as "http". Other
        // keys are lower-cased so that readBody can look up "content-type". Example:
        // Content-Type=[application/json] becomes "content-type":"application/json"; several
        // values become a JSONArray, and an empty list is dropped.
        JSONObject result = new JSONObject();
        for (Map.Entry<String, List<String>> entry : headers.entrySet()) {
            int size = entry.getValue().size();
            if (entry.getKey() == null) {
                // HTTP response header Key null == response status
                result.put("http", entry.getValue());
            } else if (size == 1) {
                result.put(entry.getKey().toLowerCase(), entry.getValue().get(0));
            } else if (size > 1) {
                JSONArray array = new JSONArray();
                for (String value : entry.getValue()) {
                    array.put(value);
                }
                result.put(entry.getKey().toLowerCase(), array);
            }
        }
        return result;
    }

    /**
     * 文件写入输出流
     */
    public static void writeFileTo(OutputStream outputStream, String file) throws Exception {
        // The connection's stream is flushed and closed in finally even when reading the file
        // fails, and the exception still propagates to putFile.
        DataOutputStream out = new DataOutputStream(outputStream);
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            byte[] buffer = new byte[1024];
            long progress = 0;
            int dataLen;
            while ((dataLen = in.read(buffer)) != -1) {
                // Cumulative bytes written so far, logged after every chunk.
                progress += dataLen;
                out.write(buffer, 0, dataLen);
                LogUtils.i(LOG_TAG, "onWrite: >>>>> progress" + progress);
            }
        } finally {
            if (in != null) in.close();
            out.flush();
            out.close();
        }
    }

    /**
     * 响应结果读取
     */
    public static void readBody(InputStream inputStream, JSONObject result) throws Exception {

        BufferedInputStream bufferedInput = new BufferedInputStream(inputStream);
        StringBuilder buffer = new StringBuilder();
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(bufferedInput, "UTF-8"));
        String line;
        // Lines are joined without separators, so line breaks in the body are lost.
        while ((line = bufferedReader.readLine()) != null) {
            buffer.append(line);
        }
        bufferedReader.close();

        String body = buffer.toString();
        if (!body.isEmpty()) {
            // Exact match, so a value with parameters such as a charset keeps the body as a
            // string; a missing content-type header throws JSONException, which putFile catches.
            boolean isJson = "application/json".equals(result.getJSONObject("headers").getString("content-type"));
            if (isJson) {
                result.put("body", new JSONObject(body));
            } else {
                result.put("body", body);
            }
        } else {
            LogUtils.e(LOG_TAG, "read null!!!");
        }
    }

    /**
     * 组装请求体
     */
    public static UpLoadFileSignReq buildSignRequest(Context context, File file) {
        UpLoadFileSignReq signReq = new UpLoadFileSignReq();
        // A null or missing file yields a request with every field unset.
        if (file == null || !file.exists()) {
            return signReq;
        }
        // The MIME type comes from the content resolver for the file's URI and may be null.
        String contentType = context.getContentResolver().getType(UtilsManager.getCompatUri(context, file));
        String contentMd5 = Md5Utils.md5(file);
        signReq.content_md5 = contentMd5;
        signReq.content_type = contentType;
        // "video/mp4" gives VIDEO; "image/png", an empty type or a null type gives IMAGE.
        signReq.bucket_type = !TextUtils.isEmpty(contentType) && contentType.toLowerCase().startsWith("video") ? "VIDEO" : "IMAGE";
        return signReq;
    }

    /**
     * UCloud直传任务
     */
    public static class UploadTask extends AsyncTask<Void, Void, String> {

        public String path;
        public UploadFileSignResp resp;
        public UpLoadFileSignReq req;
        public UploadCallback callback;

        /**
         * Holds what one PUT needs between execute() and onPostExecute.
         */
        public UploadTask(String path, UploadFileSignResp resp, UpLoadFileSignReq req, UploadCallback callback) {
            this.path = path;
            this.resp = resp;
            this.req = req;
            this.callback = callback;
        }

        @Override
        public String doInBackground(Void... params) {
            // Produces JSON such as {"httpCode":200,"headers":{...},"body":...}.
            return uploadSync(path, resp, req).toString();
        }

        @Override
        public void onPostExecute(String result) {
            // Parsed back into a bean so the HTTP code and error message can be read as fields.
            UploadFileResultFromUcloud resultBean = GsonUtil.JsonToObject(result, UploadFileResultFromUcloud.class);
            try {
                if (callback != null) {
                    // Success needs httpCode "200" exactly. Any other code, 204 included, goes to
                    // onFailure with body.errMsg or an empty message.
                    if (resultBean != null && TextUtils.equals("200", resultBean.httpCode)) {
                        // The URL handed back is the signed response's client_url, not the host
                        // URL that was uploaded to.
                        callback.onSuccess(new UploadResult(this.resp != null ? this.resp.client_url : ""));
                    } else {
                        callback.onFailure(new Exception(resultBean != null && resultBean.body != null ? resultBean.body.errMsg : ""));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Cleared after the single delivery so the finished task no longer references the
                // caller.
                callback = null;
            }
        }
    }
}
