/*
 * Checked exception thrown by the vocabulary factories; the public static strings are the standard
 * messages, and the constructors build the final text from a message, optionally prefixed by the
 * simple class name of an object and optionally followed by a detail in parentheses.
 */
package sdn.vocabulary.interfaces;

public class VocabularyException extends Exception{
    /**
     * Messages for the local directory that stores collections, which must be given and be
     * creatable, readable and writable.
     */
    public static String LOCAL_DIRECTORY_NEEDED = "Local directory needed to store collections";    
    public static String LOCAL_DIRECTORY_CANT_CREATE = "Local directory can't be created to store collections";    
    public static String LOCAL_DIRECTORY_CANT_READ = "Can't read local directory to load collections";    
    public static String LOCAL_DIRECTORY_CANT_WRITE = "Can't write in local directory to store collections";    
    /**
     * These two messages name offline mode as the way to continue after a failed download.
     */
    public static String COLLECTION_SWITCH_OFFLINE = "Load error, Collection can't be downloaded, SWITCH TO OFFLINE MODE";    
    public static String MAPPING_SWITCH_OFFLINE = "Load error, Mapping can't be downloaded, SWITCH TO OFFLINE MODE";    
    public static String COLLECTION_LOAD_ERROR = "Load error, collection can't be downloaded";    
    public static String COLLECTION_NOT_LOCAL = "Load error, collection not in local directory";  
    public static String MAPPED_COLLECTION_NOT_LOCAL = "Load error, mapped collections not in local directory";  
    public static String COLLECTION_BAD_DATE = "Bad format for collection date in local directory";  
    public static String COLLECTION_KEY_UNEXPECTED = "Key unexpected for collection";  
    public static String ELEMENT_KEY_UNEXPECTED = "Key unexpected for collection element";  
    public static String COLLECTION_FORMAT_UNEXPECTED = "Format unexpected for collection";
    public static String MAPPED_COLLECTION_FORMAT_UNEXPECTED = "Format unexpected for mapped collection";  
    /**
     * SwingCollectionFactory.newInstance throws this when the singleton already exists, and
     * getInstance throws SWING_COLLECTION_FACTORY_NEW when newInstance has not yet been called.
     */
    public static String SWING_COLLECTION_FACTORY_SINGLETON = "Please call SwingCollectionFactory.newInstance(File localFile) once for the singleton"; 
    public static String COLLECTION_FACTORY_SINGLETON = "Please call CollectionFactory.newInstance(File localFile) once for the singleton"; 
    public static String COLLECTION_FACTORY_NEW = "Please call CollectionFactory.newInstance(File localFile)"; 
    public static String SWING_COLLECTION_FACTORY_NEW = "Please call SwingCollectionFactory.newInstance(File localFile,java.awt.Frame parent)";   
    public static String MAPPING_LOAD_ERROR = "Load error, mapping can't be downloaded";    
    public static String MAPPING_CANT_LOAD_NULL = "Can't load mapping from null ICollection or ICollectionDescription";
        public static String MAPPING_NOT_LOCAL = "Load error, mapping not in local directory";  
    public static String MAPPING_NOT_BOUND = "Load error, mapping  not bound";  
        public static String MAPPING_FORMAT_UNEXPECTED = "Format unexpected for mapping"; 
        public static String ELEMENT_KEY_NOT_VERSIONNED = "Can't find version from element key";   
        public static String CONCEPT_COLLECTION_NULL = "Please don't call Collection(String key,null); when getLocalFile(String key) is null";    
        public static String CONCEPT_COLLECTION_COLLECTION_DECRIPTION_NULL = "Please don't call CollectionMapping(mappingKey,collection,collectionDescription); when  collection or collectionDescription is null";    
        public static String MEMBERS_NULL = "Please don't call CollectionMapping(String mappingKey,ICollection to,ICollectionDescription from,null); when getLocalFile(String mappingKey) is null";   

    /**
     * The message is kept as given; SwingCollectionFactory uses this form to rethrow an
     * interrupted wait with the interruption's own message.
     */
    public  VocabularyException(String message){
        super(message);
    }    
     /**
      * Example: (COLLECTION_LOAD_ERROR, "P19") gives "Load error, collection can't be downloaded
      * (P19)".
      */
     public  VocabularyException(String message,String parenthesisMessage){
        super(message+" ("+parenthesisMessage+")");
    }
     /**
      * Only the simple class name of o is used, so a SwingCollectionFactory object with "x" gives
      * "SwingCollectionFactory : x"; a null o throws NullPointerException from getClass.
      */
     public  VocabularyException(Object o ,String message){
        super(o.getClass().getSimpleName()+" : "+message);
    }
       /**
        * Both forms together: the class name prefix first, then the message, then the detail in
        * parentheses.
        */
       public  VocabularyException(Object o ,String message,String parenthesisMessage){
        super(o.getClass().getSimpleName()+" : "+message+" ("+parenthesisMessage+")");
    }
}
