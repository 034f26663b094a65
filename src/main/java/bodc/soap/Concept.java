/*
 * JAXB binds a service concept straight into these fields, and Collection.write reads them to
 * build one local element. The identifier gives the element key, and the English preferred label
 * and the alternative label become label and short label. The modified text is parsed with the GMT
 * pattern of getModifiedGmt. The URIs in the four link lists name the collections the element maps
 * into.
 */
package bodc.soap;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

/**
 * A concept of a collection, with its identifier (for example {@code SDN:P01::PSALPR01}), labels,
 * modified date and its links to other concepts.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class Concept {

    protected String identifier;
    protected List<PrefLabel> prefLabel;
    protected String altLabel;
    protected String modified;
    protected boolean deprecated;
    protected List<SameAs> sameAs;
    protected List<BroadMatch> broadMatch;
    protected List<NarrowMatch> narrowMatch;
    protected List<Related> related;

    public String getIdentifier() {
        return identifier;
    }

    /**
     * Each list getter creates its list on first call, so it never returns null and returns the
     * field itself.
     */
    public List<PrefLabel> getPrefLabel() {
        if (prefLabel == null) {
            prefLabel = new ArrayList<PrefLabel>();
        }
        return this.prefLabel;
    }

    public String getAltLabel() {
        return altLabel;
    }

    public String getModified() {
        return modified;
    }

    public boolean isDeprecated() {
        return deprecated;
    }

    public List<SameAs> getSameAs() {
        if (sameAs == null) {
            sameAs = new ArrayList<SameAs>();
        }
        return this.sameAs;
    }

    public List<BroadMatch> getBroadMatch() {
        if (broadMatch == null) {
            broadMatch = new ArrayList<BroadMatch>();
        }
        return this.broadMatch;
    }

    public List<NarrowMatch> getNarrowMatch() {
        if (narrowMatch == null) {
            narrowMatch = new ArrayList<NarrowMatch>();
        }
        return this.narrowMatch;
    }

    public List<Related> getRelated() {
        if (related == null) {
            related = new ArrayList<Related>();
        }
        return this.related;
    }

}
