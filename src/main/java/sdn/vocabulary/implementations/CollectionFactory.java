/*
 * Loads, caches and hands out vocabulary collections, filtered subcollections and collection
 * mappings, either from the Vocabv2 SOAP service (online) or from files in a local directory
 * (offline). The caches are static maps shared by every caller, so newInstance must run once
 * before getInstance, and reload rebuilds all three maps from the keys they held. Online loads
 * fetch the list of concept collections once, write a vocabularies index file into the local
 * directory, then match each requested key against the URI keys in that list. On any online
 * failure they retry offline with notifications muted, then raise one combined error. Progress and
 * errors are pushed as strings to an optional Observer.
 */
package sdn.vocabulary.implementations;

import bodc.soap.CollectionMembers;
import bodc.soap.ConceptCollection;
import bodc.soap.Vocabv2;
import bodc.soap.Vocabv2_Service;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.OutputStreamWriter;
import java.util.HashMap;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPathConstants;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

import sdn.internal.Vocabularies;
import sdn.internal.Vocabulary;
import sdn.internal.XmlFragment;
import sdn.vocabulary.interfaces.ICollection;
import sdn.vocabulary.interfaces.ICollectionDescription;
import sdn.vocabulary.interfaces.ICollectionFactory;
import sdn.vocabulary.interfaces.ICollectionMapping;
import sdn.vocabulary.interfaces.VocabularyException;

/**
 * Extends Observable so each load step can call setChanged then notifyObservers; Observable drops
 * a notification that is not preceded by setChanged.
 */
public final class CollectionFactory extends Observable implements ICollectionFactory
{

	/**
	 * Encoding used when writing the vocabularies index file.
	 */
	public static String CHARSET = "UTF-8";

	/**
	 * The single instance; set by newInstance and read by getInstance.
	 */
	private static CollectionFactory collectionFactory = null;

	private static File localDirectory = null;
	/**
	 * Path of the vocabularies index, built from the local directory, "vocabularies", the
	 * collection filename separator and the extension; online loads write it and getVocabularies
	 * parses it.
	 */
	private static File localVocabularies = null;

	/**
	 * Subcollections are cached by the caller-supplied id, so two ids may hold the same collection
	 * key with different filters.
	 */
	private static HashMap<String, ICollection> subcollections = null;
	/**
	 * Collections are cached by the translated three-character key.
	 */
	private static HashMap<String, ICollection> collections = null;
	/**
	 * Mappings are cached by CollectionMapping.getShortMappingKey(to, from); reload splits these
	 * keys on dots.
	 */
	private static HashMap<String, ICollectionMapping> collectionMappings = null;

	/**
	 * In-memory index of collection versions; while null, the next online load rebuilds it from
	 * the service list and rewrites the index file.
	 */
	private static Vocabularies vocabularies = null;

	/**
	 * True once the index file has been written in this run; getVocabularies then returns the
	 * in-memory index without parsing the file, and getLoadedCount counts one item less.
	 */
	private static boolean vocabulariesReloaded = false;

	/**
	 * Result of the service getCollections call, fetched at most once until reload clears it.
	 */
	private static List<ConceptCollection> conceptCollections = null;

	/**
	 * One SAX handler reused for every mapping check, so its time and version getters reflect the
	 * last file parsed.
	 */
	private static MappingCollectionVersionHandler mappingCollectionVersionHandler = new MappingCollectionVersionHandler();

    /**
     * Created lazily on first use and shared by every later parse.
     */
    private static DocumentBuilderFactory documentBuilderFactory = null;

    /**
     * Receives progress strings; when null, no notification is sent.
     */
    private Observer observer = null;
	/**
	 * Turned off around offline retries so that only the combined error reaches the observer.
	 */
	private boolean enableNotification = true;

	/**
	 * Never creates the instance; throws until newInstance has succeeded.
	 */
	public static ICollectionFactory getInstance() throws VocabularyException
	{
		if (collectionFactory == null)
		{
			throw new VocabularyException(VocabularyException.COLLECTION_FACTORY_NEW);
		}
		return collectionFactory;
	}

