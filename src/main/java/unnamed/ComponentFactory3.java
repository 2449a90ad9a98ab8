/*
 * Factory whose create method returns a new GameApp, typed as Engine, on every call.
 */
package unnamed;

public final class ComponentFactory3 {
	private static ComponentFactory3 instance = new ComponentFactory3();
	
	protected ComponentFactory3(){
	}
	
	public static Engine create(){
		return new GameApp();
	}
}
