/*
 * Holds the elements linked as related, parsed from the element children of a related tag and
 * written back inside related tags. set(Node) first clears the list, then adds one Element per
 * element child and throws on any other tag. setElements, setRelated and the copy constructor
 * replace the entries. The list object is created once and only its contents change.
 */
package sdn.internal;

import java.util.ArrayList;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import sdn.vocabulary.interfaces.IElement;
import sdn.vocabulary.interfaces.VocabularyException;

public class Related extends XmlFragment {

    public static final String related = "related";

    /**
     * Order matters: ArrayList equality is order-sensitive, so equals and hashCode reflect entry
     * order as well as content.
     */
    private ArrayList<IElement>    elements = null;

    public Related() {
        super();
        elements = new ArrayList<>();
        clear();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) return false;
        if (getClass().equals(obj.getClass()) == false) return false;
        Related objRelated = (Related)obj;
        if (elements.equals(objRelated.elements)) return true;
        return false;
    }

    @Override
    public int hashCode() {
        return elements.hashCode();
    }

    @Override
    public StringBuffer getXml() {
        if (hidden()) return new StringBuffer();
        StringBuffer Xml = new StringBuffer();
        Xml.append(openTag(related));
        Xml.append(composeXml(elements));
        Xml.append(closeTag(related));
        return Xml;
    }

    public final void setElements(ArrayList<IElement> elements) {
        // Replaces rather than merges. Null leaves the list empty.
        this.elements.clear();
        if (elements != null) {
            this.elements.addAll(elements);
        }
    }

    public ArrayList<IElement> getElements() {
        // Returns the live list rather than a copy, so outside changes alter this instance.
        return elements;
    }

    @SuppressWarnings("unused")
    public void setDefaultRelated(Related defaultRelated) {}

    public void setRelated(Related related) {
        setElements(related.getElements());
    }

    @Override
    public void set(Node fragment) throws VocabularyException {
        clear();
        NodeList children = fragment.getChildNodes();
        for (int i=0; i < children.getLength(); i++) {
            String nodeName = children.item(i).getNodeName();
            // DOM nodes named with a leading #, like whitespace text, are ignored.
            if (nodeName.startsWith("#")) continue;
            if (nodeName.compareTo("element") == 0) {
                Element element = new Element();
                element.set(children.item(i));
                // Entries appear in the same order as the element tags in the fragment.
                elements.add(element);
            }
            else throw new VocabularyException(nodeName+" unnexpected child in <"+related+"> tag");
        }
    }

    @Override
    public final void clear() {
        // Empties the contents while keeping the list object.
        if (elements != null) elements.clear();
    }

    public Related(Related related) {
        this();
        // The new instance gets its own list, but its entries are the same IElement objects as the
        // source's.
        setElements(new ArrayList<>(related.getElements()));
    }

}
