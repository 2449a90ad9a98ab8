/*
 * Renders each tab of the owning TabbedPane: the value is turned into an ActionButton and handed,
 * with the tab bar's styles, size and list size and the pane's content size, to the registry's
 * current look and feel.
 */
package unnamed;

class ComponentFactory implements ComponentFactory2
{
	private final TabbedPane owner;

	ComponentFactory(final TabbedPane owner)
	{
		super();
		this.owner = owner;
	}
	
	public final Component createComponent(TabBar tabBar, Object value, int index, boolean selected)
	{
		// A null or any value that is not a button becomes a button labelled with its string form,
		// e.g. the Integer 42 gives "42".
		if (value == null || !(value instanceof ActionButton))
			value = new ActionButton(""+value);
		
		return(ComponentRegistry.getInstance().getLookAndFeel().createTab(owner, ((ActionButton)value).getText(), ((ActionButton)value).getIcon(), selected, tabBar.isEnabled(), tabBar.getCellStyle(), tabBar.getSelectedCellStyle(), owner.getPaneStyle(), tabBar.getWidth(), tabBar.getHeight(), tabBar.getListSize(), TabbedPane.getTabContent(owner).getPreferredSize()));
	}
	
	public final Component getFocusComponent()
	{
		return null;
	}
}
