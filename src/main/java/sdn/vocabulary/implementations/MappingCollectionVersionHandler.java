package sdn.vocabulary.implementations;

import java.text.ParseException;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import sdn.vocabulary.interfaces.VocabularyException;

/**
 *  Handler used to get Mapping date, version, title and list from a mapping, by using an hacky technique,
 *  stoping the parsing when the mapped vocabulary element is crossed !
 */
public class MappingCollectionVersionHandler extends DefaultHandler {

	private static SAXParser parser=null;
	/**
	 * Message of the exception thrown to end parsing early; callers must treat it as success.
	 */
	public static String NORMAL_STATUS="normal termination";
	/**
	 * Times are milliseconds from Date.getTime(); -1 means the element was not reached.
	 */
	private long vocabularyTime=-1;
	private int vocabularyVersion=-1;
	private String vocabularyList=null;
	private String vocabularyTitle=null;
	private long mappedTime=-1;
	private int mappedVersion=-1;
	private String mappedList=null;
	private String mappedTitle=null;
	private boolean mappedOn=false;
	
    @Override
    public void startDocument() throws SAXException {
    	// Resets every field per parse so one handler can be reused across documents.
    	vocabularyTime=-1;
    	vocabularyVersion=-1;
    	vocabularyList=null;
    	vocabularyTitle=null;	
    	mappedTime=-1;
    	mappedVersion=-1;
    	mappedList=null;
    	mappedTitle=null;
    	mappedOn=false;
    }
 
    @Override
    public void startElement(final String namespaceURI,final String localName,final String qName,final Attributes atts) throws SAXException {

    	if (qName.compareTo("mapped")==0){
    		// Vocabulary elements inside a mapped element describe the other side of the mapping.
    		mappedOn=true;
    	}
    	
		if (qName.compareTo("vocabulary")==0){

			// Parsing stops at the first vocabulary element inside mapped, so anything after it is
			// never read.
			if (mappedOn){
				
				try{mappedTime=Collection.getSimpleDateParse().parse(atts.getValue("date")).getTime();
				}catch(ParseException e){throw new SAXException(e.getMessage());
				}catch(NullPointerException e){throw new SAXException(VocabularyException.COLLECTION_BAD_DATE);}

				try{mappedVersion=Integer.parseInt(atts.getValue("version"));
				}catch(NumberFormatException e){throw new SAXException(e.getMessage());}
				
				mappedList=atts.getValue("list");			
				mappedTitle=atts.getValue("title");
				
				throw new SAXException(NORMAL_STATUS);
			}
			
			// A vocabulary element outside mapped fills the "to" fields; a later one outside
			// mapped overwrites them.
			try{vocabularyTime=Collection.getSimpleDateParse().parse(atts.getValue("date")).getTime();
			}catch(ParseException e){throw new SAXException(e.getMessage());
			}catch(NullPointerException e){throw new SAXException(VocabularyException.COLLECTION_BAD_DATE);}

			try{vocabularyVersion=Integer.parseInt(atts.getValue("version"));
			}catch(NumberFormatException e){throw new SAXException(e.getMessage());}
			
			vocabularyList=atts.getValue("list");			
			vocabularyTitle=atts.getValue("title");
			
		}
    }

    @Override
    public void endElement(final String uri, final String localName, final String qName) {
        // Leaving mapped resets the flag, so later vocabulary elements count as outside it again.
        if (qName.compareTo("mapped")==0){
        	mappedOn=false;
        }
    }
      
    /**
     * Singleton
     * @return SAXParser
     * @throws VocabularyException
     */
	protected static SAXParser getSAXParser() throws VocabularyException{
		// One parser is created lazily and shared by all callers of this class.
		if (parser==null){
			try{
				SAXParserFactory factory = SAXParserFactory.newInstance();
				//no external entities
				factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
				factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				parser= factory.newSAXParser();
			}catch(Exception e){throw new VocabularyException(e.getMessage());}
		}
		return parser;
	}

	/**
	 * @return current version date of the source vocabulary
	 */
	public long getToTime() {
		// The "to" getters return the vocabulary fields read outside mapped.
		return vocabularyTime;
	}

	/**
	 * @return current version of the source vocabulary
	 */
	public int getToVersion() {
		return vocabularyVersion;
	}

	/**
	 * @return current list of the source vocabulary
	 */
	public String getToList() {
		return vocabularyList;
	}

	/**
	 * @return current title of the source vocabulary
	 */
	public String getToTitle() {
		return vocabularyTitle;
	}	
	
	/**
	 * @return current version date of the mapped vocabulary
	 */
	public long getFromTime() {
		// The "from" getters return the fields read inside mapped, and stay -1 or null if no such
		// element was found.
		return mappedTime;
	}

	/**
	 * @return current version of the mapped vocabulary
	 */
	public int getFromVersion() {
		return mappedVersion;
	}

	/**
	 * @return current list of the mapped vocabulary
	 */
	public String getFromList() {
		return mappedList;
	}

	/**
	 * @return current title of the mapped vocabulary
	 */
	public String getFromTitle() {
		return mappedTitle;
	}	
	
}
