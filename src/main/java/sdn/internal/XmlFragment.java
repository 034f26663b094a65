package sdn.internal;

import java.util.ArrayList;
import java.util.Collection;

import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Node;

import sdn.vocabulary.interfaces.ICollectionDescription;
import sdn.vocabulary.interfaces.IElement;
import sdn.vocabulary.interfaces.VocabularyException;

/** This class is the parent class for all XML Object data and simplify thus the FM2XML API engine to various mechanisms...
 * All XML objects of the API must implement a <b>hidden()</b> method and a <b>getXml()</b> so those are used as generic tool for local attributes.
 * All descendant class of XmlFragment have to expect a &lt;tag attribut=value/&gt; NODE during the set() method.
 * All XML objects of the API will support the hidden() method and allow to get a clean object getXml() without sequenced hidden attibtribute.
 */
public abstract class XmlFragment {
    
    protected static XPath xpath=null;
    /**
     * The indent level is shared by all objects and threads; it starts at -1 so the first openTag
     * brings it to 0, with no indent.
     */
    private static int level=-1;
    private static String indentation="   ";
    private boolean hidden=false;

    /**
     * Return the XML representation of the object.
     *
     * @return XML representation.
     */
    public abstract StringBuffer getXml();

    /**
     * Set the object using the DOM for a given Node.
     *
     * @param node Node.
     * @throws VocabularyException exception.
     */
    public abstract void set(Node node) throws VocabularyException;

/** Clear will reset all attributes and arrays to default or empty String is no default value is set.
    */
    public abstract void clear();

    /** This metho set the local hidden flag to true or false . A true flag will avoid the XmlFragment to output any content into getXml().
     *
     * @param hidden true or false value.
     */
    public void hide(boolean hidden) {
        this.hidden = hidden;
    }

/**This method is used to simply retrieve the status of the hidden flag.
    *
     * @return hidden true or false.
     */
    public boolean hidden() {
        return (hidden);
    }

/**
     * This method is a static methods that will manage a specific indentation of tags for other static methods below.
     *
     * @return the indentation.
     */
    public static String getLevelIndentation() {
        String levelIndentation = "\n";
        // For example, level 2 gives a newline followed by six spaces; any level of zero or below
        // gives just a newline.
        for (int i = 0; i < level; i++) {
            levelIndentation += indentation;
        }
        return (levelIndentation);
    }

    /**
     * This static method provide the generic entry point of the XPathFactory for all the FM2XML API internal mechanisnm.
     *
     * @return the XPath to be used to parse an XML document for values.
     */
    public static XPath getXPath() {
        if (xpath == null) {
            // The XPath is created lazily and without locking, so two threads may each create one.
            xpath = XPathFactory.newInstance().newXPath();
        }
        return (xpath);
    }

    /**
     * This will allow to concatenate XML output for additional part when a set of XmlFragment is to be output into a single StringBuffer.
     *
     * @param xf XmlFragments.
     * @return the XML representation of the fragments.
     */
    protected static StringBuffer composeXmlFragments(ArrayList<Match> xf) {
        StringBuffer buffer = new StringBuffer();
        if (xf != null) {
            for (XmlFragment x : xf) {
                buffer.append(x.getXml());
            }
        }
        return (buffer);
    }

    protected static StringBuffer composeXml(ArrayList<IElement> fragments) {
        StringBuffer buffer = new StringBuffer();
        if (fragments != null) {
            for (IElement xf : fragments) {
                // Each element is cast to XmlFragment, so an IElement that does not extend
                // XmlFragment raises ClassCastException.
                buffer.append(((XmlFragment) xf).getXml());
            }
        }
        return (buffer);
    }

    protected static StringBuffer composeXml(Collection<IElement> fragments) {
        StringBuffer buffer = new StringBuffer();
        if (fragments != null) {
            for (IElement xf : fragments) {
                buffer.append(((XmlFragment) xf).getXml());
            }
        }
        return (buffer);
    }

    protected static StringBuffer composeXmlDescriptions(ArrayList<ICollectionDescription> fragments) {
        StringBuffer buffer = new StringBuffer();
        if (fragments != null) {
            for (ICollectionDescription xf : fragments) {
                buffer.append(((XmlFragment) xf).getXml());
            }
        }
        return (buffer);
    }

    protected static StringBuffer composeXml(XmlFragment... fragments) {
        StringBuffer buffer = new StringBuffer();
        for (XmlFragment xf : fragments) {
            // Null entries are skipped here, unlike the other compose methods.
            if (xf != null) {
                buffer.append(xf.getXml());
            }
        }
        return (buffer);
    }