	/**
	 * Public creation is one-shot: a second call throws instead of replacing the instance. If the
	 * constructor throws, the instance stays null and the index path is not set.
	 */
	public static void newInstance(File localDirectory) throws VocabularyException
	{
		if (collectionFactory != null)
		{
			throw new VocabularyException(VocabularyException.COLLECTION_FACTORY_SINGLETON);
		}
		CollectionFactory.collectionFactory = new CollectionFactory(localDirectory, null);
		localVocabularies = new File
				(
						localDirectory + File.separator + "vocabularies"
								+ Collection.SDN_filename_separator + Collection.SDN_filename_extension
				);
	}

	/**
	 * Unlike the public overload, this one replaces any existing instance and registers the
	 * observer; the constructor recreates the static caches, so anything loaded earlier is
	 * dropped.
	 */
	protected static void newInstance(File localDirectory, Observer observer) throws VocabularyException
	{
		collectionFactory = new CollectionFactory(localDirectory, observer);
		localVocabularies = new File
				(
						localDirectory + File.separator + "vocabularies"
								+ Collection.SDN_filename_separator + Collection.SDN_filename_extension
				);
	}

	/**
	 * Resets the three static caches to empty maps; the cached service list and the vocabularies
	 * index are kept.
	 */
	private CollectionFactory(File localDirectory, Observer observer) throws VocabularyException
	{
		super();
		this.observer = observer;
		if (observer != null)
		{
			this.addObserver(observer);
		}
		this.setLocalDirectory(localDirectory);
		subcollections = new HashMap<String, ICollection>();
		collections = new HashMap<String, ICollection>();
		collectionMappings = new HashMap<String, ICollectionMapping>();
	}

    /**
     * Returns a new DocumentBuilder on each call from the shared factory; any configuration or
     * parser failure is rethrown as VocabularyException carrying only its message.
     */
    protected static DocumentBuilder getDocumentBuilder() throws VocabularyException
    {
        try
        {
            if (documentBuilderFactory == null)
            {
                documentBuilderFactory = DocumentBuilderFactory.newInstance();
                // external entities are never resolved
                documentBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                documentBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                // Entity references are kept as reference nodes in the DOM rather than replaced by
                // their text.
                documentBuilderFactory.setExpandEntityReferences(false);
            }
            return documentBuilderFactory.newDocumentBuilder();
        }
        catch (Exception ex)
        {
            throw new VocabularyException(ex.getMessage());
        }

    }


    /**
     * Requires a non-null directory, creates it with its parents when it is not a directory, then
     * checks read and write access. The static field is assigned before these checks, so it keeps
     * the path even when a check then throws.
     */
    private void setLocalDirectory(File localDirectory) throws VocabularyException
	{
		if (localDirectory == null)
		{
			throw new VocabularyException(this, VocabularyException.LOCAL_DIRECTORY_NEEDED);
		}
		CollectionFactory.localDirectory = localDirectory;
		if (!localDirectory.isDirectory())
		{
			try
			{
				localDirectory.mkdirs();
			}
			catch (Exception ex)
			{
				throw new VocabularyException(this, VocabularyException.LOCAL_DIRECTORY_CANT_CREATE, localDirectory.getAbsolutePath());
			}
		}
		if (!localDirectory.canRead())
		{
			throw new VocabularyException(this, VocabularyException.LOCAL_DIRECTORY_CANT_READ, localDirectory.getAbsolutePath());
		}
		if (!localDirectory.canWrite())
		{
			throw new VocabularyException(this, VocabularyException.LOCAL_DIRECTORY_CANT_WRITE, localDirectory.getAbsolutePath());
		}
	}

	@Override
	public File getLocalDirectory()
	{
		return localDirectory;
	}

	/**
	 * Normalises a key by length: three characters are returned as is, four characters lose the
	 * last one (e.g. "ABCD" becomes "ABC"), and any other length, empty included, throws
	 * COLLECTION_KEY_UNEXPECTED.
	 */
	protected static String translateKey(String key) throws VocabularyException
	{
		if (key.length() == 3)
		{
			return key;
		}
		else
		{
			if (key.length() == 4)
			{
				return key.substring(0,3);
			}
			else
			{
				throw new VocabularyException(VocabularyException.COLLECTION_KEY_UNEXPECTED,key);
			}
		}
	}

