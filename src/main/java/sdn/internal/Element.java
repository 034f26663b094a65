/*
 * Models one vocabulary entry as five attribute parts (group, key, label, short label and date),
 * each held in its own fragment object that the setters update in place while it exists. set(Node)
 * fills the parts from an XML node's attributes, and getXml writes them back as one element tag.
 * The key part holds a versioned key made of separator-delimited fields. The static helpers split
 * or rebuild such keys and the matching vocabulary URIs, and the instance versions apply them to
 * the stored key. getLastUpdate turns the date text into a Date through Collection's shared
 * parser.
 */
package sdn.internal;

import java.text.ParseException;
import java.util.Date;

import org.w3c.dom.Node;

import sdn.vocabulary.implementations.Collection;
import sdn.vocabulary.interfaces.IElement;
import sdn.vocabulary.interfaces.VocabularyException;

/**
 * Contains Elements
 *
 * C'est le coeur du squelette d'un vocabulaire (ou collection SDN/NVS2)
 */
public class Element extends XmlFragment implements IElement {

  /**
   * set(Node) and clear() never replace these part objects; only the setters can swap one for a
   * copy or for null.
   */
  private Egroup egroup = null;
  private Ekey ekey = null;
  private Elabel elabel = null;
  private EshortLabel eshortLabel = null;
  private Edate edate = null;

  /**
   * Tag name written by getXml and matched by Exact when it parses its child nodes.
   */
  public static final String element = "element";

    /**
     * All five parts must exist before clear(), which asks each part to clear itself.
     */
    public Element() {
    egroup = new Egroup();
    ekey = new Ekey();
    elabel = new Elabel();
    eshortLabel = new EshortLabel();
    edate = new Edate();
    clear();
  }

  /**
   * Two elements are equal when all five parts are equal by their own equals; the exact class test
   * rejects subclasses so equality stays symmetric.
   */
  @Override
  public boolean equals(Object obj) {
    if (obj == null)
      return false;

    if (!this.getClass().equals(obj.getClass()))
      return false;

    Element objElement = (Element) obj;
    if (egroup.equals(objElement.egroup)
      && ekey.equals(objElement.ekey)
      && elabel.equals(objElement.elabel)
      && eshortLabel.equals(objElement.eshortLabel)
      && edate.equals(objElement.edate))
      return true;

    return false;
  }

  /**
   * Sums the part hashes, so elements that are equal under equals, whose parts are all equal, get
   * the same hash.
   */
  @Override
  public int hashCode() {
    return egroup.hashCode()
      + ekey.hashCode() + elabel.hashCode()
      + eshortLabel.hashCode()
      + edate.hashCode();
  }

  /**
   * A hidden element writes nothing. Otherwise the five part fragments, joined by single spaces,
   * become the content given to tag(); EshortLabel, for one, renders through att() as an
   * attribute.
   */
  public StringBuffer getXml() {
    if (hidden())
      return new StringBuffer();

    StringBuffer buffer = new StringBuffer();
    buffer.append(tag(element, egroup.getXml().toString() + " "
      + ekey.getXml().toString() + " "
      + elabel.getXml().toString() + " "
      + eshortLabel.getXml().toString() + " "
      + edate.getXml().toString()));
    return buffer;
  }

  /**
   * Copies values into the existing part objects, or into copies of the given parts when a part
   * here is null, so these setters never make this element share part instances with the source.
   */
  public void setElement(Element element) {
    this.setEgroup(element.getEgroup());
    this.setEkey(element.getEkey());
    this.setElabel(element.getElabel());
    this.setEshortLabel(element.getEshortLabel());
    this.setEdate(element.getEdate());
  }

  /**
   * Like setElement but goes through each part's setDefault method, which also carries the
   * source's default values; for EshortLabel that sets the default first and then the current
   * value.
   */
  public void setDefaultElement(Element element) {
    this.setDefaultEgroup(element.getEgroup());
    this.setDefaultEkey(element.getEkey());
    this.setDefaultElabel(element.getElabel());
    this.setDefaultEshortLabel(element.getEshortLabel());
    this.setDefaultEdate(element.getEdate());
  }

  
  /**
   * Unlike setEgroup, the part's setDefaultEgroup is applied even right after a fresh copy is
   * made, and it is the only step when a part already exists.
   */
  public void setDefaultEgroup(Egroup egroup) {
    if(egroup == null)
      this.egroup = null;
    else{ // <> null
      if(this.egroup == null)
        this.egroup = new Egroup(egroup);
    }
    this.egroup.setDefaultEgroup(egroup);
  }

