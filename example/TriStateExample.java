/*
 * Builds a small tree of tri-state nodes, shows it in a JTree with a TriStateTreeHandler attached,
 * and puts a TriStateCheckBox above it in one frame. Every node and the box print their state
 * changes. The root and the box are linked both ways, so changing either one sets the other.
 */
import java.awt.BorderLayout;
import java.util.Enumeration;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreeNode;

import ca.selmetra.swing.tristate.TriStateCheckBox;
import ca.selmetra.swing.tristate.TriStateTreeHandler;
import ca.selmetra.swing.tristate.TriStateTreeNode;

/**
 * Opens a TriStateCheckBox tied to the root of a tri-state JTree and prints every state change.
 */
public class TriStateExample {

    public static void main(String[] args) {
        // Building and showing the Swing components happens on the event dispatch thread.
        SwingUtilities.invokeLater(TriStateExample::show);
    }

    private static void show() {
        TriStateTreeNode root = new TriStateTreeNode("Fruit");
        TriStateTreeNode citrus = new TriStateTreeNode("Citrus");
        citrus.add(new TriStateTreeNode("Orange"));
        citrus.add(new TriStateTreeNode("Lemon"));
        TriStateTreeNode durian = new TriStateTreeNode("Durian");
        // Durian stays disabled, and a disabled node does not toggle when clicked.
        durian.setEnabled(false);
        root.add(citrus);
        root.add(new TriStateTreeNode("Apple"));
        root.add(durian);

        JTree tree = new JTree(root);
        // No reference is kept; the handler is created only for what it installs on the tree.
        new TriStateTreeHandler(tree);

        TriStateCheckBox box = new TriStateCheckBox("All fruit");
        box.setMnemonic('A');

        box.addTriStateListener(evt -> System.out.println("box: " + evt.getState()));
        // Preorder visits the root first and then every descendant, so all four nodes and the root
        // get a printing listener.
        Enumeration<TreeNode> nodes = root.preorderEnumeration();
        while (nodes.hasMoreElements()) {
            ((TriStateTreeNode) nodes.nextElement()).addTriStateListener(
                    evt -> System.out.println(evt.getSource() + ": " + evt.getState()));
        }
        // The box and the root feed each other, but the box fires only on a real change, so
        // setting the state that is already held stops the echo.
        root.addTriStateListener(evt -> box.setState(evt.getState()));
        box.addTriStateListener(evt -> {
            // The states change outside the tree's own input handling, so the tree is repainted to
            // show the new icons.
            root.setState(evt.getState());
            tree.repaint();
        });

        JFrame frame = new JFrame("Tri-state example");
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.add(box, BorderLayout.NORTH);
        frame.add(new JScrollPane(tree), BorderLayout.CENTER);
        frame.setSize(300, 250);
        frame.setVisible(true);
    }
}
