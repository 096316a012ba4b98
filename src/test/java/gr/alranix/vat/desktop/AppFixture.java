package gr.alranix.vat.desktop;

import java.awt.Window;
import java.lang.reflect.InvocationTargetException;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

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

    /** The showing window of that type, once it shows. */
    static <T extends Window> T waitFor(Class<T> type) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            T found = onEdt(() -> {
                for (Window w : Window.getWindows()) {
                    if (type.isInstance(w) && w.isShowing()) {
                        return type.cast(w);
                    }
                }
                return null;
            });
            if (found != null) {
                return found;
            }
            Thread.sleep(50);
        }
        throw new AssertionError(type.getSimpleName() + " did not show");
    }

    /** Waits until the event thread has handled what is queued, dialogs closed included. */
    static void settle() throws Exception {
        for (int i = 0; i < 3; i++) {
            run(() -> { });
            Thread.sleep(50);
        }
    }
}
