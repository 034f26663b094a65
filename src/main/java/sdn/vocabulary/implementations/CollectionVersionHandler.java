package sdn.vocabulary.implementations;

import java.text.ParseException;
import java.util.Date;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import sdn.vocabulary.interfaces.VocabularyException;

/**
 *  Handler used to get Collection date, version, title and list from the vocabulary, by using an hacky technique,
 *  stoping the parsing when the root element is crossed !
 */
public class CollectionVersionHandler extends DefaultHandler {

	private static SAXParser parser=null;
	/**
	 * Message of the exception thrown to end parsing early; callers must treat it as success, not
	 * as an error.
	 */
	public static String NORMAL_STATUS="normal termination";
	private Date date=null;
	private int version=-1;
	private String list=null;
	private String title=null;
	
    @Override
    public void startDocument() throws SAXException {
    	// Resets every field per parse so one handler can be reused across documents.
    	date=null;
    	version=-1;
    	list=null;
    	title=null;
    }
 
    @Override
    public void startElement(final String namespaceURI,final String localName,final String qName,final Attributes atts) throws SAXException {

		// Only the first vocabulary element is read, after which the parse is aborted.
		if (qName.compareTo("vocabulary")==0){

			// A missing or malformed date or version aborts the parse with a SAXException carrying
			// a different message.
			try{date=Collection.getSimpleDateParse().parse(atts.getValue("date"));
			}catch(ParseException e){throw new SAXException(e.getMessage());
			}catch(NullPointerException e){throw new SAXException(VocabularyException.COLLECTION_BAD_DATE);}
			
			try{version=Integer.parseInt(atts.getValue("version"));
			}catch(NumberFormatException e){throw new SAXException(e.getMessage());}
			
			list=atts.getValue("list");			
			title=atts.getValue("title");
			
			// Stops the parser on purpose as soon as the attributes are known, avoiding a read of
			// the whole file.
			throw new SAXException(NORMAL_STATUS);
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
	public Date getDate() {
		return date;
	}

	/**
	 * @return current version of the source vocabulary
	 */
	public int getVersion() {
		return version;
	}

	/**
	 * @return current list of the source vocabulary
	 */
	public String getList() {
		return list;
	}

	/**
	 * @return current title of the source vocabulary
	 */
	public String getTitle() {
		return title;
	}

}