  /**
   * A null argument drops the part; otherwise the value is copied into the existing part, or a
   * copy of the argument is made when none exists.
   */
  public void setEgroup(Egroup egroup) {
    if(egroup == null)
      this.egroup = null;
    else{ // <> null
      if(this.egroup == null)
        this.egroup = new Egroup(egroup);
      else
        this.egroup.setEgroup(egroup);
    }
  }

  public Egroup getEgroup() {
    return egroup;
  }
  public void setDefaultEkey(Ekey ekey) {
    if(ekey == null)
      this.ekey = null;
    else{ // <> null
      if(this.ekey == null)
        this.ekey = new Ekey(ekey);
    }
    this.ekey.setDefaultEkey(ekey);
  }

  public void setEkey(Ekey ekey) {
    if(ekey == null)
      this.ekey = null;
    else{ // <> null
      if(this.ekey == null)
        this.ekey = new Ekey(ekey);
      else
        this.ekey.setEkey(ekey);
    }
  }

  public Ekey getEkey() {
    return ekey;
  }
  public void setDefaultElabel(Elabel elabel) {
    if(elabel == null)
      this.elabel = null;
    else{ // <> null
      if(this.elabel == null)
        this.elabel = new Elabel(elabel);
    }
    this.elabel.setDefaultElabel(elabel);
  }

  public void setElabel(Elabel elabel) {
    if(elabel == null)
      this.elabel = null;
    else{ // <> null
      if(this.elabel == null)
        this.elabel = new Elabel(elabel);
      else
        this.elabel.setElabel(elabel);
    }
  }

  public Elabel getElabel() {
    return elabel;
  }
  public void setDefaultEshortLabel(EshortLabel eshortLabel) {
    if(eshortLabel == null)
      this.eshortLabel = null;
    else{ // <> null
      if(this.eshortLabel == null)
        this.eshortLabel = new EshortLabel(eshortLabel);
    }
    this.eshortLabel.setDefaultEshortLabel(eshortLabel);
  }

  public void setEshortLabel(EshortLabel eshortLabel) {
    if(eshortLabel == null)
      this.eshortLabel = null;
    else{ // <> null
      if(this.eshortLabel == null)
        this.eshortLabel = new EshortLabel(eshortLabel);
      else
        this.eshortLabel.setEshortLabel(eshortLabel);
    }
  }

  public EshortLabel getEshortLabel() {
    return eshortLabel;
  }
  public void setDefaultEdate(Edate edate) {
    if(edate == null)
      this.edate = null;
    else{ // <> null
      if(this.edate == null)
        this.edate = new Edate(edate);
    }
    this.edate.setDefaultEdate(edate);
  }

  public void setEdate(Edate edate) {
    if(edate == null)
      this.edate = null;
    else{ // <> null
      if(this.edate == null)
        this.edate = new Edate(edate);
      else
        this.edate.setEdate(edate);
    }
  }

  public Edate getEdate() {
    return edate;
  }

  /**
   * Reads the element's values from the attributes of the given node.
   */
  public void set(Node node)
    throws VocabularyException {
    // Clearing first means an attribute missing from the node leaves its part cleared rather than
    // holding a value from an earlier read.
    clear();

    if (node.getAttributes().getNamedItem("group") != null) {
      egroup.set(node.getAttributes().getNamedItem("group"));
    }

    if (node.getAttributes().getNamedItem("key") != null) {
      ekey.set(node.getAttributes().getNamedItem("key"));
    }

    if (node.getAttributes().getNamedItem("label") != null) {
      elabel.set(node.getAttributes().getNamedItem("label"));
    }

    if (node.getAttributes().getNamedItem(EshortLabel.eshortLabel) != null) {
      eshortLabel.set(node.getAttributes().getNamedItem(EshortLabel.eshortLabel));
    }

    if (node.getAttributes().getNamedItem("date") != null) {
      edate.set(node.getAttributes().getNamedItem("date"));
    }

  }

  /**
   * this() builds fresh parts, so each setter below copies into them rather than adopting the
   * source's part objects.
   */
  public Element(Element element) {
    this();
    this.setEgroup(element.getEgroup());
    this.setEkey(element.getEkey());
    this.setElabel(element.getElabel());
    this.setEshortLabel(element.getEshortLabel());
    this.setEdate(element.getEdate());
  }

  /**
   * The null checks are needed because the setters accept null and leave that part unset.
   */
  public void clear() {
    if(egroup != null)
      egroup.clear();
    if(ekey != null)
      ekey.clear();
    if(elabel != null)
      elabel.clear();
    if(eshortLabel != null)
      eshortLabel.clear();
    if(edate != null)
      edate.clear();
  }


