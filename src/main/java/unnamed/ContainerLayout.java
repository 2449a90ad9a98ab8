/*
 * Base for layouts that position and measure a Panel's components; subclasses must supply
 * layoutContainer and preferredLayoutSize.
 */
package unnamed;

public abstract class ContainerLayout {

	public abstract void layoutContainer(Panel target);

	public abstract Size preferredLayoutSize(Panel target);

	public void addLayoutComponent(Object constraints, Component component, Panel container) {
		// Adding with a non-null constraint throws unless a subclass overrides this.
		if (constraints != null) throw new IllegalStateException("Layout doesn\'t support adding with arguments: " + getClass().getName());
	}

	public void removeLayoutComponent(Component component) {
	}

	public Object getLayoutConstraints(Component component) {
		return null;
	}

	public boolean isScrollable() {
		return false;
	}
}
