package ca.selmetra.swing.tristate;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.ButtonModel;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.event.EventListenerList;

/**
 * A Checkbox implementation with three states: selected, unselected, mixed
 */
public class TriStateCheckBox extends JPanel {

	private JCheckBox checkBox;
	private TriStateIcon icon;
	/**
	 * Set while setState pushes selection into the inner check box, so its item listener does not
	 * re-enter setState.
	 */
	private boolean updating;
	/**
	 * Kept apart from the check box model, which holds only selected or not; MIXED lives here
	 * alone.
	 */
	private TriState state;
	private EventListenerList listenerList;
	
	public TriStateCheckBox() {
		this(null);
	}

	public TriStateCheckBox(String text) {
		super(new BorderLayout());
		this.checkBox = new JCheckBox();
		this.listenerList = new EventListenerList();
		this.state = TriState.UNSELECTED;

		// updateUI, run from the super constructor, has already made the icon.
		this.checkBox.setIcon(this.icon);
		this.checkBox.addItemListener(new CheckBoxActionItemListener());

		add(this.checkBox, BorderLayout.NORTH);

		setText(text);
	}
	
	public void setBackground(Color c) {
		// The panel's UI sets a background from the super constructor, before the check box exists.
		if (this.checkBox != null) {
			this.checkBox.setBackground(c);
		}
		super.setBackground(c);
	}

	public ButtonModel getButtonModel() {
		return this.checkBox.getModel();
	}

	public int getMnemonic() {
		return this.checkBox.getMnemonic();
	}

	public void setMnemonic(char mneumonic) {
		this.checkBox.setMnemonic(mneumonic);
	}

	public void setMnemonic(int mneumonic) {
		this.checkBox.setMnemonic(mneumonic);
	}

	public String getText() {
		return this.checkBox.getText();
	}

	public void setText(String text) {
		this.checkBox.setText(text);
	}

	public void setEnabled(boolean b) {
		this.checkBox.setEnabled(b);
		super.setEnabled(b);
	}
	
	public void addTriStateListener(TriStateListener l) {
		this.listenerList.add(TriStateListener.class, l);
	}

	public void removeTriStateListener(TriStateListener l) {
		this.listenerList.remove(TriStateListener.class, l);
	}
	
	/**
	 * Listeners run in order of registration, as getListeners returns them newest first.
	 */
	private void fireStateChanged(TriStateEvent evt) {
		Object[] listeners = this.listenerList.getListeners(TriStateListener.class);
		for (int i = listeners.length - 1; i >= 0; --i) {
			TriStateListener tml = (TriStateListener) listeners[i];
			if (tml != null) {
				tml.stateChanged(evt);
			}
		}
	}

	public TriState getState() {
		return this.state;
	}
	
	/**
	 * The event fires only when the state really changes, and only after the flag is cleared and
	 * repaint is requested.
	 */
	public void setState(TriState state) {
		this.updating = true;
		// MIXED and UNSELECTED both leave the inner check box unselected.
		boolean selected = (state == TriState.SELECTED);
		this.checkBox.setSelected(selected);
		TriState old = this.state;
		this.state = state;
		this.updating = false;
		invalidate();
		repaint();
		if (old != this.state) {
			TriStateEvent evt = new TriStateEvent(this, this.state);
			fireStateChanged(evt);
		}
	}

	public String toString() {
		return getClass().getName() + "[state=" + this.state + "]";
	}

	/**
	 * Installs the panel's UI, creates the icon once, then reloads its look and feel resources on
	 * every UI change.
	 */
	public void updateUI() {
		super.updateUI();
		if (this.icon == null) {
			this.icon = new TriStateIcon(this);
		}
		this.icon.loadResources();
	}
	
	private final class CheckBoxActionItemListener implements ItemListener {
		public final void itemStateChanged(ItemEvent e) {
			if (!TriStateCheckBox.this.updating) {
				// A user click can only give SELECTED or UNSELECTED; MIXED is set from code alone.
				TriState newState = e.getStateChange() == ItemEvent.SELECTED ? TriState.SELECTED : TriState.UNSELECTED;
				TriStateCheckBox.this.setState(newState);
			}
		}
	}

}