	/**
	 * Removes the first match of VOCAB2_uri_before_key and keeps the text before the first
	 * VOCAB2_uri_separator; both constants are used as regular expressions by replaceFirst and
	 * split.
	 */
	protected static String getUriKey(String uri)
	{
		return uri.replaceFirst(Collection.VOCAB2_uri_before_key,"").split(Collection.VOCAB2_uri_separator)[0];
	}

	/**
	 * The cache is looked up by id only, so a later call with the same id but another key or
	 * filter gets the first subcollection. read is called on every access, cached or new; a failed
	 * load throws through manageError, so the cast never sees a missing entry.
	 */
	@Override
	public ICollection getSubCollection(String id, boolean onLine, String key, String filter) throws VocabularyException
	{
		String k = translateKey(key);
		if (!subcollections.containsKey(id))
		{
			loadSubCollection(id, onLine, k, filter);
		}
		Collection c = (Collection)subcollections.get(id);
		c.read();
		return c;
	}

	/**
	 * Because lookup uses the translated key, "ABC" and "ABCD" return the same cached collection.
	 */
	@Override
	public ICollection getCollection(boolean onLine, String key) throws VocabularyException
	{
		String k = translateKey(key);
		if (!collections.containsKey(k))
		{
			loadCollections(onLine,k);
		}
		Collection c = (Collection)collections.get(k);
		c.read();
		return c;
	}

	private void enableNotification(boolean enable)
	{
		this.enableNotification = enable;
	}

	/**
	 * Reports to the observer only when one is set and notifications are on, but always rethrows,
	 * so a call to it never returns normally.
	 */
	private void manageError(VocabularyException ve) throws VocabularyException
	{
		if (observer != null && enableNotification)
		{
			setChanged();
			notifyObservers("\n   " + VocabularyState.ERROR + ve.getMessage() + "\n");
		}
		throw ve;
	}

	/**
	 * Snapshots the ids, keys and filters of everything loaded, empties the caches, then loads
	 * each one again online. The snapshot has to precede clear, otherwise nothing would be
	 * reloaded.
	 */
	@Override
	public void reload() throws VocabularyException
	{
		if (observer != null && enableNotification)
		{
			setChanged();
			notifyObservers(VocabularyState.RELOAD);
		}
		// Nulling these forces the next online load to call the service again and rewrite the
		// index file.
		conceptCollections = null;
		vocabularies = null;
		vocabulariesReloaded = false;
		// Arrays are sized once from the map sizes; the maps are not changed while they are
		// copied.
		String[] sckeys = new String[subcollections.keySet().size()];
		String[] scids = new String[subcollections.keySet().size()];
		String[] scfilters = new String[subcollections.keySet().size()];
		String[] ckeys = new String[collections.keySet().size()];
		String[] mkeys = new String[collectionMappings.keySet().size()];
		int i = 0;
		for (String s: subcollections.keySet())
		{
			scids[i] = s;
			Collection c = (Collection)subcollections.get(s);
			sckeys[i] = c.getKey();
			scfilters[i] = c.getFilter();
			i++;
		}
		i = 0;
		for (String s: collections.keySet())
		{
			ckeys[i] = s;
			i++;
		}
		i = 0;
		for (String s: collectionMappings.keySet())
		{
			mkeys[i] = s;
			i++;
		}
		subcollections.clear();
		collections.clear();
		collectionMappings.clear();
		// Collections are reloaded before subcollections and mappings. With no collection cached,
		// an empty key array still takes the online path: the list is fetched, the index
		// rewritten, and count 0 equals length 0, so no error is raised.
		loadCollections(true,ckeys);
		for (i=0; i<scids.length; i++)
		{
			// Each subcollection is reloaded with the key and filter stored in its Collection.
			loadSubCollection(scids[i], true, sckeys[i], scfilters[i]);
		}
		for (String s : mkeys)
		{
			// The part of the mapping key before the first dot is the target collection key, and
			// the part after it is the key of the mapped description within that collection;
			// getCollection loads the target when needed.
			loadMappings(true,getCollection(true,s.split("\\.")[0]),getCollection(true,s.split("\\.")[0]).getMappedDescriptionFromKey(s.split("\\.")[1]));
		}
	}

