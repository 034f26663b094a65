/*
 * JAXB-bound list of a collection's concepts, which Collection.write iterates.
 */
package bodc.soap;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

/**
 * The concepts of a collection.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class CollectionMembers {

    protected List<Concept> concept;

    /**
     * Returns the live list.
     */
    public List<Concept> getConcept() {
        // Created on first use, so the getter never returns null.
        if (concept == null) {
            concept = new ArrayList<Concept>();
        }
        return this.concept;
    }

}
