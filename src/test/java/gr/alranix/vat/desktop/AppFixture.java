package gr.alranix.vat.desktop;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.lang.reflect.InvocationTargetException;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * Starts the program once for all the tests of a run, the way its main does, and drives its
 * windows on the event thread. Modal dialogs are opened with later() and answered through
 * waitFor(), so no test waits on one.
 */
final class AppFixture {

    private AppFixture() {
    }

    static synchronized GsisVatView view() throws Exception {
        if (GsisVatApp.countriesGlobal == null) {
            GsisVatApp.main(new String[0]);
        }
        long end = System.currentTimeMillis() + 60000;
        while (System.currentTimeMillis() < end) {
            GsisVatView view = onEdt(() -> {
                try {
                    GsisVatApp app = GsisVatApp.getApplication();
                    return app.getMainView() instanceof GsisVatView && app.getMainFrame().isShowing()
                            ? (GsisVatView) app.getMainView() : null;
                } catch (IllegalStateException notYet) {
                    return null;
                }
            });
            if (view != null) {
                return view;
            }
            Thread.sleep(100);
        }
        throw new AssertionError("the main window did not show");
    }

    static <T> T onEdt(Callable<T> task) throws Exception {
        AtomicReference<T> result = new AtomicReference<T>();
        AtomicReference<Exception> failure = new AtomicReference<Exception>();
        try {
            SwingUtilities.invokeAndWait(() -> {
                try {
                    result.set(task.call());
                } catch (Exception e) {
                    failure.set(e);
                }
            });
        } catch (InvocationTargetException e) {
            throw new AssertionError(e.getCause());
        }
        if (failure.get() != null) {
            throw failure.get();
        }
        return result.get();
    }

    static void run(Runnable task) throws Exception {
        onEdt(() -> {
            task.run();
            return null;
        });
    }

    /** Starts a task that opens a modal dialog, without waiting for it. */
    static void later(Runnable task) {
        SwingUtilities.invokeLater(task);
    }

    /** Asks the event thread until the query gives a value, for up to 20 seconds. */
    static <T> T poll(Callable<T> query, String what) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            T found = onEdt(query);
            if (found != null) {
                return found;
            }
            Thread.sleep(50);
        }
        throw new AssertionError(what);
    }

    /** The showing window of that type, or null; on the event thread. */
    static <T extends Window> T showing(Class<T> type) {
        for (Window w : Window.getWindows()) {
            if (type.isInstance(w) && w.isShowing()) {
                return type.cast(w);
            }
        }
        return null;
    }

    /** The showing window of that type, once it shows. */
    static <T extends Window> T waitFor(Class<T> type) throws Exception {
        return poll(() -> showing(type), type.getSimpleName() + " did not show");
    }

    /** The first component of that type in a showing dialog, or null; on the event thread. */
    static <T extends Component> T inDialog(Class<T> type) {
        for (Window w : Window.getWindows()) {
            T found = w instanceof JDialog && w.isShowing() ? find((JDialog) w, null, type) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Waits until the event thread has handled what is queued, dialogs closed included. */
    static void settle() throws Exception {
        for (int i = 0; i < 3; i++) {
            run(() -> { });
            Thread.sleep(50);
        }
    }

    /** The component of that name and type under root. */
    static <T extends Component> T find(Container root, String name, Class<T> type) {
        for (Component c : root.getComponents()) {
            if (type.isInstance(c) && (name == null || name.equals(c.getName()))) {
                return type.cast(c);
            }
            if (c instanceof Container) {
                T found = find((Container) c, name, type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static JTabbedPane tabs(GsisVatView view) {
        return find(view.getComponent(), "jTabbedPane1", JTabbedPane.class);
    }

    /** The content of the country tab at that index. */
    static Container tab(GsisVatView view, int index) throws Exception {
        return onEdt(() -> (Container) tabs(view).getComponentAt(index));
    }

    /** Presses the named button without waiting, since it may open a modal dialog. */
    static void click(Container root, String name) {
        later(() -> find(root, name, AbstractButton.class).doClick());
    }

    /** Answers the showing message box with the button of that text and gives back its message. */
    static String answer(String button) throws Exception {
        String message = poll(() -> {
            for (Window w : Window.getWindows()) {
                JOptionPane pane = w instanceof JDialog && w.isShowing() ? find((JDialog) w, null, JOptionPane.class) : null;
                if (pane != null) {
                    for (AbstractButton b : buttons(pane)) {
                        if (button.equals(b.getText())) {
                            b.doClick();
                            return String.valueOf(pane.getMessage());
                        }
                    }
                }
            }
            return null;
        }, "no message box with " + button);
        settle();
        return message;
    }

    /** Types the text into the showing input box and presses OK. */
    static String answerInput(String text) throws Exception {
        JTextField input = poll(() -> {
            JOptionPane pane = inDialog(JOptionPane.class);
            return pane != null && pane.getWantsInput() ? find(pane, null, JTextField.class) : null;
        }, "no input box");
        run(() -> input.setText(text));
        return answer("OK");
    }

    private static java.util.List<AbstractButton> buttons(Container root) {
        java.util.List<AbstractButton> all = new java.util.ArrayList<AbstractButton>();
        for (Component c : root.getComponents()) {
            if (c instanceof AbstractButton) {
                all.add((AbstractButton) c);
            } else if (c instanceof Container) {
                all.addAll(buttons((Container) c));
            }
        }
        return all;
    }

    /** Clears the form as New does, and adds the country through the Add country dialog. */
    static GsisVatView freshWithCountry(String country) throws Exception {
        GsisVatView view = view();
        run(() -> {
            view.initialise();
            view.haschanged = false;
        });
        addCountry(view, country);
        return view;
    }

    static void addCountry(GsisVatView view, String country) throws Exception {
        later(view::addCountry);
        AddCountry dialog = waitFor(AddCountry.class);
        run(() -> dialog.jListCountries.setSelectedValue(country, false));
        click(dialog, "jButtonOK");
        settle();
    }
}
