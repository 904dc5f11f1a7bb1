/*
 * Runs the form's thirty-second progress wait on its own thread.
 */
package unnamed;

/**  
 * 激活等待线程
 */
final class ActivateThread extends Thread {

	private ActivateForm form;

	ActivateThread(ActivateForm form) {
		this.form = form;
	}

	/** 等待激活过程结束 */
	public final void run() {

			form.waitForActivation();

	}

}
