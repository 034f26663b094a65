package sdn.internal;

import org.w3c.dom.Node;

/**
 * Holds the text of a key attribute, with an optional default restored by clear.
 */
public class Ekey extends XmlFragment {
	//constants
	public static final String ekey = "key";
	//fields
	private String ekeyValue = null;
	/**
	 * When non-null, clear resets the value to this instead of the empty string.
	 */
	private String ekeyDefaultValue = null;
	
	//constructors
	
	public Ekey() {
		//call clear so defaults can be updated as fields are set
		clear();
	}

	@Override
	public boolean equals(Object obj) {
		if(obj == null){
			return false;
		}
		
		if(!getClass().equals(obj.getClass())){
			return false;
		}
		
		Ekey objEkey = (Ekey) obj;
		
		//check for default values
		if(ekeyValue == null){
			if(objEkey.ekeyValue == null){
				return true;
			}else{
				return false;
			}
		}
		
		if(ekeyValue.equals(objEkey.ekeyValue)){
			return true;
		}
		
		return false;
	}//end public boolean equals(Object obj)

	@Override
	public int hashCode() {
		// Uses 0 for a null value, consistent with equals treating two nulls as equal.
		return ekeyValue == null ? 0 : ekeyValue.hashCode();
	}//end public int hashCode()
	
	@Override
	public StringBuffer getXml(){
		if(hidden()){
			return new StringBuffer();
		}else{
			return new StringBuffer(att(ekey, this.ekeyValue));
		}
	}//end public StringBuffer getXml()
	
	public final void setValue(String ekeyValue){
		this.ekeyValue = ekeyValue;
	}//end public final void setValue(String ekeyValue)
	
	public final String getValue(){
		return this.ekeyValue;
	}//end public final String getValue()
	
	public void setEkey(Ekey ekey){
		setValue(ekey.getValue());
	}//end public void setEkey(Ekey ekey)
	
	public void setDefaultEkey(Ekey ekey){
		//read and set default value
	    setDefaultValue(ekey.getDefaultValue());
		//read and set value
		setValue(ekey.getValue());
	}//end public void setDefaultEkey(Ekey ekey)
	
	public final void setDefaultValue(String ekeyDefaultValue){
		this.ekeyDefaultValue = ekeyDefaultValue; 
		// Setting a default also overwrites the current value, so set the default before the
		// value.
		this.ekeyValue = this.ekeyDefaultValue;
	}//end public void setDefaultValue(String ekeyDefaultValue)
	
	public final String getDefaultValue(){
		return this.ekeyDefaultValue;
	}//end public String getDefaultValue()
	
	@Override
	public void set(Node node) {
		//reset values
		clear();
		
		setValue(node.getTextContent());
	}//end public void set(Node node)
	
	/**
	 * Default first, then value, since setting the default overwrites the value.
	 */
	public Ekey(Ekey ekey){
	    setDefaultValue(ekey.getDefaultValue());
	    setValue(ekey.getValue());
	}//end public Ekey(Ekey ekey)
	
	/*
	 * Manage fields for this xml fragment
	 */
	@Override
	public final void clear() {
		if(ekeyDefaultValue != null){
			setValue(ekeyDefaultValue);
		}else{	
			setValue("");
		}
	}//end public final void clear()
}//end public class Ekey extends XmlFragment
