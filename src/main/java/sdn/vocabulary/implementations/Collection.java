/*
 * Keeps one vocabulary collection in two local XML files and serves it through ICollection. The
 * constructor compares any local file with the service's collection by version and GMT modified
 * date. When the local copy is older it rewrites both files and deletes the files of a replaced
 * version, reporting each step to the observer; with no service collection it only requires a
 * local file. read() later parses both files into vocabularyElement and mappedVocabularies, which
 * the getters return, so these hold data only after a successful read. The static helpers build
 * and split the SDN keys and service URIs, parse dates and locate the local files.
 */
package sdn.vocabulary.implementations;

import bodc.soap.BroadMatch;
import bodc.soap.Concept;
import bodc.soap.ConceptCollection;
import bodc.soap.NarrowMatch;
import bodc.soap.PrefLabel;
import bodc.soap.Related;
import bodc.soap.SameAs;
import bodc.soap.Vocabv2_Service;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.OutputStreamWriter;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.Observable;
import java.util.Observer;
import java.util.TimeZone;

import javax.xml.xpath.XPathConstants;

import org.w3c.dom.Node;
import org.xml.sax.InputSource;

import sdn.internal.Element;
import sdn.internal.Vocabularies;
import sdn.internal.VocabularyElement;
import sdn.internal.XmlFragment;
import sdn.vocabulary.interfaces.ICollection;
import sdn.vocabulary.interfaces.ICollectionDescription;
import sdn.vocabulary.interfaces.IElement;
import sdn.vocabulary.interfaces.VocabularyException;

/**
 * The implementation of {@link ICollection}: a whole collection (id null) or a sub collection
 * stored under its id, kept as two local files, SDN.name.version.xml and its mapped descriptions
 * vocabularies.SDN.name.version.xml.
 */
public class Collection extends Observable implements ICollection {

	/**
	 * The filename separator is also escaped and used as a regular expression in getLocalFile,
	 * since String.split takes one.
	 */
	public static String SDN = "SDN";
	public static String SDN_separator = ":";
	public static String SDN_filename_separator = ".";
	public static String SDN_filename_extension = "xml";
	public static String VOCAB2_uri_before_key = "http://vocab.nerc.ac.uk/collection/";
	public static String VOCAB2_uri_separator = "/";
	public static String VOCAB2_current = "current";
	public static String VOCAB2_status_accepted = "accepted";
	public static String VOCAB2_PrefLabel_english = "en";

	private String key = null;
	private String filter = null;
	/**
	 * The collection key, or the sub collection id, that names the local files.
	 */
	private String name = null;
	/**
	 * These stay empty until read() fills them; the getters return these same objects.
	 */
	private VocabularyElement vocabularyElement = null;
	private Vocabularies mappedVocabularies = null;
	/**
	 * Set only after both files parse, so a failed read() can be retried.
	 */
	private boolean inMemory = false;

