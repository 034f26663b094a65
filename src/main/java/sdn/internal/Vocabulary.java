package sdn.internal;

import java.text.ParseException;
import java.util.Date;

import org.w3c.dom.Node;

import sdn.vocabulary.interfaces.ICollection;
import sdn.vocabulary.interfaces.ICollectionDescription;
import sdn.vocabulary.interfaces.VocabularyException;

/** This class manage the B2206 tag and collection vocabulary related (vocabulary tag, vlist, vtitle, vversion) commons attributes and metadata.
 * This is an internal use only API ! There is no point to use it outside of this package!
 */
public class Vocabulary extends XmlFragment implements ICollectionDescription
{
/** It is the vocabulary tag constant. */
    final public static String vocabulary="vocabulary";
    
    protected Vlist vlist=null;
    protected Vversion vversion=null;
    protected Vdate vdate=null;
    protected Vtitle vtitle=null;
 
/** Default constructor for internal use! */   
    public Vocabulary()
        {
        vlist=new Vlist();
        vversion=new Vversion();
        vdate=new Vdate();
        vtitle=new Vtitle();
        }
    
/*
        *PUBLIC ICOLLECTIONDESCRIPTION METHODS
 */
    /** It is the implementation of getLastUpdate() of <i>ICollectionDescription</i> Iterface.
     * It returns a Date object corresponding to the vdate attribute.
     * @return the date of the getLastUpdateCollection.
     * @throws VocabularyException returns a COLLECTION_BAD_DATE exception if the vdate value can't be parsed.
     */
    @Override
    public Date getLastUpdate() throws VocabularyException {
        try
            {
            // The value is parsed with the shared collection date pattern, so it must be in the
            // same form that set() writes with getSimpleDateFormat(); an empty value after clear()
            // fails to parse.
            return(sdn.vocabulary.implementations.Collection.getSimpleDateParse().parse(vdate.getValue()));
            }
        catch(ParseException ex)
            {
            // A parse failure is rethrown as COLLECTION_BAD_DATE so callers only deal with
            // VocabularyException.
            throw(new VocabularyException(VocabularyException.COLLECTION_BAD_DATE,ex.getMessage()));
            }
        }
    
    /** It is the implementation of getLabel() of <i>ICollectionDescription</i> Iterface.
     * It returns a String type object corresponding to the vtitle attribute.
     * @return the vtitle value.
     */
    @Override
    public String getLabel() {return(vtitle.getValue());}
    
    /** It is the basic default implementation of equals() metod.
     */
    public boolean equals(Object obj)
        {
        if (obj==null)
            return(false);

        // Exact class match keeps a Vocabulary from equaling a VocabularyElement that has the same
        // attributes.
        if (!getClass().equals(obj.getClass()))
            return(false);
            
        Vocabulary objVocabulary=(Vocabulary)obj;

        // Each attribute compares only its current value, not its default, so two vocabularies
        // with different defaults can still be equal.
        if (vlist.equals(objVocabulary.vlist)&&vversion.equals(objVocabulary.vversion)&&vdate.equals(objVocabulary.vdate)&&vtitle.equals(objVocabulary.vtitle))
            return(true);
         else
            return(false);
        }
    
    /** It is the vocabulary implementation of hachCode().
     * The sum of the attribute hashcodes is used.
     */
    public int hashCode()
        {
        // Summing hash codes matches equals(), which compares the same four attributes; this
        // throws if any attribute was set to null.
        return vlist.hashCode()+vversion.hashCode()+vdate.hashCode()+vtitle.hashCode();
        }

    /** This method is the basic XML output method for a Vocabulary object.
     * If ICollection hidden attribute is set to true, the method returns an empty object, otherwise, the method returns the whole XML representation of the object is return in a <B>StringBuffer</B>.
     * @return The XML representation of the object, otherwise an empty <B>StringBuffer</B> if the ICollection object is hidden.
     */
    public StringBuffer getXml()
        {
        // A hidden vocabulary outputs nothing at all, not even an empty tag.
        if (hidden())
            return(new StringBuffer());

        StringBuffer buffer=new StringBuffer();
        // Each attribute adds its own trailing space when it has a value, so the extra separators
        // only add spaces and never merge attributes.
        buffer.append(tag(vocabulary, vlist.getXml().toString()+" "+vversion.getXml().toString()+" "+vdate.getXml().toString()+" "+vtitle.getXml().toString()));
        return(buffer);
        }
    
    /** It is the method is used to copy a Vocabulary object.
     * @param vocabulary The Vocabulary to be copied.
     */
    public void setVocabulary(Vocabulary vocabulary)
        {
        // The attributes are copied one by one into the existing objects, so the defaults stored
        // here are kept.
        setVlist(vocabulary.getVlist());
        setVversion(vocabulary.getVversion());
        setVdate(vocabulary.getVdate());
        setVtitle(vocabulary.getVtitle());
        }

