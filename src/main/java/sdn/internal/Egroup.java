package sdn.internal;

import org.w3c.dom.Node;

/**
 * Holds the text of a group attribute, with an optional default restored by clear.
 */
public class Egroup extends XmlFragment {
	//constants
	public static final String egroup = "group";
	//fields
	private String egroupValue = null;
	/**
	 * When non-null, clear resets the value to this instead of the empty string.
	 */
	private String egroupDefaultValue = null;
	
	//constructors	
	public Egroup() {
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
		
		Egroup objEgroup = (Egroup) obj;
		
		//check for default values
		if(egroupValue == null){
			if(objEgroup.egroupValue == null){
				return true;
			}else{
				return false;
			}
		}
		
		if(egroupValue.equals(objEgroup.egroupValue)){
			return true;
		}
		
		return false;
	}//end public boolean equals(Object obj)

	@Override
	public int hashCode() {
		// Uses 0 for a null value, consistent with equals treating two nulls as equal.
		return egroupValue == null ? 0 : egroupValue.hashCode();
	}//end public int hashCode()
	
	@Override
	public StringBuffer getXml(){
		if(hidden()){
			return new StringBuffer();
		}else{
			return new StringBuffer(att(egroup, this.egroupValue));
		}
	}//end public StringBuffer getXml()
	
	public void setValue(String egroupValue){
		this.egroupValue = egroupValue;
	}//end public void setValue(String egroupValue)
	
	public String getValue(){
		return this.egroupValue;
	}//end public String getValue()
	
	public void setEgroup(Egroup egroup){
		setValue(egroup.getValue());
	}//end public void setEgroup(Egroup egroup)
	
	public void setDefaultEgroup(Egroup egroup){
		setDefaultValue(egroup.getDefaultValue());
		//read and set value
		setValue(egroup.getValue());
	}//end public void setDefaultEgroup(Egroup egroup)
	
	public void setDefaultValue(String egroupDefaultValue){
		this.egroupDefaultValue = egroupDefaultValue; 
		// Setting a default also overwrites the current value, so set the default before the
		// value.
		this.egroupValue = this.egroupDefaultValue;
	}//end public void setDefaultValue(String egroupDefaultValue)
	
	public String getDefaultValue(){
		return this.egroupDefaultValue;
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
	public Egroup(Egroup egroup){
	    setDefaultValue(egroup.getDefaultValue());
	    setValue(egroup.getValue());
	}//end public Egroup(Egroup egroup)
	
	/*
	 * Manage fields for this xml fragment
	 */
	@Override
	public void clear() {
		if(egroupDefaultValue != null){
			setValue(egroupDefaultValue);
		}else{	
			setValue("");
		}
	}//end public void clear()
}//end public class Egroup extends XmlFragment
