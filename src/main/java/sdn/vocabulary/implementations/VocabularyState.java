package sdn.vocabulary.implementations;

/**
 * A static class to set constant defining vocabulary java states.
 * <p>
 * It's used in  {@code ICollectionFactory} and {@code ISwingCollectionFactory},
 * and in interested Java classes 
 *  @see ICollectionFactory 
 *  @see ISwingCollectionFactory
 */
public class VocabularyState {
    /**
     * These fields are public and not final, so any class can change them. update() in
     * SwingCollectionFactory matches text against them, so a change alters how progress is
     * counted.
     */
    public static String TAB = "   ";
    public static String RELOAD = "PREPARE FOR RELOAD ... DONE\n";
    public static String LOADING = "LOADING ";
    public static String LOADING_MAPPING_FROM = "LOADING MAPPING FROM ";
    public static String MAPPING_TO = " TO ";
    public static String ARROW = " -> ";
    /**
     * Has the same text as RELOADING_DONE.
     */
    public static String LOADING_DONE = "DONE\n";
    public static String RELOADING_DONE = "DONE\n";
    public static  String  LOAD_BODC_LIST    = "Dates loading .....";    
    /**
     * Every other finishing suffix also ends with ".. done\n", so a contains check on DONE matches
     * them too.
     */
    public static String DONE = ".. done\n";
    public static String UPDATE = " loading .......";
    public static String ALREADY_LOADED = " already loaded .. done\n";
    public static String NO_UPDATE = " up-to-date ...... done\n";
    public static String USE_LOCAL = " use local ........done\n";
    public static String ERROR = "ERROR : ";
    public static String EDMO = "EDMO";
    public static String EDMERP = "EDMERP";
}
