/*
 * Carries the client URL returned after a successful upload, possibly empty.
 */
package app.upload;

public class UploadResult {
	public String url;

	public UploadResult(String url) {
		this.url = url;
	}
}
