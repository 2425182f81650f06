/*
 * Tree node holding a selected flag and a tri-state kept in step with its neighbours: a state
 * change fires listeners, recomputes the parent from its children and pushes the new state down
 * the subtree unless it is MIXED. Inserting or removing a child recomputes this node, which can
 * cascade upward. pressed and hovered are display flags set by TriStateTreeHandler and read by the
 * renderer.
 */
package ca.selmetra.swing.tristate;

import javax.swing.event.EventListenerList;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;

public class TriStateTreeNode extends DefaultMutableTreeNode {
    /**
     * True exactly when state is SELECTED; every state setter keeps the two in step, so a MIXED
     * node reads as unselected.
     */
    private boolean selected;
    private boolean enabled = true;
    private TriState state = TriState.UNSELECTED;
    private EventListenerList listenerList;

    boolean pressed;
    boolean hovered;

    public TriStateTreeNode(String text) {
        super(text);
        this.listenerList = new EventListenerList();
    }

    /**
     * Removes the child at <code>index</code> and recomputes this node's
     * state from its remaining children.
     *
     * @see #insert
     */
    public void remove(int index) {
        super.remove(index);
        refreshState(this);
    }

    public void insert(MutableTreeNode newChild, int childIndex) {
        // DefaultMutableTreeNode.add goes through insert, so appending a child also recomputes
        // this node.
        super.insert(newChild, childIndex);
        refreshState(this);
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    /**
     * Only gates toggle, press and hover in the handler and picks the disabled icon; it changes no
     * state and is not propagated.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isSelected() {
        return this.selected;
    }

    /**
     * Sets the selection; on a change, notifies listeners and updates the
     * parent and child nodes.
     *
     * @param select the new selection
     */
    final void applySelection(boolean select) {
        this.selected = select;
        TriState old = this.state;
        this.state = (select ? TriState.SELECTED : TriState.UNSELECTED);
        // Listeners see the new state before the parent is refreshed and the children are
        // overwritten.
        if (old != this.state) {
            TreeNode parent = this.getParent();
            TriStateEvent evt = new TriStateEvent(this, this.state);
            fireStateChanged(evt);

            // Handle parent selection
            if (parent != null && parent instanceof TriStateTreeNode) {
                refreshState((TriStateTreeNode) parent);
            }

            // Handle child selection
            this.propagateToChildren(this);
        }
    }

    public TriState getState() {
        return this.state;
    }

    public void setState(TriState state) {
        TriState old = this.state;
        this.state = state;
        this.selected = (state == TriState.SELECTED);
        // Unlike applySelection this also accepts MIXED, which still refreshes the parent but
        // stops propagateToChildren.
        if (old != state) {
            TriStateEvent evt = new TriStateEvent(this, state);
            fireStateChanged(evt);
            TreeNode parent = this.getParent();
            if (parent != null && parent instanceof TriStateTreeNode) {
                TriStateTreeNode tspn = (TriStateTreeNode) parent;
                refreshState(tspn);
            }

            this.propagateToChildren(this);
        }
    }

    /**
     * Used only for downward propagation: it fires listeners but neither refreshes the parent nor
     * recurses, since propagateToChildren does the walk.
     */
    private void applyState(TriState state) {
        TriState old = this.state;
        this.state = state;
        if (old != state) {
            TriStateEvent evt = new TriStateEvent(this, state);
            fireStateChanged(evt);
        }
        this.selected = (state == TriState.SELECTED);
    }

    private void propagateToChildren(TriStateTreeNode node) {
        if (node == null) {
            return;
        }
        // Stopping at MIXED keeps each child's own state instead of forcing every descendant to
        // MIXED.
        if (node.getState().equals(TriState.MIXED)) {
            // don't propagate further if set on mixed
            return;
        }
        int c = node.getChildCount();
        for (int i = 0; i < c; i++) {
            TreeNode child = node.getChildAt(i);
            if (child != null && child instanceof TriStateTreeNode) {
                TriStateTreeNode cNode = (TriStateTreeNode) child;
                cNode.applyState(node.getState());
                this.propagateToChildren(cNode);
            }
        }
    }

    /**
     * Counts direct children that are SELECTED or UNSELECTED; MIXED and non-tri-state children
     * count as neither.
     */
    private static void refreshState(TriStateTreeNode node) {
        boolean checked = false;
        boolean clear = false;
        int c = node.getChildCount();
        int cs = 0, cc = 0;
        for (int i = 0; i < c; i++) {
            TreeNode child = node.getChildAt(i);
            if (child != null && child instanceof TriStateTreeNode) {
                TriStateTreeNode cNode = (TriStateTreeNode) child;
                checked = false;
                clear = false;
                switch (cNode.getState()) {
                    case SELECTED:
                        checked = true;
                        break;

                    case UNSELECTED:
                        clear = true;
                        break;

                    default:
                }
                if (checked) {
                    cs++;
                }
                if (clear) {
                    cc++;
                }
            }
        }

        TriState state = TriState.MIXED;
        // c counts every child, so a non-tri-state child forces MIXED: two SELECTED nodes plus one
        // plain node give cs 2 of c 3. With no children cs == c == 0, so the node becomes
        // SELECTED.
        if (cs == c) {
            state = TriState.SELECTED;
        } else if (cc == c) {
            state = TriState.UNSELECTED;
        }
        if (!node.state.equals(state)) {
            // setState refreshes this node's own parent and pushes its new state down, which is
            // how one change cascades through the tree.
            node.setState(state);
        }
    }

    public void addTriStateListener(TriStateListener l) {
        this.listenerList.add(TriStateListener.class, l);
    }

    public void removeTriStateListener(TriStateListener l) {
        this.listenerList.remove(TriStateListener.class, l);
    }

    private void fireStateChanged(TriStateEvent evt) {
        Object[] listeners = this.listenerList.getListeners(TriStateListener.class);
        // Notifies from the last array entry to the first; the array is a copy, so a listener
        // added during the loop misses this event.
        for (int i = listeners.length - 1; i >= 0; --i) {
            TriStateListener tml = (TriStateListener) listeners[i];
            if (tml != null) {
                tml.stateChanged(evt);
            }
        }

    }

}
