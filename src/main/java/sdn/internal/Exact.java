/*
 * Holds an ordered list of elements that set(Node) reads from element child tags and getXml writes
 * back between exact tags. Parsing skips DOM text and comment nodes and rejects any other child
 * name with a VocabularyException.
 */
package sdn.internal;

import java.util.ArrayList;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import sdn.vocabulary.interfaces.IElement;
import sdn.vocabulary.interfaces.VocabularyException;

/**
 * Contains elements
 */
public class Exact extends XmlFragment {
  /**
   * Created by the constructor and kept for the object's life; setElements and clear refill or
   * empty it in place, and getElements hands out this live list.
   */
  private ArrayList<IElement> elements = null;

  public static final String exact = "exact";

  public Exact() {
    elements = new ArrayList<IElement>();
    clear();
  }

  public boolean equals(Object obj) {
    if (obj == null)
      return false;

    if (!this.getClass().equals(obj.getClass()))
      return false;

    Exact objExact = (Exact) obj;
    // Uses list equality, so the same elements in a different order make two instances unequal.
    if (elements.equals(objExact.elements))
      return true;

    return false;
  }

  public int hashCode() {
    return elements.hashCode();
  }

  public StringBuffer getXml() {
    if (hidden())
      return new StringBuffer();

    StringBuffer buffer = new StringBuffer();
    buffer.append(openTag(exact));
    buffer.append(this.composeXml(elements));
    buffer.append(closeTag(exact));
    return buffer;
  }

  /**
   * Copies the entries, not the elements themselves, so both lists point to the same element
   * objects; a null argument just leaves the list empty.
   */
  public final void setElements(ArrayList<IElement> elements) {
    this.elements.clear();
    if (elements != null)
      this.elements.addAll(elements);
  }

  public ArrayList<IElement> getElements() {
    return this.elements;
  }

  public void setDefaultExact(Exact exact) {
  }


  public void setExact(Exact exact) {
    setElements(exact.getElements());
  }

  /**
   * Reads the child element nodes of the given node.
   */
  public void set(Node node)
    throws VocabularyException {
    clear();

    NodeList nodeList = node.getChildNodes();
    for (int i = 0; i < nodeList.getLength(); i++) {
      String nodeName = nodeList.item(i).getNodeName();

      if(nodeName.startsWith("#"))
        continue; // skip #text, #comment

      // Each element child is parsed into a new Element; a failure inside Element.set propagates
      // and leaves the list holding the elements read so far.
      if (nodeName.compareTo(Element.element) == 0) {
        Element element = new Element();
        element.set(nodeList.item(i));
        this.elements.add(element);
      }else
        throw new VocabularyException(nodeName + " unnexpected child in <" + exact + "> tag");
    }
  }

  public final  void clear() {
    if(elements != null)
      elements.clear();
  }

  public Exact(Exact exact) {
    this();
    this.setElements(new ArrayList<IElement>(exact.getElements()));
  }
}
