/*
 * Checks how TriStateTreeNode passes state through a root, parent and two-child tree. A set state
 * spreads down to every descendant. Each parent recomputes from its children, and that
 * recomputation climbs to the root. MIXED leaves children unchanged, and adding or removing
 * children makes the parent recompute.
 */
package ca.selmetra.swing.tristate;

import static org.junit.jupiter.api.Assertions.assertEquals;

import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.jupiter.api.Test;

class TriStateTreeNodeTest {

	private final TriStateTreeNode root = new TriStateTreeNode("root");
	private final TriStateTreeNode parent = new TriStateTreeNode("parent");
	private final TriStateTreeNode first = new TriStateTreeNode("first");
	private final TriStateTreeNode second = new TriStateTreeNode("second");

	TriStateTreeNodeTest() {
		this.parent.add(this.first);
		this.parent.add(this.second);
		this.root.add(this.parent);
	}

	@Test
	void stateSpreadsDownAndUp() {
		// SELECTED set on the root reaches the grandchildren.
		this.root.setState(TriState.SELECTED);
		assertEquals(TriState.SELECTED, this.first.getState());
		assertEquals(TriState.SELECTED, this.second.getState());

		this.root.setState(TriState.UNSELECTED);
		// One of two children is selected, so parent becomes MIXED, and root then becomes MIXED as
		// well.
		this.first.setState(TriState.SELECTED);
		assertEquals(TriState.MIXED, this.parent.getState());
		assertEquals(TriState.MIXED, this.root.getState());

		// With both children selected, parent and then root become SELECTED.
		this.second.setState(TriState.SELECTED);
		assertEquals(TriState.SELECTED, this.parent.getState());
		assertEquals(TriState.SELECTED, this.root.getState());
	}

	@Test
	void mixedLeavesChildrenAsTheyAre() {
		// MIXED set directly on a node changes none of its children.
		this.parent.setState(TriState.MIXED);
		assertEquals(TriState.UNSELECTED, this.first.getState());
		assertEquals(TriState.UNSELECTED, this.second.getState());
	}

	@Test
	void childrenChangesRecomputeTheParent() {
		this.first.setState(TriState.SELECTED);
		this.second.setState(TriState.SELECTED);
		// The new child starts UNSELECTED, so parent goes MIXED; removing it at index 2 brings
		// back SELECTED.
		this.parent.add(new TriStateTreeNode("third"));
		assertEquals(TriState.MIXED, this.parent.getState());
		this.parent.remove(2);
		assertEquals(TriState.SELECTED, this.parent.getState());

		// A plain child has no tri-state, so parent stays MIXED even after both tri-state children
		// are UNSELECTED.
		this.parent.add(new DefaultMutableTreeNode("plain"));
		assertEquals(TriState.MIXED, this.parent.getState());
		this.first.setState(TriState.UNSELECTED);
		this.second.setState(TriState.UNSELECTED);
		assertEquals(TriState.MIXED, this.parent.getState());
	}
}