	/**
	 * Offline, registers the subcollection only when a local file for the id exists. Online,
	 * builds the index if needed, then requires exactly one service collection whose URI key
	 * equals the translated key; two entries with that key give count 2 and fail like an unknown
	 * key.
	 */
	@Override
	public void loadSubCollection(String id, boolean onLine, String key, String filter) throws VocabularyException
	{
		String k = translateKey(key);
		if (observer != null && enableNotification)
		{
			String msg = VocabularyState.LOADING;
			msg += id + " (" + k + ")";
			msg += "\n";
			setChanged();
			notifyObservers(msg);
		}
		if (!onLine)
		{
			if (!subcollections.containsKey(id))
			{
				// Offline files for subcollections are found by id, not by collection key.
				File f = Collection.getLocalFile(id);
				if (f == null)
				{
					manageError(new VocabularyException(VocabularyException.COLLECTION_NOT_LOCAL, id + " : vocab2 " + k));
				}
				else
				{
					// A null ConceptCollection makes the Collection build itself from its local
					// file.
					subcollections.put(id, new Collection(id, k, filter, null,observer)); // off line
				}
			}
			else
			{
				if (observer != null && enableNotification)
				{
					setChanged();
					notifyObservers(k + VocabularyState.USE_LOCAL);
				}
			}
		}
		else
		{
			try
			{
				// Built once per run and shared with loadCollections; either method can fill it.
				if (vocabularies == null)
				{
					vocabularies = new Vocabularies();
					if (observer != null && enableNotification)
					{
						setChanged();
						notifyObservers(VocabularyState.TAB + VocabularyState.LOAD_BODC_LIST);
					}
					for (ConceptCollection cc : getCollections())
					{
						String ccKey = getUriKey(cc.getUri());
						// Entries are indexed by versioned key, so repeated service entries with
						// the same key and version add one entry.
						String ccVersionnedKey = Collection.getVersionedKey(ccKey,cc.getCollectionVersion());
						if (!vocabularies.hasElementKey(ccVersionnedKey))
						{
							// v2l file almost same xml as vocab2 webservice
							try
							{
								Vocabulary vocabulary = new Vocabulary();
								vocabulary.getVlist().setValue(ccVersionnedKey);
								vocabulary.getVversion().setValue(cc.getCollectionVersion() + "");
								// The modification time is converted to GMT and formatted with the
								// shared Collection date format.
								vocabulary.getVdate().setValue(Collection.getSimpleDateFormat().format(Collection.getModifiedGmt(cc.getModified())));
								vocabulary.getVtitle().setValue(cc.getCollectionTitle());
								vocabularies.getVocabularys().add(vocabulary);
							}
							catch (Exception ex)
							{
								throw new VocabularyException(ex.getMessage());
							}
						}
					}
					// Rewrites the whole index file as XML in CHARSET.
					try
					(
						FileOutputStream fileOutputStream = new FileOutputStream(localVocabularies);
						OutputStreamWriter outputStreamWriter = new OutputStreamWriter(fileOutputStream,CollectionFactory.CHARSET)
					)
					{
						outputStreamWriter.write(vocabularies.getXml().toString());
						outputStreamWriter.close();
						// Set only after the write succeeds; from then on getVocabularies uses the
						// in-memory index.
						CollectionFactory.vocabulariesReloaded = true;
					}
					catch (Exception ex)
					{
						throw new VocabularyException(ex.getMessage());
					}
					if (observer != null && enableNotification)
					{
						setChanged();
						notifyObservers(VocabularyState.DONE);
					}
				}
				// An id that is already cached still counts its match, so a repeated call also
				// ends with count 1.
				int count = 0;
				for (ConceptCollection cc : getCollections())
				{
					String ccKey = getUriKey(cc.getUri());
					if (ccKey.compareTo(k) == 0)
					{
						if (!subcollections.containsKey(id))
						{
							subcollections.put(id, new Collection(id, k, filter, cc,observer)); // online
						}
						else
						{
							if (observer != null && enableNotification)
							{
								setChanged();
								notifyObservers(VocabularyState.TAB + k + VocabularyState.ALREADY_LOADED);
							}
						}
						count++;
					}
				}
				// The message carries only the id, not the key.
				if (count != 1)
				{
					String msg = "";
					msg += id + " ";
					throw new VocabularyException(VocabularyException.COLLECTION_KEY_UNEXPECTED,msg);
				}
			}
			catch (VocabularyException ex)
			{
				// Any failure above, including the count check, falls back to an offline load with
				// the original key. Whether or not that works, manageError raises the combined
				// message, so the caller gets an exception even when the offline copy was cached.
				String msg = "   " + ex.getMessage();
				try
				{
					msg += "\n   " + VocabularyException.COLLECTION_SWITCH_OFFLINE;
					enableNotification(false); // switching off the notification to prevent to spread to many messages to observers.
					loadSubCollection(id, false, key, filter); // off line
					enableNotification(true);
				}
				catch (VocabularyException exLocal)
				{
					msg += "\n   " + exLocal.getMessage();
				}
				// Enabled again here because the offline call may throw before its own re-enable
				// runs.
				enableNotification(true);
				manageError(new VocabularyException(msg));
			}
			// Reached only after an online success, since the catch above always throws.
			if (observer != null && enableNotification)
			{
				setChanged();
				notifyObservers(VocabularyState.LOADING_DONE);
			}

		}
	}

