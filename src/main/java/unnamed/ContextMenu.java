package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;

/** 
 * Context menu dialog with text labels and item buttons above a Cancel button
 **/

public final class ContextMenu extends BaseDialog implements ActionHandler{

    private int menuMode = 0;
    private int maxWidth = 0;
    private int itemCounter = 0;
    private int textCounter = 0;
    private Hashtable textItems;
    private Hashtable buttonItems;
    private Panel bodyPanel;
    private Panel listPanel;
    private ActionButton cancelButton;
    private CommandRouter listeners;

    public ContextMenu() {
        listeners = new CommandRouter();
        getContentPane().setName("ContextMenu");
        this.setLayout(new StackLayout(2));
        this.textItems = new Hashtable();
        this.buttonItems = new Hashtable();
        this.bodyPanel = new Panel(new StackLayout(2));
        this.listPanel = new Panel(new StackLayout(2));
        this.cancelButton = new ActionButton("Cancel");
        this.cancelButton.setName("ContextMenuButton");
        
        this.bodyPanel.setScrollable(false);
        this.bodyPanel.setName("ContextMenuBody");
        
        this.listPanel.setScrollable(false);
        this.listPanel.setScrollableY(true);
        this.listPanel.setFillWidth(true);
        this.listPanel.setName("ContextMenuList");
        
        this.setScrollable(false);
        this.cancelButton.addActionListener(this);
        this.bodyPanel.add(this.listPanel);
        this.bodyPanel.add(this.cancelButton);
        // Width starts at the Cancel button's width, so items are never narrower than it.
        this.maxWidth = this.cancelButton.getWidth();
        this.add(this.bodyPanel);
        // The dialog is set to dispose itself automatically.
        this.setAutoDispose(true);
    }

    /**
     * Adds a text label to the menu
     * @param    text
     * @param    fitWidth  whether the menu width is adjusted to the label
     * @return   key of the added label
     */
    public final String addText(String text, boolean fitWidth) {
        if(text == null)
            throw new NullPointerException("Each Text element needs to have a text");
        // Keys run "text0", "text1" and so on. The counter is never reset, so keys stay unique
        // within one menu.
        String key = "text" + textCounter++;
        AdvancedLabel label;
        (label = new AdvancedLabel(text)).setName("ContextMenuText");
        label.setFocusable(false);
        textItems.put(key, label);
        if(fitWidth)
            updateWidth(label.getPreferredWidth() + 17);
        listPanel.add(label);
        refresh();
        return key;
    }
    /**
     * Adds an item button to the menu
     * @param    itemName
     * @param    isSelected
     * @param    eventId  event id dispatched when the item is chosen
     * @return   key of the added item
     */
    public final String addItem(String itemName, boolean isSelected, int eventId) {
        if(itemName == null)
            throw new NullPointerException("Item name cannot be null");
        String key = "item" + itemCounter++;
        ActionButton button = new ActionButton(itemName);
        button.setFocusable(true);
        button.setName("ContextMenuButton");
        // The event id is stored as text and parsed back in actionPerformed.
        button.setAttribute("EventKey", Integer.toString(eventId));
        button.addActionListener(this);
        buttonItems.put(key, button);
        updateWidth(button.getPreferredWidth() + 17);
        listPanel.add(button);
        refresh();
        return key;
    }
    /** 
     * Widens all labels and buttons to the largest width seen so far
     * @param width
     **/
    private void updateWidth(int width) {
        // The width never shrinks. Each call sets it again on every label and item.
        maxWidth = Math.max(maxWidth, width);
        Enumeration enumeration = textItems.keys();
        while(enumeration.hasMoreElements()) {
            String key = (String)enumeration.nextElement();
            AdvancedLabel label = (AdvancedLabel)textItems.get(key);
            label.setPreferredWidth(maxWidth);
        }
        Enumeration enumeration1 = buttonItems.keys();
        while(enumeration1.hasMoreElements()) {
            String key = (String)enumeration1.nextElement();
            ((ActionButton)buttonItems.get(key)).setPreferredWidth(maxWidth);
        }
    }
    /** 
     * Shows the menu at the given position, kept inside the canvas
     * @param x
     * @param y
     **/
    public final void showAt(int x, int y) {
        // If the menu would pass the bottom or right edge, it is moved up or left to fit. Example:
        // canvas height 240, y 200, menu height 80 gives bottom -40, so the top moves to 160 and
        // bottom becomes 0.
        int displayWidth = DisplayLoop.getInstance().getDisplayWidth();
        int displayHeight = DisplayLoop.getInstance().getDisplayHeight();
        int top = y;
        int bottom = displayHeight - (y + bodyPanel.getPreferredHeight());
        int left = x;
        int right = displayWidth - (x + bodyPanel.getPreferredWidth());
        if(bottom < 0) {
        	top = displayHeight - bodyPanel.getPreferredHeight();
        	bottom = 0;
        }
        if(right < 0) {
        	right = 0;
        	left = displayWidth - bodyPanel.getPreferredWidth();
        }
    
        showAt(top, bottom, left, right, false, true);
    }
    /** 
     * Dispatches the chosen item's event and closes the menu
     * @param event
     **/
    public final void actionPerformed(ActionEvent event) {
        // Cancel closes the menu without dispatching. Any other button needs an integer EventKey,
        // which every button from addItem has.
        if(event.getSource() instanceof ActionButton) {
            if(event.getSource() == cancelButton) {
                close();
                return;
            }
            ActionButton button = (ActionButton)event.getSource();
            int eventId = Integer.parseInt((String)button.getAttribute("EventKey"));
            listeners.dispatch(new ActionEvent(this, eventId));
            close();
        }
    }
    /** 
     * This will refresh the panel
     **/
    public final void refresh() {
        // A menu that is showing is refreshed. A hidden one is only revalidated.
        if(isShowing()) {
            listPanel.refresh();
            bodyPanel.refresh();
            super.refresh();
        } else {
            listPanel.revalidate();
            bodyPanel.revalidate();
            super.revalidate();
        }
        listPanel.repaint();
        bodyPanel.repaint();
        repaint();
    }
    /** 
     * Add the Action Listener
     * @param listener
     **/
    public final void addListener(ActionHandler listener) {
        listeners.addListener(listener);
    }
    /** 
     * Get the Text Label Item
     * @param key
     **/
    public final AdvancedLabel getTextItem(String key) {
        return (AdvancedLabel)textItems.get(key);
    }
    /** 
     * Releases the text labels and clears the references
     **/
    public final void clear() {
        // Each label is cleared, then all references are dropped. addText, addItem and
        // updateWidth throw after this.
        for(Enumeration enumeration = textItems.keys(); enumeration.hasMoreElements(); ((AdvancedLabel)textItems.get((String)enumeration.nextElement())).clear())
            ;
        
        buttonItems = null;
        textItems = null;
        cancelButton = null;
        listPanel = null;
        bodyPanel = null;
    }
    /** 
     * To resize the content
     * @param i
     **/
    public final void handleKeyRelease(int i) {
        super.handleKeyRelease(i);
    }

}
