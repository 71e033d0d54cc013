package com.cms.client;

import com.cms.stubs.server.StandInServer;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

/**
 * Test fixture: starts the stand-in server on a free loopback port, sets the client up against it
 * as the program's start does, and opens the main window; helpers run code on the event thread
 * and wait for what the user would see.
 */
public final class ClientFixture {
    private static StandInServer server;
    private static ClientShell shell;

    private ClientFixture() {
    }

    /** The one main window of the test run, against the one stand-in server. */
    public static synchronized ClientShell shell() throws Exception {
        if (shell == null) {
            server = StandInServer.start(0);
            System.setProperty("cms.port", String.valueOf(server.getPort()));
            System.setProperty("cms.downloadPort", String.valueOf(server.getPort()));
            CmsClient.setUp(CmsClient.settings());
            shell = onEdt(() -> {
                ClientShell s = new ClientShell();
                s.setVisible(true);
                return s;
            });
        }
        return shell;
    }

    public static StandInServer server() {
        return server;
    }

    public static <T> T onEdt(Callable<T> task) throws Exception {
        AtomicReference<T> result = new AtomicReference<>();
        AtomicReference<Exception> failure = new AtomicReference<>();
        SwingUtilities.invokeAndWait(() -> {
            try {
                result.set(task.call());
            } catch (Exception e) {
                failure.set(e);
            }
        });
        if (failure.get() != null) {
            throw failure.get();
        }
        return result.get();
    }

    public static void onEdt(Runnable task) throws Exception {
        SwingUtilities.invokeAndWait(task);
    }

    /** Waits up to ten seconds for the condition, checked on the event thread. */
    public static void waitFor(String what, BooleanSupplier condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            if (onEdt(() -> condition.getAsBoolean())) {
                return;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("Timed out waiting for " + what);
    }

    /** Every showing component below the given one that passes the test. */
    public static <T extends Component> List<T> find(Container root, Class<T> type, Predicate<T> test) {
        List<T> found = new ArrayList<>();
        for (Component c : root.getComponents()) {
            if (type.isInstance(c) && test.test(type.cast(c))) {
                found.add(type.cast(c));
            }
            if (c instanceof Container) {
                found.addAll(find((Container) c, type, test));
            }
        }
        return found;
    }

    /**
     * Presses the first showing button with that text in any open window; the press itself is
     * queued, so a modal dialog it opens does not block the test.
     */
    public static void press(String text) throws Exception {
        AbstractButton button = onEdt(() -> {
            for (Window w : Window.getWindows()) {
                if (w.isShowing()) {
                    List<AbstractButton> b = find(w, AbstractButton.class, x -> text.equals(x.getText()) && x.isShowing());
                    if (!b.isEmpty()) {
                        return b.get(0);
                    }
                }
            }
            throw new AssertionError("No button " + text);
        });
        SwingUtilities.invokeLater(button::doClick);
    }

    /**
     * The handler of that descriptor, its model set to one of another kind, is handed a reply with
     * that body and then a second reply: the request is answered and the second reply comes next.
     */
    public static void aReplyForAModelOfAnotherKindIsReportedAndReadToItsEnd(
            com.cms.plugin.data.newreq.RequestResponseDescriptor d, Class<?> otherModel, String body) throws Exception {
        d.setCmsDataModelClassName(otherModel.getName());
        com.cms.plugin.data.newreq.Request request = new com.cms.plugin.data.newreq.Request(d);
        java.util.concurrent.atomic.AtomicBoolean answered = new java.util.concurrent.atomic.AtomicBoolean();
        request.addNewResponseListener(new com.cms.plugin.data.newreq.ResponseCompletedListener() {
            public void requestCompleted() {
                answered.set(true);
            }
        });
        com.cms.plugin.data.newreq.RequestResponseDispatcher.dispatchErrorPlaceHolderRequest(request);
        com.cms.plugin.handlers.NewCmsClientHandler handler = (com.cms.plugin.handlers.NewCmsClientHandler) Class
                .forName(d.getDefaultHandler()).getDeclaredConstructor().newInstance();
        handler.setRequestResponseDescriptor(d);
        com.cms.xml.saxstreamer.Saxer saxer = com.cms.plugin.data.newreq.RequestResponseDispatcher.buildSaxer(
                new com.cms.common.record.InputRecord("<Replies><" + d.getResponseName() + "><DataRequestID>"
                        + request.getRequestId() + "</DataRequestID>" + body + "</" + d.getResponseName() + "><Next/></Replies>"));
        saxer.pop();
        handler.evaluate(saxer);
        org.junit.jupiter.api.Assertions.assertTrue(answered.get(), d.getResponseName());
        org.junit.jupiter.api.Assertions.assertEquals("Next", saxer.peekTag(), d.getResponseName());
    }
}
