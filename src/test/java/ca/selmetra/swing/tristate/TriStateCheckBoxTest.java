/*
 * Checks TriStateCheckBox through the JCheckBox it holds as its first child. Clicking moves the
 * state from MIXED to SELECTED to UNSELECTED, and listeners fire only when the state really
 * changes. The MIXED icon looks different from the unselected one at its centre pixel, and the
 * panel fills its own background.
 */
package ca.selmetra.swing.tristate;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JCheckBox;

import org.junit.jupiter.api.Test;

class TriStateCheckBoxTest {

	@Test
	void clickTakesMixedToSelectedThenUnselectedAndFiresRealChangesOnce() {
		TriStateCheckBox box = new TriStateCheckBox("All");
		box.setState(TriState.MIXED);
		List<TriState> heard = new ArrayList<>();
		box.addTriStateListener(evt -> heard.add(evt.getState()));
		// The tests rely on the inner check box being child 0 of the panel.
		JCheckBox inner = (JCheckBox) box.getComponent(0);

		inner.doClick();
		assertEquals(TriState.SELECTED, box.getState());
		inner.doClick();
		assertEquals(TriState.UNSELECTED, box.getState());
		// This sets the state it already holds, so no third event is heard.
		box.setState(TriState.UNSELECTED);
		assertEquals(List.of(TriState.SELECTED, TriState.UNSELECTED), heard);
	}

	@Test
	void mixedIconHasMarkInItsMiddle() {
		TriStateCheckBox box = new TriStateCheckBox();
		JCheckBox inner = (JCheckBox) box.getComponent(0);
		int unselected = centre(inner);
		box.setState(TriState.MIXED);
		// Only the state changed, so a different centre pixel means the icon draws a mark there.
		assertNotEquals(unselected, centre(inner));
	}

	@Test
	void panelPaintsItsOwnBackground() {
		TriStateCheckBox box = new TriStateCheckBox();
		box.setBackground(Color.RED);
		box.setSize(60, 80);
		BufferedImage image = new BufferedImage(60, 80, BufferedImage.TYPE_INT_RGB);
		box.paint(image.getGraphics());
		// Pixel (30, 78) lies near the bottom edge of the 60 by 80 area, so it should show the red
		// panel background.
		assertEquals(Color.RED.getRGB(), image.getRGB(30, 78));
	}

	private static int centre(JCheckBox inner) {
		Icon icon = inner.getIcon();
		BufferedImage image = new BufferedImage(icon.getIconWidth(), icon.getIconHeight(), BufferedImage.TYPE_INT_RGB);
		icon.paintIcon(inner, image.getGraphics(), 0, 0);
		// Samples the single pixel at half the icon's width and height.
		return image.getRGB(icon.getIconWidth() / 2, icon.getIconHeight() / 2);
	}
}
