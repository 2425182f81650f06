/*
 * Builds and caches 13×13 bitmap icons for a check box with three states (selected, unselected,
 * mixed), each in four looks (normal, disabled, rollover, pressed). The icons are drawn by
 * painting a private TriStateCheckBox through a TriStateIcon into images. Each getter first calls
 * updateIcons, which rebuilds all twelve images whenever the installed look-and-feel class differs
 * from the one last seen. The getter then returns the cached field for the requested state. All
 * fields are static, so every caller shares one cache that is refreshed lazily on the next request
 * after a look-and-feel switch.
 */
package ca.selmetra.swing.tristate;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.UIManager;

final class TriStateIcons {
	
	/**
	 * Cached icons are null until the first getter call, and all twelve are replaced together by
	 * createIcons.
	 */
	private static Icon selectedIcon;
	private static Icon unselectedIcon;
	private static Icon mixedIcon;
	
	private static Icon selectedDisabledIcon;
	private static Icon unselectedDisabledIcon;
	private static Icon mixedDisabledIcon;
	
	private static Icon selectedPressedIcon;
	private static Icon unselectedPressedIcon;
	private static Icon mixedPressedIcon;
	
	private static Icon selectedRolloverIcon;
	private static Icon unselectedRolloverIcon;
	private static Icon mixedRolloverIcon;
	
	/**
	 * Holds the class name of the look and feel the cache was built for. Null means no icons have
	 * been built yet.
	 */
	private static String lookAndFeelName;
	
	private TriStateIcons() {}
	
	/**
	 * Returns the plain icon for the state, refreshing the cache first. A null state makes the
	 * switch throw a NullPointerException, and a state matching no case returns null.
	 */
	static Icon getIcon(TriState state) {
		updateIcons();
		Icon result = null;
		
		switch(state) {
		case SELECTED:
			result = selectedIcon;
			break;
		case UNSELECTED:
			result = unselectedIcon;
			break;
		case MIXED:
			result = mixedIcon;
			break;
		}
		
		return result;
	}
	
	/**
	 * Works like getIcon but selects from the images painted with the check box disabled.
	 */
	static Icon getDisabledIcon(TriState state) {
		updateIcons();
		Icon result = null;
		
		switch(state) {
		case SELECTED:
			result = selectedDisabledIcon;
			break;
		case UNSELECTED:
			result = unselectedDisabledIcon;
			break;
		case MIXED:
			result = mixedDisabledIcon;
			break;
		}
		
		return result;
	}
	
	/**
	 * Works like getIcon but selects from the images painted with the model's rollover flag set.
	 */
	static Icon getRolloverIcon(TriState state) {
		updateIcons();
		Icon result = null;
		
		switch(state) {
		case SELECTED:
			result = selectedRolloverIcon;
			break;
		case UNSELECTED:
			result = unselectedRolloverIcon;
			break;
		case MIXED:
			result = mixedRolloverIcon;
			break;
		}
		
		return result;
	}
	
	/**
	 * Works like getIcon but selects from the images painted with the model both pressed and
	 * armed.
	 */
	static Icon getPressedIcon(TriState state) {
		updateIcons();
		Icon result = null;
		
		switch(state) {
		case SELECTED:
			result = selectedPressedIcon;
			break;
		case UNSELECTED:
			result = unselectedPressedIcon;
			break;
		case MIXED:
			result = mixedPressedIcon;
			break;
		}
		
		return result;
	}
	
	private static void updateIcons() {
		// The cache is keyed only on the look-and-feel class name. Switching from one
		// look-and-feel class to another triggers a rebuild. Reinstalling the same class keeps the
		// old images, even if its defaults have changed.
		if (lookAndFeelName == null || 
				!lookAndFeelName.equals(UIManager.getLookAndFeel().getClass().getName())) {
			lookAndFeelName = UIManager.getLookAndFeel().getClass().getName();
			createIcons();
		}
	}
	
