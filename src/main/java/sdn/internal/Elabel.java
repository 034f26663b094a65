package sdn.internal;

import org.w3c.dom.Node;

/**
 * Holds the text of a label attribute, with an optional default restored by clear.
 */
public class Elabel extends XmlFragment {
	//constants
	public static final String elabel = "label";
	//fields
	private String elabelValue = null;
	/**
	 * When non-null, clear resets the value to this instead of the empty string.
	 */
	private String elabelDefaultValue = null;
	
	//constructors	
	public Elabel() {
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
		
		Elabel objElabel = (Elabel) obj;
		
		//check for default values
		if(elabelValue == null){
			if(objElabel.elabelValue == null){
				return true;
			}else{
				return false;
			}
		}
		
		if(elabelValue.equals(objElabel.elabelValue)){
			return true;
		}
		
		return false;
	}//end public boolean equals(Object obj)

	@Override
	public int hashCode() {
		// Uses 0 for a null value, consistent with equals treating two nulls as equal.
		return elabelValue == null ? 0 : elabelValue.hashCode();
	}//end public int hashCode()
	
	@Override
	public StringBuffer getXml(){
		if(hidden()){
			return new StringBuffer();
		}else{
			return new StringBuffer(att(elabel, this.elabelValue));
		}
	}//end public StringBuffer getXml()
	
	public void setValue(String elabelValue){
		this.elabelValue = elabelValue;
	}//end public void setValue(String elabelValue)
	
	public String getValue(){
		return this.elabelValue;
	}//end public String getValue()
	
	public void setElabel(Elabel elabel){
		setValue(elabel.getValue());
	}//end public void setElabel(Elabel elabel)
	
	public void setDefaultElabel(Elabel elabel){
		setDefaultValue(elabel.getDefaultValue());
		//read and set value
		setValue(elabel.getValue());
	}//end public void setDefaultElabel(Elabel elabel)
	
	public void setDefaultValue(String elabelDefaultValue){
		this.elabelDefaultValue = elabelDefaultValue; 
		// Setting a default also overwrites the current value, so set the default before the
		// value.
		this.elabelValue = this.elabelDefaultValue;
	}//end public void setDefaultValue(String elabelDefaultValue)
	
	public String getDefaultValue(){
		return this.elabelDefaultValue;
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
	public Elabel(Elabel elabel){
	    setDefaultValue(elabel.getDefaultValue());
	    setValue(elabel.getValue());
	}//end public Elabel(Elabel elabel)
	
	/*
	 * Manage fields for this xml fragment
	 */
	@Override
	public void clear() {
		if(elabelDefaultValue != null){
			setValue(elabelDefaultValue);
		}else{	
			setValue("");
		}
	}//end public void clear()
}//end public class Elabel extends XmlFragment
