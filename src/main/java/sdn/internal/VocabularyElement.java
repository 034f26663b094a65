package sdn.internal;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import sdn.vocabulary.interfaces.IElement;
import sdn.vocabulary.interfaces.VocabularyException;

/**
 * This class is a vocabulary together with its elements, which are stored by their key.
 */
public class VocabularyElement extends Vocabulary
{
    /**
     * Elements are stored by key, so adding a second element with the same key replaces the first.
     */
    private HashMap<String,IElement> elements=null;
    
/** Default constructor for internal use! */
    public VocabularyElement() {
        super();
        // elements are kept by key for fast lookup
        elements=new HashMap<String,IElement>();
        // The super constructor calls the overridden clear() before this class's fields are set,
        // which is why clear() checks elements for null; this call clears again once the map
        // exists.
        clear();
        }
    
    /**
     * A later element with the same key overwrites the earlier one without any error.
     */
    public void add(IElement e) {elements.put(e.getKey(),e);}

    public boolean hasElement(String fromKey)
        {
        return(elements.containsKey(fromKey));
        }

    // Get an Element present in the vocabulary if declared
    public IElement getElementFromKey(String fromKey) throws VocabularyException
        {
        // An unknown key raises ELEMENT_KEY_UNEXPECTED instead of returning null.
        if (!hasElement(fromKey))
            throw(new VocabularyException(VocabularyException.ELEMENT_KEY_UNEXPECTED,fromKey));
        
        return(elements.get(fromKey));
        }

/** It is the implementation of equals() metod.
     * Two Vocabulary will be consisdered as equal if all attributes and all elements are equal.
     */
    public final boolean equals(Object obj)
        {
        if (obj==null)
            return(false);
        
        if (!getClass().equals(obj.getClass()))
            return(false);
        
        VocabularyElement objVocabularyElement=(VocabularyElement)obj;
        
        // Element maps are compared by key and by each element's own equals().
        if (vlist.equals(objVocabularyElement.vlist)&&vversion.equals(objVocabularyElement.vversion)&&vdate.equals(objVocabularyElement.vdate)&&vtitle.equals(objVocabularyElement.vtitle)&&elements.equals(objVocabularyElement.elements))
            return(true);
        else
            return(false);
        }

/** It is the vocabulary implementation of hachCode().
     * The sum of the attribute and elements hashcodes is used.
     */
    public final int hashCode()
        {
        return vlist.hashCode()+vversion.hashCode()+vdate.hashCode()+vtitle.hashCode()+elements.hashCode();
        }
    
    /** This method allows to get the XML output of the whole VocabularyElement array, If the object is not hidden.
     * It is not possible to have a partial output of the XML vocabulary, hence the method become finale in order to share a common B22* behavior.
     */
    public final StringBuffer getXml()
        {
        if (hidden())
            return(new StringBuffer());
        
        StringBuffer buffer=new StringBuffer();
        // The XML declaration goes through toText(), which leaves it unchanged because it holds no
        // encoded entities.
        buffer.append(toText("<?xml version=\"1.0\" encoding=\"UTF-8\"?>"));
        // openTag raises the shared indent level; closeTag below lowers it again, so the two calls
        // must stay paired.
        buffer.append(openTag(vocabulary, vlist.getXml().toString()+" "+vversion.getXml().toString()+" "+vdate.getXml().toString()+" "+vtitle.getXml().toString()));
        // Elements come out in HashMap order, so their order in the output is not fixed.
        buffer.append(composeXml(elements.values()));
        buffer.append(closeTag(vocabulary));
        return(buffer);
        }
    
    /** It replaces the elements with the given ones, stored by their key.
     * @param elements The elements to set, may be null to only remove the current ones.
     */
    public final void setElements(Collection<IElement> elements)
        {
        // The map is emptied before filling so that keys not in the new collection are removed.
        this.elements.clear();
        if (elements!=null)
            {
            for (IElement k : elements)
                this.elements.put(k.getKey(),k);
            }
        }
    
