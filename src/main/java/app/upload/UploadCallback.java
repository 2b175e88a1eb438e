/*
 * Receives the upload outcome: a result with URL, or an exception.
 */
package app.upload;

public interface UploadCallback {

	void onSuccess(UploadResult result);

	void onFailure(Exception exception);
}