	/**
	 * Constructor
	 * @param id sub collection id, null for a whole collection
	 * @param key collection key
	 * @param filter regular expression on the element keys, null keeps all
	 * @param cc the service's collection, null to use the local files (off line)
	 * @param o
	 * @throws VocabularyException
	 */
	public Collection(String id, String key, String filter, final ConceptCollection cc, final Observer o) throws VocabularyException {
		this.key = key;
		this.filter = filter;
		// Sub collections name their files by id, yet the versioned keys written inside still use
		// the collection key.
		name = (id == null) ? key : id;
		vocabularyElement = new VocabularyElement();
		mappedVocabularies = new Vocabularies();
		if (o != null) addObserver(o);
		File localFile = getLocalFile(name);
		// Offline: no version check and nothing written; the collection is usable only if a local
		// file with this name exists.
		if (cc == null) {
			if (localFile == null) throw new VocabularyException(VocabularyException.CONCEPT_COLLECTION_NULL, name);
			setChanged();notifyObservers(VocabularyState.TAB + name + VocabularyState.USE_LOCAL);
			return;
		}
		try {
			// the local file is current when neither its version nor its date is older
			boolean uptodate = false;
			if (localFile != null) {
				CollectionVersionHandler handler = new CollectionVersionHandler();
				try (FileReader reader = new FileReader(localFile)) {
					CollectionVersionHandler.getSAXParser().parse(new InputSource(reader), handler);
				} catch (Exception ex) {
					// An exception whose message is NORMAL_STATUS is taken as a normal end of
					// parsing; any other message aborts the load.
					if (ex.getMessage().compareTo(CollectionVersionHandler.NORMAL_STATUS) != 0) throw new VocabularyException(ex.getMessage());
				}
				// Example: a local version 959 with the same modified date as the service's
				// version 959 keeps the file; service version 960, or a later service date,
				// rewrites it.
				uptodate = handler.getVersion() >= cc.getCollectionVersion()
						&& handler.getDate().getTime() >= getModifiedGmt(cc.getModified()).getTime();
			}
			if (uptodate) {
				setChanged();notifyObservers(VocabularyState.TAB + name + VocabularyState.NO_UPDATE);
			} else {
				setChanged();notifyObservers(VocabularyState.TAB + name + VocabularyState.UPDATE);
				File file = write(cc);
				// the files of an older version go
				if (localFile != null && !localFile.equals(file)) {
					localFile.delete();
					getMappedFile(localFile).delete();
				}
				setChanged();notifyObservers(VocabularyState.DONE);
			}
		} catch (Exception e) {
			// Every failure, including a VocabularyException raised above, is rewrapped with its
			// message only.
			throw new VocabularyException(e.getMessage());
		}
	}

	/**
	 * Writes the accepted members of the collection that match the filter, and the descriptions of
	 * the collections they point into.
	 * @return the collection file
	 */
	private File write(final ConceptCollection cc) throws Exception {
		int version = cc.getCollectionVersion();
		VocabularyElement ve = new VocabularyElement();
		ve.getVlist().setValue(getVersionedKey(key, version));
		ve.getVversion().setValue(version + "");
		// The GMT instant is written as text in the JVM's default time zone, as
		// getSimpleDateFormat sets none.
		ve.getVdate().setValue(getSimpleDateFormat().format(getModifiedGmt(cc.getModified())));
		ve.getVtitle().setValue(cc.getCollectionTitle());
		HashSet<String> mappedKeys = new HashSet<String>();
		// The members come from a second request for accepted concepts only, while version, title
		// and date come from cc.
		for (Concept c : getConceptCollection(cc.getUri(), VOCAB2_status_accepted).getMembers().getConcept()) {
			String elementKey = Element.getKey(c.getIdentifier());
			// String.matches needs the whole key to match the filter; a null filter keeps every
			// member.
			if (filter != null && !elementKey.matches(filter)) continue;
			Element element = new Element();
			element.getEkey().setValue(Element.getVersionedKey(key, version, elementKey));
			for (PrefLabel pl : c.getPrefLabel()) {
				// If several English labels exist the last wins; with none the label is left
				// unset.
				if (pl.getLang().compareTo(VOCAB2_PrefLabel_english) == 0) element.getElabel().setValue(pl.getValue());
			}
			element.getEshortLabel().setValue(c.getAltLabel());
			element.getEdate().setValue(getSimpleDateFormat().format(getModifiedGmt(c.getModified())));
			ve.add(element);
			// The set drops duplicates among the keys of all four link kinds.
			for (SameAs sa : c.getSameAs()) mappedKeys.add(CollectionFactory.getUriKey(sa.getUri()));
			for (BroadMatch bm : c.getBroadMatch()) mappedKeys.add(CollectionFactory.getUriKey(bm.getUri()));
			for (NarrowMatch nm : c.getNarrowMatch()) mappedKeys.add(CollectionFactory.getUriKey(nm.getUri()));
			for (Related re : c.getRelated()) mappedKeys.add(CollectionFactory.getUriKey(re.getUri()));
		}
		Vocabularies mapped = new Vocabularies();
		// Only keys found in the factory's collection list become mapped descriptions; other
		// linked keys are dropped.
		for (ICollectionDescription icd : ((CollectionFactory) CollectionFactory.getInstance()).getVocabularies().getVocabularys()) {
			if (mappedKeys.contains(icd.getKey())) mapped.getVocabularys().add(icd);
		}
		// For example, name P01 at version 959 gives SDN.P01.959.xml, and getMappedFile makes
		// vocabularies.SDN.P01.959.xml beside it.
		File file = new File(CollectionFactory.getInstance().getLocalDirectory(), SDN + SDN_filename_separator + name + SDN_filename_separator + version + SDN_filename_separator + SDN_filename_extension);
		write(file, ve.getXml());
		write(getMappedFile(file), mapped.getXml());
		return file;
	}

