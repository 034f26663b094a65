/*
 * Runs the library from the command line. It sets up the factory singleton on a directory, taken
 * from the first argument or else vocabularies, and loads P01 and P09 either online or from the
 * files already there. It then prints P01's description, its first three elements and the
 * descriptions it maps to, and each P09 element with its same-as and narrower P01 elements. Calls
 * go newInstance, getInstance, loadCollections, then the getters, each passing the same online
 * flag.
 */
package example;

import java.io.File;

import sdn.vocabulary.implementations.CollectionFactory;
import sdn.vocabulary.interfaces.ICollection;
import sdn.vocabulary.interfaces.ICollectionDescription;
import sdn.vocabulary.interfaces.ICollectionFactory;
import sdn.vocabulary.interfaces.ICollectionMapping;
import sdn.vocabulary.interfaces.IElement;

/**
 * Example: loads P01 and P09 into a local directory, then prints P01, the collections it maps to,
 * and the P09 to P01 mapping. Arguments: the directory, then "offline" to read it without the service.
 */
public class VocabularyExample {

    public static void main(String[] args) throws Exception {
        // Online unless a second argument equals offline; any other second argument still means
        // online.
        boolean onLine = !(args.length > 1 && args[1].equals("offline"));
        CollectionFactory.newInstance(new File(args.length > 0 ? args[0] : "vocabularies"));
        ICollectionFactory factory = CollectionFactory.getInstance();
        factory.loadCollections(onLine, "P01", "P09");

        ICollection p01 = factory.getCollection(onLine, "P01");
        ICollectionDescription d = p01.getDescription();
        System.out.println(d.getVersionedKey() + " " + d.getLabel() + " (version " + d.getVersion() + ", " + d.getLastUpdate() + ")");
        System.out.println("  " + d.getVersionedURI());
        int i = 0;
        for (IElement e : p01.getElements()) {
            // i++ tests the old value, so elements 0, 1 and 2 print and the loop stops at the
            // fourth.
            if (i++ == 3) {
                break;
            }
            System.out.println("  " + e.getKey() + " [" + e.getShortLabel() + "] " + e.getLabel());
        }
        System.out.println("mapped collections:");
        for (ICollectionDescription m : p01.getMappedDescriptions()) {
            System.out.println("  " + m.getVersionedKey() + " " + m.getLabel());
        }

        // getMappedDescriptionFromKey throws VocabularyException when P09 is not among P01's
        // mapped descriptions, which ends main.
        ICollectionMapping mapping = factory.getMapping(onLine, p01, p01.getMappedDescriptionFromKey("P09"));
        System.out.println("P09 -> P01:");
        for (IElement from : mapping.getFromKeys()) {
            System.out.println("  " + from.getKey() + " " + from.getLabel());
            for (IElement e : mapping.getSameAsElements(from.getKey())) {
                System.out.println("    same as " + e.getKey() + " " + e.getLabel());
            }
            for (IElement e : mapping.getNarrowElements(from.getKey())) {
                System.out.println("    narrow  " + e.getKey() + " " + e.getLabel());
            }
        }
    }
}
