package sdn.vocabulary.interfaces;

import java.util.Date;

/**
 *  An interface defining a collection description  as defined in :
 *  <ul>
 *  <li><b>R11</b> : {@code http://www.seadatanet.org/urnurl/R11/}</li>
 *  <li> <b>LOCAL_EDMO</b></li>
 * <li>  <b>LOCAL_EDMERP</b></li>
 *  </ul>
 */
public interface ICollectionDescription  {
    /**
     * Descriptions offer a plain key, a current key and a versioned key, each with matching URI
     * forms.
     */
    public String getKey();
    public String getCurrentKey();
    public String getVersionedKey();
    public String getLabel();
    public Date getLastUpdate() throws VocabularyException;
    public int getVersion();
    public String getCurrentURI();
    public String getVersionedURI();
}