	private static void write(File file, StringBuffer xml) throws Exception {
		// Encoded with CollectionFactory.CHARSET rather than the platform default.
		OutputStreamWriter outputStreamWriter = new OutputStreamWriter(new FileOutputStream(file), CollectionFactory.CHARSET);
		outputStreamWriter.write(xml.toString());
		outputStreamWriter.close();
	}

	private static File getMappedFile(File file) {
		return new File(file.getParentFile(), Vocabularies.vocabularies + SDN_filename_separator + file.getName());
	}

	/**
	 * Loads the collection and its mapped descriptions from the local files, once.
	 * @throws VocabularyException
	 */
	protected void read() throws VocabularyException {
		// Once loaded, this object ignores later changes to its files.
		if (inMemory) return;
		try {
			File localFile = getLocalFile(name);
			if (localFile == null) throw new VocabularyException(VocabularyException.COLLECTION_NOT_LOCAL, name);
			// The XPath VocabularyElement.vocabulary must select the root element; a document
			// without that node is reported as an unexpected format.
			Node root = (Node) XmlFragment.getXPath().evaluate(VocabularyElement.vocabulary, CollectionFactory.getDocumentBuilder().parse(localFile), XPathConstants.NODE);
			if (root == null) throw new VocabularyException(VocabularyException.COLLECTION_FORMAT_UNEXPECTED, name);
			File mappedFile = getMappedFile(localFile);
			if (!mappedFile.isFile()) throw new VocabularyException(VocabularyException.MAPPED_COLLECTION_NOT_LOCAL, name);
			Node mappedRoot = (Node) XmlFragment.getXPath().evaluate(Vocabularies.vocabularies, CollectionFactory.getDocumentBuilder().parse(mappedFile), XPathConstants.NODE);
			if (mappedRoot == null) throw new VocabularyException(VocabularyException.MAPPED_COLLECTION_FORMAT_UNEXPECTED, name);
			// Both documents are parsed and checked before either object is filled, so a failure
			// leaves the in-memory state unchanged.
			vocabularyElement.set(root);
			mappedVocabularies.set(mappedRoot);
			inMemory = true;
		} catch (Exception e) {
			throw new VocabularyException(e.getMessage());
		}
	}

	protected String getKey() {
		return key;
	}

	protected String getFilter() {
		return filter;
	}

	@Override
	public ICollectionDescription getDescription() {
		return vocabularyElement;
	}

	@Override
	public java.util.Collection<IElement> getElements() {
		return vocabularyElement.getElements();
	}

	@Override
	public boolean hasElementFromKey(String key) {
		return vocabularyElement.hasElement(key);
	}

	@Override
	public IElement getElementFromKey(String key) throws VocabularyException {
		return vocabularyElement.getElementFromKey(key);
	}

	@Override
	public java.util.Collection<ICollectionDescription> getMappedDescriptions() {
		return mappedVocabularies.getVocabularys();
	}

	@Override
	public boolean hasMappedDescriptionFromKey(String key) {
		return mappedVocabularies.hasElementKey(key);
	}

