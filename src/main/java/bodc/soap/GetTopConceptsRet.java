package bodc.soap;

/**
 * Named only by the signatures of {@link Vocabv2}; no field of it is read.
 * 
 */
public class GetTopConceptsRet {

}
