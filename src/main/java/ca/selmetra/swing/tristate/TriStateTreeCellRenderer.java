/*
 * Draws tree rows with the look and feel's default renderer, then replaces the icon of each
 * TriStateTreeNode with one chosen by its press, hover, enabled and check state.
 */
package ca.selmetra.swing.tristate;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * A tri state tree cell renderer implementation
 */
public class TriStateTreeCellRenderer extends DefaultTreeCellRenderer {
	/**
	 * Class name of the look and feel that the cached icons and colours were last loaded for; null
	 * until the first row is drawn.
	 */
	private String lookAndFeelName;
	
	/*
	 * (non-Javadoc)
	 * @see javax.swing.tree.DefaultTreeCellRenderer#getTreeCellRendererComponent(javax.swing.JTree, java.lang.Object, boolean, boolean, boolean, int, boolean)
	 */
	public Component getTreeCellRendererComponent(final JTree tree, final Object value, final boolean sel, final boolean expanded, final boolean leaf, final int row, final boolean hasFocus) {
		// Reloads icons and colours only when the look and feel class changes, so a theme switch
		// is picked up without redoing this work for every row.
		if ((this.lookAndFeelName == null) || (!this.lookAndFeelName.equals(UIManager.getLookAndFeel().getClass().getName()))) {
			this.lookAndFeelName = UIManager.getLookAndFeel().getClass().getName();
			this.setLeafIcon(UIManager.getIcon("Tree.leafIcon"));
			this.setClosedIcon(UIManager.getIcon("Tree.closedIcon"));
			this.setOpenIcon(UIManager.getIcon("Tree.openIcon"));
			this.setTextSelectionColor(UIManager.getColor("Tree.selectionForeground"));
			this.setTextNonSelectionColor(UIManager.getColor("Tree.textForeground"));
			this.setBackgroundSelectionColor(UIManager.getColor("Tree.selectionBackground"));
			this.setBackgroundNonSelectionColor(UIManager.getColor("Tree.textBackground"));
			this.setBorderSelectionColor(UIManager.getColor("Tree.selectionBorderColor"));
			this.updateUI();
		}
		DefaultTreeCellRenderer src = (DefaultTreeCellRenderer) super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
		if (value instanceof TriStateTreeNode) {
			// Tri-state rows take the tree's own background as the component background.
			src.setBackground(tree.getBackground());
			TriStateTreeNode triStateTreeNode = (TriStateTreeNode) value;
			Icon ico = null;
			// Press wins over hover and hover over the enabled look, so a node that is both
			// pressed and hovered shows the pressed icon for its state.
			if (triStateTreeNode.pressed) {
				ico = TriStateIcons.getPressedIcon(triStateTreeNode.getState());
			} else if (triStateTreeNode.hovered) {
				ico = TriStateIcons.getRolloverIcon(triStateTreeNode.getState());
			} else if (triStateTreeNode.isEnabled()) {
				ico = TriStateIcons.getIcon(triStateTreeNode.getState());
			} else {
				ico = TriStateIcons.getDisabledIcon(triStateTreeNode.getState());
			}
			src.setIcon(ico);
		}
		return src;
	}
	
}
