/*
 * Holds one list string with an optional default, filled from a tag's text and written as an
 * attribute named list. The value and default are kept apart: setDefaultValue writes both,
 * setValue only the value. clear falls back to the default, or to the empty string when none is
 * set. equals and hashCode look only at the current value.
 */
package sdn.internal;

import org.w3c.dom.Node;

public class Vlist extends XmlFragment {
    
    public static final String vlist = "list";

	/**
	 * Empty after construction, and null only if setValue or setDefaultValue is given null.
	 */
	private String vlistValue		=	null;
	private String vlistDefaultValue	=	null;

	public Vlist() {
		super();
        clear();
	}

    @Override
	public boolean equals(Object obj) {
		if (obj == null) return false;
		if (getClass().equals(obj.getClass()) == false) return false;
		Vlist objVlist = (Vlist)obj;
		// Both null counts as equal. Null against a non-null value is unequal.
		if (vlistValue == null) {
            if (objVlist.vlistValue == null) return true;
                                    else return false;
        }
		if (vlistValue.equals(objVlist.vlistValue)) return true;
		return false;		
	}

    @Override
	public int hashCode() {
		return vlistValue == null ? 0 : vlistValue.hashCode();
	}

    @Override
	public StringBuffer getXml() {
        if (hidden()) return new StringBuffer();
        return new StringBuffer(att(vlist, vlistValue));
    }

	public final void setValue(String vlistValue) {
		this.vlistValue = vlistValue;
	}

	public String getValue() {
		return vlistValue;
	}

	public void setVlist(Vlist vlistFragment) {
		setValue(vlistFragment.getValue());
	}

	@SuppressWarnings("unused")
    public void setDefaultVlist(Vlist vlistFragment) {
		// Order matters here: setDefaultValue overwrites the value, so the source's current value
		// is applied second, for example default "a" then value "b".
		setDefaultValue(vlistFragment.getDefaultValue());
		setValue(vlistFragment.getValue());
	}

	public final void setDefaultValue(String defaultValue) {
		vlistDefaultValue = defaultValue;
		vlistValue = defaultValue;
	}

	public String getDefaultValue() {
		return vlistDefaultValue;
	}

    @Override
	public void set(Node fragment) {
        clear();
        // The text replaces whatever clear restored, and an empty tag gives "".
        setValue(fragment.getTextContent());
	}

	public Vlist(Vlist v) {
		setDefaultValue(v.getDefaultValue());
		setValue(v.getValue());
	}

    @Override
	public final void clear() {
		// For example, with default "x", after setValue("y") a clear() brings back "x". With no
		// default the value becomes "".
		if (vlistDefaultValue != null) {
            setValue(vlistDefaultValue);
        }
        else {
            setValue("");
        }
    }

}
