/*
 * Checks reading collections without the service. A class setup loads P01 and P09 online into a
 * temporary local directory, keeps the online P01 for comparison and stops StandIn. Each test then
 * builds a new factory on a directory and checks one case. Offline reads must match the online
 * load, and loads needing the stopped service must fail with messages naming each problem. A new
 * StandIn must put the factory back online, and collection keys are checked by length.
 */
package sdn.vocabulary.implementations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;
import java.util.HashSet;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import sdn.vocabulary.interfaces.ICollection;
import sdn.vocabulary.interfaces.ICollectionFactory;
import sdn.vocabulary.interfaces.VocabularyException;

/**
 * Read collections offline, from what an online load left in the local directory.
 */
public class CollectionFactoryOfflineTest {

    @ClassRule
    public static TemporaryFolder folder = new TemporaryFolder();
    private static File dir;
    private static ICollection online;

    @BeforeClass
    public static void loadOnlineThenStopTheService() throws Exception {
        StandIn standIn = new StandIn(folder.newFolder("data"));
        dir = folder.newFolder("local");
        CollectionFactory.newInstance(dir);
        CollectionFactory.getInstance().loadCollections(true, "P01", "P09");
        online = CollectionFactory.getInstance().getCollection(true, "P01");
        standIn.stop();
    }

    /**
     * A new factory on the directory, as a program started later would have.
     */
    private static ICollectionFactory newFactory(File directory) throws VocabularyException {
        // newInstance replaces the factory getInstance returns, so each test starts from the files
        // alone, not from collections held in memory.
        CollectionFactory.newInstance(directory, null);
        return CollectionFactory.getInstance();
    }

    @Test
    public void readsOffline() throws Exception {
        ICollectionFactory factory = newFactory(dir);
        factory.loadCollections(false, "P01", "P09");
        ICollection p01 = factory.getCollection(false, "P01");
        // A different object, but its description, element set and mapped descriptions equal the
        // online ones; elements are compared as sets so order does not count.
        assertTrue(p01 != online);
        assertEquals(online.getDescription(), p01.getDescription());
        assertEquals(new HashSet<Object>(online.getElements()), new HashSet<Object>(p01.getElements()));
        assertEquals(online.getMappedDescriptions(), p01.getMappedDescriptions());
        assertEquals("P09", factory.getCollection(false, "P09").getDescription().getKey());
    }

    @Test
    public void failingServiceFallsBackToLocalFiles() throws Exception {
        ICollectionFactory factory = newFactory(dir);
        try {
            // P01 is local and current; C17 has to be fetched from the stopped service
            factory.loadCollections(true, "P01", "C17");
            fail();
        } catch (VocabularyException ex) {
            // One exception reports both the switch to offline and the missing C17 file, with the
            // detail in parentheses after the code.
            assertTrue(ex.getMessage(), ex.getMessage().contains(VocabularyException.COLLECTION_SWITCH_OFFLINE));
            assertTrue(ex.getMessage(), ex.getMessage().contains(VocabularyException.COLLECTION_NOT_LOCAL + " (C17"));
        }
        // P01 stays readable from its local file after the failed load.
        assertEquals(online.getElements().size(), factory.getCollection(false, "P01").getElements().size());
    }

    @Test
    public void serviceBackAfterAFailedReloadReadsTheLocalCollectionList() throws Exception {
        File other = folder.newFolder();
        // Only the collection list is copied, so no collection file exists locally and the reload
        // cannot be served from files.
        Files.copy(new File(dir, "vocabularies.xml").toPath(), new File(other, "vocabularies.xml").toPath());
        ICollectionFactory factory = newFactory(other);
        try {
            factory.reload();
            fail();
        } catch (VocabularyException ex) {
            assertTrue(ex.getMessage(), ex.getMessage().contains(VocabularyException.COLLECTION_SWITCH_OFFLINE));
        }
        // With a new StandIn running, loading C17 online works again, so the earlier failure did
        // not leave the factory stuck offline.
        StandIn back = new StandIn(folder.newFolder());
        try {
            factory.loadCollections(true, "C17");
            assertEquals(back.accepted("C17").getMembers().getConcept().size(), factory.getCollection(true, "C17").getElements().size());
        } finally {
            back.stop();
        }
    }

    @Test
    public void offlineWithoutLocalFileIsRefused() throws Exception {
        // An empty directory: the offline getCollection message starts with COLLECTION_NOT_LOCAL.
        ICollectionFactory factory = newFactory(folder.newFolder());
        try {
            factory.getCollection(false, "P01");
            fail();
        } catch (VocabularyException ex) {
            assertTrue(ex.getMessage(), ex.getMessage().startsWith(VocabularyException.COLLECTION_NOT_LOCAL));
        }
    }

    @Test
    public void keysOfThreeCharactersAreKeptAndOfFourCut() throws Exception {
        ICollectionFactory factory = newFactory(dir);
        assertEquals("P01", factory.getCollection(false, "P01").getDescription().getKey());
        // A four-character key is cut to its first three, so P09X reads P09.
        assertEquals("P09", factory.getCollection(false, "P09X").getDescription().getKey());
        // Two and five characters are refused with the code followed by the key in parentheses,
        // for example the code then (P0).
        for (String key : new String[] {"P0", "P01XY"}) {
            try {
                factory.getCollection(false, key);
                fail(key);
            } catch (VocabularyException ex) {
                assertEquals(VocabularyException.COLLECTION_KEY_UNEXPECTED + " (" + key + ")", ex.getMessage());
            }
        }
    }
}
