package sdn.internal;

import org.w3c.dom.Node;

/**
 * Holds the text of a date attribute, with an optional default restored by clear.
 */
public class Edate extends XmlFragment {
	//constants
	public static final String edate = "date";
	//fields
	private String edateValue = null;
	/**
	 * When non-null, clear resets the value to this instead of the empty string.
	 */
	private String edateDefaultValue = null;
	
	//constructors	
	public Edate() {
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
		
		Edate objEdate = (Edate) obj;
		
		//check for default values
		if(edateValue == null){
			if(objEdate.edateValue == null){
				return true;
			}else{
				return false;
			}
		}
		
		if(edateValue.equals(objEdate.edateValue)){
			return true;
		}
		
		return false;
	}//end public boolean equals(Object obj)

	@Override
	public int hashCode() {
		// Uses 0 for a null value, consistent with equals treating two nulls as equal.
		return edateValue == null ? 0 : edateValue.hashCode();
	}//end public int hashCode()
	
	@Override
	public StringBuffer getXml(){
		if(hidden()){
			return new StringBuffer();
		}else{
			return new StringBuffer(att(edate, this.edateValue));
		}
	}//end public StringBuffer getXml()
	
	public void setValue(String edateValue){
		this.edateValue = edateValue;
	}//end public void setValue(String edateValue)
	
	public String getValue(){
		return this.edateValue;
	}//end public String getValue()
	
	public void setEdate(Edate edate){
		setValue(edate.getValue());
	}//end public void setEdate(Edate edate)
	
	public void setDefaultEdate(Edate edate){
		setDefaultValue(edate.getDefaultValue());
		//read and set value
		setValue(edate.getValue());
	}//end public void setDefaultEdate(Edate edate)
	
	public void setDefaultValue(String edateDefaultValue){
		this.edateDefaultValue = edateDefaultValue; 
		// Setting a default also overwrites the current value, so set the default before the
		// value.
		this.edateValue = this.edateDefaultValue;
	}//end public void setDefaultValue(String edateDefaultValue)
	
	public String getDefaultValue(){
		return this.edateDefaultValue;
	}//end public String getDefaultValue()
	
	@Override
	public void set(Node node) {
		//reset values
		clear();
		
		// clear runs first, but the node text always replaces whatever it restored.
		setValue(node.getTextContent());
	}//end public void set(Node node)
	
	/**
	 * Default first, then value, since setting the default overwrites the value.
	 */
	public Edate(Edate edate){
	    setDefaultValue(edate.getDefaultValue());
	    setValue(edate.getValue());
	}//end public Edate(Edate edate)
	
	/*
	 * Manage fields for this xml fragment
	 */
	@Override
	public void clear() {
		if(edateDefaultValue != null){
			setValue(edateDefaultValue);
		}else{	
			setValue("");
		}
	}//end public void clear()
}//end public class Edate extends XmlFragment
