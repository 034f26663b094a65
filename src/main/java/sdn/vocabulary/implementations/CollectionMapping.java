package sdn.vocabulary.implementations;

import bodc.soap.BroadMatch;
import bodc.soap.CollectionMembers;
import bodc.soap.Concept;
import bodc.soap.NarrowMatch;
import bodc.soap.PrefLabel;
import bodc.soap.Related;
import bodc.soap.SameAs;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

import javax.xml.xpath.XPathConstants;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

import sdn.internal.Element;
import sdn.internal.Mapping;
import sdn.internal.Match;
import sdn.internal.XmlFragment;
import sdn.vocabulary.interfaces.ICollection;
import sdn.vocabulary.interfaces.ICollectionDescription;
import sdn.vocabulary.interfaces.ICollectionMapping;
import sdn.vocabulary.interfaces.IElement;
import sdn.vocabulary.interfaces.VocabularyException;

/**
 * The implementation of {@link ICollectionMapping}
 * 
 */
public class CollectionMapping extends Observable implements ICollectionMapping {

	/**
	 * Filled from the XML file by read(), or rebuilt in memory by write() before it is saved.
	 */
	private Mapping mapping;
	private Match currentMatch = null; 
	/**
	 * Returned for any fromKey with no match, so the lookup methods give empty lists rather than
	 * null.
	 */
	private Match emptyMatch;	
	private boolean inMemory=false;
	private String mappingkey=null;
	/**
	 * Filled only by read(), so it stays empty until the mapping has been loaded from its file.
	 */
	ArrayList<IElement> fromKeys=null;
		
	/**
	 * Constructor
	 * @param mappingKey
	 * @param collection
	 * @param collectionDescription
	 * @param members
	 * @param o
	 * @throws VocabularyException
	 */
	public CollectionMapping(String mappingKey, final ICollection collection, final ICollectionDescription collectionDescription, final CollectionMembers members, final Observer o) throws VocabularyException {
		// Observers are notified UPDATE before a write and DONE after it, and only when an
		// observer was passed in.
		mappingkey=mappingKey;
		mapping=new Mapping();
		emptyMatch=new Match();
		fromKeys=new ArrayList<IElement>();
		if (o!=null) addObserver(o);		
		//is mapping in local cache?
		File localFile = getLocalFile(mappingKey);
		
		// Checked before members, so a missing collection is reported even when members is also
		// null.
		if (collection==null || collectionDescription==null)
			throw new VocabularyException(VocabularyException.CONCEPT_COLLECTION_COLLECTION_DECRIPTION_NULL,mappingKey);
		else{		
			//no local copy and nothing to build it from
			if (localFile==null && members==null)
				throw new VocabularyException(VocabularyException.MEMBERS_NULL,mappingKey);
			try{					
				// A local file wins only when members is null; given members always trigger a
				// rebuild.
				if (localFile==null){
					//no local copy then create a new one
					if (o!=null){setChanged();notifyObservers(VocabularyState.UPDATE);}
					write(mappingKey, collection, collectionDescription, members);
					if (o!=null){setChanged();notifyObservers(VocabularyState.DONE);}						
				}else{
					//a local copy then reload or create the file version
					if (members!=null) {
						if (o!=null){setChanged();notifyObservers(VocabularyState.UPDATE);}
						// The new file is written first and the local file that was found is
						// deleted afterwards, so a failed write leaves the old copy on disk.
						write(mappingKey, collection, collectionDescription, members);
						//the older file goes, unless the new one was written under its name
						try{if (!localFile.getAbsoluteFile().equals(new File(getLocalFileName(mappingKey)))) Files.delete(localFile.toPath());}catch(Exception e){}
						if (o!=null){setChanged();notifyObservers(VocabularyState.DONE);}						
					}					
				}							
			}catch(Exception e){
					// Any failure, including one from an observer, is rethrown with only its
					// message, without the original exception or code.
					throw new VocabularyException(e.getMessage());
			}			
		}
	}
	
	/**
	 * From keys of all the collection element referencing to another collection (Concept from the application context)
	 */
	@Override
	public ArrayList<IElement> getFromKeys() {
		return fromKeys;
	}	

