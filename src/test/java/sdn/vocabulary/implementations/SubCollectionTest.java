/*
 * Checks that a sub collection keeps those elements of a collection whose key matches a regular
 * expression, is stored under its own id, and can be read back offline by that id. Expected keys
 * come from the concepts StandIn.accepted serves, filtered with String.matches, so the filter has
 * to fit the whole key. The test also checks the file names in the local folder and that the
 * description keeps the parent collection's key, version and title.
 */
package sdn.vocabulary.implementations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import bodc.soap.Concept;
import bodc.soap.ConceptCollection;

import java.io.File;
import java.util.TreeSet;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import sdn.internal.Element;
import sdn.vocabulary.interfaces.ICollection;
import sdn.vocabulary.interfaces.ICollectionFactory;
import sdn.vocabulary.interfaces.IElement;

/**
 * Sub collections, the elements of a collection whose key matches a filter, stored under an id.
 */
public class SubCollectionTest {

    @ClassRule
    public static TemporaryFolder folder = new TemporaryFolder();
    private static StandIn standIn;
    /**
     * Kept so the test can look for the files the factory writes.
     */
    private static File dir;

    @BeforeClass
    public static void setUp() throws Exception {
        standIn = new StandIn(folder.newFolder("data"));
        dir = folder.newFolder("local");
        CollectionFactory.newInstance(dir);
    }

    @AfterClass
    public static void tearDown() {
        standIn.stop();
    }

    private static TreeSet<String> keys(ICollection collection) {
        TreeSet<String> keys = new TreeSet<String>();
        for (IElement e : collection.getElements()) {
            keys.add(e.getKey());
        }
        return keys;
    }

    private static TreeSet<String> expected(ConceptCollection cc, String filter) {
        TreeSet<String> keys = new TreeSet<String>();
        for (Concept c : cc.getMembers().getConcept()) {
            String key = Element.getKey(c.getIdentifier());
            // A null filter keeps every key, as the ALL sub collection does; 06.. keeps only
            // four-character keys that begin with 06.
            if (filter == null || key.matches(filter)) {
                keys.add(key);
            }
        }
        return keys;
    }

    @Test
    public void subCollectionsKeepTheMatchingElementsUnderTheirIds() throws Exception {
        ICollectionFactory factory = CollectionFactory.getInstance();
        ConceptCollection c17 = standIn.accepted("C17");
        ICollection germany = factory.getSubCollection("GERMANY", true, "C17", "06..");
        ICollection all = factory.getSubCollection("ALL", true, "C17", null);

        assertEquals(expected(c17, "06.."), keys(germany));
        assertEquals(3, keys(germany).size());
        assertEquals(expected(c17, null), keys(all));
        // The versioned key names the parent C17, not the id GERMANY.
        assertEquals("SDN:C17:" + c17.getCollectionVersion() + ":", germany.getDescription().getVersionedKey());
        assertEquals(c17.getCollectionTitle(), germany.getDescription().getLabel());
        // Two files per sub collection, one plain and one prefixed vocabularies., both named with
        // the id and C17's version.
        assertTrue(new File(dir, "SDN.GERMANY." + c17.getCollectionVersion() + ".xml").isFile());
        assertTrue(new File(dir, "vocabularies.SDN.GERMANY." + c17.getCollectionVersion() + ".xml").isFile());

        // offline, a new factory reads the same back by id
        CollectionFactory.newInstance(dir, null);
        // A new factory working offline finds GERMANY by id in the same folder.
        assertEquals(expected(c17, "06.."), keys(CollectionFactory.getInstance().getSubCollection("GERMANY", false, "C17", "06..")));
    }
}