	private static void createIcons() {
		Graphics g;
		// A new JComboBox supplies the current look and feel's background colour. Each image is
		// filled with it before painting because TYPE_INT_RGB has no alpha channel, and any pixel
		// the icon leaves untouched would otherwise stay at zero, which is black.
		final Color backgroundColor = new JComboBox<Object>().getBackground();
		
		// Icon that paints the check box in its current state
		final TriStateCheckBox triStateCheckBox = new TriStateCheckBox();
		final TriStateIcon icon = new TriStateIcon(triStateCheckBox);
		
		// Setup the image that we'll convert to an Icon
		BufferedImage image;
		
		// Create the mixed icon
		//
		image = new BufferedImage(13, 13, BufferedImage.TYPE_INT_RGB);
		// The check box is mutated step by step and never reset, so block order matters. Each
		// state starts enabled, then is disabled, then re-enabled with rollover set, then has
		// rollover cleared with pressed and armed set. Pressed and armed are cleared afterwards so
		// the next state begins in the plain look.
		triStateCheckBox.setState(TriState.MIXED);
		g = image.getGraphics();
		g.setColor(backgroundColor);
		g.fillRect(0, 0, 13, 13);
		icon.paintIcon(null, g, 0, 0);
		g.dispose();
		mixedIcon = new ImageIcon(image);
		
		// Create the mixed disabled icon
		//
		image = new BufferedImage(13, 13, BufferedImage.TYPE_INT_RGB);
		triStateCheckBox.setEnabled(false);
		g = image.getGraphics();
		g.setColor(backgroundColor);
		g.fillRect(0, 0, 13, 13);
		icon.paintIcon(null, g, 0, 0);
		g.dispose();
		mixedDisabledIcon = new ImageIcon(image);
		
		// Create the mixed rollover icon
		//
		image = new BufferedImage(13, 13, BufferedImage.TYPE_INT_RGB);
		triStateCheckBox.setEnabled(true);
		triStateCheckBox.getButtonModel().setRollover(true);
		g = image.getGraphics();
		g.setColor(backgroundColor);
		g.fillRect(0, 0, 13, 13);
		icon.paintIcon(null, g, 0, 0);
		g.dispose();
		mixedRolloverIcon = new ImageIcon(image);

		// Create the mixed pressed icon
		//
		image = new BufferedImage(13, 13, BufferedImage.TYPE_INT_RGB);
		triStateCheckBox.getButtonModel().setRollover(false);
		// Pressed and armed are set together so the model describes an active press rather than a
		// bare pressed flag.
		triStateCheckBox.getButtonModel().setPressed(true);
		triStateCheckBox.getButtonModel().setArmed(true);
		g = image.getGraphics();
		g.setColor(backgroundColor);
		g.fillRect(0, 0, 13, 13);
		icon.paintIcon(null, g, 0, 0);
		// These flags are cleared here, before the next block. Otherwise the next state's plain
		// image would be painted pressed.
		triStateCheckBox.getButtonModel().setPressed(false);
		triStateCheckBox.getButtonModel().setArmed(false);
		g.dispose();
		mixedPressedIcon = new ImageIcon(image);
		

		// Create the selected icon
		//
		image = new BufferedImage(13, 13, BufferedImage.TYPE_INT_RGB);
		// Starts the SELECTED sequence. The check box is already enabled with rollover, pressed
		// and armed cleared, so this first image is the plain selected look.
		triStateCheckBox.setState(TriState.SELECTED);
		g = image.getGraphics();
		g.setColor(backgroundColor);
		g.fillRect(0, 0, 13, 13);
		icon.paintIcon(null, g, 0, 0);
		g.dispose();
		selectedIcon = new ImageIcon(image);

		// Create the selected disabled icon
		//
		image = new BufferedImage(13, 13, BufferedImage.TYPE_INT_RGB);
		triStateCheckBox.setEnabled(false);
		g = image.getGraphics();
		g.setColor(backgroundColor);
		g.fillRect(0, 0, 13, 13);
		icon.paintIcon(null, g, 0, 0);
		g.dispose();
		selectedDisabledIcon = new ImageIcon(image);

		// Create the selected rollover icon
		//
		image = new BufferedImage(13, 13, BufferedImage.TYPE_INT_RGB);
		triStateCheckBox.setEnabled(true);
		triStateCheckBox.getButtonModel().setRollover(true);
		g = image.getGraphics();
		g.setColor(backgroundColor);
		g.fillRect(0, 0, 13, 13);
		icon.paintIcon(null, g, 0, 0);
		g.dispose();
		selectedRolloverIcon = new ImageIcon(image);

		// Create the selected pressed icon
		//
		image = new BufferedImage(13, 13, BufferedImage.TYPE_INT_RGB);
		triStateCheckBox.getButtonModel().setRollover(false);
		triStateCheckBox.getButtonModel().setPressed(true);
		triStateCheckBox.getButtonModel().setArmed(true);
		g = image.getGraphics();
		g.setColor(backgroundColor);
		g.fillRect(0, 0, 13, 13);
		icon.paintIcon(null, g, 0, 0);
		triStateCheckBox.getButtonModel().setPressed(false);
		triStateCheckBox.getButtonModel().setArmed(false);
		g.dispose();
		selectedPressedIcon = new ImageIcon(image);
		
		
		// Create the unselected icon
		//
		image = new BufferedImage(13, 13, BufferedImage.TYPE_INT_RGB);
		// Repeats the same four-step sequence for UNSELECTED, starting from the plain enabled look
		// left by the selected pressed block.
		triStateCheckBox.setState(TriState.UNSELECTED);
		g = image.getGraphics();
		g.setColor(backgroundColor);
		g.fillRect(0, 0, 13, 13);
		icon.paintIcon(null, g, 0, 0);
		g.dispose();
		unselectedIcon = new ImageIcon(image);
		
		// Create the unselected disabled icon
		//
		image = new BufferedImage(13, 13, BufferedImage.TYPE_INT_RGB);
		triStateCheckBox.setEnabled(false);
		g = image.getGraphics();
		g.setColor(backgroundColor);
		g.fillRect(0, 0, 13, 13);
		icon.paintIcon(null, g, 0, 0);
		g.dispose();
		unselectedDisabledIcon = new ImageIcon(image);
		
		// Create the unselected rollover icon
		//
		image = new BufferedImage(13, 13, BufferedImage.TYPE_INT_RGB);
		triStateCheckBox.setEnabled(true);
		triStateCheckBox.getButtonModel().setRollover(true);
		g = image.getGraphics();
		g.setColor(backgroundColor);
		g.fillRect(0, 0, 13, 13);
		icon.paintIcon(null, g, 0, 0);
		g.dispose();
		unselectedRolloverIcon = new ImageIcon(image);

		// Create the unselected pressed icon
		//
		image = new BufferedImage(13, 13, BufferedImage.TYPE_INT_RGB);
		triStateCheckBox.getButtonModel().setRollover(false);
		triStateCheckBox.getButtonModel().setPressed(true);
		triStateCheckBox.getButtonModel().setArmed(true);
		g = image.getGraphics();
		g.setColor(backgroundColor);
		g.fillRect(0, 0, 13, 13);
		icon.paintIcon(null, g, 0, 0);
		triStateCheckBox.getButtonModel().setPressed(false);
		triStateCheckBox.getButtonModel().setArmed(false);
		g.dispose();
		unselectedPressedIcon = new ImageIcon(image);
	}
}
