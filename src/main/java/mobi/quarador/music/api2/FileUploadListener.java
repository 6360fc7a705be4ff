/*
 * Receives upload progress percentages and a final success or failure.
 */
package mobi.quarador.music.api2;

public interface FileUploadListener {

	public abstract void onProgress(Integer integer);

	public abstract void onSuccess();

	public abstract void onFailure();
}