	/**
	 * Initialize the current match using the fromKey
	 * @param fromKey
	 */
	private void setCurrentMatch(final String fromKey){
		// The last match is kept, so repeated queries on the same key skip the scan; the empty
		// match is never reused this way, so a miss is searched again.
		if (currentMatch!=null && currentMatch!=emptyMatch)
			if (currentMatch.getElement().getKey().compareTo(fromKey)==0) return;
		currentMatch=emptyMatch;
		// On duplicate keys the last match in the list wins, because the loop does not stop on the
		// first hit.
		for (Match m:mapping.getMatchs()){
			if (m.getElement().getKey().compareTo(fromKey)==0){
				currentMatch=m;
			}
		}	
	}

	@Override
	public ArrayList<IElement> getSameAsElements(final String fromKey){
		setCurrentMatch(fromKey);
		// An unknown fromKey yields the empty match's lists, and the returned list is the match's
		// own list.
		return currentMatch.getExact().getElements();		
	}	

	@Override
	public ArrayList<IElement> getNarrowElements(final String fromKey){
		setCurrentMatch(fromKey);
		return currentMatch.getNarrow().getElements();		
	}
	
	@Override
	public ArrayList<IElement> getBroadElements(final String fromKey){
		setCurrentMatch(fromKey);
		return currentMatch.getBroad().getElements();		
	}

	@Override
	public ArrayList<IElement> getRelatedElements(final String fromKey){
		setCurrentMatch(fromKey);
		return currentMatch.getRelated().getElements();		
	}
	
	/**
	 * Returns the unique key to identify the mapping: SDN, collectionKey, collectionVersion, SDN, mapping vocabularyKey, mapping vocabularyVersion
	 * @param collection
	 * @param collectionDescription
	 * @return
	 */
	protected static String getMappingKey(final ICollection collection, final ICollectionDescription collectionDescription){
		// Six fields joined by the separator, in the order getLocalFile() splits them: SDN, from
		// key, from version, SDN, to key, to version.
		return Collection.SDN + Collection.SDN_filename_separator
				+ collection.getDescription().getKey() + Collection.SDN_filename_separator  
				+ collection.getDescription().getVersion() + Collection.SDN_filename_separator
				+ Collection.SDN + Collection.SDN_filename_separator
				+ collectionDescription.getKey() + Collection.SDN_filename_separator
				+ collectionDescription.getVersion();
	}

	/**
	 * Returns part of a mapping unique key to identify the mapping: collectionKey, mapping vocabularyKey
	 * @param collection
	 * @param collectionDescription
	 * @return
	 */
	protected static String getShortMappingKey(final ICollection collection, final ICollectionDescription collectionDescription){
		// Two fields only and no versions, so all versions of the same pair share this key.
		return collection.getDescription().getKey() + Collection.SDN_filename_separator
				+ collectionDescription.getKey();
	}
	
	/**
	 * Returns the local mapping file for a given mapping key
	 * @param mappingKey
	 * @return mapping local file, null if not found
	 * @throws VocabularyException
	 */
	protected static File getLocalFile(final String mappingKey) throws VocabularyException{

		//fields 0 = SDN, 1 = from vocabulary key, 2 = from vocabulary version
		//fields 3 = SDN, 4 = to vocabulary key, 5 = to vocabulary version
		String[] mappingKeyFields=mappingKey.split("\\" + Collection.SDN_filename_separator);
		
		// The key must have at least five fields, as indexes 0, 1, 3 and 4 are read; a shorter key
		// or file name throws an index error.
		for (File f: CollectionFactory.getInstance().getLocalDirectory().listFiles()){
			//files in local directory
			if (f.getName().startsWith("mapping" + Collection.SDN_filename_separator + mappingKeyFields[0] + Collection.SDN_filename_separator	+ mappingKeyFields[1])
			   && f.isFile() && f.canRead() && f.canWrite()){
				//same field layout as the mapping key; versions are not compared
				String[] fileKeyFields=f.getName().replaceFirst("mapping"  + Collection.SDN_filename_separator,"").split("\\" + Collection.SDN_filename_separator);
				// The versions at indexes 2 and 5 are ignored, so any version of the same pair
				// matches and the first such file in listing order is returned.
				if (mappingKeyFields[0].compareTo(fileKeyFields[0])==0 && mappingKeyFields[1].compareTo(fileKeyFields[1])==0
								  && mappingKeyFields[3].compareTo(fileKeyFields[3])==0 && mappingKeyFields[4].compareTo(fileKeyFields[4])==0)
					return f;
			} 
		}
		return null;
	}
	
