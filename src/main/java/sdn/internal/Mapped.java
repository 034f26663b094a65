/*
 * Wraps a single Vocabulary, which is read from a vocabulary child node and written back between
 * mapped tags. A null argument to a setter drops the vocabulary. Otherwise the setter copies
 * values into the held instance, or into a fresh copy when none is held.
 */
package sdn.internal;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import sdn.vocabulary.interfaces.VocabularyException;

/**
 * synthéthise les informations de Vocabulaire mapped
 * (relation d-un vocabulaire à un autre)
 */
public class Mapped  extends XmlFragment {

  private Vocabulary vocabulary = null;

  public static final String mapped = "mapped";


  public  Mapped() {
    vocabulary = new Vocabulary();
    clear();
  }

  /**
   * Equality and the hash rest only on the wrapped vocabulary.
   */
  public boolean equals(Object obj) {
    if (obj == null)
      return false;

    if (!this.getClass().equals(obj.getClass()))
      return false;

    Mapped objMapped = (Mapped) obj;
    if(vocabulary.equals(objMapped.vocabulary))
      return true;

    return false;
    
  }

  public int hashCode() {
    return vocabulary.hashCode();
  }

  public StringBuffer getXml() {
    if (hidden())
      return new StringBuffer();

    StringBuffer buffer = new StringBuffer();

    buffer.append(openTag(Mapped.mapped));
    buffer.append(this.composeXml(vocabulary));
    buffer.append(closeTag(Mapped.mapped));

    return buffer;
  }

  /**
   * A null argument drops the vocabulary. Otherwise a copy is made when none is held, and the
   * source's defaults are then applied through Vocabulary.setDefaultVocabulary.
   */
  public void setDefaultVocabulary(Vocabulary vocabulary) {
    if(vocabulary == null)
      this.vocabulary = null;
    else{ // <> null
      if(this.vocabulary == null)
        this.vocabulary = new Vocabulary(vocabulary);
      this.vocabulary.setDefaultVocabulary(vocabulary);
    }
  }

  public final void setVocabulary(Vocabulary vocabulary) {
    if(vocabulary == null)
      this.vocabulary = null;
    else{ // <> null
      if(this.vocabulary == null)
        this.vocabulary = new Vocabulary(vocabulary);
      else
        this.vocabulary.setVocabulary(vocabulary);
    }
  }

  public Vocabulary getVocabulary() {
    return vocabulary;
  }

  public void setDefaultMapped(Mapped mapped) {
    setDefaultVocabulary(mapped.getVocabulary());

  }


  public void setMapped(Mapped mapped) {
    setVocabulary(mapped.getVocabulary());
  }

  /**
   * Reads the vocabulary child node of the given node.
   */
  public void set(Node node)
    throws VocabularyException {
    // clear() keeps the vocabulary object but resets it, so a node with no vocabulary child leaves
    // it cleared.
    clear();

    NodeList nodeList = node.getChildNodes();
    for (int i = 0; i < nodeList.getLength(); i++) {
      String nodeName = nodeList.item(i).getNodeName();

      if(nodeName.startsWith("#"))
        continue; // skip #text, #comment

      // Each vocabulary child is read into the same instance; one that a setter set to null is
      // recreated first.
      if (nodeName.compareTo("vocabulary") == 0) {
        if (vocabulary == null)
          vocabulary = new Vocabulary();

        vocabulary.set(nodeList.item(i));
      }else
        throw new VocabularyException(nodeName + " unnexpected child in <" + Mapped.mapped + "> tag");
    }
  }

  public final void clear() {
    if(vocabulary != null)
      vocabulary.clear();
  }

  /**
   * Builds its own vocabulary from the source's and copies it into the instance made by this(), so
   * the two objects do not share it.
   */
  public Mapped(Mapped mapped) {
    this();
    this.setVocabulary(new Vocabulary(mapped.getVocabulary()));
  }
}
