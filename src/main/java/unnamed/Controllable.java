/*
 * Contract for key-driven components with active, enabled and closed states.
 */
package unnamed;

public interface Controllable {

	void handleKey(int keyCode);
	
	boolean isActive();
		
	void setEnabled(boolean isEnabled);
	
	boolean isEnabled();
	
	boolean isClosed();
}
