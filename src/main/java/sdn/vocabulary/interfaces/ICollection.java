/*
 * A vocabulary collection: its description, its elements found by key, and descriptions of
 * collections mapped to it; hasElementFromKey and hasMappedDescriptionFromKey test a key, while
 * the matching get methods can throw.
 */
package sdn.vocabulary.interfaces;

import java.util.Collection;

public interface ICollection {
    public ICollectionDescription getDescription();
    public Collection<IElement>  getElements();
    public boolean hasElementFromKey(String key);
    public IElement getElementFromKey(String key) throws VocabularyException;
    public Collection<ICollectionDescription> getMappedDescriptions();
    public boolean hasMappedDescriptionFromKey(String key);
    public ICollectionDescription getMappedDescriptionFromKey(String key)  throws VocabularyException;
    }
