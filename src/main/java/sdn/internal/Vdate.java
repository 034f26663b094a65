/*
 * Holds one date string with an optional default, read from a tag's text content and written out
 * as an attribute named date. setDefaultValue sets both the default and the value, while setValue
 * sets only the value. clear returns the value to the default, or to the empty string when no
 * default is set. Equality and hash code use only the current value.
 */
package sdn.internal;

import org.w3c.dom.Node;

public class Vdate extends XmlFragment {
    
    public static final String vdate = "date";

	/**
	 * The constructor's clear makes this the empty string, so it becomes null only through
	 * setValue(null) or a null default.
	 */
	private String vdateValue		=	null;
	private String vdateDefaultValue	=	null;

	public Vdate() {
		super();
        clear();
	}

    @Override
	public boolean equals(Object obj) {
		if (obj == null) return false;
		if (getClass().equals(obj.getClass()) == false) return false;
		Vdate objVdate = (Vdate)obj;
		// Two null values are equal, and a null value never equals a non-null one.
		if (vdateValue == null) {
            if (objVdate.vdateValue == null) return true;
                                    else return false;
        }
		if (vdateValue.equals(objVdate.vdateValue)) return true;
		return false;		
	}

    @Override
	public int hashCode() {
		return vdateValue == null ? 0 : vdateValue.hashCode();
	}

    @Override
	public StringBuffer getXml() {
        if (hidden()) return new StringBuffer();
        return new StringBuffer(att(vdate, vdateValue));
    }

	public final void setValue(String vdateValue) {
		this.vdateValue = vdateValue;
	}

	public String getValue() {
		return vdateValue;
	}

	public void setVdate(Vdate vdateFragment) {
		setValue(vdateFragment.getValue());
	}

	@SuppressWarnings("unused")
    public void setDefaultVdate(Vdate vdateFragment) {
		// The default goes first because setDefaultValue also overwrites the value. Setting the
		// value second keeps the source's current value, for example default "a" with value "b".
		setDefaultValue(vdateFragment.getDefaultValue());
		setValue(vdateFragment.getValue());
	}

	public final void setDefaultValue(String defaultValue) {
		vdateDefaultValue = defaultValue;
		vdateValue = defaultValue;
	}

	public String getDefaultValue() {
		return vdateDefaultValue;
	}

    @Override
	public void set(Node fragment) {
        clear();
        // clear resets to the default, then the tag's text replaces it. An element with no content
        // gives the empty string.
        setValue(fragment.getTextContent());
	}

	public Vdate(Vdate v) {
		setDefaultValue(v.getDefaultValue());
		setValue(v.getValue());
	}

    @Override
	public final void clear() {
		// With default "x", calling setValue("y") and then clear() leaves "x". Without a default
		// it leaves "".
		if (vdateDefaultValue != null) {
            setValue(vdateDefaultValue);
        }
        else {
            setValue("");
        }
    }

}
