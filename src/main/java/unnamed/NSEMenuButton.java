/*
 * ActionButton that names itself NSEMenuButton, with or without an icon.
 */
package unnamed;

public final class NSEMenuButton extends ActionButton{
	public NSEMenuButton(){
		this.setName("NSEMenuButton");
	}
	public NSEMenuButton(ChartModel icon){
		super(icon);
		this.setName("NSEMenuButton");
	}
	
}
