package unnamed;

import java.util.Vector;

/**
 * One list of listeners: action handlers, item-change (ResizeListener) and selection
 * (SizeChangeListener) listeners. Delivery goes in registration order over a copy of the list, so
 * listeners may add or remove themselves while an event is delivered; one removed meanwhile gets
 * nothing more. An ActionEvent stops once it is consumed and never goes back to its own source.
 */
public final class CommandRouter {
	private Vector listeners = new Vector();

	public final synchronized void addListener(Object listener) {
		if (listener != null && !this.listeners.contains(listener)) {
			this.listeners.addElement(listener);
		}
	}

	public final synchronized void removeListener(Object listener) {
		this.listeners.removeElement(listener);
	}

	private synchronized Object[] snapshot() {
		Object[] copy = new Object[this.listeners.size()];
		this.listeners.copyInto(copy);
		return copy;
	}

	public final void dispatch(ActionEvent event) {
		Object[] copy = this.snapshot();
		for (int i = 0; i < copy.length; i++) {
			if (event.isConsumed()) {
				return;
			}
			// A listener removed during this delivery (a controller disposed by it) is skipped.
			if (copy[i] instanceof ActionHandler && copy[i] != event.getSource() && this.listeners.contains(copy[i])) {
				((ActionHandler) copy[i]).actionPerformed(event);
			}
		}
	}

	/**
	 * Tells every ResizeListener that the item at index changed.
	 */
	public final void fire(int index, int kind) {
		Object[] copy = this.snapshot();
		for (int i = 0; i < copy.length; i++) {
			if (copy[i] instanceof ResizeListener) {
				((ResizeListener) copy[i]).onResize(index, kind);
			}
		}
	}

	/**
	 * Tells every SizeChangeListener the old and the new selected index.
	 */
	public final void fireSelectionChanged(int oldIndex, int newIndex) {
		Object[] copy = this.snapshot();
		for (int i = 0; i < copy.length; i++) {
			if (copy[i] instanceof SizeChangeListener) {
				((SizeChangeListener) copy[i]).selectionChanged(oldIndex, newIndex);
			}
		}
	}
}
