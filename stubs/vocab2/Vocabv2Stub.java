package vocab2;

import bodc.soap.ConceptCollection;
import bodc.soap.ConceptScheme;
import bodc.soap.Concept;
import bodc.soap.GetTopConceptsRet;
import bodc.soap.RelatedConcepts;
import bodc.soap.SearchResponse;
import bodc.soap.VerifyConceptRet;
import bodc.soap.Vocabv2;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.jws.WebService;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.transform.stream.StreamSource;
import javax.xml.ws.Endpoint;

/**
 * STAND-IN for the public vocab2 SOAP service, which cannot be reached from here.
 * <p>
 * It serves the collections of a data folder, one XML file per collection in the JAXB form of
 * ConceptCollection, read again at each call. Only GetCollections and GetConceptCollection work;
 * for the status "accepted" the members marked deprecated are left out.
 * <p>
 * Run on its own: {@code java vocab2.Vocabv2Stub [port] [data folder]} (8089, stubs/data), then
 * point the library at it with {@code -Dvocab2.wsdl=http://localhost:8089/vocab2?wsdl}.
 */
@WebService(serviceName = "vocabv2", portName = "vocabv2SOAP", targetNamespace = "http://vocab.nerc.ac.uk", endpointInterface = "bodc.soap.Vocabv2")
public class Vocabv2Stub implements Vocabv2 {

    private final File dataDirectory;

    public Vocabv2Stub(File dataDirectory) {
        this.dataDirectory = dataDirectory;
    }

    /**
     * Publishes a stand-in at http://localhost:port/vocab2, its WSDL at ?wsdl.
     */
    public static Endpoint publish(int port, File dataDirectory) {
        return Endpoint.publish("http://localhost:" + port + "/vocab2", new Vocabv2Stub(dataDirectory));
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        File data = new File(args.length > 1 ? args[1] : "stubs/data");
        publish(port, data);
        System.out.println("vocab2 stand-in serving " + data + " at http://localhost:" + port + "/vocab2?wsdl");
    }

    @Override
    public List<ConceptCollection> getCollections() {
        List<ConceptCollection> collections = new ArrayList<ConceptCollection>();
        try {
            JAXBContext context = JAXBContext.newInstance(ConceptCollection.class);
            File[] files = dataDirectory.listFiles((dir, name) -> name.endsWith(".xml"));
            Arrays.sort(files);
            for (File f : files) {
                collections.add(context.createUnmarshaller().unmarshal(new StreamSource(f), ConceptCollection.class).getValue());
            }
        } catch (JAXBException ex) {
            throw new IllegalStateException(ex);
        }
        return collections;
    }

    /**
     * The collection whose key the URI names, as in http://vocab.nerc.ac.uk/collection/P01/current/
     */
    @Override
    public ConceptCollection getConceptCollection(String conceptCollectionURI, String status) {
        for (ConceptCollection cc : getCollections()) {
            if (key(cc.getUri()).equals(key(conceptCollectionURI))) {
                if ("accepted".equals(status)) {
                    cc.getMembers().getConcept().removeIf(Concept::isDeprecated);
                }
                return cc;
            }
        }
        throw new IllegalArgumentException("no collection " + conceptCollectionURI);
    }

    private static String key(String uri) {
        return uri.replaceFirst(".*/collection/", "").split("/")[0];
    }

    @Override
    public GetTopConceptsRet getTopConcepts(String conceptSchemeURI) {
        // Unlike the public vocab2 service, which answers this call, this stub throws
        // UnsupportedOperationException, as do the other operations below.
        throw new UnsupportedOperationException();
    }

    @Override
    public SearchResponse searchVocab(String query, String caseSensitivity, String termType, Integer maxResults, String multiLang, List<String> uriList, String status) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Concept getConcept(String conceptURI) {
        throw new UnsupportedOperationException();
    }

    @Override
    public ConceptScheme getConceptScheme(String conceptSchemeURI) {
        throw new UnsupportedOperationException();
    }

    @Override
    public VerifyConceptRet verifyConcept(String concept, String collectionURI, String conceptType, String status) {
        throw new UnsupportedOperationException();
    }

    @Override
    public RelatedConcepts getRelatedConcepts(String conceptURI, String relationshipType, String status) {
        throw new UnsupportedOperationException();
    }

    @Override
    public List<ConceptScheme> getSchemes() {
        throw new UnsupportedOperationException();
    }
}