	@Override
	public ICollectionDescription getMappedDescriptionFromKey(String key) throws VocabularyException {
		// Linear search returning the first description whose key equals the argument.
		for (ICollectionDescription icd : mappedVocabularies.getVocabularys()) {
			if (icd.getKey().compareTo(key) == 0) return icd;
		}
		throw new VocabularyException(VocabularyException.COLLECTION_KEY_UNEXPECTED, key);
	}

	/**
	 * "SDN:P01:959:" gives "P01"
	 */
	public static String getCollectionKey(String versionedKey) {
		return versionedKey.split(SDN_separator)[1];
	}

	/**
	 * "P01", 959 gives "SDN:P01:959:", ending with the separator
	 */
	public static String getVersionedKey(String key, int version) {
		return SDN + SDN_separator + key + SDN_separator + version + SDN_separator;
	}

	/**
	 * "SDN:P01:959:" gives "SDN:P01::"
	 */
	public static String getCurrentKey(String versionedKey) {
		return SDN + SDN_separator + getCollectionKey(versionedKey) + SDN_separator + SDN_separator;
	}

	/**
	 * "P01" gives "http://vocab.nerc.ac.uk/collection/P01/current/"
	 */
	public static String getCurrentURI(String collectionKey) {
		return VOCAB2_uri_before_key + collectionKey + VOCAB2_uri_separator + VOCAB2_current + VOCAB2_uri_separator;
	}

	/**
	 * "SDN:P01:959:" gives "http://vocab.nerc.ac.uk/collection/P01/959/"
	 */
	public static String getVersionedURI(String versionedKey) {
		// Field 2 is the version, so the argument must be a versioned key: a current key such as
		// SDN:P01:: splits into two fields only, since split drops trailing empty strings.
		return VOCAB2_uri_before_key + getCollectionKey(versionedKey) + VOCAB2_uri_separator + versionedKey.split(SDN_separator)[2] + VOCAB2_uri_separator;
	}

	/**
	 * The format of the dates stored in the local files; a new one each call, as formats are not
	 * thread safe.
	 */
	public static SimpleDateFormat getSimpleDateFormat() {
		return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS");
	}

	public static SimpleDateFormat getSimpleDateParse() {
		// Parsing uses the same pattern as writing, so stored dates round-trip.
		return getSimpleDateFormat();
	}

	/**
	 * The service's modified text, in GMT
	 */
	protected static Date getModifiedGmt(String modified) throws ParseException {
		// This pattern has a space between date and time, unlike the T of the local files' format;
		// text that does not fit throws ParseException.
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.S");
		simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
		return simpleDateFormat.parse(modified);
	}

	/**
	 * The service's GetConceptCollection
	 */
	protected static ConceptCollection getConceptCollection(String uri, String status) throws VocabularyException {
		try {
			// Each call builds a new service, so the WSDL address is read again, and any failure
			// is reported with the collection URI.
			return new Vocabv2_Service().getVocabv2SOAP().getConceptCollection(uri, status);
		} catch (Exception ex) {
			throw new VocabularyException(VocabularyException.COLLECTION_LOAD_ERROR, uri + " : " + ex.getMessage());
		}
	}

	/**
	 * Returns the local collection file of a key or sub collection id, whatever its version
	 * @return collection local file, null if not found
	 */
	protected static File getLocalFile(String keyOrId) throws VocabularyException {
		for (File f : CollectionFactory.getInstance().getLocalDirectory().listFiles()) {
			// Example: SDN.P01.959.xml splits into four fields and matches P01, while
			// vocabularies.SDN.P01.959.xml has five and vocabularies.xml two, so mapped files and
			// the list are skipped.
			String[] fields = f.getName().split("\\" + SDN_filename_separator);
			// With two versions present, which one returns depends on listFiles order.
			if (fields.length == 4 && fields[0].compareTo(SDN) == 0 && fields[1].compareTo(keyOrId) == 0 && f.isFile()) return f;
		}
		return null;
	}
}