	/**
	 * Returns the local mapping file name
	 * @param mappingKey
	 * @return
	 * @throws VocabularyException
	 */
	protected String getLocalFileName(final String mappingKey) throws VocabularyException {
		// Example layout: directory, then "mapping", separator, the full mapping key, separator,
		// extension.
		return CollectionFactory.getInstance().getLocalDirectory().getAbsolutePath() + File.separator + "mapping" + Collection.SDN_filename_separator + mappingKey + Collection.SDN_filename_separator + Collection.SDN_filename_extension;
	}	
	
	/**
	 * Loads mapping from local file
	 * @throws VocabularyException
	 */
	protected void read() throws VocabularyException{
	
		// Loads at most once per instance; fromKeys is not cleared, so repeated loads would
		// duplicate it.
		if (inMemory) return;
				
		try{
			File localFile = getLocalFile(mappingkey);
			if (localFile==null) throw new VocabularyException(VocabularyException.COLLECTION_NOT_LOCAL,mappingkey);
		
			//Parse the file content
			Document document = CollectionFactory.getDocumentBuilder().parse(localFile);
			
			// The root element must be named "mapping"; otherwise a format error is raised, which
			// the catch below rewraps by message.
			Node root = (Node) XmlFragment.getXPath().evaluate("mapping", document, XPathConstants.NODE);
			if (root==null) throw new VocabularyException(VocabularyException.MAPPING_FORMAT_UNEXPECTED,mappingkey);
			mapping.set(root);			
			// Set only after the mapping is filled, so a parse failure lets a later call retry.
			inMemory=true;
			for (Match match:mapping.getMatchs()){
				fromKeys.add(match.getElement());
			}
		
		}catch(Exception e){
			throw new VocabularyException(e.getMessage());
		}		
	}

