package bodc.soap;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * Registry of the JAXB-bound types of package bodc.soap, named by {@link Vocabv2}.
 * 
 */
@XmlRegistry
public class ObjectFactory {

}
