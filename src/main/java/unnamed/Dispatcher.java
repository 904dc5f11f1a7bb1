package unnamed;

import java.util.Vector;

/**
 * One worker thread that runs the registered jobs in order. A job is a Listener: on the worker
 * thread it gets 0 (do the work now) and then 1 (done), always with INSTANCE as the source. A job
 * removed while queued or running gets -1 instead of 1.
 */
public final class Dispatcher implements Runnable {

	public static final Dispatcher INSTANCE = new Dispatcher();

	private static final Vector queue = new Vector();
	private static Thread worker;
	private static Listener activeJob;

	private Dispatcher() {
	}

	/**
	 * Queues the job once (a job already waiting is not queued again) and starts the worker on
	 * first use.
	 */
	public static void register(Listener job) {
		synchronized (queue) {
			if (!queue.contains(job)) {
				queue.addElement(job);
			}
			if (worker == null) {
				worker = new Thread(INSTANCE);
				worker.start();
			}
			queue.notifyAll();
		}
	}

	/**
	 * Drops the job from the queue. If it was waiting or is running, it gets -1 on the caller's
	 * thread; this does not wait for a running job to end.
	 */
	public static void unregister(Listener job) {
		boolean found;
		synchronized (queue) {
			found = queue.removeElement(job);
			if (activeJob == job) {
				activeJob = null;
				found = true;
			}
		}
		if (found) {
			job.onEvent(-1, INSTANCE);
		}
	}

	/**
	 * Stops the worker at application exit: the queue is emptied and the running job gets -1.
	 */
	public static void unregister() {
		Listener job;
		synchronized (queue) {
			worker = null;
			queue.removeAllElements();
			job = activeJob;
			activeJob = null;
			queue.notifyAll();
		}
		if (job != null) {
			job.onEvent(-1, INSTANCE);
		}
	}

	public final void run() {
		Thread self = Thread.currentThread();
		while (true) {
			Listener job;
			synchronized (queue) {
				while (worker == self && queue.isEmpty()) {
					try {
						queue.wait();
					} catch (InterruptedException e) {
					}
				}
				if (worker != self) {
					return;
				}
				job = (Listener) queue.elementAt(0);
				queue.removeElementAt(0);
				activeJob = job;
			}
			try {
				job.onEvent(0, INSTANCE);
				boolean done;
				synchronized (queue) {
					done = activeJob == job;
				}
				if (done) {
					job.onEvent(1, INSTANCE);
				}
			} catch (Throwable t) {
				// An error in one job must not stop the worker, or no later job would run.
				Logger.log(0, "dispatch", t instanceof Exception ? (Exception) t : null, 0);
			}
			synchronized (queue) {
				if (activeJob == job) {
					activeJob = null;
				}
			}
		}
	}
}
