package unnamed;

public interface Controllable {

	void setLevel(int level);
	
	boolean isActive();
		
	void setEnabled(boolean isEnabled);
	
	boolean isReady();
	
	boolean isClosed();
}
