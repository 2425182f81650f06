/*
 * Turns a JTree into a tri-state check tree: the constructor installs TriStateTreeCellRenderer and
 * one listener for mouse, motion and key events. Moves and presses set the hovered or pressed flag
 * on a TriStateTreeNode and remember it with its path, while clicks and Enter or Space toggle
 * selection. Each change is reported through the model's valueForPathChanged so the affected rows
 * redraw. unconfigureTree undoes this setup and drops the tree.
 */
package ca.selmetra.swing.tristate;

import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionAdapter;

import javax.swing.JTree;
import javax.swing.plaf.basic.BasicTreeUI;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public class TriStateTreeHandler {
    private JTree tree;
    private TreeEventListener treeListener;

    /**
     * Each path and node pair is set and cleared together, so a non-null node always has the path
     * needed to redraw its row.
     */
    private TreePath hoverPath;
    private TreePath pressedPath;

    private TriStateTreeNode hoveredNode;
    private TriStateTreeNode pressedNode;

    public TriStateTreeHandler(JTree tree) {
        this.tree = tree;
        this.configureTree();
    }

    private void configureTree() {
        tree.setCellRenderer(new TriStateTreeCellRenderer());
        this.installListeners();
    }

    /**
     * Must be the last call on the handler: the tree field is nulled, so later calls that reach
     * the tree cannot work.
     */
    public void unconfigureTree() {
        // Remove listeners
        this.tree.removeMouseListener(this.treeListener);
        this.tree.removeMouseMotionListener(this.treeListener);
        this.tree.removeKeyListener(this.treeListener);

        // Reset default cell renderer implementation
        this.tree.setCellRenderer(new DefaultTreeCellRenderer());

        // Nullify reference to tree
        this.tree = null;
    }

    private void installListeners() {
        // Register mouse listeners.
        this.treeListener = new TreeEventListener();
        this.tree.addMouseListener(this.treeListener);
        this.tree.addMouseMotionListener(this.treeListener);

        // Register key listeners
        this.tree.addKeyListener(this.treeListener);
    }

    /**
     * Needs a BasicTreeUI; any other tree UI fails on this cast. Returns the nearest row even off
     * any row, or null when the tree shows no rows, so callers check the bounds themselves.
     */
    private TreePath getPathForEvent(MouseEvent e) {
        BasicTreeUI treeUi = (BasicTreeUI) this.tree.getUI();
        return treeUi.getClosestPathForLocation(this.tree, e.getX(), e.getY());
    }

    private void fireValueChanged(TreePath p) {
        TreeModel model = this.tree.getModel();
        // Passes the node's own string as the new value; with a DefaultTreeModel this stores that
        // string as the user object and fires a node-changed event that redraws the row.
        model.valueForPathChanged(p, p.getLastPathComponent().toString());
    }

    /**
     * Walks the subtree depth first, reporting each TriStateTreeNode reached through
     * TriStateTreeNode parents; children of other node types are skipped together with their
     * subtrees.
     */
    private void updateChildPaths(TreePath p) {
        // Propagate to child nodes
        TreeNode node = (TreeNode) p.getLastPathComponent();
        if (node != null && node instanceof TriStateTreeNode) {
            int c = node.getChildCount();
            for (int i = 0; i < c; i++) {
                TreeNode child = node.getChildAt(i);
                if (child != null && child instanceof TriStateTreeNode) {
                    TriStateTreeNode cNode = (TriStateTreeNode) child;
                    TreePath newPath = p.pathByAddingChild(cNode);
                    this.fireValueChanged(newPath);
                    this.updateChildPaths(newPath);
                }
            }
        }
    }

    /**
     * Needs a BasicTreeUI, like getPathForEvent; the mouse handlers use the rectangle to tell
     * whether the pointer is really on the row.
     */
    private Rectangle getPathBounds(TreePath path) {
        BasicTreeUI treeUi = (BasicTreeUI) this.tree.getUI();
        return treeUi.getPathBounds(this.tree, path);
    }

    /**
     * Null when the node has no parent or the parent is not a TriStateTreeNode; toggle then skips
     * the ancestor walk.
     */
    private static TriState parentState(TriStateTreeNode node) {
        TriState ret = null;
        TreeNode parent = node.getParent();
        if (parent != null) {
            if (parent instanceof TriStateTreeNode) {
                TriStateTreeNode triStateParentNode = (TriStateTreeNode) parent;
                ret = triStateParentNode.getState();
            }
        }
        return ret;
    }

    /**
     * The row is reported after its flag drops, so it redraws without the hover icon.
     */
    private void clearHover() {
        if (hoveredNode != null) {
            hoveredNode.hovered = false;
            fireValueChanged(hoverPath);
            hoveredNode = null;
            hoverPath = null;
        }
    }

    private void clearPress() {
        if (pressedNode != null) {
            pressedNode.pressed = false;
            fireValueChanged(pressedPath);
            pressedNode = null;
            pressedPath = null;
        }
    }

    /**
     * Flips an enabled TriStateTreeNode; applySelection updates its ancestors and children inside
     * the nodes, and this method reports the rows that changed.
     */
    private void toggle(TreePath path) {
        Object treePathComponent = path.getLastPathComponent();
        if (treePathComponent instanceof TriStateTreeNode) {
            TriStateTreeNode treeNode = (TriStateTreeNode) treePathComponent;
            if (treeNode.isEnabled()) {
                TriState parentState = parentState(treeNode);
                // A MIXED node is not selected, so toggling it selects it and, through
                // propagation, all of its children.
                boolean newState = !treeNode.isSelected();
                treeNode.applySelection(newState);
                fireValueChanged(path);
                // Bubble event to parent nodes
                if (parentState != null) {
                    // Ancestors can only change if the parent did, because refreshState calls
                    // setState only on a change; in that case every ancestor up to the root is
                    // reported.
                    if (!parentState.equals(parentState(treeNode))) {
                        while (path.getPathCount() > 1) {
                            path = path.getParentPath();
                            fireValueChanged(path);
                        }
                    }
                }
                // After the ancestor walk path is the root, so the whole tree is reported;
                // otherwise only the toggled subtree is. For example, selecting the last
                // unselected leaf under a MIXED parent makes that parent SELECTED and reports
                // every row.
                updateChildPaths(path);
            }
        }
        // Make sure selection/hover is cleared
        clearPress();
        // Runs even when nothing was toggled, so a click or key on a disabled or plain node still
        // drops the pressed and hovered look.
        clearHover();
    }

    private void press(TreePath path) {
        Object treePathComponent = path.getLastPathComponent();
        if (treePathComponent instanceof TriStateTreeNode) {
            TriStateTreeNode pressNode = (TriStateTreeNode) treePathComponent;
            // Hover is cleared for any TriStateTreeNode, but only an enabled one is recorded and
            // flagged as pressed.
            clearHover();
            if (pressNode.isEnabled()) {
                // Track pressed node
                pressedNode = pressNode;
                pressedPath = path;

                // Mark as pressed
                pressNode.pressed = true;

                // Notify observers
                fireValueChanged(path);
            }
        }
    }

    private void hover(TreePath path) {
        Object treePathComponent = path.getLastPathComponent();
        if (treePathComponent instanceof TriStateTreeNode) {
            // Clear up existing
            TriStateTreeNode hoverNode = (TriStateTreeNode) treePathComponent;
            // Hovering the same node again clears and then sets its flag, reporting its row twice.
            if (hoveredNode != null) {
                clearHover();
            }

            if (hoverNode.isEnabled()) {
                // Mark as hovered
                hoverNode.hovered = true;

                // Tracked hovered node
                hoverNode.setEnabled(true);
                hoveredNode = hoverNode;
                hoverPath = path;

                // Notify observers
                fireValueChanged(hoverPath);
            }
        } else {
            // Invalid. Make sure cleared.
            clearHover();
        }
    }

    /**
     * Simple Mouse listener implementation for our {@link TriStateTreeNode}.
     */
    private final class TreeEventListener extends MouseMotionAdapter
            implements MouseListener, KeyListener {

        @Override
        public final void mouseMoved(MouseEvent e) {
            // The bounds test keeps hover to the row's cell; pointing beside or below the rows
            // clears it.
            TreePath p = TriStateTreeHandler.this.getPathForEvent(e);
            Rectangle r = TriStateTreeHandler.this.getPathBounds(p);
            if (r != null && r.contains(e.getX(), e.getY())) {
                TriStateTreeHandler.this.hover(p);
            } else {
                TriStateTreeHandler.this.clearHover();
            }
        }

        @Override
        public final void mouseClicked(MouseEvent e) {
            // AWT sends mouseClicked after mouseReleased, so the pressed and hovered flags are
            // already cleared when toggle runs.
            final TreePath p = TriStateTreeHandler.this.getPathForEvent(e);
            final Rectangle r = TriStateTreeHandler.this.getPathBounds(p);
            if (r != null && r.contains(e.getX(), e.getY())) {
                TriStateTreeHandler.this.toggle(p);
            }
        }

        @Override
        public final void mouseEntered(MouseEvent e) {
            // Need to implement to satisfy Listener interface.
        }

        @Override
        public final void mouseExited(MouseEvent e) {
            // Need to implement to satisfy Listener interface.
        }

        @Override
        public final void mousePressed(MouseEvent e) {
            final TreePath p = TriStateTreeHandler.this.getPathForEvent(e);
            final Rectangle r = TriStateTreeHandler.this.getPathBounds(p);
            if (r != null && r.contains(e.getX(), e.getY())) {
                TriStateTreeHandler.this.press(p);
            }
        }

        /**
         * Release clears pressed and hover wherever the pointer is, even off the pressed row.
         */
        @Override
        public final void mouseReleased(MouseEvent e) {
            // Clear pressed/hovered states
            TriStateTreeHandler.this.clearPress();
            TriStateTreeHandler.this.clearHover();
        }

        @Override
        public final void keyPressed(KeyEvent e) {
            // Required by KeyListener interface
        }

        @Override
        public final void keyTyped(KeyEvent e) {
            // Required by KeyListener interface
        }

        @Override
        public final void keyReleased(KeyEvent e) {
            int key = e.getKeyCode();

            // Toggle state when SPACE or ENTER is pressed
            if (key == KeyEvent.VK_ENTER || key == KeyEvent.VK_SPACE) {
                // Only act on a single selection
                if (TriStateTreeHandler.this.tree.getSelectionCount() == 1) {
                    // Toggles the selected row wherever the mouse is, going through the same
                    // enabled check and reporting as a click.
                    TreePath selectedPath = TriStateTreeHandler.this.tree.getSelectionPath();
                    TriStateTreeHandler.this.toggle(selectedPath);
                }
            }
        }

    }
}
