/*
 * Drives TriStateTreeHandler on an unshown tree, a root with two children. Mouse events are sent
 * through dispatchEvent, and key events go straight to the tree's key listeners. JUnit builds a
 * new instance for each test, so each one starts with all nodes unselected. The checks cover
 * toggling, recomputing the parent, model change events, the pressed and hovered flags, disabled
 * nodes, an empty tree, keyboard toggling and uninstalling.
 */
package ca.selmetra.swing.tristate;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTree;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;

import org.junit.jupiter.api.Test;

class TriStateTreeHandlerTest {

	private final TriStateTreeNode root = new TriStateTreeNode("root");
	private final TriStateTreeNode first = new TriStateTreeNode("first");
	private final TriStateTreeNode second = new TriStateTreeNode("second");
	private final JTree tree;
	private final TriStateTreeHandler handler;

	TriStateTreeHandlerTest() {
		this.root.add(this.first);
		this.root.add(this.second);
		this.tree = new JTree(this.root);
		// BasicTreeUI's own mouse handling needs a display; the handler's listeners alone stay.
		for (MouseListener l : this.tree.getMouseListeners()) {
			this.tree.removeMouseListener(l);
		}
		// The tree is never shown, so it is sized by hand.
		this.tree.setSize(300, 200);
		// The handler is created after the UI listeners are removed, so its own mouse listeners
		// are the only ones left.
		this.handler = new TriStateTreeHandler(this.tree);
	}

	@Test
	void clickInsideRowTogglesNodeAndRefreshesParent() {
		List<Object> changed = new ArrayList<>();
		this.tree.getModel().addTreeModelListener(new TreeModelListener() {
			public void treeNodesChanged(TreeModelEvent e) {
				// An event with null children refers to the root itself, through its path;
				// otherwise the first child is recorded.
				changed.add(e.getChildren() == null ? e.getTreePath().getLastPathComponent() : e.getChildren()[0]);
			}
			public void treeNodesInserted(TreeModelEvent e) {}
			public void treeNodesRemoved(TreeModelEvent e) {}
			public void treeStructureChanged(TreeModelEvent e) {}
		});

		// Row 0 is the root, so row 1 is first and row 2 is second.
		Rectangle row = this.tree.getRowBounds(1);
		// A click 50 pixels to the right of the row, at the same height, must leave the node
		// alone.
		mouse(MouseEvent.MOUSE_CLICKED, row.x + row.width + 50, row.y + 1);
		assertEquals(TriState.UNSELECTED, this.first.getState());

		mouse(MouseEvent.MOUSE_CLICKED, row.x + 1, row.y + 1);
		assertEquals(TriState.SELECTED, this.first.getState());
		// first is SELECTED and second is still UNSELECTED, so root becomes MIXED.
		assertEquals(TriState.MIXED, this.root.getState());
		// The handler must report both the clicked node and its parent to the model as changed.
		assertTrue(changed.contains(this.first) && changed.contains(this.root));
	}

	@Test
	void disabledNodeDoesNotToggle() {
		this.first.setEnabled(false);
		Rectangle row = this.tree.getRowBounds(1);
		// The click lands inside the row, so only the disabled flag stops the toggle.
		mouse(MouseEvent.MOUSE_CLICKED, row.x + 1, row.y + 1);
		assertEquals(TriState.UNSELECTED, this.first.getState());
	}

	@Test
	void pressReleaseAndMoveMarkTheNode() {
		Rectangle row = this.tree.getRowBounds(2);
		mouse(MouseEvent.MOUSE_PRESSED, row.x + 1, row.y + 1);
		assertTrue(this.second.pressed);
		// Releasing the button clears the pressed flag that pressing set.
		mouse(MouseEvent.MOUSE_RELEASED, row.x + 1, row.y + 1);
		assertFalse(this.second.pressed);
		// Moving over the row sets hovered without a button held.
		mouse(MouseEvent.MOUSE_MOVED, row.x + 1, row.y + 1);
		assertTrue(this.second.hovered);
	}

	@Test
	void mouseOverTreeWithoutRowsDoesNothing() {
		// A model with a null root has no rows, so events at any point must pass without error.
		this.tree.setModel(new DefaultTreeModel(null));
		mouse(MouseEvent.MOUSE_MOVED, 5, 5);
		mouse(MouseEvent.MOUSE_PRESSED, 5, 5);
		mouse(MouseEvent.MOUSE_CLICKED, 5, 5);
		assertEquals(0, this.tree.getRowCount());
	}

	@Test
	void spaceAndEnterToggleTheSelectedRow() {
		this.tree.setSelectionRow(2);
		// Space toggles the selected row's node from UNSELECTED to SELECTED, and Enter toggles it
		// back.
		key(KeyEvent.VK_SPACE);
		assertEquals(TriState.SELECTED, this.second.getState());
		key(KeyEvent.VK_ENTER);
		assertEquals(TriState.UNSELECTED, this.second.getState());
	}

	@Test
	void unconfigureRestoresPlainTree() {
		this.handler.unconfigureTree();
		// Uninstalling puts back a plain DefaultTreeCellRenderer, and a later click inside a row
		// no longer toggles.
		assertSame(DefaultTreeCellRenderer.class, this.tree.getCellRenderer().getClass());
		Rectangle row = this.tree.getRowBounds(1);
		mouse(MouseEvent.MOUSE_CLICKED, row.x + 1, row.y + 1);
		assertEquals(TriState.UNSELECTED, this.first.getState());
	}

	private void mouse(int id, int x, int y) {
		// No timestamp or modifiers, a click count of 1, not a popup trigger, and button 1.
		this.tree.dispatchEvent(new MouseEvent(this.tree, id, 0, 0, x, y, 1, false, MouseEvent.BUTTON1));
	}

	private void key(int code) {
		// The focus manager drops key events for a tree that is not showing.
		for (KeyListener l : this.tree.getKeyListeners()) {
			// Only keyReleased is called, so the handler is expected to act on key release.
			l.keyReleased(new KeyEvent(this.tree, KeyEvent.KEY_RELEASED, 0, 0, code, KeyEvent.CHAR_UNDEFINED));
		}
	}
}
