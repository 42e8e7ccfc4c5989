/*
 * Cancellable progress indicator; AsyncRequestBase starts and ends it around a request and
 * registers itself as cancel listener.
 */
package sdk.meizu.net.extension;

public interface WaitProgressable {
	public void startProgress();

	public void endProgress();

	public boolean isProgressing();

	public void setCancelable(boolean cancelable);

	public interface OnWaitProgressCancelListener {
		public void onWaitProgressCancel();
	}

	public void setOnWaitProgressCancelListener(OnWaitProgressCancelListener listener);
}
