/*
 * Checks the mapping from P09 elements to the P01 elements they point at, built online from what
 * the endpoint published by StandIn serves, then read back offline. Each test gets its own
 * temporary directory and factory through newFactory, while one StandIn shared by the class serves
 * a copy of the collection files and sets the vocab2.wsdl property that online loads use. Expected
 * keys are worked out separately, from the link URIs of the raw concepts StandIn.accepted returns.
 * They are then compared, as sorted sets, with the keys the mapping reports. The mapping file name
 * ties the stored mapping to the versions of both collections.
 */
package sdn.vocabulary.implementations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import bodc.soap.BroadMatch;
import bodc.soap.Concept;
import bodc.soap.NarrowMatch;
import bodc.soap.Related;
import bodc.soap.SameAs;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import sdn.internal.Element;
import sdn.internal.Mapped;
import sdn.internal.Match;
import sdn.vocabulary.interfaces.ICollection;
import sdn.vocabulary.interfaces.ICollectionDescription;
import sdn.vocabulary.interfaces.ICollectionFactory;
import sdn.vocabulary.interfaces.ICollectionMapping;
import sdn.vocabulary.interfaces.IElement;
import sdn.vocabulary.interfaces.VocabularyException;

/**
 * The mapping of P09 elements to the P01 elements they point at.
 */
public class CollectionMappingTest {

    /**
     * The rule creates the folder before setUp and deletes it after the class, so the served data
     * and every test directory go away together.
     */
    @ClassRule
    public static TemporaryFolder folder = new TemporaryFolder();
    /**
     * Started once in setUp and stopped in tearDown, so the endpoint on its port stays up for all
     * the tests.
     */
    private static StandIn standIn;

    @BeforeClass
    public static void setUp() throws Exception {
        // Must come before any online load: the StandIn constructor sets the vocab2.wsdl system
        // property to the port it publishes on.
        standIn = new StandIn(folder.newFolder("data"));
        // Installs a first factory on a separate folder; the tests build their own factories
        // through newFactory.
        CollectionFactory.newInstance(folder.newFolder("local"));
    }

    @AfterClass
    public static void tearDown() {
        standIn.stop();
    }

    /**
     * A new factory on a directory, as a program started later would have.
     */
    private static ICollectionFactory newFactory(File directory) throws VocabularyException {
        // getInstance returns the factory that newInstance just set up, so every call starts from
        // what is on disk in directory.
        CollectionFactory.newInstance(directory, null);
        return CollectionFactory.getInstance();
    }

    private static File mappingFile(File directory, ICollection to, ICollectionDescription from) {
        // P01 version first, then P09 version: P01 version 959 with P09 version 12 gives
        // mapping.SDN.P01.959.SDN.P09.12.xml.
        return new File(directory, "mapping.SDN.P01." + to.getDescription().getVersion() + ".SDN.P09." + from.getVersion() + ".xml");
    }

    /**
     * A sorted set, so the comparison ignores order and duplicates.
     */
    private static TreeSet<String> keys(List<IElement> elements) {
        TreeSet<String> keys = new TreeSet<String>();
        for (IElement e : elements) {
            keys.add(e.getKey());
        }
        return keys;
    }

    /**
     * The keys of the elements of P01 that the URIs point at, http://vocab.nerc.ac.uk/collection/P01/current/KEY/
     */
    private static TreeSet<String> intoP01(List<String> uris, ICollection to) {
        TreeSet<String> keys = new TreeSet<String>();
        for (String uri : uris) {
            String[] fields = uri.split("/");
            // Links into other collections, and P01 keys absent from the loaded collection, are
            // not expected in the mapping.
            if (fields[4].equals("P01") && to.hasElementFromKey(fields[6])) {
                keys.add(fields[6]);
            }
        }
        return keys;
    }

    private static Element element(String key) {
        Element element = new Element();
        // Only the key is set, since the XML checks look at keys alone.
        element.getEkey().setValue(key);
        return element;
    }

