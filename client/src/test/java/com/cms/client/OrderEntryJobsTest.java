package com.cms.client;

import static com.cms.client.ClientFixture.find;
import static com.cms.client.ClientFixture.onEdt;
import static com.cms.client.ClientFixture.press;
import static com.cms.client.ClientFixture.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cms.plugin.DefaultPlugin;
import com.cms.plugin.oe.ui.OrderSummaryTable;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Disabled;
import org.junit.jupiter.api.Test;

/** The order entry part's jobs, from the main window against the stand-in server. */
class OrderEntryJobsTest {

    private static ClientShell shell;
    private static JTable orders;

    @BeforeAll
    static void open() throws Exception {
        shell = ClientFixture.shell();
        DefaultPlugin part = onEdt(() -> {
            for (int i = 0; i < shell.getPartList().getModel().getSize(); i++) {
                DefaultPlugin p = shell.getPartList().getModel().getElementAt(i);
                if (p.getClass().getName().endsWith("OrderEntryTaskController")) {
                    return p;
                }
            }
            throw new AssertionError("Order Entry is not listed");
        });
        onEdt(() -> shell.openPart(part));
        waitFor("the order list", () -> !find(shell.getContentPane(), OrderSummaryTable.class,
                Component::isShowing).isEmpty());
        orders = onEdt(() -> find(shell.getContentPane(), OrderSummaryTable.class, c -> true).get(0));
    }

    /** The order numbers the list shows. */
    private static List<String> orderNumbers() {
        return call(() -> {
            List<String> numbers = new ArrayList<>();
            for (int row = 0; row < orders.getRowCount(); row++) {
                numbers.add(String.valueOf(orders.getModel().getValueAt(orders.convertRowIndexToModel(row), 0)));
            }
            return numbers;
        });
    }

    /** Runs on the event thread; for use inside waitFor conditions. */
    private static <T> T call(java.util.concurrent.Callable<T> task) {
        try {
            return javax.swing.SwingUtilities.isEventDispatchThread() ? task.call() : onEdt(task);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    @Disabled("Job not working yet: see issue 11")
    void orderListIsRefreshedFromTheServer() throws Exception {
        press("Refresh Order List");
        waitFor("the seeded orders", () -> orderNumbers().contains("10001"));
        assertTrue(orderNumbers().contains("10002"));
        assertEquals("Acme Industrial Supply", call(() -> orders.getModel().getValueAt(
                orderNumbers().indexOf("10001"), 3)));
    }
}