	/**
	 * Initializes the mapping
	 * @param mappingKey
	 * @param collection
	 * @param collectionDescription
	 * @param members
	 * @throws FileNotFoundException 
	 * @throws UnsupportedEncodingException 
	 * @throws IOException 
	 * @throws VocabularyException 
	 */
	private void write(final String mappingKey, final ICollection collection, final ICollectionDescription collectionDescription, final CollectionMembers members) throws FileNotFoundException, UnsupportedEncodingException, IOException, VocabularyException{
		// Clears earlier content so a rebuild does not append to a mapping already held.
		mapping.clear();

		if (mappingKey!=null && members!=null && collection!=null && collectionDescription!=null){
			
			//From
			mapping.getVocabulary().set(collection);
			//To
			mapping.getMapped().getVocabulary().set(collectionDescription);
						
			// A single scratch match is cleared for each concept, and a new Match built from it is
			// what gets stored.
			Match match=new Match();
			
			for (Concept c:members.getConcept()){
				
				match.clear();
				
				// The from key takes the mapping vocabulary's key and version plus the concept's
				// identifier key.
				match.getElement().getEkey().setValue(Element.getVersionedKey(collectionDescription.getKey(), collectionDescription.getVersion(), Element.getKey(c.getIdentifier())));

				//Label
				for (PrefLabel pl:c.getPrefLabel()){
					// Only the English label is used; if several exist the last one wins, and none
					// leaves the label unset.
					if (pl.getLang().compareTo(Collection.VOCAB2_PrefLabel_english)==0){
						match.getElement().getElabel().setValue(pl.getValue());
					}
				}

				//Concept::Same as
				for (SameAs sa:c.getSameAs()){
					// References to any vocabulary other than the current collection are skipped.
					String mappedCollectionUriKey=CollectionFactory.getUriKey(sa.getUri());
					//At this stage only members referring current vocabularies are checked
					if (mappedCollectionUriKey.compareTo(collection.getDescription().getKey())==0){
						//build the versionned key
						String mappedCollectionVersionnedUriKey=Collection.getVersionedKey(mappedCollectionUriKey,collection.getDescription().getVersion())+Element.getUriKey(sa.getUri());
						// A reference is kept only when the collection holds that element, so its
						// label lookup below finds an entry.
						if (collection.hasElementFromKey(Element.getUriKey(sa.getUri()))){
							Element element =new Element();
							element.getEkey().setValue(mappedCollectionVersionnedUriKey);
							element.getElabel().setValue(collection.getElementFromKey(element.getKey()).getLabel());
							match.getExact().getElements().add(element);
						}
					}
				}

				//Concept::Broad match
				for (BroadMatch bm:c.getBroadMatch()){
					String mappedCollectionUriKey=CollectionFactory.getUriKey(bm.getUri());
					//At this stage only members referring current vocabularies are checked
					if (mappedCollectionUriKey.compareTo(collection.getDescription().getKey())==0){
						//build the versionned key
						String mappedCollectionVersionnedUriKey=Collection.getVersionedKey(mappedCollectionUriKey,collection.getDescription().getVersion())+Element.getUriKey(bm.getUri());
						if (collection.hasElementFromKey(Element.getUriKey(bm.getUri()))){
							Element element =new Element();
							element.getEkey().setValue(mappedCollectionVersionnedUriKey);
							element.getElabel().setValue(collection.getElementFromKey(element.getKey()).getLabel());
							match.getBroad().getElements().add(element);
						}
					}
				}

				//Concept::Narrow match
				for (NarrowMatch nm:c.getNarrowMatch()){
					String mappedCollectionUriKey=CollectionFactory.getUriKey(nm.getUri());
					//At this stage only members referring current vocabularies are checked
					if (mappedCollectionUriKey.compareTo(collection.getDescription().getKey())==0){
						//build the versionned key
						String mappedCollectionVersionnedUriKey=Collection.getVersionedKey(mappedCollectionUriKey,collection.getDescription().getVersion())+Element.getUriKey(nm.getUri());
						if (collection.hasElementFromKey(Element.getUriKey(nm.getUri()))){
							Element element =new Element();
							element.getEkey().setValue(mappedCollectionVersionnedUriKey);
							element.getElabel().setValue(collection.getElementFromKey(element.getKey()).getLabel());
							match.getNarrow().getElements().add(element);
						}
					}
				}

				//Concept::Related
				for (Related re:c.getRelated()){
					String mappedCollectionUriKey=CollectionFactory.getUriKey(re.getUri());
					//At this stage only members referring current vocabularies are checked
					if (mappedCollectionUriKey.compareTo(collection.getDescription().getKey())==0){
						//build the versionned key
						String mappedCollectionVersionnedUriKey=Collection.getVersionedKey(mappedCollectionUriKey,collection.getDescription().getVersion())+Element.getUriKey(re.getUri());
						if (collection.hasElementFromKey(Element.getUriKey(re.getUri()))){
							Element element =new Element();
							element.getEkey().setValue(mappedCollectionVersionnedUriKey);
							element.getElabel().setValue(collection.getElementFromKey(element.getKey()).getLabel());
							match.getRelated().getElements().add(element);
						}
					}
				}
				
				// Concepts with no exact, broad, narrow or related link are left out of the
				// mapping entirely.
				if (match.getExact().getElements().size()>0
				||	match.getBroad().getElements().size()>0
				|| 	match.getNarrow().getElements().size()>0
				||	match.getRelated().getElements().size()>0
				){
				
					mapping.getMatchs().add(new Match(match));
				}
			}

			// Overwrites any file with the same full key; the versions are part of the name.
			FileOutputStream fileOutputStream=new FileOutputStream(new File(getLocalFileName(mappingKey)));
			// The writer uses the factory's charset, and that same encoding is needed when the
			// file is read back.
			OutputStreamWriter outputStreamWriter = new OutputStreamWriter(fileOutputStream, CollectionFactory.CHARSET);
			outputStreamWriter.write(mapping.getXml().toString());
			outputStreamWriter.close();
			
			System.gc();
			
		}else throw new VocabularyException(VocabularyException.MAPPING_LOAD_ERROR,mappingKey);

	}	

}
