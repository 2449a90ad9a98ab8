package unnamed;

import java.util.Timer;
import java.util.TimerTask;

/**
 * A form shown over another one. The dialog covers the screen; its parts sit in a box placed by
 * position ("Center", "North", ...) or by the insets given to showAt, and the form underneath is
 * painted (tinted) around it. A modal show blocks until a command closes the dialog and returns
 * that command.
 */
public class BaseDialog extends FormHost {
	private boolean modal;
	private boolean showing;
	private boolean waiting;
	private FormHost replacement;
	private boolean autoDispose = true;
	private ActionHandler commandListener;
	private ActionButton2 lastCommand;
	private ActionButton2 backCommand;
	private ActionButton2 selectCommand;
	private ActionButton2 cancelCommand;
	private String position = "Center";
	private int[] insets;
	private int delay;
	private Timer timer;

	public BaseDialog() {
		this("Dialog", "DialogTitle");
	}

	public BaseDialog(String title) {
		this();
		setTitle(title);
	}

	/**
	 * A dialog with the given style id and title style id (empty keeps the default).
	 */
	public BaseDialog(String uiid, String titleUiid) {
		setName(uiid);
		if (titleUiid != null && titleUiid.length() > 0) {
			getTitleComponent().setName(titleUiid);
		}
		getContentPane().setName("DialogContent");
	}

	/**
	 * The error box: modal, with an OK and an optional cancel command. True when OK closed it.
	 */
	public static boolean show(String title, String text, String okText, String cancelText) {
		BaseDialog dialog = new BaseDialog(title);
		TextLabel label = new TextLabel(text);
		label.setName("DialogBody");
		dialog.add(label);
		ActionButton2 ok = new ActionButton2(okText);
		dialog.addCommand(ok);
		if (cancelText != null) {
			dialog.addCommand(new ActionButton2(cancelText));
		}
		dialog.setModal(true);
		return dialog.showAt("Center", true) == ok;
	}

	// ------------------------------------------------------------------ showing

	/**
	 * Packs the dialog, places it at the position and shows it. A modal show waits until the
	 * dialog is closed and returns the command that closed it.
	 */
	public ActionButton2 showAt(String position, boolean modal) {
		this.position = position == null ? "Center" : position;
		this.insets = null;
		return open(modal);
	}

	/**
	 * Shows the dialog in the box left between the given insets of the screen.
	 */
	public ActionButton2 showAt(int top, int bottom, int left, int right, boolean includeTitle, boolean modal) {
		this.insets = new int[] { top, bottom, left, right };
		return open(modal);
	}

	private ActionButton2 open(boolean block) {
		if (block) {
			modal = true;
		}
		lastCommand = null;
		DisplayLoop loop = DisplayLoop.getInstance();
		Engine engine = loop.getEngine();
		if (showing && engine != null && engine.getForm() == this) {
			// Already on the screen: only lay it out again.
			revalidate();
		} else {
			FormHost under = loop.getDisplayedScreen();
			FormHost current = engine == null ? null : engine.getForm();
			// A shown dialog still waiting for its close stays under the one shown over it.
			if (current instanceof BaseDialog && ((BaseDialog) current).waiting && ((BaseDialog) current).showing) {
				under = current;
			}
			replacement = under == this ? replacement : under;
			showing = true;
			onEnter();
			loop.setCurrent(this, false);
			startTimer();
		}
		if (block) {
			final BaseDialog dialog = this;
			waiting = true;
			loop.invokeAndBlock(new Runnable() {
				public void run() {
					synchronized (DisplayLoop.lock) {
						while (dialog.showing) {
							try {
								DisplayLoop.lock.wait(50L);
							} catch (InterruptedException ex) {
							}
						}
					}
				}
			});
			waiting = false;
			return lastCommand;
		}
		return null;
	}

	private void startTimer() {
		if (delay <= 0) {
			return;
		}
		if (timer != null) {
			timer.cancel();
		}
		timer = new Timer();
		final BaseDialog dialog = this;
		timer.schedule(new TimerTask() {
			public void run() {
				DisplayLoop.getInstance().invokeLater(new Runnable() {
					public void run() {
						dialog.close();
					}
				});
			}
		}, delay);
	}

	/**
	 * Makes the dialog its packed size; the layout follows on show.
	 */
	public final void pack() {
		invalidate();
		getContentPane().invalidate();
	}

	public final void layoutDialog() {
		if (getWidth() > 0) {
			layoutTree();
		}
	}