    @Test
    public void mapsTheElementsOfFromThatPointIntoTo() throws Exception {
        // A fresh folder, so the mapping is built here rather than found on disk from another
        // test.
        File dir = folder.newFolder();
        ICollectionFactory factory = newFactory(dir);
        ICollection to = factory.getCollection(true, "P01");
        // The P09 description comes from P01's list of mapped collections, not from loading P09
        // itself.
        ICollectionDescription from = to.getMappedDescriptionFromKey("P09");
        ICollectionMapping mapping = factory.getMapping(true, to, from);
        // Building the mapping online also stores it under the versioned name.
        assertTrue(mappingFile(dir, to, from).isFile());

        TreeSet<String> fromKeys = new TreeSet<String>();
        for (Concept c : standIn.accepted("P09").getMembers().getConcept()) {
            // Element.getKey turns the concept identifier into the bare key that the mapping
            // methods take.
            String key = Element.getKey(c.getIdentifier());
            List<String> sameAs = new ArrayList<String>(), broad = new ArrayList<String>(), narrow = new ArrayList<String>(), related = new ArrayList<String>();
            for (SameAs l : c.getSameAs()) sameAs.add(l.getUri());
            for (BroadMatch l : c.getBroadMatch()) broad.add(l.getUri());
            for (NarrowMatch l : c.getNarrowMatch()) narrow.add(l.getUri());
            for (Related l : c.getRelated()) related.add(l.getUri());
            // Each relation is checked on its own, and the key is the failure message, so a
            // failure shows which concept differs.
            assertEquals(key, intoP01(sameAs, to), keys(mapping.getSameAsElements(key)));
            assertEquals(key, intoP01(broad, to), keys(mapping.getBroadElements(key)));
            assertEquals(key, intoP01(narrow, to), keys(mapping.getNarrowElements(key)));
            assertEquals(key, intoP01(related, to), keys(mapping.getRelatedElements(key)));
            // sameAs now becomes the union of all four link lists: a concept counts as mapped if
            // any relation reaches an element of P01.
            sameAs.addAll(broad);
            sameAs.addAll(narrow);
            sameAs.addAll(related);
            if (!intoP01(sameAs, to).isEmpty()) {
                fromKeys.add(key);
            }
        }
        // Four P09 concepts in the copied data link into P01, and the mapping must list exactly
        // those.
        assertEquals(4, fromKeys.size());
        assertEquals(fromKeys, keys(mapping.getFromKeys()));
        // Returned elements must carry the same label and versioned key as P01's own element.
        for (IElement e : mapping.getSameAsElements("TEMP")) {
            assertEquals(to.getElementFromKey(e.getKey()).getLabel(), e.getLabel());
            assertEquals(to.getElementFromKey(e.getKey()).getVersionedKey(), e.getVersionedKey());
        }
        // A key with no mapping gives an empty list.
        assertTrue(mapping.getSameAsElements("NONE").isEmpty());
        assertTrue(mapping.getRelatedElements("NONE").isEmpty());

        // offline, a new factory reads the same mapping back
        factory = newFactory(dir);
        // Reads from the file the online call stored, and P01 is loaded from disk first because
        // getMapping(false) is given the local collection.
        factory.loadCollections(false, "P01");
        ICollection localTo = factory.getCollection(false, "P01");
        ICollectionMapping local = factory.getMapping(false, localTo, localTo.getMappedDescriptionFromKey("P09"));
        assertEquals(keys(mapping.getFromKeys()), keys(local.getFromKeys()));
        assertEquals(keys(mapping.getNarrowElements("CPHL")), keys(local.getNarrowElements("CPHL")));
    }

    @Test
    public void aMatchWritesTheListsItShowsOnly() {
        // Only the element key and the exact list should reach the XML: related is hidden and
        // broad is set to null, so neither their tags nor their elements appear.
        Match match = new Match();
        match.getElement().getEkey().setValue("SDN:P09:12:TEMP");
        match.getExact().getElements().add(element("SDN:P01:959:TEMPPR01"));
        match.getRelated().getElements().add(element("SDN:P01:959:PRESPR01"));
        match.getRelated().hide(true);
        match.setBroad(null);
        String xml = match.getXml().toString();
        assertTrue(xml, xml.contains("\"SDN:P09:12:TEMP\"") && xml.contains("<exact>") && xml.contains("\"SDN:P01:959:TEMPPR01\""));
        assertFalse(xml, xml.contains("PRESPR01") || xml.contains("<related>") || xml.contains("<broad>") || xml.contains("<narrow>"));

        // a default without a part drops that part
        Match noElement = new Match();
        noElement.setElement(null);
        // The default's null element replaces the key set above, so that key disappears from the
        // XML as well.
        match.setDefaultMatch(noElement);
        assertNull(match.getElement());
        assertFalse(match.getXml().toString().contains("SDN:P09:12:TEMP"));
        Mapped noVocabulary = new Mapped();
        noVocabulary.setVocabulary(null);
        Mapped mapped = new Mapped();
        // Mapped behaves the same way: a null vocabulary in the default clears it.
        mapped.setDefaultMapped(noVocabulary);
        assertNull(mapped.getVocabulary());
    }

