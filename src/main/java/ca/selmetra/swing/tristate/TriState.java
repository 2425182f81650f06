/*
 * Names the three check states shared by the check box, its icon and the tree nodes; toString
 * gives each state its lowercase name.
 */
package ca.selmetra.swing.tristate;

/**
 * Generic TriState enumeration.
 */
public enum TriState {

    SELECTED, UNSELECTED, MIXED;

    public final String toString() {
        String s = null;
        switch (this) {
            case SELECTED:
                s = "selected";
                break;

            case UNSELECTED:
                s = "unselected";
                break;

            case MIXED:
                s = "mixed";
                break;

            default:
                break;
        }

        return s;
    }

}
