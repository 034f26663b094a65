package bodc.soap;

import java.util.List;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebResult;
import javax.jws.WebService;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.ws.RequestWrapper;
import javax.xml.ws.ResponseWrapper;

/**
 * SOAP Service interface
 * 
 */
@WebService(name = "vocabv2", targetNamespace = "http://vocab.nerc.ac.uk")
@XmlSeeAlso({ ObjectFactory.class })
public interface Vocabv2 {

    /**
     * 
     * @param conceptSchemeURI
     * @return
     *     returns GetTopConceptsRet
     */
    @WebMethod(operationName = "GetTopConcepts", action = "http://vocab.nerc.ac.uk/GetTopConcepts")
    @WebResult(name = "getTopConcepts", targetNamespace = "")
    @RequestWrapper(localName = "GetTopConcepts", targetNamespace = "http://vocab.nerc.ac.uk/types", className = "bodc.soap.GetTopConcepts")
    @ResponseWrapper(localName = "GetTopConceptsResponse", targetNamespace = "http://vocab.nerc.ac.uk/types", className = "bodc.soap.GetTopConceptsResponse")
    public GetTopConceptsRet getTopConcepts(
        @WebParam(name = "conceptSchemeURI", targetNamespace = "")
        String conceptSchemeURI);

    /**
     * 
     * @param query
     * @param status
     * @param caseSensitivity
     * @param multiLang
     * @param maxResults
     * @param termType
     * @param uriList
     * @return
     *     returns SearchResponse
     */
    @WebMethod(operationName = "SearchVocab", action = "http://vocab.nerc.ac.uk/SearchVocab")
    @WebResult(name = "searchResponse", targetNamespace = "")
    @RequestWrapper(localName = "SearchVocab", targetNamespace = "http://vocab.nerc.ac.uk/types", className = "bodc.soap.SearchVocab")
    @ResponseWrapper(localName = "SearchVocabResponse", targetNamespace = "http://vocab.nerc.ac.uk/types", className = "bodc.soap.SearchVocabResponse")
    public SearchResponse searchVocab(
        @WebParam(name = "query", targetNamespace = "")
        String query,
        @WebParam(name = "case_sensitivity", targetNamespace = "")
        String caseSensitivity,
        @WebParam(name = "term_type", targetNamespace = "")
        String termType,
        @WebParam(name = "max_results", targetNamespace = "")
        Integer maxResults,
        @WebParam(name = "multilang", targetNamespace = "")
        String multiLang,
        @WebParam(name = "uri_list", targetNamespace = "")
        List<String> uriList,
        @WebParam(name = "status", targetNamespace = "")
        String status);

    /**
     * 
     * @param conceptURI
     * @return
     *     returns Concept
     */
    @WebMethod(operationName = "GetConcept", action = "http://vocab.nerc.ac.uk/GetConcept")
    @WebResult(name = "concept", targetNamespace = "")
    @RequestWrapper(localName = "GetConcept", targetNamespace = "http://vocab.nerc.ac.uk/types", className = "bodc.soap.GetConcept")
    @ResponseWrapper(localName = "GetConceptResponse", targetNamespace = "http://vocab.nerc.ac.uk/types", className = "bodc.soap.GetConceptResponse")
    public Concept getConcept(
        @WebParam(name = "conceptURI", targetNamespace = "")
        String conceptURI);

    /**
     * 
     * @param conceptSchemeURI
     * @return
     *     returns ConceptScheme
     */
    @WebMethod(operationName = "GetConceptScheme", action = "http://vocab.nerc.ac.uk/GetConceptScheme")
    @WebResult(name = "conceptScheme", targetNamespace = "")
    @RequestWrapper(localName = "GetConceptScheme", targetNamespace = "http://vocab.nerc.ac.uk/types", className = "bodc.soap.GetConceptScheme")
    @ResponseWrapper(localName = "GetConceptSchemeResponse", targetNamespace = "http://vocab.nerc.ac.uk/types", className = "bodc.soap.GetConceptSchemeResponse")
    public ConceptScheme getConceptScheme(
        @WebParam(name = "conceptSchemeURI", targetNamespace = "")
        String conceptSchemeURI);

