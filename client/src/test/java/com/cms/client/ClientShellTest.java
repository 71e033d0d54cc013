package com.cms.client;

import static com.cms.client.ClientFixture.find;
import static com.cms.client.ClientFixture.onEdt;
import static com.cms.client.ClientFixture.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.cms.common.ClientResourceManager;
import com.cms.common.ui.generic_selector.SelectorFactory;
import com.cms.common.ui.generic_selector.server_filtering_selector.ComboBoxSelector;
import com.cms.common.ui.generic_selector.server_filtering_selector.PagingSelectorUtility;

import java.awt.Window;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/** The main window's own jobs: start and quit, and the selector against the stand-in. */
class ClientShellTest {

    @Test
    void startsWithThePartsListedAndQuits() throws Exception {
        ClientShell main = ClientFixture.shell();
        ClientShell other = onEdt(() -> {
            ClientShell s = new ClientShell();
            s.setVisible(true);
            return s;
        });
        try {
            assertEquals(ClientShell.parts().size(), (int) onEdt(() -> other.getPartList().getModel().getSize()));
            onEdt(other::quit);
            assertFalse(onEdt(other::isDisplayable));
        } finally {
            ClientResourceManager.setResource(ClientResourceManager.CLIENT_SHELL, main);
        }
    }

    @Test
    void selectorDialogShowsRowsFromTheServerAndNoneForANonMatch() throws Exception {
        ClientFixture.shell();
        JFrame frame = onEdt(() -> {
            JFrame f = new JFrame("selector");
            f.add(SelectorFactory.getPartSelector(SelectorFactory.ORDER_ENTRY));
            f.pack();
            f.setVisible(true);
            return f;
        });
        JButton prompt = onEdt(() -> find(frame.getContentPane(), JButton.class,
                b -> "ComboBoxSelector.promptButton".equals(b.getName())).get(0));
        waitFor("the selector to be ready", prompt::isEnabled);
        SwingUtilities.invokeLater(prompt::doClick);
        waitFor("the selector dialog", () -> rows() >= 0);
        onEdt(() -> selectorUtility().updateSearchFor("P"));
        waitFor("rows in the selector dialog", () -> rows() > 0);
        onEdt(() -> selectorUtility().updateSearchFor("NO SUCH PART"));
        waitFor("no rows for a search that matches nothing", () -> rows() == 0);
        onEdt(() -> {
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog) {
                    w.dispose();
                }
            }
            frame.dispose();
        });
    }

    private static PagingSelectorUtility selectorUtility() {
        for (Window w : Window.getWindows()) {
            if (w instanceof JDialog && w.isShowing()) {
                List<PagingSelectorUtility> u = find((JDialog) w, PagingSelectorUtility.class, x -> true);
                if (!u.isEmpty()) {
                    return u.get(0);
                }
            }
        }
        return null;
    }

    private static int rows() {
        PagingSelectorUtility u = selectorUtility();
        if (u == null) {
            return -1;
        }
        List<JTable> t = find(u, JTable.class, x -> true);
        return t.isEmpty() ? -1 : t.get(0).getRowCount();
    }
}