	/**
	 * Online, each service collection is compared with every requested key and the total matches
	 * must equal the number of keys. Example: keys "ABC" and "XYZ" with only ABC offered by the
	 * service give count 1, not 2, so the call fails and lists XYZ.
	 */
	@Override
	public void loadCollections(boolean onLine, String... keys) throws VocabularyException
	{
		if (observer != null && enableNotification)
		{
			// Lists the raw keys, comma-separated, for the loading message.
			String msg = VocabularyState.LOADING;
			int i = 0;
			for (String k : keys)
			{
				if (i > 0)
				{
					msg += ",";
				}
				msg += k;
				i++;
			}
			msg += "\n";
			setChanged();
			notifyObservers(msg);
		}
		if (!onLine)
		{
			// Stops at the first key with no local file, since manageError throws; keys handled
			// before it stay cached.
			for(String key : keys)
			{
				String k = translateKey(key);
				if (!collections.containsKey(k))
				{
					// Offline collection files are found by translated key.
					File f = Collection.getLocalFile(k);
					if (f == null)
					{
						manageError(new VocabularyException(VocabularyException.COLLECTION_NOT_LOCAL, key + " : vocab2 " + k));
					}
					else
					{
						collections.put(k, new Collection(null, k, null, null, observer)); // off line
					}
				}
				else
				{
					if (observer != null && enableNotification)
					{
						setChanged();
						notifyObservers(k + VocabularyState.USE_LOCAL);
					}
				}
			}
		}
		else
		{
            try
            {
                if (vocabularies == null)
                {
                    vocabularies = new Vocabularies();
                    if (observer != null && enableNotification)
                    {
                        setChanged();
                        notifyObservers(VocabularyState.TAB + VocabularyState.LOAD_BODC_LIST);
                    }
                    for (ConceptCollection cc : getCollections())
                    {
                        String ccKey = getUriKey(cc.getUri());
                        String ccVersionnedKey = Collection.getVersionedKey(ccKey,cc.getCollectionVersion());
                        if (!vocabularies.hasElementKey(ccVersionnedKey))
                        {
                            // v2l file almost same xml as vocab2 webservice
                            try
                            {
                                Vocabulary vocabulary = new Vocabulary();
                                vocabulary.getVlist().setValue(ccVersionnedKey);
                                vocabulary.getVversion().setValue(cc.getCollectionVersion() + "");
                                vocabulary.getVdate().setValue(Collection.getSimpleDateFormat().format(Collection.getModifiedGmt(cc.getModified())));
                                vocabulary.getVtitle().setValue(cc.getCollectionTitle());
                                vocabularies.getVocabularys().add(vocabulary);
                            }
                            catch (Exception ex)
                            {
                                throw new VocabularyException(ex.getMessage());
                            }
                        }
                    }
                    try
                    (
                        FileOutputStream fileOutputStream = new FileOutputStream(localVocabularies);
                        OutputStreamWriter outputStreamWriter = new OutputStreamWriter(fileOutputStream,CollectionFactory.CHARSET)
                    )
                    {
                        outputStreamWriter.write(vocabularies.getXml().toString());
                        outputStreamWriter.close();
                        CollectionFactory.vocabulariesReloaded = true;
                    }
                    catch (Exception ex)
                    {
                        throw new VocabularyException(ex.getMessage());
                    }
                    if (observer != null && enableNotification)
                    {
                        setChanged();
                        notifyObservers(VocabularyState.DONE);
                    }
                }
                int count = 0;
                for (ConceptCollection cc : getCollections())
                {
                    String ccKey = getUriKey(cc.getUri());
                    // Once count reaches the number of keys, later service entries are skipped.
                    // Keys "ABC" and "ABCD" both translate to ABC, so one matching entry counts
                    // twice and satisfies a two-key call.
                    if (count < keys.length)
                    {
                        for (String key : keys)
                        {
                            String k = translateKey(key);
                            if (ccKey.compareTo(k) == 0)
                            {
                                if (!collections.containsKey(k))
                                {
                                    collections.put(k,new Collection(null, k, null, cc,observer)); // online
                                }
                                else
                                {
                                    if (observer != null && enableNotification)
                                    {
                                        setChanged();
                                        notifyObservers(VocabularyState.TAB + k + VocabularyState.ALREADY_LOADED);
                                    }
                                }
                                count++;
                            }
                        }
                    }
                }
                // The message lists, in raw form, only requested keys whose translation is still
                // not cached.
                if (count != keys.length)
                {
                    String msg = "";
                    for (String key : keys)
                    {
                        String k = translateKey(key);
                        if (!collections.containsKey(k))
                        {
                            msg += key + " ";
                        }
                    }
                    throw new VocabularyException(VocabularyException.COLLECTION_KEY_UNEXPECTED,msg);
                }
            }
            catch (VocabularyException ex)
            {
                // Same fallback as for subcollections: an offline retry with the original keys,
                // followed by a thrown combined error.
                String msg = "   " + ex.getMessage();
                try
                {
                    msg += "\n   " + VocabularyException.COLLECTION_SWITCH_OFFLINE;
                    enableNotification(false); // switching off the notification to prevent to spread to many messages to observers.
                    loadCollections(false, keys); // off line
                    enableNotification(true);
                }
                catch (VocabularyException exLocal)
                {
                    msg += "\n   " + exLocal.getMessage();
                }
                enableNotification(true);
                manageError(new VocabularyException(msg));
            }
            // Reached only after an online success.
            if (observer != null && enableNotification)
            {
                setChanged();
                notifyObservers(VocabularyState.LOADING_DONE);
            }
		}
	}

