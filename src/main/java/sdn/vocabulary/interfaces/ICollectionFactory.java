/*
 * Loads vocabulary collections, sub collections and mappings, each load choosing online or local
 * sources through onLine, and returns the loaded results through the matching get method with the
 * same keys.
 */
package sdn.vocabulary.interfaces;

import java.io.File;

/**
 * Collection factory to download collections
 * 
 */
public interface ICollectionFactory{
    
     public void loadSubCollection(String id,boolean onLine,String key,String filter)   throws VocabularyException;
     public ICollection getSubCollection(String id,boolean onLine,String key,String filter) throws VocabularyException;
    
    
     public void loadCollections(boolean onLine,String... keys)   throws VocabularyException;
     /**
      * SwingCollectionFactory calls this and the other get methods with onLine false, after its
      * load on a worker thread has finished.
      */
     public ICollection getCollection(boolean onLine,String key)  throws VocabularyException;
     
     public void loadMappings(boolean onLine,ICollection to,ICollectionDescription... froms)  throws VocabularyException;
     public ICollectionMapping getMapping(boolean onLine,ICollection to,ICollectionDescription from)   throws VocabularyException;
     
     public void reload() throws VocabularyException;          
     public File getLocalDirectory();
}