    /** This method will simply replace all encoded XML entities in a string by their characters.
     */
    protected static String toText(String in) {
        if (in == null) {
            return ("");
        }
        // &amp; is decoded last so that a text like &amp;lt; becomes &lt; and not <.
        return (in.replaceAll("&gt;", ">").replaceAll("&lt;", "<").replaceAll("&apos;", "'").replaceAll("&quot;", "\"").replaceAll("&amp;", "&"));
    }

    /** This method will simply encode the XML entity characters in a string.
     */
    protected static String toXml(String in) {
        if (in == null) {
            return ("");
        }
        // & is encoded first so the entities added later are not encoded twice.
        return (in.replaceAll("&", "&amp;").replaceAll(">", "&gt;").replaceAll("<", "&lt;").replaceAll("'", "&apos;").replaceAll("\"", "&quot;"));
    }

/** This static tool method is the high level creator of a whole XML tag with optionnal attributes built by att() method. This will have auto formatting and tag indentation. It is to be used at the get XML level in nested classes.
     */
    protected static String tag(String tagName) {
        return (tag(tagName, null));
    }

    public String taginline(String tagName, String text) {
        return (taginline(tagName, null, text));
    }

    public String taginline(String tagName, String attributes, String text) {
        String returnString;
        // Below zero the level is left alone, so a tag written outside any openTag is not
        // indented.
        if (level >= 0) {
            level++;
        }
        if ((attributes == null || attributes.isEmpty()) && (text == null || text.isEmpty())) {
            returnString = getLevelIndentation() + "<" + tagName + " />";
        } else if ((text == null || text.isEmpty()) && (attributes != null)) {
            returnString = getLevelIndentation() + "<" + tagName + " " + attributes + " />";
        } else {
            if (attributes == null || attributes.isEmpty()) {
                returnString = (getLevelIndentation() + "<" + tagName + ">");
            } else {
                returnString = (getLevelIndentation() + "<" + tagName + " " + attributes + ">");
            }
            returnString += text;
            returnString += "</" + tagName + ">";
        }
        if (level >= 1) {
            level--;
        }
        return (returnString);
    }

    protected static String xml(String xml) {
        // Every embedded newline is replaced by the deeper indentation, so multi-line input is
        // shifted as a block.
        level++;
        String returnString = getLevelIndentation() + xml.replaceAll("\n", getLevelIndentation());
        level--;
        return (returnString);
    }

    protected static String tag(String tagName, String attributes) {
        String returnString;
        if (level >= 0) {
            level++;
        }
        if (attributes == null || attributes.isEmpty()) {
            returnString = getLevelIndentation() + "<" + tagName + " />";
        } else {
            returnString = getLevelIndentation() + "<" + tagName + " " + attributes + " />";
        }
        if (level >= 1) {
            level--;
        }
        return (returnString);
    }

/** This static tool method is the high level creator of a whole openning XML tag with optionnal attributes built by att() method. This will have auto formatting and tag indentation. It is to be used at the get XML level in nested classes.
     */
    protected static String openTag(String tagName) {
        return (openTag(tagName, null));
    }

/** This static tool method is the high level creator of an opening XML tag with optionnal attributes built by att() method. This will have auto formatting and tag indentation. It is to be used at the get XML level in nested classes.
     */
    protected static String openTag(String tagName, String attributes) {
        // Unlike tag(), this always raises the level, and only closeTag lowers it again.
        level++;
        if (attributes == null || attributes.isEmpty()) {
            return (getLevelIndentation() + "<" + tagName + ">");
        } else {
            return (getLevelIndentation() + "<" + tagName + " " + attributes + ">");
        }
    }

/** This static tool method is the high level creator of a closing XML tag. This will have auto formatting and tag indentation. It is to be used at the get XML level in nested classes.
     */
    protected static String closeTag(String tagName) {
        String returnString = getLevelIndentation() + "</" + tagName + ">";
        // The indent is taken before lowering the level, so the closing tag lines up with its
        // opening tag.
        level--;
        return (returnString);
    }

    
/** This static tool method is the builder of an XML tag value attributes built by getXml() local method.
     * It returns attribute="value" followed by a space, with the value XML encoded, or an empty String if the value is null or empty.
     */
    protected static String att(String attribute, String value) {
        if (value == null || value.isEmpty()) {
            return ("");
        } else {
            // The trailing space lets callers join attributes without adding separators, and
            // toXml() encodes quotes so the value cannot end the attribute early.
            return (attribute + "=\"" + toXml(value) + "\" ");
        }
    }
}
