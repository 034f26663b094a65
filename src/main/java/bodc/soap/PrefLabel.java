/*
 * One label text with its language attribute; Collection.write keeps only values whose lang is en.
 */
package bodc.soap;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlValue;

/**
 * A preferred label in one language.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class PrefLabel {

    /**
     * Bound to the element's text content.
     */
    @XmlValue
    protected String value;
    @XmlAttribute(name = "lang")
    protected String lang;

    public String getValue() {
        return value;
    }

    public String getLang() {
        return lang;
    }

}
