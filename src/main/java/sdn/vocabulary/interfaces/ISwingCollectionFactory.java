/*
 * The Swing form of ICollectionFactory: loads run in the background behind a progress dialog, and
 * the get methods take no onLine argument because SwingCollectionFactory passes false to
 * ICollectionFactory for them.
 */
package sdn.vocabulary.interfaces;

import java.io.File;

/**
 * Collection factory Swing version to download collections
 * 
 */
public interface ISwingCollectionFactory{
    
     /**
      * In SwingCollectionFactory, each load first waits for the previous load's thread to end, so
      * loads run one after another and never overlap.
      */
     public void loadSubCollection(String id,boolean onLine,String key,String filter)   throws VocabularyException;
     public ICollection getSubCollection(String id,String key,String filter) throws VocabularyException;
    
    
     public void loadCollections(boolean onLine,String... keys)   throws VocabularyException;
     public ICollection getCollection(String key)  throws VocabularyException;
     
     public void loadMappings(boolean onLine,ICollection to,ICollectionDescription... froms)  throws VocabularyException;
     public ICollectionMapping getMapping(ICollection to,ICollectionDescription from)   throws VocabularyException;
     
     public void reload() throws VocabularyException;     
     public File getLocalDirectory();
}
