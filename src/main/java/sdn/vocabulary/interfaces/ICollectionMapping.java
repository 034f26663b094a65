/*
 * Links from elements of a source collection to elements of a target collection, looked up by
 * source element key and split into same-as, narrower, broader and related lists.
 */
package sdn.vocabulary.interfaces;

import java.util.ArrayList;

public interface ICollectionMapping {
    public ArrayList<IElement>  getSameAsElements(String fromElementKey);
    public ArrayList<IElement> getNarrowElements(String fromElementKey);
    public ArrayList<IElement> getBroadElements(String fromElementKey);
    public  ArrayList<IElement> getRelatedElements(String fromElementKey);
    public ArrayList<IElement> getFromKeys();    
}
