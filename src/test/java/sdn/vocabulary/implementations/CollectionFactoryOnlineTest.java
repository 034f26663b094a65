/*
 * Checks online loading against StandIn, whose accepted(key) gives the collection the factory
 * should have stored. It covers description fields, elements, escaping, mapped descriptions and
 * file names. It then checks that reload leaves a current local file alone while a newer service
 * version replaces it and its mapped file. It also checks that copy constructors keep values read
 * from files and that unknown keys are refused. All tests share one temporary directory and the
 * factory singleton set up once, so files written by one test are seen by the next.
 */
package sdn.vocabulary.implementations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import bodc.soap.Concept;
import bodc.soap.ConceptCollection;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import sdn.internal.Element;
import sdn.internal.EshortLabel;
import sdn.internal.Vocabulary;
import sdn.internal.Vtitle;
import sdn.internal.Vversion;
import sdn.vocabulary.interfaces.ICollection;
import sdn.vocabulary.interfaces.ICollectionDescription;
import sdn.vocabulary.interfaces.ICollectionFactory;
import sdn.vocabulary.interfaces.IElement;
import sdn.vocabulary.interfaces.VocabularyException;

/**
 * Load collections online, and the rules it rests on.
 */
public class CollectionFactoryOnlineTest {

    @ClassRule
    public static TemporaryFolder folder = new TemporaryFolder();
    private static StandIn standIn;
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

    private static File file(String name) {
        return new File(dir, name);
    }

    @Test
    public void loadsCollectionsOnline() throws Exception {
        ICollectionFactory factory = CollectionFactory.getInstance();
        factory.loadCollections(true, "P01", "P09");
        ICollection p01 = factory.getCollection(true, "P01");

        // Expected values come from accepted at assertion time, not fixed numbers, since bump in
        // another test raises the version.
        ConceptCollection cc = standIn.accepted("P01");
        int version = cc.getCollectionVersion();
        ICollectionDescription description = p01.getDescription();
        assertEquals("P01", description.getKey());
        // Current key and URI carry no version; versioned ones carry the number, for example
        // SDN:P01:959: for version 959.
        assertEquals("SDN:P01::", description.getCurrentKey());
        assertEquals("SDN:P01:" + version + ":", description.getVersionedKey());
        assertEquals("http://vocab.nerc.ac.uk/collection/P01/current/", description.getCurrentURI());
        assertEquals("http://vocab.nerc.ac.uk/collection/P01/" + version + "/", description.getVersionedURI());
        assertEquals(version, description.getVersion());
        assertEquals(cc.getCollectionTitle(), description.getLabel());
        // The stored date must round-trip: the GMT parse of the service text equals the date read
        // back from the local file.
        assertEquals(Collection.getModifiedGmt(cc.getModified()), description.getLastUpdate());

        // the accepted members only, with their labels, short labels and dates
        assertEquals(cc.getMembers().getConcept().size(), p01.getElements().size());
        for (Concept c : cc.getMembers().getConcept()) {
            IElement e = p01.getElementFromKey(Element.getKey(c.getIdentifier()));
            assertEquals("SDN:P01:" + version + ":" + e.getKey(), e.getVersionedKey());
            // Expects the first preferred label to be the English one that Collection.write keeps.
            assertEquals(c.getPrefLabel().get(0).getValue(), e.getLabel());
            assertEquals(c.getAltLabel(), e.getShortLabel());
            assertEquals(Collection.getModifiedGmt(c.getModified()), e.getLastUpdate());
        }
        assertFalse(p01.hasElementFromKey("TEMPST01"));
        // a label with &, < and quotes survives the write and the read back
        assertEquals("Salinity of the water body by CTD & \"in-situ\" <corrected> sensor", p01.getElementFromKey("SSALST01").getLabel());
        assertEquals("Sal_'CTD'", p01.getElementFromKey("SSALST01").getShortLabel());

        // P01 points into P09 and into itself
        assertEquals(2, p01.getMappedDescriptions().size());
        // A mapped description carries the version of that collection in the factory's list.
        assertEquals(standIn.accepted("P09").getCollectionVersion(), p01.getMappedDescriptionFromKey("P09").getVersion());
        assertTrue(p01.hasMappedDescriptionFromKey("P01"));

        // Files written: the shared list, the P01 file and its mapped file, and the P09 file, each
        // named with its version.
        assertTrue(file("vocabularies.xml").isFile());
        assertTrue(file("SDN.P01." + version + ".xml").isFile());
        assertTrue(file("vocabularies.SDN.P01." + version + ".xml").isFile());
        assertTrue(file("SDN.P09." + standIn.accepted("P09").getCollectionVersion() + ".xml").isFile());
    }

    @Test
    public void currentFileIsKeptAndNewerVersionReplacesIt() throws Exception {
        ICollectionFactory factory = CollectionFactory.getInstance();
        int version = standIn.accepted("P01").getCollectionVersion();
        factory.loadCollections(true, "P01");
        File old = file("SDN.P01." + version + ".xml");
        String xml = new String(Files.readAllBytes(old.toPath()), StandardCharsets.UTF_8);
        // Changes a short label in the local file only, to see whether reload rewrites it.
        Files.write(old.toPath(), xml.replace("\"P_sal\"", "\"P_sal_kept\"").getBytes(StandardCharsets.UTF_8));

        factory.reload();
        // Version and date are not older than the service's, so the edited file is kept.
        assertEquals("P_sal_kept", factory.getCollection(true, "P01").getElementFromKey("PSALPR01").getShortLabel());

        // bump raises the P01 version at the service, so the next reload writes a new file.
        standIn.bump("P01");
        factory.reload();
        ICollection p01 = factory.getCollection(true, "P01");
        assertEquals(version + 1, p01.getDescription().getVersion());
        assertEquals("P_sal", p01.getElementFromKey("PSALPR01").getShortLabel());
        assertTrue(file("SDN.P01." + (version + 1) + ".xml").isFile());
        // The old version's file and its mapped file are deleted after the new ones are written.
        assertFalse(old.exists());
        assertFalse(file("vocabularies.SDN.P01." + version + ".xml").exists());
    }

    @Test
    public void copiesKeepTheValuesReadFromTheFiles() throws Exception {
        ICollection p01 = CollectionFactory.getInstance().getCollection(true, "P01");
        ConceptCollection cc = standIn.accepted("P01");
        // values read from a file have no default value
        Vocabulary description = (Vocabulary) p01.getDescription();
        // Copy constructors such as Vtitle(Vtitle) must carry the value read from the file, here
        // compared with the service's title.
        assertEquals(cc.getCollectionTitle(), new Vtitle(description.getVtitle()).getValue());
        assertEquals(cc.getCollectionVersion() + "", new Vversion(description.getVversion()).getValue());
        Concept first = cc.getMembers().getConcept().get(0);
        EshortLabel shortLabel = ((Element) p01.getElementFromKey(Element.getKey(first.getIdentifier()))).getEshortLabel();
        assertEquals(first.getAltLabel(), new EshortLabel(shortLabel).getValue());
    }

    @Test
    public void unknownKeyIsRefused() {
        try {
            // ZZZ has three characters, so the refusal comes from it being unknown rather than
            // from its length.
            CollectionFactory.getInstance().loadCollections(true, "ZZZ");
            fail();
        } catch (VocabularyException ex) {
            assertTrue(ex.getMessage(), ex.getMessage().contains(VocabularyException.COLLECTION_KEY_UNEXPECTED));
        }
    }
}