	/**
	 * Closes the dialog and returns to the form underneath. Nothing happens when it is not shown.
	 */
	public void close() {
		if (!showing) {
			return;
		}
		showing = false;
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		synchronized (DisplayLoop.lock) {
			DisplayLoop.lock.notifyAll();
		}
		DisplayLoop loop = DisplayLoop.getInstance();
		FormHost current = loop.getEngine() == null ? null : loop.getEngine().getForm();
		if (current instanceof BaseDialog && ((BaseDialog) current).replacement == this) {
			// A dialog shown over this one now lies over what this one covered.
			((BaseDialog) current).replacement = replacement;
		} else if (replacement != null && current != null && (current == this || loop.getActiveScreen() == this)) {
			// Also when a queued transition has yet to bring the dialog on.
			loop.setCurrent(replacement, true);
		}
	}

	/**
	 * Closes the dialog; the content stays for the next show.
	 */
	public void clear() {
		close();
	}

	/**
	 * Closes the dialog if it is shown and removes its commands; the body stays.
	 */
	public void reset() {
		close();
		removeAllCommands();
	}

	protected void refresh() {
		super.refresh();
	}

	// ------------------------------------------------------------------ state

	public void setModal(boolean modal) {
		this.modal = modal;
	}

	public boolean isModal() {
		return modal;
	}

	/**
	 * A shown dialog that is not modal: input goes to the form underneath.
	 */
	public boolean isStacked() {
		return showing && !modal;
	}

	final boolean isShowingDialog() {
		return showing;
	}

	public FormHost getReplacement() {
		return replacement;
	}

	public final void setAutoDispose(boolean autoDispose) {
		this.autoDispose = autoDispose;
	}

	public final void setCommandListener(ActionHandler listener) {
		this.commandListener = listener;
	}

	public void setDelay(int ms) {
		this.delay = ms;
	}

	public final ActionButton2 getCancelCommand() {
		if (cancelCommand == null) {
			cancelCommand = new ActionButton2("Cancel");
		}
		return cancelCommand;
	}

	public final ActionButton2 getSelectCommand() {
		if (selectCommand == null) {
			selectCommand = new ActionButton2("Select");
		}
		return selectCommand;
	}

	public final void setBackCommand(ActionButton2 command) {
		this.backCommand = command;
	}

	ActionButton2 getBackCommand() {
		return backCommand;
	}

	/**
	 * A command was pressed: the command listener and the form listeners hear of it, then the
	 * dialog closes (always for select, cancel and back; otherwise when autoDispose is set).
	 * Select chooses the focused list's item, as the fire key does.
	 */
	public void notifyAction(ActionButton2 command) {
		lastCommand = command;
		if (command == selectCommand && getFocusedComponent() instanceof TabBar) {
			((TabBar) getFocusedComponent()).fireActionEvent();
		}
		if (commandListener != null) {
			commandListener.actionPerformed(new ActionEvent(command));
		}
		super.notifyAction(command);
		if (autoDispose || command == selectCommand || command == cancelCommand || command == backCommand) {
			close();
		}
	}

	// ------------------------------------------------------------------ geometry and painting

	int getRegionX() {
		if (insets != null) {
			return insets[2];
		}
		int w = getRegionWidth();
		if ("East".equals(position)) {
			return getWidth() - w;
		}
		if ("West".equals(position)) {
			return 0;
		}
		return (getWidth() - w) / 2;
	}

	int getRegionY() {
		if (insets != null) {
			return insets[0];
		}
		int h = getRegionHeight();
		if ("North".equals(position)) {
			return 0;
		}
		if ("South".equals(position)) {
			return getHeight() - getOuterSoftBarHeight() - h;
		}
		return (getHeight() - getOuterSoftBarHeight() - h) / 2;
	}

	int getRegionWidth() {
		if (insets != null) {
			return Math.max(0, getWidth() - insets[2] - insets[3]);
		}
		return Math.min(getWidth(), getPreferredWidth());
	}

	int getRegionHeight() {
		if (insets != null) {
			return Math.max(0, getHeight() - insets[0] - insets[1]);
		}
		return Math.min(getHeight() - getOuterSoftBarHeight(), getPreferredHeight());
	}

	boolean isSoftBarInRegion() {
		return false;
	}

	/**
	 * The form underneath (tinted), then the dialog box.
	 */
	void paintScreen(GraphicsContext g) {
		FormHost under = replacement;
		if (showing && under != null && under != this) {
			under.paintTinted(g);
		}
		layoutIfPending();
		paintComponent(g);
	}

	void paintBackground(GraphicsContext g) {
		paintBackgroundAt(g, getRegionX(), getRegionY(), getRegionWidth(), getRegionHeight());
	}

	void paintBorder(GraphicsContext g) {
	}

	Component pointerTarget(int x, int y) {
		int rx = getRegionX();
		int ry = getRegionY();
		if ((x < rx || y < ry || x >= rx + getRegionWidth() || y >= ry + getRegionHeight()) && !isInSoftBar(x, y)) {
			return null;
		}
		return super.pointerTarget(x, y);
	}
}
