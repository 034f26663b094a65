package sdn.internal;

import org.w3c.dom.Node;

/**
 * This class is the SDN B22* vocabulary vversion attribute.
 * It implements equals(), the XML dump (getXml()) method, the getter/setter (value and default).
 */

public class Vversion extends XmlFragment
{
    /** Local available vversion number to be used for storage.*/
    private String vversionValue=null;

    /** Vocabulary vversion value get reset when clear() method is called only if set by setDefaultValue(), otherwise Set to empty String.*/
    private String vversionDefaultValue=null;
    
/** Defined vversion id attribute constant.*/
    final public static String vversion="version";
    
    /** ONLY CONSTRUCTOR for internal use*/
    public Vversion()
        {
        clear();
        }

    /** equals() method will return true if this instance object of the class has the same value than the obj parameter.
     * If the two Vversion only differs by their default value, true will be return.
     * @param obj the Vversion to be compared with the local object.
     * @return false if the two vversion don't store the same value. 
     */
    public boolean equals(Object obj)
        {
        if (obj==null)
            return(false);

        if (!getClass().equals(obj.getClass()))
            return(false);
            
        Vversion objVversion=(Vversion)obj;
        // Two null values are equal; only the current value is compared, never the default.
        if (vversionValue==null)
            {
            if (objVversion.vversionValue==null)
                return(true);
            else
                return(false);
            }
        else
            {
            if (vversionValue.equals(objVversion.vversionValue))
                return(true);
             else
                return(false);
            }
        }

/** It is the hashCode() method. It will return the String hashCode() method for Vversion member.
     * @return the String returnd by vversionValue.hashCode().
     */
    public  int hashCode()
        {
        // This throws when the value is null, which only setValue(null) can cause.
        return vversionValue.hashCode();
        }

/** It is the getXml() method to be called and include within getXml() output of appropiate objects.
     * The output is returned in a StringBuffer; an empty value gives an empty output.
     * @return XML output string of the Vversion objectifyed.
     */
    public StringBuffer getXml()
        {
        if (hidden())
            return(new StringBuffer());
        // An empty version gives no attribute in the output.
        return(new StringBuffer(att(vversion,vversionValue)));
        }
    
    /** This method will set the Vversion value of the object to a String object.
     * @param vversionValue the new Vversion value to set the object with.
     */
    final public void setValue(String vversionValue) {this.vversionValue=vversionValue;}

    /** Accesor to the local vversion value.
     * @return String object corresponding to the value for this instance object Vversion id attribute.
     */
    public String getValue() {return(vversionValue);}

    /** It copies the value of a VVersion.
     * @param vversion The VVersion attributes to set object to.
     */
    public void setVversion(Vversion vversion)
        {
        setValue(vversion.getValue());
        }
    
    /** It sets the default value and the value from a VVersion.
     * @param vversion The VVersion to be used as a reference to get the default attributes value to set object to.
     */
    public void setDefaultVversion(Vversion vversion)
        {
        // The default must be set before the value, because setDefaultValue also overwrites the
        // value.
        setDefaultValue(vversion.getDefaultValue());
        setValue(vversion.getValue());
        }
    
    /** This method will set the Vversion default value.
     * As soon as the default value is set, the local vversion value is set to.
     * @param vversionDefaultValue the value to set as the default for this vocabulary vversion instance object attribute.
     */
    final public void setDefaultValue(String vversionDefaultValue)
        {
        this.vversionDefaultValue=vversionDefaultValue;
        vversionValue=vversionDefaultValue;
        }
    
    /** It will return the default vversionvalue.
     * @return vversionDefaultValue value.
     */
    public String getDefaultValue() {return(vversionDefaultValue);}
    
/**
     * Sets the value from the text content of the node.
     * @param node the node to read.
     */
    public void set(Node node)
        {
        clear();
        setValue(node.getTextContent());
        }
   
    public Vversion(Vversion vversion)
        {
        // Default first, then value, since setDefaultValue also overwrites the value.
        setDefaultValue(vversion.getDefaultValue());
        setValue(vversion.getValue());
        }

/** Clear will reset the vversion value to default or empty String is no default is set.
 */
    final public void clear()
        {
        // With no default the value becomes an empty string rather than null.
        if (vversionDefaultValue!=null)
            setValue(vversionDefaultValue);
        else
            setValue("");
        }    
}
