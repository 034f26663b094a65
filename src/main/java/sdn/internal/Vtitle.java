package sdn.internal;

import org.w3c.dom.Node;

/**
 * This class is the parent class for all SDN B22* vocabulary vtitle attribute.
 * It implements equals(), the XML dump (getXml()) method, the getter/setter (value and default).
 */

public class Vtitle extends XmlFragment
{
    /** Local available title text to be used for storage.*/
    private String vtitleValue=null;

    /** Vocabulary vtitle value get reset when clear() method is called only if set by setDefaultValue(), otherwise Set to empty String.*/
    private String vtitleDefaultValue=null;
    
/** Defined vtitle id attribute constant.*/
    final public static String vtitle="title";
    
    /** ONLY CONSTRUCTOR for internal use*/
    public Vtitle()
        {
        clear();
        }

    /** equals() method will return true if this instance object of the class has the same value than the obj parameter.
     * If the two Vtitle only differs by their default value, true will be return.
     * @param obj the Vtitle to be compared with the local object.
     * @return false if the two vtitle don't store the same value. 
     */
    public boolean equals(Object obj)
        {
        if (obj==null)
            return(false);

        if (!getClass().equals(obj.getClass()))
            return(false);
            
        Vtitle objVtitle=(Vtitle)obj;
        // Two null values are equal; the default value is never compared.
        if (vtitleValue==null)
            {
            if (objVtitle.vtitleValue==null)
                return(true);
            else
                return(false);
            }
        else
            {
            if (vtitleValue.equals(objVtitle.vtitleValue))
                return(true);
             else
                return(false);
            }
        }
    
    /** It is the hashCode() method. It will return the String hashCode() method for vtitleValue member.
     * @return the String returnd by vtitleValue.hashCode().
     */
    public int hashCode() {return vtitleValue.hashCode();}

    /** It is the getXml() method to be called and include within getXml() output of appropiate objects.
     * The output is returned in a StringBuffer; an empty value gives an empty output.
     * @return XML output string of the Vtitle objectifyed.
     */
    public StringBuffer getXml()
        {
        if (hidden())
            return(new StringBuffer());
        // att() returns an empty string for an empty value, so an empty title writes no attribute.
        return(new StringBuffer(att(vtitle,vtitleValue)));
        }
    
    /** This method will set the Vtitle value of the object to a String object.
     * @param vtitleValue the new Vtitle value to set the object with.
     */
    final public void setValue(String vtitleValue) {this.vtitleValue=vtitleValue;}

    /** Accesor to the local vtitle value.
     * @return String object corresponding to the value for this instance object Vtitle id attribute.
     */
    public String getValue() {return(vtitleValue);}

    /** It copies the value of a VTitle.
     * @param vtitle The VTitle attributes to set object to.
     */
    public void setVtitle(Vtitle vtitle)
        {
        setValue(vtitle.getValue());
        }
    
    /** It sets the default value and the value from a VTitle.
     * @param vtitle The VTitle to be used as a reference to get the default attributes value to set object to.
     */
    public void setDefaultVtitle(Vtitle vtitle)
        {
        // The default is set before the value because setDefaultValue also overwrites the value;
        // doing it the other way round would lose the copied value.
        setDefaultValue(vtitle.getDefaultValue());
        setValue(vtitle.getValue());
        }
    
    /** This method will set the Vtitle default value.
     * As soon as the default value is set, the local vtitle value is set to.
     * @param vtitleDefaultValue the value to set as the default for this vocabulary vtitle instance object attribute.
     */
    final public void setDefaultValue(String vtitleDefaultValue)
        {
        this.vtitleDefaultValue=vtitleDefaultValue;
        vtitleValue=vtitleDefaultValue;
        }
    
    /** It will return the default vtitlevalue.
     * @return vtitleDefaultValue value.
     */
    public String getDefaultValue() {return(vtitleDefaultValue);}
    
    /**
     * Sets the value from the text content of the node.
     * @param node the node to read.
     */
    public void set(Node node)
        {
        clear();
        // The text content replaces the value that clear() just restored from the default.
        setValue(node.getTextContent());
        }
    
    public Vtitle(Vtitle vtitle)
        {
        // Default first, then value, since setDefaultValue also overwrites the value.
        setDefaultValue(vtitle.getDefaultValue());
        setValue(vtitle.getValue());
        }
    
    /** Clear will reset the vtitle value to default or empty String is no default is set.
     */
    final public void clear()
        {
        // With no default the value becomes an empty string, not null, so hashCode() and getXml()
        // work on a new object.
        if (vtitleDefaultValue!=null)
            setValue(vtitleDefaultValue);
        else
            setValue("");
        }
    }
