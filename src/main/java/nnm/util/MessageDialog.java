/*
 * Builds a modeless dialog with the message above an OK button, shows it centred on screen and
 * returns while it stays open.
 */
package nnm.util;

import java.awt.BorderLayout;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;

/**
 * A small message window with an OK button. It shows itself and returns at once; OK closes it
 * and the hidden owner the caller made for it.
 */
public class MessageDialog extends JDialog {

    public MessageDialog(final JDialog owner, String message, String title) {
        super(owner, title, false);
        // The label is added first, and the tests read it back as component 0 of the content pane.
        add(new JLabel(message, JLabel.CENTER), BorderLayout.CENTER);
        JButton ok = new JButton("OK");
        ok.addActionListener(e -> {
            dispose();
            owner.dispose();
        });
        add(ok, BorderLayout.SOUTH);
        pack();
        setLocationRelativeTo(null);
        setVisible(true);
    }
}
