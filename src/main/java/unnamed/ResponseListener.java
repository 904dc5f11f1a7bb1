package unnamed;

/**
 * onResult gets the sender's flag bits; onStatus gets states 1 to 4.
 */
public interface ResponseListener {

	public void onResult(int status, byte[] content);

	public void onStatus(int status);

}