	/**
	 * When the index was not written in this run, parses the index file on every call and loads
	 * its root into the shared Vocabularies, creating it if needed. Any parse or format error
	 * becomes a VocabularyException with the original message.
	 */
	protected Vocabularies getVocabularies() throws VocabularyException
	{
		if (!vocabulariesReloaded)
		{
			try
			{
				Document document = getDocumentBuilder().parse(localVocabularies);
				// The document element must be named "vocabularies". Otherwise the file is rejected
				// as malformed.
				Node root = (Node) XmlFragment.getXPath().evaluate(Vocabularies.vocabularies, document, XPathConstants.NODE);
				if (root == null)
				{
					throw new VocabularyException(VocabularyException.COLLECTION_FORMAT_UNEXPECTED,"vocabularies");
				}
				if (vocabularies == null)
				{
					vocabularies = new Vocabularies();
				}
				vocabularies.set(root);
			}
			catch (Exception ex)
			{
				throw new VocabularyException(ex.getMessage());
			}
		}
		return vocabularies;
	}

	/**
	 * A failed call leaves the cache null, so the next call asks the service again.
	 */
	private static List<ConceptCollection> getCollections() throws VocabularyException
	{
		try
		{
			if (conceptCollections == null)
			{
				Vocabv2_Service service = new Vocabv2_Service();
				Vocabv2 port = service.getVocabv2SOAP();
				conceptCollections = port.getCollections();
			}
			return conceptCollections;
		}
		catch (Exception ex)
		{
			throw new VocabularyException(ex.getMessage());
		}
	}