    /**
     * 
     * @param status
     * @param conceptCollectionURI
     * @return
     *     returns ConceptCollection
     */
    @WebMethod(operationName = "GetConceptCollection", action = "http://vocab.nerc.ac.uk/GetConceptCollection")
    @WebResult(name = "conceptCollection", targetNamespace = "")
    @RequestWrapper(localName = "GetConceptCollection", targetNamespace = "http://vocab.nerc.ac.uk/types", className = "bodc.soap.GetConceptCollection")
    @ResponseWrapper(localName = "GetConceptCollectionResponse", targetNamespace = "http://vocab.nerc.ac.uk/types", className = "bodc.soap.GetConceptCollectionResponse")
    public ConceptCollection getConceptCollection(
            @WebParam(name = "conceptCollectionURI", targetNamespace = "")
            String conceptCollectionURI,
            @WebParam(name = "status", targetNamespace = "")
            String status);

    /**
     * 
     * @param concept
     * @param collectionURI
     * @param conceptType
     * @param status
     * @return
     *     returns VerifyConceptRet
     */
    @WebMethod(operationName = "VerifyConcept", action = "http://vocab.nerc.ac.uk/VerifyConcept")
    @WebResult(name = "verifyConcept", targetNamespace = "")
    @RequestWrapper(localName = "VerifyConcept", targetNamespace = "http://vocab.nerc.ac.uk/types", className = "bodc.soap.VerifyConcept")
    @ResponseWrapper(localName = "VerifyConceptResponse", targetNamespace = "http://vocab.nerc.ac.uk/types", className = "bodc.soap.VerifyConceptResponse")
    public VerifyConceptRet verifyConcept(
        @WebParam(name = "concept", targetNamespace = "")
        String concept,
        @WebParam(name = "collectionURI", targetNamespace = "")
        String collectionURI,
        @WebParam(name = "conceptType", targetNamespace = "")
        String conceptType,
        @WebParam(name = "status", targetNamespace = "")
        String status);

    /**
     * 
     * @param status
     * @param conceptURI
     * @param relationshipType
     * @return
     *     returns RelatedConcepts
     */
    @WebMethod(operationName = "GetRelatedConcepts", action = "http://vocab.nerc.ac.uk/GetRelatedConcepts")
    @WebResult(name = "relatedConcepts", targetNamespace = "")
    @RequestWrapper(localName = "GetRelatedConcepts", targetNamespace = "http://vocab.nerc.ac.uk/types", className = "bodc.soap.GetRelatedConcepts")
    @ResponseWrapper(localName = "GetRelatedConceptsResponse", targetNamespace = "http://vocab.nerc.ac.uk/types", className = "bodc.soap.GetRelatedConceptsResponse")
    public RelatedConcepts getRelatedConcepts(
            @WebParam(name = "conceptURI", targetNamespace = "")
            String conceptURI,
            @WebParam(name = "relationshipType", targetNamespace = "")
            String relationshipType,
            @WebParam(name = "status", targetNamespace = "")
            String status);

    /**
     * 
     * @return
     *     returns List<ConceptCollection>
     */
    @WebMethod(operationName = "GetCollections", action = "http://vocab.nerc.ac.uk/GetCollections")
    @WebResult(name = "collection", targetNamespace = "")
    @RequestWrapper(localName = "GetCollections", targetNamespace = "http://vocab.nerc.ac.uk/types", className = "bodc.soap.GetCollections")
    @ResponseWrapper(localName = "GetCollectionsResponse", targetNamespace = "http://vocab.nerc.ac.uk/types", className = "bodc.soap.GetCollectionsResponse")
    public List<ConceptCollection> getCollections();

    /**
     * 
     * @return
     *     returns List<ConceptScheme>
     */
    @WebMethod(operationName = "GetSchemes", action = "http://vocab.nerc.ac.uk/GetSchemes")
    @WebResult(name = "scheme", targetNamespace = "")
    @RequestWrapper(localName = "GetSchemes", targetNamespace = "http://vocab.nerc.ac.uk/types", className = "bodc.soap.GetSchemes")
    @ResponseWrapper(localName = "GetSchemesResponse", targetNamespace = "http://vocab.nerc.ac.uk/types", className = "bodc.soap.GetSchemesResponse")
    public List<ConceptScheme> getSchemes();
}