    /** It is the method is used to copy the default value of a Vocabulary object.
     * @param vocabulary The Vocabulary to be copied.
     */
    public void setDefaultVocabulary(Vocabulary vocabulary)
        {
        // Each default setter also overwrites the current value with the source's value.
        setDefaultVlist(vocabulary.getVlist());
        setDefaultVversion(vocabulary.getVversion());
        setDefaultVdate(vocabulary.getVdate());
        setDefaultVtitle(vocabulary.getVtitle());
        }
    
    /** It will set the optional vlist default attribute.
     * @param vlist the default value to set for this Vlist vocabulary attribute.
     */
    final public void setDefaultVlist(Vlist vlist)
        {
        // A null argument drops the attribute entirely, and later equals(), hashCode() and
        // getXml() calls on this object will fail.
        if (vlist==null)
            this.vlist=null;
        else
            {
            // A missing attribute is rebuilt from the source first so the default setter below has
            // an object to work on.
            if (this.vlist==null)
                this.vlist=new Vlist(vlist);
            this.vlist.setDefaultVlist(vlist);
            }
        }
    
    /** It will set the optional vlist attribute.
     * @param vlist the value to set to this Vlist vocabulary attribute.
     */
    final public void setVlist(Vlist vlist)
        {
        // An existing Vlist is updated in place rather than replaced, so objects already returned
        // by getVlist() see the change.
        if (vlist==null)
            this.vlist=null;
        else
            if (this.vlist==null)
                this.vlist=new Vlist(vlist);
            else
                this.vlist.setVlist(vlist);
        }
    
    public final Vlist getVlist() {return(vlist);}
    
    /** It will set the optional vversion default attribute.
     * @param vversion the default value to set for this Vversion vocabulary attribute.
     */
    final public void setDefaultVversion(Vversion vversion)
        {
        if (vversion==null)
            this.vversion=null;
        else
            {
            if (this.vversion==null)
                this.vversion=new Vversion(vversion);
            this.vversion.setDefaultVversion(vversion);
            }
        }
    
    /** It will set the optional vversion attribute.
     * @param vversion the value to set to this Vversion vocabulary attribute.
     */
    final public void setVversion(Vversion vversion)
        {
        if (vversion==null)
            this.vversion=null;
        else
            if (this.vversion==null)
                this.vversion=new Vversion(vversion);
            else
                this.vversion.setVversion(vversion);
        }
    
    /** It sets the local ICollectionDescription attributes from the description of a collection.
     * @param collection the ICollection from where to get the ICollection Description to set all attributes.
     * @throws VocabularyException if the collection description can't be read.
     */
    public void set(ICollection collection) throws VocabularyException
        {
        // The description is fetched again for each attribute; the date is stored as text in the
        // shared collection format so getLastUpdate() can parse it back.
        vlist.setValue(collection.getDescription().getVersionedKey());
        // The int version is kept as text; getVersion() turns it back with Integer.parseInt.
        vversion.setValue(collection.getDescription().getVersion()+"");
        vdate.setValue(sdn.vocabulary.implementations.Collection.getSimpleDateFormat().format(collection.getDescription().getLastUpdate()));
        vtitle.setValue(collection.getDescription().getLabel());
        }
    
    /** It is the only ICollectionDescription setter.
     * @param collectionDescription get the ICollectionDescription to set all attribute.
     * @throws VocabularyException if the collection description can't be read.
     */
    public void set(ICollectionDescription collectionDescription) throws VocabularyException
        {
        vlist.setValue(collectionDescription.getVersionedKey());
        vversion.setValue(collectionDescription.getVersion()+"");
        vdate.setValue(sdn.vocabulary.implementations.Collection.getSimpleDateFormat().format(collectionDescription.getLastUpdate()));
        vtitle.setValue(collectionDescription.getLabel());
        }
    
    public final Vversion getVversion() {return(vversion);}
    
    /** It will set the optional vdate default attribute.
     * @param vdate the default value to set for this vdate vocabulary attribute.
     */
    final public void setDefaultVdate(Vdate vdate)
        {
        if (vdate==null)
            this.vdate=null;
        else
            {
            if (this.vdate==null)
                this.vdate=new Vdate(vdate);
            this.vdate.setDefaultVdate(vdate);
            }
        }
    
    /** It will set the optional vdate attribute.
     * @param vdate the value to set to this Vdate vocabulary attribute.
     */
    final public void setVdate(Vdate vdate)
        {
        if (vdate==null)
            this.vdate=null;
        else
            if (this.vdate==null)
                this.vdate=new Vdate(vdate);
            else
                this.vdate.setVdate(vdate);
        }

    public final Vdate getVdate() {return(vdate);}
    