    /**
     * This is a live view of the map values, so changes to the map show up in the returned
     * collection.
     */
    public final Collection<IElement> getElements() {return(elements.values());}
       
    /** It sets the default vlist, vversion, vdate and vtitle from another VocabularyElement.
     * @param vocabularyElement The VocabularyElement to get the default values from.
     */
    public final void setDefaultVocabularyElement(VocabularyElement vocabularyElement)
        {
        setDefaultVlist(vocabularyElement.getVlist());
        setDefaultVversion(vocabularyElement.getVversion());
        setDefaultVdate(vocabularyElement.getVdate());
        setDefaultVtitle(vocabularyElement.getVtitle());
        }
    
    /** It copies the elements and attributes of a VocabularyElement.
     * @param vocabularyElement The VocabularyElement attributes to set object to.
     */
    final public void setVocabularyElement(VocabularyElement vocabularyElement)
        {
        // Passing another object's own values view is safe only because setElements copies it into
        // this object's map.
        setElements(vocabularyElement.getElements());
        setVlist(vocabularyElement.getVlist());
        setVversion(vocabularyElement.getVversion());
        setVdate(vocabularyElement.getVdate());
        setVtitle(vocabularyElement.getVtitle());
        }

    /** This method allow the SDN API to load from an XML document a VocabularyElement initial object.
     * Child nodes other than text must be element tags; the list, version, date and title attributes are read from the node.
     * @param node the XML presentation of the object.
     * @throws VocabularyException if an unexpected child is found or an element or attribute can't be set.
     */
    @Override
    final public void set(Node node) throws VocabularyException
        {
        clear();

//First we fill the elements from the child nodes
        
        String nodeName;
        NodeList nodeList=node.getChildNodes();
        
        Element element;
        
        for(int i=0;i<nodeList.getLength();i++)
            {
            nodeName=nodeList.item(i).getNodeName();

            // #text and other # nodes are ignored
            if (!nodeName.startsWith("#"))
                {
                // Only <element> children are accepted here; any other tag raises an exception.
                if (nodeName.compareTo("element")==0)
                    {
                    element=new Element();
                    element.set(nodeList.item(i));
                    // Each element is stored under the key it read from XML, so a duplicate key
                    // keeps the last one.
                    elements.put(element.getKey(),element);
                    }
                else
                    {
                    throw(new VocabularyException(nodeName+" unnexpected child in <"+vocabulary+"> tag"));
                    }
                }
            }

        if (node.getAttributes().getNamedItem("list")!=null)
            vlist.set(node.getAttributes().getNamedItem("list"));

        if (node.getAttributes().getNamedItem(Vversion.vversion)!=null)
            vversion.set(node.getAttributes().getNamedItem(Vversion.vversion));

        if (node.getAttributes().getNamedItem("date")!=null)
            vdate.set(node.getAttributes().getNamedItem("date"));

        if (node.getAttributes().getNamedItem(Vtitle.vtitle)!=null)
            vtitle.set(node.getAttributes().getNamedItem(Vtitle.vtitle));
        }
    
    /** This method resets the attributes and removes all elements.
     */
    public final void clear()
        {
        super.clear();
        if (elements!=null)
            elements.clear();
        }
    
/** This method is the copy constructor.
     * @param vocabularyElement VocabularyElement object to copy
     */
    public VocabularyElement(VocabularyElement vocabularyElement)
        {
        this();
        // The source values are first copied into a list, so this object never holds the source's
        // view.
        setElements(new ArrayList<IElement>(vocabularyElement.getElements()));
        setVlist(vocabularyElement.getVlist());
        setVversion(vocabularyElement.getVversion());
        setVdate(vocabularyElement.getVdate());
        setVtitle(vocabularyElement.getVtitle());
        }
    }