  /**
   * Splits on Collection.SDN_separator, which String.split treats as a regular expression, and
   * returns the fourth field. Because split keeps empty fields between separators, this also works
   * on a current key, whose third field is empty: for fields A, B, 7, K it returns K either way.
   * Fewer than four fields throws ArrayIndexOutOfBoundsException.
   */
  static public String getKey(String versionedOrCurrentkey){
    String[] fields = versionedOrCurrentkey.split(Collection.SDN_separator);
    return fields[3];
  }

  /**
   * Rebuilds the key from the first, second and fourth fields with the version field left empty:
   * with S as the separator, A S B S 7 S K becomes A S B S S K.
   */
  static public String getCurrentKey(String versionedkey)
  {
    String[] fields = versionedkey.split(Collection.SDN_separator);
    return fields[0] + Collection.SDN_separator
      + fields[1] + Collection.SDN_separator
      + Collection.SDN_separator // ""
      + fields[3] ;
  }

  /**
   * Parses the third field as the version; on a current key that field is empty and
   * Integer.parseInt throws NumberFormatException.
   */
  static public int getVersion(String versionedkey)
  {
    String[] fields = versionedkey.split(Collection.SDN_separator);
    return Integer.parseInt(fields[2]);
  }

  /**
   * Removes the first match of the URI prefix, which replaceFirst treats as a regular expression,
   * and returns the third URI-separated field of what remains.
   */
  static public String getUriKey(String uri){
    String keys = uri.replaceFirst(Collection.VOCAB2_uri_before_key,"");
    String[] fields = keys.split(Collection.VOCAB2_uri_separator);
    return fields[2];
  }
  
  /**
   * Joins the prefix, the collection key taken by Collection.getCollectionKey, the current marker
   * and the element key with the URI separator.
   */
  static public String getCurrentURI(String versionedkey){
    return Collection.VOCAB2_uri_before_key
      + Collection.getCollectionKey(versionedkey) + Collection.VOCAB2_uri_separator
      + Collection.VOCAB2_current + Collection.VOCAB2_uri_separator
      + getKey(versionedkey);
  }

  /**
   * Same layout as getCurrentURI, but with the parsed version number in place of the current
   * marker and a trailing separator; it needs a versioned key, since getVersion parses the third
   * field.
   */
  static public String getVersionedURI(String versionedkey){
    return Collection.VOCAB2_uri_before_key
            + Collection.getCollectionKey(versionedkey) + Collection.VOCAB2_uri_separator
            + getVersion(versionedkey) + Collection.VOCAB2_uri_separator
            + getKey(versionedkey) + Collection.VOCAB2_uri_separator;
  }

  /**
   * Appends the element key directly to the collection's versioned key; no separator is added
   * here.
   */
  static public String getVersionedKey(String collectionKey, int version, String elementKey)
  {
    return Collection.getVersionedKey(collectionKey, version) + elementKey;
  }

  /**
   * The instance helpers apply the static parsers to the stored key value, so they expect it to
   * hold a full versioned key.
   */
  public String getKey(){
    return getKey(ekey.getValue());
  }

  public String getCurrentKey()
  {
    return getCurrentKey(ekey.getValue());
  }

  public String getVersionedKey()
  {
    return ekey.getValue();
  }

  public String getLabel(){
    return elabel.getValue();
  }

  public String getShortLabel(){
    return eshortLabel.getValue();
  }

  public boolean hasGroup() {
    return egroup.getValue() != null;
  }

  public String getGroup() {
    return egroup.getValue();
  }

  public String getCurrentURI()
  {
    return getCurrentURI(ekey.getValue());
  }

  public String getVersionedURI()
  {
    return getVersionedURI(ekey.getValue());
  }

  public int getVersion(){
    return getVersion(ekey.getValue());
  }

  /**
   * True when the date part holds any value, including an empty string.
   */
  public boolean hasLastUpdate(){
    return edate.getValue() != null;
  }

  /**
   * Returns null when there is no date text. Otherwise it parses the text with Collection's shared
   * date parser and wraps a ParseException in a VocabularyException with the COLLECTION_BAD_DATE
   * code.
   */
  public Date getLastUpdate()
    throws VocabularyException {
    try {
      if (edate.getValue() == null)
        return null;

      return Collection.getSimpleDateParse().parse(edate.getValue());
    }
    catch (ParseException ex) {
      throw new VocabularyException(VocabularyException.COLLECTION_BAD_DATE, ex.getMessage());
    }
  }


}
