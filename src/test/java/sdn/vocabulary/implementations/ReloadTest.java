/*
 * Checks that reload fetches again, online, every collection, sub collection and mapping loaded so
 * far, and brings them to the versions the endpoint serves after a change. The test records the
 * P01 and C17 versions, raises them through StandIn.bump, reloads, and compares each with the old
 * number plus one. Mapping files must follow P01's new version.
 */
package sdn.vocabulary.implementations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.AfterClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import sdn.vocabulary.interfaces.ICollection;
import sdn.vocabulary.interfaces.ICollectionDescription;
import sdn.vocabulary.interfaces.ICollectionFactory;
import sdn.vocabulary.interfaces.ICollectionMapping;

/**
 * Reload fetches again, online, everything loaded so far.
 */
public class ReloadTest {

    @ClassRule
    public static TemporaryFolder folder = new TemporaryFolder();
    private static StandIn standIn;

    @AfterClass
    public static void tearDown() {
        standIn.stop();
    }

    @Test
    public void reloadFetchesEverythingAtTheNewestVersions() throws Exception {
        // StandIn comes before the factory, so the vocab2.wsdl property already points at its
        // port.
        standIn = new StandIn(folder.newFolder("data"));
        File dir = folder.newFolder("local");
        CollectionFactory.newInstance(dir);
        ICollectionFactory factory = CollectionFactory.getInstance();
        // Everything loaded here, including GERMANY filtered to keys matching 06.., is what reload
        // has to fetch again.
        factory.loadCollections(true, "P01", "P09");
        factory.loadSubCollection("GERMANY", true, "C17", "06..");
        ICollection to = factory.getCollection(true, "P01");
        factory.loadMappings(true, to, to.getMappedDescriptionFromKey("P09"));
        int p01 = to.getDescription().getVersion();
        int c17 = factory.getSubCollection("GERMANY", true, "C17", "06..").getDescription().getVersion();

        standIn.bump("P01");
        standIn.bump("C17");
        // Only P01 and C17 changed; P09 must still equal the version the endpoint serves.
        factory.reload();

        to = factory.getCollection(true, "P01");
        assertEquals(p01 + 1, to.getDescription().getVersion());
        assertEquals(standIn.accepted("P09").getCollectionVersion(), factory.getCollection(true, "P09").getDescription().getVersion());
        ICollection germany = factory.getSubCollection("GERMANY", true, "C17", "06..");
        assertEquals(c17 + 1, germany.getDescription().getVersion());
        // The filter survives reload: three C17 keys in the copied data match 06...
        assertEquals(3, germany.getElements().size());
        ICollectionDescription from = to.getMappedDescriptionFromKey("P09");
        ICollectionMapping mapping = factory.getMapping(true, to, from);
        assertEquals(4, mapping.getFromKeys().size());
        // Mapped elements now carry P01's new version.
        assertEquals(p01 + 1, mapping.getSameAsElements("TEMP").get(0).getVersion());
        assertTrue(new File(dir, "mapping.SDN.P01." + (p01 + 1) + ".SDN.P09." + from.getVersion() + ".xml").isFile());
        // The file named after the old P01 version has been removed.
        assertFalse(new File(dir, "mapping.SDN.P01." + p01 + ".SDN.P09." + from.getVersion() + ".xml").exists());
    }
}
