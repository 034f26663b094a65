package bodc.soap;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;

/**
 * A link to the URI of another concept.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class NarrowMatch {

    /**
     * Read from the uri attribute of the element, not from its text.
     */
    @XmlAttribute(name = "uri")
    protected String uri;

    public String getUri() {
        return uri;
    }

}