	protected boolean vocabulariesReloaded()
	{
		return vocabulariesReloaded;
	}

	/**
	 * Counts cached collections and mappings, plus one while the index has not been written in
	 * this run; subcollections are not counted. Example: two collections, one mapping, index not
	 * written gives 4.
	 */
	protected int getLoadedCount()
	{
		return
			collections.size() +
			collectionMappings.size() +
			(vocabulariesReloaded? 0: 1);
	}

	/**
	 * First checks that every from description is one of the target's mapped descriptions.
	 * Offline, each mapping needs a local file. Online, a local file is reused when its recorded
	 * from and to times and versions are all at least the service values; otherwise the accepted
	 * members of the from collection are fetched.
	 */
	@Override
	public void loadMappings(boolean onLine, ICollection to, ICollectionDescription ... froms) throws VocabularyException
	{
		if (observer != null && enableNotification)
		{
			// Lists the from keys, comma-separated, followed by the target key.
			String msg = VocabularyState.LOADING_MAPPING_FROM;
			int i = 0;
			for (ICollectionDescription f : froms)
			{
				if (i>0)
				{
					msg += ",";
				}
				msg += f.getKey();
				i++;
			}
			msg += VocabularyState.MAPPING_TO + to.getDescription().getKey() + "\n";
			setChanged();
			notifyObservers(msg);
		}
		// manageError throws, so the code below runs only when both arguments are non-null.
		if (to == null || froms == null)
		{
			manageError(new VocabularyException(VocabularyException.MAPPING_CANT_LOAD_NULL));
		}
		String msg = "";
		// Descriptions are matched by key string; each unbound from description is added to the
		// message through its string form.
		for (ICollectionDescription icdMapped: froms)
		{
			boolean found = false;
			for (ICollectionDescription icdCollection : to.getMappedDescriptions())
			{
				if (icdCollection.getKey().compareTo(icdMapped.getKey()) == 0)
				{
					found = true;
				}
			}
			if (!found)
			{
				if (msg.length() > 0)
				{
					msg += ",";
				}
				msg += icdMapped;
			}
		}
		if (msg.length() > 0)
		{
			manageError(new VocabularyException(VocabularyException.MAPPING_NOT_BOUND,to.getDescription().getKey() + " / " + msg));
		}
		if (!onLine)
		{
			for (ICollectionDescription from : froms)
			{
				if (observer != null && enableNotification)
				{
					setChanged();
					notifyObservers(VocabularyState.TAB + from.getKey() + VocabularyState.ARROW + to.getDescription().getKey());
				}
				// The full mapping key names the local file and the mapping object; the short key
				// is the cache key.
				String mappingKey = CollectionMapping.getMappingKey(to, from);
				String shortMappingKey = CollectionMapping.getShortMappingKey(to, from);

				// Mappings already cached are skipped without a message offline.
				if (!collectionMappings.containsKey(shortMappingKey))
				{
					File f = CollectionMapping.getLocalFile(mappingKey);
					if (f == null)
					{
						manageError(new VocabularyException(VocabularyException.MAPPING_NOT_LOCAL, mappingKey));
					}
					else
					{
						collectionMappings.put(shortMappingKey, new CollectionMapping(mappingKey, to, from, null,observer)); // off line
					}
				}
			}
		}
		else
		{
			// Holds the members of the from collection last fetched.
			CollectionMembers members = null;
			for (ICollectionDescription from : froms)
			{
				if (observer != null && enableNotification)
				{
					setChanged();
					notifyObservers(VocabularyState.TAB + from.getKey() + VocabularyState.ARROW + to.getDescription().getKey());
				}
				String mappingKey = CollectionMapping.getMappingKey(to, from);
				String shortMappingKey = CollectionMapping.getShortMappingKey(to, from);

				if (!collectionMappings.containsKey(shortMappingKey))
				{
					boolean uptodate = false;
					File localFile = CollectionMapping.getLocalFile(mappingKey);
					if (localFile != null)
					{
						// determine if a reload is needed
						// we compare bodc last update (from and to)
						// and the last vxxxx collection member update (from and to)
						long bodcToTime = to.getDescription().getLastUpdate().getTime();
						int bodcToVersion = to.getDescription().getVersion();
						long bodcFromTime = from.getLastUpdate().getTime();
						int bodcFromVersion = from.getVersion();
						// Only the version information of the local file is read into the shared
						// handler. An exception whose message equals
						// CollectionVersionHandler.NORMAL_STATUS counts as a completed read; any
						// other is rethrown.
						try (FileReader reader = new FileReader(localFile))
						{
							InputSource is = new InputSource(reader);
							CollectionVersionHandler.getSAXParser().parse(is,mappingCollectionVersionHandler);
						}
						catch (Exception ex)
						{
							// because
							// - SAXParseException
							// - SAXAbortException
							if (ex.getMessage().compareTo(CollectionVersionHandler.NORMAL_STATUS) != 0)
							{
								throw new VocabularyException(ex.getMessage());
							}
						}
						// All four must hold: a file whose from version is 5 while the service
						// reports 6 is fetched again even if every time is newer.
						if
						(
							mappingCollectionVersionHandler.getFromTime() >= bodcFromTime
							&& mappingCollectionVersionHandler.getFromVersion() >= bodcFromVersion
							&& mappingCollectionVersionHandler.getToTime() >= bodcToTime
							&& mappingCollectionVersionHandler.getToVersion() >= bodcToVersion
						)
						{
							uptodate = true; // no need to reload
						}
						else
						{
							uptodate = false; // some versions changed between the file and the last BODC updated collection to map.
						}
					}
					else
					{
						uptodate = false; // no local map ; yet to be loaded.
					}
					if (!uptodate)
					{
						try
						{
							// Fetches only members with accepted status from the from collection's
							// current URI.
							members = Collection.getConceptCollection(from.getCurrentURI(), Collection.VOCAB2_status_accepted).getMembers();
							collectionMappings.put(shortMappingKey, new CollectionMapping(mappingKey, to, from, members,observer)); // online
						}
						catch (Exception ex)
						{
							// On failure the message is replaced and every from is retried
							// offline; mappings cached by then are skipped by that call.
							// manageError then throws whatever the retry did.
							msg = "   " + ex.getMessage();
							try
							{
								msg += "\n   " + VocabularyException.MAPPING_SWITCH_OFFLINE;
								enableNotification(false); // switching off the notification to prevent to spread to many messages to observers.
								loadMappings(false, to, froms); // off line
								enableNotification(true);
							}
							catch (VocabularyException exLocal)
							{
								// Enabled again here because the offline call may throw before its
								// own re-enable runs.
								enableNotification(true);
								msg += "\n   " + exLocal.getMessage();
							}
							manageError(new VocabularyException(msg));
						}
					}
					else
					{
						// An up-to-date local file is loaded as in offline mode.
						collectionMappings.put(shortMappingKey, new CollectionMapping(mappingKey, to, from, null,observer)); // off line
						if (observer != null && enableNotification)
						{
							setChanged();
							notifyObservers(VocabularyState.NO_UPDATE);
						}
					}
				}
				else
				{
					if (observer != null && enableNotification)
					{
						setChanged();
						notifyObservers(VocabularyState.ALREADY_LOADED);
					}
				}
			}
			// Reached only when every mapping in froms loaded or was already cached.
			if (observer != null && enableNotification)
			{
				setChanged();
				notifyObservers(VocabularyState.LOADING_DONE);
			}
		}
	}

	/**
	 * The cache key ignores onLine, so a mapping loaded offline is returned for an online request
	 * too; read is called on every access.
	 */
	@Override
	public ICollectionMapping getMapping(boolean onLine,ICollection to, ICollectionDescription from) throws VocabularyException
	{
		String shortMappingKey = CollectionMapping.getShortMappingKey(to,from);
		if (!collectionMappings.containsKey(shortMappingKey))
		{
			loadMappings(onLine,to,from);
		}
		CollectionMapping cm = (CollectionMapping)collectionMappings.get(shortMappingKey);
		cm.read();
		return cm;
	}

}
