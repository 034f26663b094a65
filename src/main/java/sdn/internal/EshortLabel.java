package sdn.internal;

import org.w3c.dom.Node;

/**
 * Represents the short label of a SDN entity identified 
 * by a key in a vocabulary
 */
public class EshortLabel extends XmlFragment {

  private String eshortLabelValue = null;
  private String eshortLabelDefaultValue = null;

  public static final String eshortLabel = "shortLabel";

  /**
   * Default constructor, vides values
   */
  public EshortLabel() {
    clear();
  }

  public boolean equals(Object obj) {
    if (obj == null)
      return false;

    if (!this.getClass().equals(obj.getClass()))
      return false;

    EshortLabel objEshortLabel = (EshortLabel) obj;
    // Two labels are equal when both values are null or both strings match; the default value
    // takes no part.
    if (eshortLabelValue == null) {

      if (objEshortLabel.eshortLabelValue == null)
        return true;
      else
        return false;

    } else {

      if (eshortLabelValue.equals(objEshortLabel.eshortLabelValue))
        return true;
      else
        return false;

    }
  }

  public int hashCode() {
    if (eshortLabelValue == null)
      return 0;
    return eshortLabelValue.hashCode();
  }

  public StringBuffer getXml() {
    if(hidden())
      return new StringBuffer();

    // Emitted as an attribute named shortLabel, the same name Element.set reads back.
    return new StringBuffer(att(eshortLabel, eshortLabelValue));
  }

  public void setValue(String eshortLabelValue) {
    this.eshortLabelValue = eshortLabelValue;
  }

  public String getValue() {
    return this.eshortLabelValue;
  }

  public void setEshortLabel(EshortLabel eshortLabel) {
    setValue(eshortLabel.getValue());
  }

  public void setDefaultEshortLabel(EshortLabel eshortLabel) {
    // The default is set first because setDefaultValue also overwrites the current value; setting
    // the value afterwards keeps the copied one.
    setDefaultValue(eshortLabel.getDefaultValue());
    setValue(eshortLabel.getValue());
  }

  public void setDefaultValue(String eshortLabelDefaultValue){
    this.eshortLabelDefaultValue = eshortLabelDefaultValue;
    this.eshortLabelValue = eshortLabelDefaultValue; // initialize current value is default
  }

  public String getDefaultValue(){
    return eshortLabelDefaultValue;
  }


  /**
   * Reads the value from the text content of the given node.
   */
  public void set(Node node) {
    clear();
    setValue(node.getTextContent());
  }

  public EshortLabel(EshortLabel eshortLabel) {
    // Default first, then value, since setDefaultValue also overwrites the value.
    this.setDefaultValue(eshortLabel.getDefaultValue());
    this.setValue(eshortLabel.getValue());
  }

  public void clear() {
    // Clearing restores the default when one exists, otherwise the empty string, so the value is
    // never null after clear.
    if(eshortLabelDefaultValue != null)
      setValue(eshortLabelDefaultValue); // Valeur defaut > ne sert a rien de retirer ...
    else
      setValue("");
  }
}
