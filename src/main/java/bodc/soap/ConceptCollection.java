package bodc.soap;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

/**
 * A collection of the service: its URI, title, version, modified date (text
 * {@code yyyy-MM-dd HH:mm:ss.S}, GMT) and members.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class ConceptCollection {

    protected String uri;
    protected String collectionTitle;
    /**
     * A primitive, so 0 when the element is absent; Collection compares it with the version of the
     * local file.
     */
    protected int collectionVersion;
    protected String modified;
    protected CollectionMembers members;

    public String getUri() {
        return uri;
    }

    public String getCollectionTitle() {
        return collectionTitle;
    }

    public int getCollectionVersion() {
        return collectionVersion;
    }

    public String getModified() {
        return modified;
    }

    /**
     * May be null, as it is not created on demand like the member lists.
     */
    public CollectionMembers getMembers() {
        return members;
    }

}
