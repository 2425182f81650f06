/*
 * Carries to TriStateListener callbacks the state the source check box or tree node has just
 * taken.
 */
package ca.selmetra.swing.tristate;

import java.util.EventObject;

/**
 * State change event data
 */
public class TriStateEvent extends EventObject {
	
	private TriState state;

	TriStateEvent(Object source, TriState newState) {
		super(source);
		this.state = newState;
	}
	
	public TriState getState() {
		return this.state;
	}

}
