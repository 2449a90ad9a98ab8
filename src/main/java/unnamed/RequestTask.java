package unnamed;

import java.util.Vector;

final class RequestTask implements DataListener,Runnable {

	private Connector2 transition;
	private Component current;
	private Component replacement;
	private boolean started;
	private Panel owner;
	/** Set once the task has been finished. */
	private boolean finished;
	private FormHost host;
	private final Panel body;

	public RequestTask (Panel body, Panel owner, Component current,
			Component replacement, Connector2 transition) {
		this.body = body;
		started=false;
		finished=false;
		this.transition=transition;
		this.replacement=replacement;
		this.current=current;
		this.owner=owner;
		host = owner.getHost();		
		
	}

	/**
	 * Starts the transition on the first call and registers this task with the body.
	 * Returns whether the transition is still running; once it is not, the task
	 * is unregistered and finished.
	 */
	public final boolean animate() {
		// Setup and registration happen only on the first call; later calls only poll the transition.
		if (!started) {
			transition.setEndpoints(current,replacement);
			transition.reset();
			started=true;
			// The body's task list is created lazily by the first task.
			if (Panel.getTasks(body)==null) {
				Panel.setTasks(body, new Vector());
			}
				Panel.getTasks(body).addElement(this);			
		}
		boolean ready;
		if (!(ready = transition.animate())) {
			Panel.getTasks(body).removeElement(this);
			finish();
		}

		return ready;
	}

	/**
	 * Unregisters this task, puts the replacement component into the owner
	 * in place of the current component and clears the transition.  The host is
	 * refreshed when no tasks are left.
	 */
	public final void finish() {
		host.removeAnimation(this);
		// The replacement is detached first so that it can take the current component's place under the
		// owner.
		replacement.setParent((Panel) null);
			owner.replace(
				current,replacement);
		transition.clear();
		// The host is refreshed only after the last registered task has finished.
		if (Panel.getTasks(body).size() == 0) {
			host.refresh();
		}
		finished=true;
	}

	/**
	 * Passes the painting on to the transition.
	 */
	public final void paintOnScreen(GraphicsContext c) {
		transition.paintOnScreen(c);
	}

	/**
	 * Waits until the task has been finished.
	 */
	public final void run() {
		// This polls every 10 ms. An interrupt is printed and waiting continues until finish sets
		// the flag.
		while(!finished){			
			try {
				Thread.sleep(10);
			} catch (InterruptedException exception) {
				exception.printStackTrace();				
			}
		}		
		
	}
}
