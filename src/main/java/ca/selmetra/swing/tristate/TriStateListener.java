/*
 * Callback run when a tri-state check box or tree node changes state.
 */
package ca.selmetra.swing.tristate;

import java.util.EventListener;

/**
 * Receives TriStateEvents
 */
public interface TriStateListener extends EventListener {

	void stateChanged(TriStateEvent evt);
	
}
