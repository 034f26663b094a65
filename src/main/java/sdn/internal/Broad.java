package sdn.internal;

import java.util.ArrayList;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import sdn.vocabulary.interfaces.IElement;
import sdn.vocabulary.interfaces.VocabularyException;

/**
 * Holds the list of element children of a broad tag; equality and hash depend only on that list.
 */
public class Broad extends XmlFragment {
	//constants
	public static final String broad = "broad";
	//fields
	private ArrayList<IElement> elements = null;
	
	//constructors	
	public Broad() {
		//instantiate storage
		elements = new ArrayList<IElement>();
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
		
		Broad objBroad = (Broad) obj;
		
		if(elements.equals(objBroad.elements)){
			return true;
		}
		
		return false;
	}//end public boolean equals(Object obj)

	@Override
	public int hashCode() {
		return elements.hashCode();
	}//end public int hashCode()
	
	@Override
	public StringBuffer getXml(){
		if(hidden()){
			return new StringBuffer();
		}
		
		StringBuffer buffer = new StringBuffer();
		
		//opening tag
		buffer.append(openTag(broad));
		
		//elements
		buffer.append(composeXml(elements));
				
		//closing tag
		buffer.append(closeTag(broad));
		
		return buffer;
	}//end public StringBuffer getXml()
	
	/**
	 * This method sets element objects from arrayList
	 * @param elements
	 */
	public final void setElements(ArrayList<IElement> elements){
		//remove elements
		this.elements.clear();
		
		//add new elements
		if(elements != null){
			// A null argument leaves the list empty.
			this.elements.addAll(elements);
		}
	}//end public void setElements(ArrayList<IElement> elements)
	
	/**
	 * Returns the live list, so callers that change it change this object.
	 */
	public ArrayList<IElement> getElements(){
		return this.elements;
	}//end public ArrayList<IElement> getElements()
	
	public void setDefaultBroad(Broad broad){
	}//end public void setDefaultBroad(Broad broad)
	
	public void setBroad(Broad broad){
		setElements(broad.getElements());
	}//end public void setBroad(Broad broad)
	
	@Override
	public void set(Node node) throws VocabularyException {
		//reset values
		clear();
		
		Element element = null;
		String nodeName = null;
		NodeList nodeList = node.getChildNodes();
		for(int i=0; i<nodeList.getLength(); i++){
			nodeName = nodeList.item(i).getNodeName();
			
			//check node name
			if(nodeName.startsWith("#")){
				continue;
			}else if(nodeName.compareTo("element") == 0){
				element = new Element();
				element.set(nodeList.item(i));
				
				//add with other elements
				elements.add(element);
			}else{
				// Any child tag other than element stops parsing with an exception.
				throw new VocabularyException(nodeName+" unnexpected child in <"+Broad.broad+"> tag");
			}
		}
	}//end public void set(Node node)

	@Override
	public final void clear() {
		// The null check is needed because clear may run before the list is assigned.
		if(elements != null)
			elements.clear();
	}//end public final void clear()
	
	/**
	 * Copies the list, so later changes to the source list do not reach this instance.
	 */
	public Broad(Broad broad){
	    this();
	    // setElements copies again into the existing storage; the field itself is never replaced.
	    setElements(new ArrayList<IElement>(broad.getElements()));
	}//end public Broad(Broad broad)

}//end public class Broad extends XmlFragment
