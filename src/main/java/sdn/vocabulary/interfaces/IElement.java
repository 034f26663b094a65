/*
 * One vocabulary entry with current and versioned keys and URIs, a version, labels, and an
 * optional group and last update tested by hasGroup and hasLastUpdate.
 */
package sdn.vocabulary.interfaces;

import java.util.Date;

public interface IElement {
    public String getKey();
    public String getCurrentKey();
    public String getVersionedKey();
    public String getCurrentURI();
    public String getVersionedURI();
    public int getVersion();
    public String getLabel();
    public String getShortLabel();
    public boolean hasGroup();
    public String getGroup();
    public boolean hasLastUpdate();
    public Date getLastUpdate()  throws VocabularyException;
}
