/*
 * Holds one element's mappings to other elements, as an element part plus four relation lists
 * (exact, broad, narrow, related), and converts it between DOM nodes and XML text. set(Node)
 * clears every part and then fills parts from the matching child tags. getXml writes the parts
 * back inside a match tag. Each part is replaced by copying (setX) or by applying a default
 * (setDefaultX). setMatch and setDefaultMatch route to those setters part by part. A part set to
 * null stays null until it is set again or parsed.
 */
package sdn.internal;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import sdn.vocabulary.interfaces.VocabularyException;

public class Match extends XmlFragment {

    /**
     * Tag name used by getXml for the open and close tags, and named in the parse error message.
     */
    public static final String match = "match";
    
    /**
     * Each part starts as an empty instance and becomes null only when a setter receives null.
     */
    private Element	element	= null;
    private Exact	exact	= null;
    private Broad	broad	= null;
    private Narrow	narrow	= null;
    private Related	related	= null;

    public Match() {
        super();
        element = new Element();
        exact = new Exact();
        broad = new Broad();
        narrow = new Narrow();
        related = new Related();
        // clear runs after all five parts exist, so every part starts cleared.
        clear();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) return false;
        // The class test means an instance of a subclass never equals a plain Match, even with
        // equal parts.
        if (getClass().equals(obj.getClass()) == false) return false;
        Match objMatch = (Match)obj;
        if (element.equals(objMatch.element) &&
            exact.equals(objMatch.exact) &&
            broad.equals(objMatch.broad) &&
            narrow.equals(objMatch.narrow) &&
            related.equals(objMatch.related)) return true;
        return false;
    }

    @Override
    public int hashCode() {
        // Sums the hash codes of the same five parts that equals compares, so equal matches get
        // equal hashes.
        return element.hashCode() + exact.hashCode() + broad.hashCode() + narrow.hashCode() + related.hashCode();
    }

    @Override
    public StringBuffer getXml() {
        // A hidden match yields an empty buffer, with no match tags at all.
        if (hidden()) return new StringBuffer();
        // Missing and empty relation lists are left out, so they leave no tags behind; a list the
        // caller hid stays hidden.
        StringBuffer Xml = new StringBuffer();
        Xml.append(openTag(match));
        Xml.append(composeXml(element,
                exact == null || exact.getElements().isEmpty() ? null : exact,
                broad == null || broad.getElements().isEmpty() ? null : broad,
                narrow == null || narrow.getElements().isEmpty() ? null : narrow,
                related == null || related.getElements().isEmpty() ? null : related));
        Xml.append(closeTag(match));
        return Xml;
    }

    public void setDefaultElement(Element defaultElement) {
        // A null default drops the part.
        if (defaultElement == null) {
            element = null;
        }
        else {
            // With no part yet, the default is first copied into a new Element and is then also
            // applied through setDefaultElement.
            if (element == null) {
                element = new Element(defaultElement);
            }
            element.setDefaultElement(defaultElement);
        }
    }

    public final void setElement(Element element) {
        if (element == null) {
            this.element = null;
        }
        else {
            // An absent part is replaced by a copy of the argument. An existing part is updated in
            // place, so anyone holding the object from getElement sees the change.
            if (this.element == null) {
                this.element = new Element(element);
            }
            else {
                this.element.setElement(element);
            }
        }
    }

    public Element getElement() {
        return element;
    }

    public void setDefaultExact(Exact defaultExact) {
        if (defaultExact == null) {
            exact = null;
        }
        else {
            if (exact == null) {
                exact = new Exact(defaultExact);
            }
            exact.setDefaultExact(defaultExact);
        }
    }

    public final void setExact(Exact exact) {
        if (exact == null) {
            this.exact = null;
        }
        else {
            if (this.exact == null) {
                this.exact = new Exact(exact);
            }
            else {
                this.exact.setExact(exact);
            }
        }
    }

    public Exact getExact() {
        return exact;
    }

    public void setDefaultBroad(Broad defaultBroad) {
        if (defaultBroad == null) {
            broad = null;
        }
        else {
            if (broad == null) {
                broad = new Broad(defaultBroad);
            }
            broad.setDefaultBroad(defaultBroad);
        }
    }

    public final void setBroad(Broad broad) {
        if (broad == null) {
            this.broad = null;
        }
        else {
            if (this.broad == null) {
                this.broad = new Broad(broad);
            }
            else {
                this.broad.setBroad(broad);
            }
        }
    }

    public Broad getBroad() {
        return broad;
    }

    public void setDefaultNarrow(Narrow defaultNarrow) {
        if (defaultNarrow == null) {
            narrow = null;
        }
        else {
            // With no narrow part, the copy constructor fills one with the default's entries. An
            // existing part is passed to Narrow.setDefaultNarrow, whose body is empty, so its
            // entries stay as they are.
            if (narrow == null) {
                narrow = new Narrow(defaultNarrow);
            }
            narrow.setDefaultNarrow(defaultNarrow);
        }
    }

    public final void setNarrow(Narrow narrow) {
        if (narrow == null) {
            this.narrow = null;
        }
        else {
            // The new Narrow gets its own copy of the argument's list, though both lists refer to
            // the same IElement objects.
            if (this.narrow == null) {
                this.narrow = new Narrow(narrow);
            }
            else {
                // Narrow.setNarrow clears this list before adding the argument's entries, so it
                // replaces rather than merges.
                this.narrow.setNarrow(narrow);
            }
        }
    }

    public Narrow getNarrow() {
        return narrow;
    }

    public void setDefaultRelated(Related defaultRelated) {
        if (defaultRelated == null) {
            related = null;
        }
        else {
            if (related == null) {
                related = new Related(defaultRelated);
            }
            related.setDefaultRelated(defaultRelated);
        }
    }

    public final void setRelated(Related related) {
        if (related == null) {
            this.related = null;
        }
        else {
            if (this.related == null) {
                this.related = new Related(related);
            }
            else {
                this.related.setRelated(related);
            }
        }
    }

    public Related getRelated() {
        return related;
    }

    /**
     * A null part in defaultMatch drops the same part here, since each setDefault method treats
     * null that way. defaultMatch itself must be non-null.
     */
    public void setDefaultMatch(Match defaultMatch) {
        setDefaultElement(defaultMatch.getElement());
        setDefaultExact(defaultMatch.getExact());
        setDefaultBroad(defaultMatch.getBroad());
        setDefaultNarrow(defaultMatch.getNarrow());
        setDefaultRelated(defaultMatch.getRelated());
    }

    /**
     * Copies each part of match in turn. A null part there sets the same part here to null.
     */
    public void setMatch(Match match) {
        setElement(match.getElement());
        setExact(match.getExact());
        setBroad(match.getBroad());
        setNarrow(match.getNarrow());
        setRelated(match.getRelated());
    }

    @Override
    public void set(Node fragment) throws VocabularyException {
        // Clearing first means a part whose tag is missing from the fragment ends up empty rather
        // than keeping earlier content.
        clear();
        NodeList children = fragment.getChildNodes();
        for (int i=0; i < children.getLength(); i++) {
            String nodeName = children.item(i).getNodeName();
            // DOM gives text and comment nodes names starting with #, such as #text for whitespace
            // between tags, so they are skipped.
            if (nodeName.startsWith("#")) continue;
            if (nodeName.compareTo("element") == 0) {
                // A part set to null earlier is recreated so the tag can fill it.
                if (element == null) {
                    element = new Element();
                }
                element.set(children.item(i));
            }
            else if (nodeName.compareTo("exact") == 0) {
                if (exact == null) {
                    exact = new Exact();
                }
                exact.set(children.item(i));
            }
            else if (nodeName.compareTo("broad") == 0) {
                if (broad == null) {
                    broad = new Broad();
                }
                broad.set(children.item(i));
            }
            else if (nodeName.compareTo(Narrow.narrow) == 0) {
                if (narrow == null) {
                    narrow = new Narrow();
                }
                // Narrow.set clears its list first, so with repeated narrow tags only the last one
                // counts. For example, a tag holding two elements followed by a tag holding one
                // leaves one entry.
                narrow.set(children.item(i));
            }
            else if (nodeName.compareTo(Related.related) == 0) {
                if (related == null) {
                    related = new Related();
                }
                related.set(children.item(i));
            }
            else {
                // Any other tag aborts parsing, and parts already read keep what was parsed so
                // far.
                throw new VocabularyException(nodeName+" unnexpected child in <"+match+"> tag");
            }
        }
    }

    @Override
    public final void clear() {
        if (element != null) element.clear();
        if (exact != null) exact.clear();
        if (broad != null) broad.clear();
        if (narrow != null) narrow.clear();
        if (related != null) related.clear();
    }

    public Match(Match match) {
        // this() builds fresh cleared parts, and each is then updated from a copy of the matching
        // part of match, which must be non-null.
        this();
        setElement(new Element(match.getElement()));
        setExact(new Exact(match.getExact()));
        setBroad(new Broad(match.getBroad()));
        setNarrow(new Narrow(match.getNarrow()));
        setRelated(new Related(match.getRelated()));
    }

}
