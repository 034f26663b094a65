/*
 * Builds the JAX-WS client of the vocabulary SOAP service. The constructor passes the WSDL address
 * from the vocab2.wsdl system property to Service, and getVocabv2SOAP hands out a Vocabv2 proxy
 * for the vocabv2SOAP port.
 */
package bodc.soap;

import java.net.MalformedURLException;
import java.net.URL;

import javax.xml.namespace.QName;
import javax.xml.ws.Service;
import javax.xml.ws.WebEndpoint;
import javax.xml.ws.WebServiceClient;
import javax.xml.ws.WebServiceException;

/**
 * SOAP Service client
 * <p>
 * The WSDL address is read from the system property {@code vocab2.wsdl}, by default the public service.
 * 
 */
@WebServiceClient(name = "vocabv2", targetNamespace = "http://vocab.nerc.ac.uk", wsdlLocation = "http://vocab.nerc.ac.uk/vocab2.wsdl")
public class Vocabv2_Service extends Service {

    private final static String WSDL_PROPERTY = "vocab2.wsdl";
    private final static String WSDL_DEFAULT = "http://vocab.nerc.ac.uk/vocab2.wsdl";
    /**
     * Both names must match the service and port names inside the WSDL for Service and getPort to
     * find them.
     */
    private final static QName VOCABV2_QNAME = new QName("http://vocab.nerc.ac.uk", "vocabv2");
    private final static QName VOCABV2SOAP_QNAME = new QName("http://vocab.nerc.ac.uk", "vocabv2SOAP");

    public Vocabv2_Service() {
        super(getWsdlLocation(), VOCABV2_QNAME);
    }

    /**
     * Read at each construction, so a changed property affects services built afterwards; a
     * malformed address surfaces as an unchecked WebServiceException.
     */
    private static URL getWsdlLocation() {
        try {
            return new URL(System.getProperty(WSDL_PROPERTY, WSDL_DEFAULT));
        } catch (MalformedURLException ex) {
            throw new WebServiceException(ex);
        }
    }

    /**
     * 
     * @return
     *     returns Vocabv2
     */
    @WebEndpoint(name = "vocabv2SOAP")
    public Vocabv2 getVocabv2SOAP() {
        return super.getPort(VOCABV2SOAP_QNAME, Vocabv2.class);
    }

}
