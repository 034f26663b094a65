/*
 * Holds the elements related as narrower, read from the element children of a narrow tag and
 * written back inside narrow tags. set(Node) clears the list and appends one parsed Element per
 * child tag, throwing on any other tag name. setElements, setNarrow and the copy constructor
 * replace the entries. The list object itself is never reassigned after construction.
 */
package sdn.internal;

import java.util.ArrayList;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import sdn.vocabulary.interfaces.IElement;
import sdn.vocabulary.interfaces.VocabularyException;

/* Related Narrower than an existing element */
public class Narrow extends XmlFragment {

    public static final String narrow = "narrow";

    /**
     * Keeps entries in parse or insertion order. ArrayList equality depends on order, so equals
     * treats the same elements in another order as different.
     */
    private ArrayList<IElement>    elements = null;

    public Narrow() {
        super();
        elements = new ArrayList<>();
        clear();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) return false;
        if (getClass().equals(obj.getClass()) == false) return false;
        Narrow objNarrow = (Narrow)obj;
        if (elements.equals(objNarrow.elements)) return true;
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
        Xml.append(openTag(narrow));
        Xml.append(composeXml(elements));
        Xml.append(closeTag(narrow));
        return Xml;
    }

    public final void setElements(ArrayList<IElement> elements) {
        // Clearing before adding makes this a replacement. A null argument leaves the list empty.
        this.elements.clear();
        if (elements != null) {
            this.elements.addAll(elements);
        }
    }

    public ArrayList<IElement> getElements() {
        // Returns the live list, so a caller's edits change this instance. Match.getXml reads it
        // to decide whether to write the tag.
        return elements;
    }

    @SuppressWarnings("unused")
    public void setDefaultNarrow(Narrow defaultNarrow) {}

    public void setNarrow(Narrow narrow) {
        setElements(narrow.getElements());
    }

    @Override
    public void set(Node fragment) throws VocabularyException {
        clear();
        NodeList children = fragment.getChildNodes();
        for (int i=0; i < children.getLength(); i++) {
            String nodeName = children.item(i).getNodeName();
            // Skips DOM nodes such as #text whitespace between element tags.
            if (nodeName.startsWith("#")) continue;
            if (nodeName.compareTo("element") == 0) {
                // Each element child becomes its own Element, appended in document order.
                Element element = new Element();
                element.set(children.item(i));
                elements.add(element);
            }
            else throw new VocabularyException(nodeName+" unnexpected child in <"+narrow+"> tag");
        }
    }

    @Override
    public final void clear() {
        // Empties the list but keeps the same list object, so references from getElements stay
        // attached.
        if (elements != null) elements.clear();
    }

    public Narrow(Narrow narrow) {
        this();
        // The two instances end up with separate lists that hold the same IElement objects.
        setElements(new ArrayList<>(narrow.getElements()));
    }

}
