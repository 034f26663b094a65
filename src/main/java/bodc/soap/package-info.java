/**
 * Gives this package's JAXB mappings the same default namespace that Vocabv2's request and
 * response wrappers name.
 */
@XmlSchema(namespace = "http://vocab.nerc.ac.uk/types")
package bodc.soap;

import javax.xml.bind.annotation.XmlSchema;
