/*
 * Runs SwingCollectionFactory in a visible window and checks three things: loads run behind its
 * progress dialog, a load called during another one waits for it, and a failed load leaves an
 * error to acknowledge. The factory is itself the JDialog, so the test finds the progress bar and
 * the Acknowledge Error button by searching its component tree. waitFor then polls the bar and the
 * visibility of the dialog and frame until a load has finished. Needs a display, since real
 * windows are shown.
 */
package sdn.vocabulary.implementations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JProgressBar;

import org.junit.AfterClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import sdn.internal.Element;
import sdn.vocabulary.interfaces.ISwingCollectionFactory;

/**
 * The loads behind the progress dialog, in a real window (the tests need a display).
 */
public class SwingCollectionFactoryTest {

    @ClassRule
    public static TemporaryFolder folder = new TemporaryFolder();
    private static StandIn standIn;

    @AfterClass
    public static void tearDown() {
        standIn.stop();
    }

    /**
     * Depth-first: a container's children are searched before its later siblings, and the first
     * component that passes the test is returned, or null if none does.
     */
    private static Component find(Container container, Predicate<Component> test) {
        for (Component c : container.getComponents()) {
            if (test.test(c)) {
                return c;
            }
            if (c instanceof Container) {
                Component found = find((Container) c, test);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Checks every 100 ms for up to 300 tries, about 30 seconds, then asserts, so a timeout
        // fails the test instead of hanging.
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            Thread.sleep(100);
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void loadsBehindTheDialogAndShowsErrors() throws Exception {
        standIn = new StandIn(folder.newFolder("data"));
        JFrame frame = new JFrame("program");
        // The owner frame is shown, so the test can see it hidden during an error and shown again
        // afterwards.
        frame.setVisible(true);
        SwingCollectionFactory.newInstance(folder.newFolder("local"), frame);
        ISwingCollectionFactory factory = SwingCollectionFactory.getInstance();
        JDialog dialog = (JDialog) factory;
        JProgressBar progress = (JProgressBar) find(dialog, c -> c instanceof JProgressBar);
        JButton acknowledge = (JButton) find(dialog, c -> c instanceof JButton && "Acknowledge Error".equals(((JButton) c).getText()));

        factory.loadCollections(true, "P01", "P09");
        // A load is over when the bar is at its maximum, the dialog has closed and the frame is
        // visible again.
        waitFor(() -> progress.getValue() == progress.getMaximum() && !dialog.isVisible() && frame.isVisible());
        assertEquals(standIn.accepted("P01").getMembers().getConcept().size(), factory.getCollection("P01").getElements().size());

        // a load called while another runs waits for it, and each keeps its own arguments
        factory.loadCollections(true, "C17");
        // Called while the C17 load may still be running, so a single wait below covers both
        // loads.
        factory.loadSubCollection("GERMANY", true, "C17", "06..");
        waitFor(() -> progress.getValue() == progress.getMaximum() && !dialog.isVisible() && frame.isVisible());
        assertEquals(standIn.accepted("C17").getMembers().getConcept().size(), factory.getCollection("C17").getElements().size());
        assertEquals(standIn.accepted("C17").getMembers().getConcept().stream().filter(c -> Element.getKey(c.getIdentifier()).matches("06..")).count(),
                factory.getSubCollection("GERMANY", "C17", "06..").getElements().size());

        // ZZZ is not among the served collections, so this load fails, and the dialog stays open
        // with the frame hidden until the error is acknowledged.
        factory.loadCollections(true, "ZZZ");
        waitFor(acknowledge::isShowing);
        assertTrue(dialog.isVisible());
        assertFalse(frame.isVisible());
        // The button's panel turns red (RGB 253, 120, 120) to show the error.
        assertEquals(new Color(253, 120, 120), acknowledge.getParent().getBackground());
        // Clicking closes the dialog and brings the frame back.
        acknowledge.doClick();
        assertFalse(dialog.isVisible());
        assertTrue(frame.isVisible());
    }
}
