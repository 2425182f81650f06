/*
 * Checks that TriStateTreeCellRenderer takes its icon from TriStateIcons by node state and flags,
 * and keeps its own leaf icon for other node types. Checks that the icon images differ between
 * states and between enabled and disabled. One renderer and one JTree are reused, and each cell is
 * rendered as an unselected, collapsed, unfocused leaf in row 0.
 */
package ca.selmetra.swing.tristate;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.awt.image.BufferedImage;
import java.util.Arrays;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.jupiter.api.Test;

class TriStateTreeCellRendererTest {

	private final TriStateTreeCellRenderer renderer = new TriStateTreeCellRenderer();
	private final JTree tree = new JTree();

	@Test
	void iconFollowsPressedRolloverNormalDisabledPrecedence() {
		TriStateTreeNode node = new TriStateTreeNode("node");
		node.setState(TriState.SELECTED);
		// pressed and hovered are fields set directly, so the test needs no mouse events.
		node.pressed = true;
		node.hovered = true;
		// Clearing the flags one at a time shows the order: pressed beats hovered, hovered beats
		// the normal icon, and a disabled node without either flag gets the disabled icon.
		assertSame(TriStateIcons.getPressedIcon(TriState.SELECTED), iconOf(node));
		node.pressed = false;
		assertSame(TriStateIcons.getRolloverIcon(TriState.SELECTED), iconOf(node));
		node.hovered = false;
		assertSame(TriStateIcons.getIcon(TriState.SELECTED), iconOf(node));
		node.setEnabled(false);
		assertSame(TriStateIcons.getDisabledIcon(TriState.SELECTED), iconOf(node));
	}

	@Test
	void otherValuesKeepTheRenderersIcon() {
		// The value is rendered as a leaf, so a plain node keeps the renderer's leaf icon.
		assertSame(this.renderer.getLeafIcon(), iconOf(new DefaultMutableTreeNode("plain")));
	}

	@Test
	void imagesDifferWhereStatesDiffer() {
		int[] selected = pixels(TriStateIcons.getIcon(TriState.SELECTED));
		int[] unselected = pixels(TriStateIcons.getIcon(TriState.UNSELECTED));
		int[] mixed = pixels(TriStateIcons.getIcon(TriState.MIXED));
		assertFalse(Arrays.equals(selected, unselected));
		assertFalse(Arrays.equals(selected, mixed));
		assertFalse(Arrays.equals(unselected, mixed));
		assertFalse(Arrays.equals(selected, pixels(TriStateIcons.getDisabledIcon(TriState.SELECTED))));
	}

	private Icon iconOf(Object value) {
		return ((JLabel) this.renderer.getTreeCellRendererComponent(this.tree, value, false, false, true, 0, false)).getIcon();
	}

	private static int[] pixels(Icon icon) {
		// Both casts need the icon to be an ImageIcon over a BufferedImage; any other kind throws
		// ClassCastException.
		BufferedImage image = (BufferedImage) ((ImageIcon) icon).getImage();
		// With a null array, getRGB allocates one of width times height and uses the width as the
		// scan size.
		return image.getRGB(0, 0, image.getWidth(), image.getHeight(), null, 0, image.getWidth());
	}
}
