package unnamed;

import java.util.Vector;

final class RequestTask implements DataListener,Runnable {

	private Connector2 task;
	private Component request;
	private Component replacement;
	private boolean running;
	private Panel owner;
	/** Set once the task has been finished. */
	private boolean active;
	private FormHost manager;
	private final Panel body;

	public RequestTask (Panel body, Panel owner, Component request,
			Component replacement, Connector2 task) {
		this.body = body;
		running=false;
		active=false;
		this.task=task;
		this.replacement=replacement;
		this.request=request;
		this.owner=owner;
		manager = owner.getHost();		
		
	}

	/**
	 * Starts the task on the first call and registers it with the body.
	 * Returns whether the task is still running; once it is not, the task
	 * is unregistered and finished.
	 */
	public final boolean animate() {
		// Setup and registration happen only on the first call; later calls only poll the task.
		if (!running) {
			task.setEndpoints(request,replacement);
			task.reset();
			running=true;
			// The body's task list is created lazily by the first task.
			if (Panel.getTasks(body)==null) {
				Panel.setTasks(body, new Vector());
			}
				Panel.getTasks(body).addElement(this);			
		}
		boolean ready;
		if (!(ready = task.animate())) {
			Panel.getTasks(body).removeElement(this);
			finish();
		}

		return ready;
	}

	/**
	 * Unregisters this task, puts the replacement component into the owner
	 * in place of the request component and clears the task.  The host is
	 * refreshed when no tasks are left.
	 */
	public final void finish() {
		manager.remove(this);
		// The replacement is detached first so that it can take the request's place under the
		// owner.
		replacement.setParent((Panel) null);
			owner.replace(
				request,replacement);
		task.clear();
		// The host is refreshed only after the last registered task has finished.
		if (Panel.getTasks(body).size() == 0) {
			manager.refresh();
		}
		active=true;
	}

	/**
	 * Passes the event on to the task.
	 */
	public final void paintOnScreen(GraphicsContext c) {
		task.paintOnScreen(c);
	}

	/**
	 * Waits until the task has been finished.
	 */
	public final void run() {
		// This polls every 10 ms. An interrupt is printed and waiting continues until finish sets
		// the flag.
		while(!active){			
			try {
				Thread.sleep(10);
			} catch (InterruptedException exception) {
				exception.printStackTrace();				
			}
		}		
		
	}
}
