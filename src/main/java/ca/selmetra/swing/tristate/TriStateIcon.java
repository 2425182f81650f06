/*
 * Paints the current look and feel's check box icon for a TriStateCheckBox and, when the owner is
 * MIXED, draws a filled square over its centre. loadResources fetches the delegate icon from
 * UIManager, and the owner's updateUI calls it again on each look and feel change, so size and
 * painting follow the new theme. Painting reads the owner's button model, enabled flag and state
 * on every call instead of caching them.
 */
package ca.selmetra.swing.tristate;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Component;
import java.awt.Composite;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.ButtonModel;
import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.UIManager;

/**
 * Check box icon of a {@link TriStateCheckBox} that also paints the mixed state.
 */
final class TriStateIcon implements Icon {
        private Icon icon;
        private JCheckBox dummyCheckBox;
        private TriStateCheckBox owner;

        TriStateIcon(TriStateCheckBox owner) {
            // loadResources touches only the icon and the spare check box, so it can run before
            // owner is set.
            this.loadResources();
            this.owner = owner;
        }

        final void loadResources() {
            this.dummyCheckBox = new JCheckBox();
            this.icon = UIManager.getIcon("CheckBox.icon");
        }

        public final int getIconHeight() {
            return this.icon.getIconHeight();
        }

        public final int getIconWidth() {
            return this.icon.getIconWidth();
        }

        public final void paintIcon(Component c, Graphics g, int x, int y) {
            Graphics2D g2d = (Graphics2D)g;
            Composite oldComposite = g2d.getComposite();

            // Under Motif a disabled owner is painted at 40% opacity; the old composite is put
            // back at the end.
            if (UIManager.getLookAndFeel().getClass().getName().endsWith("MotifLookAndFeel") && !this.owner.getButtonModel().isEnabled()) {
                g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.4F));
            }

            JCheckBox checkBox = null;
            // The delegate icon draws from the component's button model, so when c is not a
            // JCheckBox a spare check box sharing the owner's model and enabled flag stands in for
            // it.
            if (c != null && c instanceof JCheckBox) {
                checkBox = (JCheckBox)c;
            } else {
                if (this.dummyCheckBox == null) {
                    this.dummyCheckBox = new JCheckBox();
                }

                this.dummyCheckBox.setModel(this.owner.getButtonModel());
                this.dummyCheckBox.setEnabled(this.owner.isEnabled());
                checkBox = this.dummyCheckBox;
            }

            this.icon.paintIcon(checkBox, g, x, y);
            if (this.owner.getState().equals(TriState.MIXED)) {
                g.setColor(this.getMixedColor());
                // Centres a 7-pixel square: a 13-pixel icon at x 0 gives 13 / 2 - 3 = 3, covering
                // pixels 3 to 9.
                int xOffset = x + this.getIconWidth() / 2 - 3;
                int yOffset = y + this.getIconHeight() / 2 - 3;
                if (UIManager.getLookAndFeel().getClass().getName().endsWith("MotifLookAndFeel") && c != null) {
                    // Motif shifts the square 2 pixels right in left-to-right layouts and 3 pixels
                    // left otherwise.
                    xOffset += c.getComponentOrientation().isLeftToRight() ? 2 : -3;
                }

                g.fillRect(xOffset, yOffset, 7, 7);
            }

            g2d.setComposite(oldComposite);
        }

        private Color getMixedColor() {
            ButtonModel buttonModel = this.owner.getButtonModel();
            Color resultColor = null;
            // Motif uses the foreground colour; otherwise an enabled box uses darkShadow, or under
            // Windows the first colour when rolled over or when rollover is off; a disabled box
            // uses shadow.
            if (UIManager.getLookAndFeel().getClass().getName().endsWith("MotifLookAndFeel")) {
                resultColor = UIManager.getColor("CheckBox.foreground");
            } else if (buttonModel.isEnabled()) {
                if (UIManager.getLookAndFeel().getClass().getName().endsWith("WindowsLookAndFeel")) {
                    Color enabledColor = new Color(33, 161, 33);
                    if (buttonModel.isRollover() || !this.dummyCheckBox.isRolloverEnabled()) {
                        return enabledColor;
                    }

                    resultColor = new Color(116, 194, 116);
                } else {
                    resultColor = UIManager.getColor("CheckBox.darkShadow");
                }
            } else {
                resultColor = UIManager.getColor("CheckBox.shadow");
            }

            return resultColor;
        }
    }