    /** It will set the optional vtitle default attribute.
     * @param vtitle the default value to set for this Vtitle vocabulary attribute.
     */
    final public void setDefaultVtitle(Vtitle vtitle)
        {
        if (vtitle==null)
            this.vtitle=null;
        else
            {
            if (this.vtitle==null)
                this.vtitle=new Vtitle(vtitle);
            this.vtitle.setDefaultVtitle(vtitle);
            }
        }
    
    /** It will set the optional vtitle attribute.
     * @param vtitle the value to set to this Vtitle vocabulary attribute.
     */
    final public void setVtitle(Vtitle vtitle)
        {
        if (vtitle==null)
            this.vtitle=null;
        else
            if (this.vtitle==null)
                this.vtitle=new Vtitle(vtitle);
            else
                this.vtitle.setVtitle(vtitle);
        }

    public final Vtitle getVtitle() {return(vtitle);}
 
    /** This method allow the SDN API to load from an XML document a Vocabulary initial object.
     * It reads the list, version, date and title attributes of the node.
     * @param node the XML presentation of the object.
     * @throws VocabularyException if an attribute can't be set from the source XML node.
     */
    @Override
    public void set(Node node) throws VocabularyException
        {
        // Clearing first makes attributes missing from the node fall back to their defaults, or to
        // empty text, instead of keeping old values.
        clear();
        // The list and date attributes are looked up by literal names, while version and title use
        // their class constants.
        if (node.getAttributes().getNamedItem("list")!=null)
            vlist.set(node.getAttributes().getNamedItem("list"));

        if (node.getAttributes().getNamedItem(Vversion.vversion)!=null)
            vversion.set(node.getAttributes().getNamedItem(Vversion.vversion));

        if (node.getAttributes().getNamedItem("date")!=null)
            vdate.set(node.getAttributes().getNamedItem("date"));

        if (node.getAttributes().getNamedItem(Vtitle.vtitle)!=null)
            vtitle.set(node.getAttributes().getNamedItem(Vtitle.vtitle));
        }
    
    /**
     * this() builds fresh attribute objects first, so the setters below copy values into them and
     * never share the source's attribute objects.
     */
    public Vocabulary(Vocabulary vocabulary)
        {
        this();
        setVlist(vocabulary.getVlist());
        setVversion(vocabulary.getVversion());
        setVdate(vocabulary.getVdate());
        setVtitle(vocabulary.getVtitle());
        }
    
/** Clear will reset the attribute values to default or empty String is no default is set.
 */
    public void clear()
        {
        // The null checks are needed because the setters can leave an attribute null.
        if (vlist!=null)
            vlist.clear();
        if (vversion!=null)
            vversion.clear();
        if (vdate!=null)
            vdate.clear();
        if (vtitle!=null)
            vtitle.clear();
        }
    
 /*   ICollectionDescription methods.
    */
    /** It is used to retrieve the constant key for the collection version.
     * The key is automatically retrieve and strip from the vlist attribute.
     * @return A String corresponding to the collection key.
     */
    @Override
    public String getKey() {return(sdn.vocabulary.implementations.Collection.getCollectionKey(vlist.getValue()));}
    
    /** It is used to retrieve the current key for the collection (green PUL).
     * @return A String corresponding to the key attribute of the ICollection PUL.
     */
    @Override
    public String getCurrentKey() {return(sdn.vocabulary.implementations.Collection.getCurrentKey(vlist.getValue()));}
    
    /** It is used to get the last (versioned) key set in Vlist attribute.
     * This is usefull when you want to get the vlist key before a setDefaultVocabulary() command.
     * @return the String corresponding to the versioned key.
     */
    @Override
    public String getVersionedKey()
        {
        // This is the raw vlist text, unlike getKey() and getCurrentKey(), which derive a key from
        // it.
        return(vlist.getValue());
        }
    
    /** It is used to retrieve the current URI for the collection PUL (that should be the green PUL).
     * @return A String corresponding to the URI attribute of the ICollection.
     */
    @Override
    public String getCurrentURI()
        {
        // The URI is built from the key derived from vlist, not from the versioned value.
        return(sdn.vocabulary.implementations.Collection.getCurrentURI(sdn.vocabulary.implementations.Collection.getCollectionKey(vlist.getValue())));
        }
    
    /** It is used to get the last (versioned) URI set in Vlist attribute.
     * This is usefull when you want to get the vlist URI before a setDefaultVocabulary() command.
     * @return the String corresponding to the versioned URI.
     */
    @Override
    public String getVersionedURI()
        {
        return(sdn.vocabulary.implementations.Collection.getVersionedURI(vlist.getValue()));
        }
    
    /** It is used to retrieve the current version set for the collection PUL (that should be the green collection PUL).
     * @return An int corresponding to the version attribute of the ICollection.
     */
    @Override
    public int getVersion() {return(Integer.parseInt(vversion.getValue()));}
}
