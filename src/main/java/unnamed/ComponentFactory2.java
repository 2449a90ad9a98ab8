/*
 * Builds each tab bar entry's component and names the component to focus.
 */
package unnamed;

public interface ComponentFactory2 {

	public Component createComponent(TabBar tabBar, Object data, int index, boolean selected);

	public Component getFocusComponent();
}