    @Test
    public void unboundAndNotLocalMappingsAreRefused() throws Exception {
        ICollectionFactory factory = newFactory(folder.newFolder());
        ICollection to = factory.getCollection(true, "P01");
        try {
            // C17 is not among the collections P01 maps to, so the mapping is refused as not
            // bound.
            factory.getMapping(true, to, factory.getCollection(true, "C17").getDescription());
            fail();
        } catch (VocabularyException ex) {
            // Only the start is compared, because the message begins with the constant.
            assertTrue(ex.getMessage(), ex.getMessage().startsWith(VocabularyException.MAPPING_NOT_BOUND));
        }
        try {
            // P09 is bound, but with false the mapping must already be on disk, and this new
            // folder holds none.
            factory.getMapping(false, to, to.getMappedDescriptionFromKey("P09"));
            fail();
        } catch (VocabularyException ex) {
            assertTrue(ex.getMessage(), ex.getMessage().startsWith(VocabularyException.MAPPING_NOT_LOCAL));
        }
    }

    @Test
    public void currentMappingIsKeptAndNewerOneRebuildsIt() throws Exception {
        File dir = folder.newFolder();
        ICollectionFactory factory = newFactory(dir);
        ICollection to = factory.getCollection(true, "P01");
        ICollectionDescription from = to.getMappedDescriptionFromKey("P09");
        factory.getMapping(true, to, from);
        File old = mappingFile(dir, to, from);
        String xml = new String(Files.readAllBytes(old.toPath()), StandardCharsets.UTF_8);
        // Marks the stored file: if the edited label survives a new factory, the mapping was read
        // from disk and not rebuilt.
        Files.write(old.toPath(), xml.replace("\"Sea temperature\"", "\"Sea temperature kept\"").getBytes(StandardCharsets.UTF_8));

        factory = newFactory(dir);
        to = factory.getCollection(true, "P01");
        ICollectionMapping mapping = factory.getMapping(true, to, to.getMappedDescriptionFromKey("P09"));
        assertTrue(mapping.getFromKeys().stream().anyMatch(e -> e.getLabel().equals("Sea temperature kept")));

        // bump raises P09's collectionVersion and modified date in the served copy, so the next
        // online load gets a new version and a new mapping name.
        standIn.bump("P09");
        factory.reload();
        factory = newFactory(dir);
        to = factory.getCollection(true, "P01");
        // from now comes from P09 loaded online at its new version.
        from = factory.getCollection(true, "P09").getDescription();
        mapping = factory.getMapping(true, to, from);
        assertEquals(standIn.accepted("P09").getCollectionVersion(), from.getVersion());
        assertTrue(mappingFile(dir, to, from).isFile());
        // The file named after the old P09 version is gone.
        assertFalse(old.exists());
        // The rebuilt mapping has the served label again, not the edited one.
        assertTrue(mapping.getFromKeys().stream().anyMatch(e -> e.getLabel().equals("Sea temperature")));

        // a newer date in the same version rebuilds the mapping under the same name
        standIn.touch("P01");
        // touch raises only P01's modified date, so the versions and file name stay the same, yet
        // the mapping is built again and still has four keys.
        factory.reload();
        to = factory.getCollection(true, "P01");
        assertEquals(4, factory.getMapping(true, to, to.getMappedDescriptionFromKey("P09")).getFromKeys().size());
        assertTrue(mappingFile(dir, to, from).isFile());
    }
}
