package pnm.util;

import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.Insets;

/**
 * Adds a component to a container laid out by a GridBagLayout, with all its constraints given in
 * one call. The container must already have its GridBagLayout.
 */
public class GridBagLayoutAdder {

    /**
     * Adds c to parent.
     *
     * @param gridx, gridy              cell of the component
     * @param weightx, weighty          share of extra space
     * @param gridheight, gridwidth     number of cells spanned down and across
     * @param anchor, fill              GridBagConstraints anchor and fill values
     * @param top, left, bottom, right  insets
     * @param ipadx, ipady              internal padding
     */
    public static void add(Container parent, Component c,
                           int gridx, int gridy,
                           double weightx, double weighty,
                           int gridheight, int gridwidth,
                           int anchor, int fill,
                           int top, int left, int bottom, int right,
                           int ipadx, int ipady) {
        // A fresh constraints object on each call means no setting carries over from the previous
        // component.
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = gridx;
        gbc.gridy = gridy;
        gbc.weightx = weightx;
        gbc.weighty = weighty;
        // The height comes before the width here, while the GridBagConstraints constructor takes
        // gridwidth before gridheight. Callers must not swap them.
        gbc.gridheight = gridheight;
        gbc.gridwidth = gridwidth;
        gbc.anchor = anchor;
        gbc.fill = fill;
        gbc.insets = new Insets(top, left, bottom, right);
        gbc.ipadx = ipadx;
        gbc.ipady = ipady;
        // The parent must already use a GridBagLayout. Other layout managers ignore or refuse a
        // GridBagConstraints.
        parent.add(c, gbc);
    }
}
