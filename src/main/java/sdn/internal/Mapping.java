/*
 * Represents a whole mapping document: one source vocabulary, one mapped target and an ordered
 * list of matches. set(Node) dispatches each child by name to the vocabulary, the mapped part or a
 * new Match. getXml writes an XML declaration followed by these parts in that order inside mapping
 * tags. The setters copy values into the held parts, and the match list keeps its own list object
 * but shares the Match instances it is given.
 */
package sdn.internal;

import java.util.ArrayList;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import sdn.vocabulary.interfaces.VocabularyException;

/**
 * mapping contains a Vocabulary and mapped vocabularies
 */
public class Mapping extends XmlFragment {
  private Vocabulary vocabulary = null;
  private Mapped mapped = null;
  /**
   * Kept as one list for the object's life; setMatchs and clear change it in place.
   */
  private ArrayList<Match> matchs =null;

  public static final String mapping = "mapping";

  public Mapping() {
    vocabulary = new Vocabulary();
    mapped = new Mapped();
    matchs = new ArrayList<Match>();
    clear();
  }

  public boolean equals(Object obj) {
    if (obj == null)
      return false;

    if (!this.getClass().equals(obj.getClass()))
      return false;

    Mapping objMapping = (Mapping) obj;
    // Match order counts, since the lists are compared with List.equals.
    if (vocabulary.equals(objMapping.vocabulary)
      && mapped.equals(objMapping.mapped)
      && matchs.equals(objMapping.matchs))
      return true;

    return false;
  }

  public int hashCode() {
    return vocabulary.hashCode()
      + mapped.hashCode()
      + matchs.hashCode();
  }

  public StringBuffer getXml() {
    if (hidden())
      return new StringBuffer();

    StringBuffer buffer = new StringBuffer();

    // The XML declaration comes first, so this output is a complete document rather than a
    // fragment to embed in another tag.
    buffer.append(toText("<?xml version=\"1.0\" encoding=\"UTF-8\"?>"));
    buffer.append(openTag(mapping));
    buffer.append(composeXml(vocabulary, mapped));
    buffer.append(composeXmlFragments(matchs));

    buffer.append(closeTag(mapping));

    return buffer;
  }

  public void setDefaultVocabulary(Vocabulary vocabulary) {
    if(vocabulary == null)
      this.vocabulary = null;
    else{ // <> null
      if(this.vocabulary == null)
        this.vocabulary = new Vocabulary(vocabulary);
    }
    this.vocabulary.setDefaultVocabulary(vocabulary);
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

  /**
   * Mirrors setDefaultVocabulary: a missing part is first created as a copy, then the source's
   * defaults are applied through Mapped.setDefaultMapped.
   */
  public void setDefaultMapped(Mapped mapped) {
    if(mapped == null)
      this.mapped = null;
    else{ // <> null
      if(this.mapped == null)
        this.mapped = new Mapped(mapped);
    }
    this.mapped.setDefaultMapped(mapped);
  }

  public final void setMapped(Mapped mapped) {
    if(mapped == null)
      this.mapped = null;
    else{ // <> null
      if(this.mapped == null)
        this.mapped = new Mapped(mapped);
      else
        this.mapped.setMapped(mapped);
    }
  }

  public Mapped getMapped() {
    return mapped;
  }

  /**
   * Copies references into the held list; a null argument just leaves it empty.
   */
  public final void setMatchs(ArrayList<Match> matchs) {
    this.matchs.clear();
    
    if (matchs != null)
      this.matchs.addAll(matchs);
  }

  public ArrayList<Match> getMatchs() {
    return matchs;
  }

  /**
   * Only the vocabulary and the mapped part take defaults; the matches are left as they are.
   */
  public void setDefaultMapping(Mapping mapping) {
    setDefaultVocabulary(mapping.getVocabulary());
    setDefaultMapped(mapping.getMapped());
  }

  /**
   * Unlike setDefaultMapping, this also replaces the matches, using the same Match objects as the
   * source.
   */
  public void setMapping(Mapping mapping) {
    setVocabulary(mapping.getVocabulary());
    setMapped(mapping.getMapped());
    setMatchs(mapping.getMatchs());
  }

  // ATTENTION UN MAPPED NE CONTIENT QUE UN VOCAB!

  /**
   * Reads the vocabulary, mapped and match child nodes of the given node.
   */
  public void set(Node node)
    throws VocabularyException {
    // Clearing first empties the match list, so matches from an earlier read are not kept.
    clear();

    NodeList nodeList = node.getChildNodes();
    for (int i = 0; i < nodeList.getLength(); i++) {
      String nodeName = nodeList.item(i).getNodeName();

      if(nodeName.startsWith("#"))
        continue;   // skip #text, #comment

      if (nodeName.compareTo("vocabulary") == 0) {
        if (vocabulary == null)
          vocabulary = new Vocabulary();

        vocabulary.set(nodeList.item(i));
      }else if (nodeName.compareTo(Mapped.mapped) == 0) {
        if (mapped == null)
          mapped = new Mapped();

        mapped.set(nodeList.item(i));
      }
      else if (nodeName.compareTo("match") == 0) {
        // Every match child adds a new Match in document order, while vocabulary and mapped
        // children refill the single held instance.
        Match match = new Match();
        match.set(nodeList.item(i));
        this.matchs.add(match);
      }else
        throw new VocabularyException(nodeName + " unnexpected child in <" + mapping + "> tag");
    }
  }

  public final void clear() {
    if(vocabulary != null)
      vocabulary.clear();
    if(mapped != null)
      mapped.clear();
    if(matchs != null)
      matchs.clear();
  }

  /**
   * The vocabulary and the mapped part are copied into this object's own instances, while the new
   * match list holds the same Match objects as the source.
   */
  public Mapping(Mapping mapping){
    this();
    this.setVocabulary(new Vocabulary(mapping.getVocabulary()));
    this.setMapped(new Mapped(mapping.getMapped()));
    this.setMatchs(new ArrayList<Match>(mapping.getMatchs()));
  }
}
