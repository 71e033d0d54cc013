package org.cms.intellisense;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

import javax.swing.JList;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

/**
 * Command-line completion shared by every command field: it remembers the phrases the user
 * has entered (addPhrase) and, while the user types in the serviced field, offers the
 * remembered phrases that start with the typed text in a list under the field. Up/Down pick
 * one, Enter takes it, Escape closes the list. While the list shows, active() is true so the
 * field's own Enter and Escape handling stays out of the way. The phrases are saved with the
 * instance (it is serializable) between sessions.
 */
public class IntellisenseTextComponentListener implements Serializable {

    private static final long serialVersionUID = 1L;

    /** At most this many suggestions show. */
    private static final int MAX_SUGGESTIONS = 10;

    /**
     * One instance serves every field. setServicedComponent moves it from field to field.
     */
    private static IntellisenseTextComponentListener sharedInstance = new IntellisenseTextComponentListener();

    /**
     * The sorted set drops duplicates and keeps phrases with a shared prefix next to each other.
     * This lets suggest() walk tailSet and stop at the first phrase that does not match.
     */
    private final TreeSet<String> phrases = new TreeSet<String>();

    /** Longest phrase kept; -1 for no limit. */
    private int maxWordLength = -1;

    /**
     * UI state is not saved. After loading, these fields are null: active() is false, and the
     * listener and popup are rebuilt on first use.
     */
    private transient JTextComponent servicedComponent;
    private transient JPopupMenu popup;
    private transient JList<String> list;
    private transient KeyListener keyListener;

    public static IntellisenseTextComponentListener getSharedInstance() {
        return sharedInstance;
    }

    /** Replaces the shared instance, e.g. with the one loaded from the user's word list. */
    public static void setSharedInstanse(IntellisenseTextComponentListener instance) {
        // A null instance is ignored, and the current one stays.
        if (instance != null) {
            sharedInstance = instance;
        }
    }

    public void addPhrase(String phrase) {
        if (phrase == null) {
            return;
        }
        String p = phrase.trim();
        // Phrases are stored trimmed. Empty phrases and phrases longer than the limit are dropped,
        // and a limit of 0 drops all.
        if (p.length() == 0 || (maxWordLength >= 0 && p.length() > maxWordLength)) {
            return;
        }
        phrases.add(p);
    }

    /**
     * Applies only to later addPhrase calls; phrases already kept are not pruned.
     */
    public void setMaxWordLength(int maxWordLength) {
        this.maxWordLength = maxWordLength;
    }

    /** True while the suggestion list is showing. */
    public boolean active() {
        return popup != null && popup.isVisible();
    }

    /** Makes this the completion of the given field (detaching it from the previous one). */
    public void setServicedComponent(JTextComponent component) {
        // Passing the current field again does nothing, so the key listener is never added to it
        // twice.
        if (component == servicedComponent) {
            return;
        }
        if (servicedComponent != null && keyListener != null) {
            servicedComponent.removeKeyListener(keyListener);
        }
        hide();
        servicedComponent = component;
        if (component == null) {
            return;
        }
        if (keyListener == null) {
            // Created once, then moved from field to field.
            keyListener = new KeyAdapter() {
                @Override
                public void keyPressed(KeyEvent e) {
                    if (!active()) {
                        return;
                    }
                    int kc = e.getKeyCode();
                    if (kc == KeyEvent.VK_DOWN || kc == KeyEvent.VK_UP) {
                        // Up on the first row and Down on the last stay put. The key is consumed
                        // either way, so the field's caret does not move.
                        int i = list.getSelectedIndex() + (kc == KeyEvent.VK_DOWN ? 1 : -1);
                        if (i >= 0 && i < list.getModel().getSize()) {
                            list.setSelectedIndex(i);
                        }
                        e.consume();
                    } else if (kc == KeyEvent.VK_ENTER) {
                        String chosen = list.getSelectedValue();
                        if (chosen != null) {
                            servicedComponent.setText(chosen);
                        }
                        hide();
                        e.consume();
                    } else if (kc == KeyEvent.VK_ESCAPE) {
                        hide();
                        e.consume();
                    }
                }

                @Override
                public void keyReleased(KeyEvent e) {
                    // Runs on release, after the field has taken the key, so suggest() sees the
                    // new text. Arrows have no character and do not reset the pick. Enter and
                    // Escape are left out so the list does not reopen right after closing.
                    if (Character.isDefined(e.getKeyChar()) && e.getKeyChar() != KeyEvent.CHAR_UNDEFINED
                            && e.getKeyCode() != KeyEvent.VK_ENTER && e.getKeyCode() != KeyEvent.VK_ESCAPE) {
                        suggest();
                    }
                }
            };
        }
        component.addKeyListener(keyListener);
    }

    private void suggest() {
        String typed = servicedComponent.getText().trim();
        List<String> matches = new ArrayList<String>();
        if (typed.length() > 0) {
            for (String p : phrases.tailSet(typed)) {
                // Sorted order means no later phrase can match once one does not. At most 10 are
                // taken. For example, typed "ab" with "ab", "abc", "abd", "b" offers "abc" and
                // "abd".
                if (!p.startsWith(typed) || matches.size() == MAX_SUGGESTIONS) {
                    break;
                }
                if (!p.equals(typed)) {
                    matches.add(p);
                }
            }
        }
        // Hides when there is nothing to offer, or when the field is not on screen and the popup
        // has nowhere to show.
        if (matches.isEmpty() || !servicedComponent.isShowing()) {
            hide();
            return;
        }
        if (popup == null) {
            popup = new JPopupMenu();
            // Neither the popup nor the list takes focus, so keys keep going to the field and its
            // listener.
            popup.setFocusable(false);
            list = new JList<String>();
            list.setFocusable(false);
            popup.add(new JScrollPane(list));
        }
        list.setListData(matches.toArray(new String[0]));
        // The first match is picked at once, so Enter takes it without any arrow key.
        list.setSelectedIndex(0);
        popup.pack();
        // Captured so the deferred show uses this field, even if setServicedComponent changes it
        // first.
        final JTextComponent c = servicedComponent;
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                // Shows the list just below the field, aligned with its left edge.
                popup.show(c, 0, c.getHeight());
            }
        });
    }

    private void hide() {
        if (popup != null) {
            popup.setVisible(false);
        }
    }
}
