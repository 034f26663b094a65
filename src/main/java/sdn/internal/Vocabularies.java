/*
 * Parses a vocabularies document into Vocabulary entries and writes them back, preceded by an XML
 * declaration, inside vocabularies tags. set(Node) clears the list and adds one Vocabulary per
 * vocabulary child, throwing on any other tag. hasElementKey scans those entries for a key. The
 * list object is created once, and getVocabularys returns it directly, so the parsed entries,
 * lookups and output all share one list.
 */
package sdn.internal;

import java.util.ArrayList;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import sdn.vocabulary.interfaces.ICollectionDescription;
import sdn.vocabulary.interfaces.VocabularyException;

public final class Vocabularies extends XmlFragment {

    /**
     * Scans in list order and returns on the first entry whose key compares equal, which is a
     * case-sensitive exact match. An empty list gives false.
     */
    public boolean hasElementKey (String elementKey) {
	    for(ICollectionDescription icd:vocabularys) {
		    if(icd.getKey().compareTo(elementKey) == 0) {
				return true;	   
            } 
        }
    	return false;
    }

    public static final String vocabularies = "vocabularies";

    /**
     * Insertion order is kept, and it is the order of getXml's output. equals and hashCode also
     * depend on it.
     */
    private ArrayList<ICollectionDescription>    vocabularys = null;

    public Vocabularies() {
        super();
        vocabularys = new ArrayList<ICollectionDescription>();
        clear();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) return false;
        if (getClass().equals(obj.getClass()) == false) return false;
        Vocabularies objVocabularies = (Vocabularies)obj;
        if (vocabularys.equals(objVocabularies.vocabularys)) return true;
        return false;
    }

    @Override
    public int hashCode() {
        return vocabularys.hashCode();
    }

    @Override
    public StringBuffer getXml() {
        if (hidden()) return new StringBuffer();
        StringBuffer Xml = new StringBuffer();
        // The declaration comes before the root tag so the output is a complete document. A hidden
        // instance writes nothing, not even the declaration.
        Xml.append(toText("<?xml version=\"1.0\" encoding=\"UTF-8\"?>"));
        Xml.append(openTag(vocabularies));
        Xml.append(composeXmlDescriptions(vocabularys));
        Xml.append(closeTag(vocabularies));
        return Xml;
    }

    public void setVocabularys(ArrayList<ICollectionDescription> vocabularys) {
        // Replaces rather than merges. Null leaves the list empty.
        this.vocabularys.clear();
        if (vocabularys != null) {
            this.vocabularys.addAll(vocabularys);
        }
    }

    public ArrayList<ICollectionDescription> getVocabularys() {
        return vocabularys;
    }

    @SuppressWarnings("unused")
    public void setDefaultVocabularies(Vocabularies defaultVocabularies) {}

    public void setVocabularies(Vocabularies vocabularies) {
        setVocabularys(vocabularies.getVocabularys());
    }

    @Override
    public void set(Node fragment) throws VocabularyException {
        clear();
        NodeList children = fragment.getChildNodes();
        for (int i=0; i < children.getLength(); i++) {
            String nodeName = children.item(i).getNodeName();
            // Skips DOM nodes such as #text whitespace between vocabulary tags.
            if (nodeName.startsWith("#")) continue;
            if (nodeName.compareTo("vocabulary") == 0) {
                Vocabulary vocabulary = new Vocabulary();
                vocabulary.set(children.item(i));
                vocabularys.add(vocabulary);
            }
            else {
                // Entries parsed before the unexpected tag stay in the list when this is thrown.
                throw new VocabularyException(nodeName + " unnexpected child in <" + vocabularies + "> tag");
            }
        }
    }

    @Override
    public void clear() {
        // Empties the list while keeping the same list object.
        if (vocabularys != null) vocabularys.clear();
    }

    public Vocabularies(Vocabularies vocabularies) {
        this();
        // Copies the list, not its entries, so both instances share the same
        // ICollectionDescription objects.
        setVocabularys(new ArrayList<ICollectionDescription>(vocabularies.getVocabularys()));
    }

}
