package sdn.vocabulary.implementations;

import java.awt.Color;
import java.awt.Cursor;
import java.io.File;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JFrame;

import sdn.vocabulary.interfaces.ICollection;
import sdn.vocabulary.interfaces.ICollectionDescription;
import sdn.vocabulary.interfaces.ICollectionFactory;
import sdn.vocabulary.interfaces.ICollectionMapping;
import sdn.vocabulary.interfaces.ISwingCollectionFactory;
import sdn.vocabulary.interfaces.VocabularyException;

/**
 *
 * A <code>Swing</code> version of {@code ICollectionFactory}.
 * <p>
 * That is visible messages of output are displayed by this version of the class accordingly  {@code ICollectionFactory}.
 *  
 *<b> Please call <code>SwingCollectionFactory.newInstance(File localDirectory,JFrame parent);</code>
 * once  to initialise the <code>SwingCollectionFactory</code> singleton, then <code>SwingCollectionFactory.getInstance();</code> wherever you need it
 * </b>
 */

public  class SwingCollectionFactory extends javax.swing.JDialog  implements  Observer , Runnable, ISwingCollectionFactory {

    /**
     * Holds the single instance; it is set only by newInstance and never reset, so a second
     * newInstance call always throws.
     */
    private static SwingCollectionFactory swingCollectionFactory = null;
    
    /**
     * Normal panel colour, restored by every setVisible call.
     */
    private Color background = new Color(175, 239, 167);
    /**
     * Panel colour shown only after a load in run() throws.
     */
    private Color backgroundError = new Color(253, 120, 120);
    
    /**
     * Selects which load run() performs; none makes run() show no dialog and do nothing.
     */
    private enum METHOD {none,loadSubCollection,loadCollections,loadMappings,reload}
    
    private METHOD method = METHOD.none;
    
    private ICollectionFactory cf = null;

    private boolean onLine = false;
    private String id = null;
    private String subkey = null;
    private String filter = null;
    private String[] keys = null;
    private ICollection to = null;
    private ICollectionDescription[] froms = null;
    /**
     * The thread of the last load; the next load waits for it before it sets its own arguments.
     */
    private Thread loading = null;
    
    
    private JFrame parent = null;    
    /**
     * Not read or written by any method of this class.
     */
    private int parentDefaultCloseOperation = -1;

    
    /**
     * Creates new (singleton) instance of {@code SwingCollectionFactory}.
     * @param localDirectory  A {@code File} for local collections
     * @param parent The {@code JFrame} <i>parent</i> which calls the <code>SwingCollectionFactory.newInstance()</code> method
      * @throws sdn.vocabulary.interfaces.VocabularyException see  {@code CollectionFactory}
     */
     public static void newInstance(File localDirectory,JFrame parent) throws VocabularyException{
        // Not synchronized, so two threads calling at once could both see null and both construct.
        if(swingCollectionFactory == null)
            swingCollectionFactory = new SwingCollectionFactory(localDirectory,parent);
        else
            throw new VocabularyException(VocabularyException.SWING_COLLECTION_FACTORY_SINGLETON);
    }
     
     /**
      * Get the {@code SwingCollectionFactory} singleton
      * @return  the {@code SwingCollectionFactory} singleton
      * @throws sdn.vocabulary.interfaces.VocabularyException see  {@code CollectionFactory}
      */
     public static ISwingCollectionFactory getInstance()  throws VocabularyException {
        if(swingCollectionFactory == null)
          throw new VocabularyException(VocabularyException.SWING_COLLECTION_FACTORY_NEW);
       else
          return swingCollectionFactory;
    }
     
    /**
     * Creates a new {@code SwingCollectionFactory} 
     * @param localDirectory A <code>File</code> Directory to store vocabularies loaded
     * @param parent The {@code JFrame} parent of {@code SwingCollectionFactory}
     */
     protected SwingCollectionFactory(File localDirectory,JFrame parent)   throws VocabularyException {
        // Non-modal dialog owned by parent, so loading threads keep running while it is shown.
        super(parent,false);
        initComponents();
        // The error button stays hidden until run() catches a VocabularyException.
        acknowledge.setVisible(false);
        this.parent = parent;     
        // Registers this dialog as the observer of CollectionFactory progress messages;
        // initComponents must run first because update() writes to textArea and progress.
        CollectionFactory.newInstance(localDirectory,this);
        cf = CollectionFactory.getInstance();
    }
     
     /**
      * Waits for the load still running, then resets every load argument so a value left from an
      * earlier load never reaches the next one.
      */
     private void clear() throws VocabularyException{
         try{
             if (loading != null) loading.join();
         }catch(InterruptedException ie){
             throw new VocabularyException(ie.getMessage());
         }
         method = METHOD.none;
         onLine = false;
         keys = null;
         to = null;
         froms = null;
         subkey = null;
         id = null;
         filter = null;
     }

    /**
    * Load local or onLine vocabularies in a separate thread.
    * If onLine collection version number change between current and last,
    * the collection (or sub collection) will be downloaded.
    * The argument <i>onLine</i> allows mixing loading between online and local vocabularies.
    * @param onLine A <code>boolean</code> value
    *  @param keys A <code>String</code> array list of collection key path <i>ie</i> BODC/P19/ or EDMO/
    * @throws sdn.vocabulary.interfaces.VocabularyException see  {@code CollectionFactory}
    */
    public  void loadCollections(boolean onLine,String... keys)  throws VocabularyException {
         // Clears first, so arguments left from a previous load are not reused.
         clear();
         this.onLine = onLine;
         this.keys = keys;
         method = METHOD.loadCollections;
         // One step per key, plus one extra step while the vocabularies have not yet been
         // reloaded. Example: 3 keys with no reload done gives a maximum of 4. A null keys array
         // throws NullPointerException here.
         progress.setMaximum(keys.length+(((CollectionFactory)cf).vocabulariesReloaded()? 0 : 1));
         progress.setValue(0);
         // Each call starts a new thread that reads the shared fields; clear() keeps the next load
         // from changing them before this one ends.
         loading = new Thread(this);
         loading.start();
    }
    /**
    * Load local or onLine vocabularies in a separate thread.
    * If onLine collection version number change between current and last,
    * the collection (or sub collection) will be downloaded.
    * The argument <i>onLine</i> allows mixing loading between online and local vocabularies.
    * @param id A <code>String</code>
    * @param onLine A <code>boolean</code>
    * @param key A <code>String</code>
    * @param filter A <code>String</code>
    * @throws sdn.vocabulary.interfaces.VocabularyException see  {@code CollectionFactory}
    */
    public  void  loadSubCollection(String id,boolean onLine,String key,String filter)   throws VocabularyException {
         clear();
         this.onLine = onLine;
         subkey = key;
         this.id = id;
         this.filter = filter;   
         method = METHOD.loadSubCollection;
         // A sub collection counts as one progress step.
         progress.setMaximum(1);
         progress.setValue(0);
         loading = new Thread(this);
         loading.start();
    }
  
    /**
    * @param id A <code>String</code>
    * @param key A <code>String</code>
    * @param filter A <code>String</code>
    * @return A <code>{@code ICollection}</code>
     * @throws sdn.vocabulary.interfaces.VocabularyException see  {@code CollectionFactory}
    */
    public  ICollection getSubCollection(String id,String key,String filter)   throws VocabularyException {
         // Always reads the local copy (onLine false); loadSubCollection must have finished first.
         return cf.getSubCollection(id,false,key,filter);
    }
  
    /**
     * Get a <i>local</i> collection using a {@code ICollectionDescription} key.
     * Exception is raised if the collection isn't loaded in the current {@code SwingCollectionFactory}.
     * @param key  A <code>String</code>
     * @return A {@code ICollection}.
     * @throws sdn.vocabulary.interfaces.VocabularyException see  {@code CollectionFactory}
     */
    public  ICollection getCollection(String key)  throws VocabularyException {
        // Always local (onLine false); the collection must already be loaded.
        return cf.getCollection(false,key);
    }
 
    
    /**
     * Call all <i>load</i> collection (or sub collection loadings)
     * @throws sdn.vocabulary.interfaces.VocabularyException see  {@code CollectionFactory}
     */
    @Override
    public  void reload()  throws VocabularyException{
         clear();
         // Reload always goes online.
         onLine = true;
         method = METHOD.reload;
         // One progress step per collection already loaded by CollectionFactory.
         progress.setMaximum(((CollectionFactory)cf).getLoadedCount());
         progress.setValue(0);
         loading = new Thread(this);
         loading.start();
    }        
    /**
    * Load to mappings
    * @param onLine A <code>boolean</code>
    * @param to A <code>{@code ICollection}</code>
    * @param froms An <code>{@code ICollectionDescription}</code> array list
    * @throws sdn.vocabulary.interfaces.VocabularyException see  {@code CollectionFactory}
    */
    public  void loadMappings(boolean onLine,ICollection to,ICollectionDescription... froms)  throws VocabularyException {
         clear();
          this.onLine = onLine;
          this.to = to;
          this.froms = froms;
         method = METHOD.loadMappings;
          // One progress step per source description; a null froms throws NullPointerException.
          progress.setMaximum(froms.length);
          progress.setValue(0);
          loading = new Thread(this);
          loading.start();
    }
     /**
     * Get local {@code ICollectionMapping} from a source and target collections
     * @param to A {@code ICollection} target collection
     * @param from A {@code ICollectionDescription} source collection
     * @return A {@code ICollectionMapping} of the two collections
      * @throws sdn.vocabulary.interfaces.VocabularyException see  {@code CollectionFactory}
     */
     public  ICollectionMapping getMapping(ICollection to,ICollectionDescription from)   throws VocabularyException {
         // Always local (onLine false); loadMappings must have finished for this pair.
         return cf.getMapping(false,to,from);
    }  
     
    
    /**
     * CollectionFactory  <code>File</code> local directory to store collections
     * @return  <code>File</code> local directory to store collections
     */
    @Override
    public File getLocalDirectory() {
        return cf.getLocalDirectory();
    }  
    @Override
    public void run() {
         // Clears messages from the previous run; update() appends to this text area.
         textArea.setText("");
        
        // Places the dialog over the parent window, which setVisible(true) then hides.
        setLocation(parent.getLocation());
        
        
        try{
            switch(method){
                // The dialog is hidden again only when the load returns normally; on an exception
                // it stays open until the user acknowledges the error.
                case loadCollections:setVisible(true);cf.loadCollections(onLine,keys);setVisible(false);break;         
                case loadSubCollection :setVisible(true);cf.loadSubCollection(id,onLine,subkey,filter);setVisible(false);break;
                case loadMappings :setVisible(true);cf.loadMappings(onLine, to,froms);setVisible(false);break;
                case reload :setVisible(true);cf.reload();setVisible(false);break;
            }
        }catch(VocabularyException ve){
             // The dialog stays visible and the parent stays hidden until the acknowledge button
             // is pressed.
             acknowledge.setVisible(true);
            content.setCursor(Cursor.getDefaultCursor());
             content.setBackground(backgroundError);
        }
    }

    @Override
    public void update(Observable o, Object arg) {
         // Called from the loading thread with each progress message; arg must not be null.
         textArea.append(arg.toString());
        // Advances the bar by one for each message that contains a finishing suffix. NO_UPDATE is
        // tested twice, which has no further effect.
        if(arg.toString().contains(VocabularyState.DONE) 
                || arg.toString().contains(VocabularyState.NO_UPDATE) 
                || arg.toString().contains(VocabularyState.USE_LOCAL) 
                || arg.toString().contains(VocabularyState.NO_UPDATE)
                || arg.toString().contains(VocabularyState.ALREADY_LOADED))
            progress.setValue(progress.getValue()+1);        
      
    }
    
    // Code générateur de NetBeans rajouté ========================================================================================

    // <editor-fold defaultstate="collapsed" desc="Generated Code">                          
    private void initComponents() {

        content = new javax.swing.JPanel();
        acknowledge = new javax.swing.JButton();
        jPanelVocabularies = new javax.swing.JPanel();
        title = new javax.swing.JLabel();
        jScrollPane1 = new javax.swing.JScrollPane();
        textArea = new javax.swing.JTextArea();
        progress = new javax.swing.JProgressBar();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setAlwaysOnTop(true);
        setMaximumSize(new java.awt.Dimension(600, 500));
        setMinimumSize(new java.awt.Dimension(600, 500));
        setResizable(false);
        setType(java.awt.Window.Type.POPUP);

        content.setBorder(javax.swing.BorderFactory.createEtchedBorder(javax.swing.border.EtchedBorder.RAISED));
        content.setMaximumSize(new java.awt.Dimension(600, 500));
        content.setMinimumSize(new java.awt.Dimension(600, 500));
        content.setPreferredSize(new java.awt.Dimension(600, 500));

        acknowledge.setFont(new java.awt.Font("DejaVu Sans", 1, 14)); // NOI18N
        acknowledge.setForeground(new java.awt.Color(233, 20, 26));
        acknowledge.setText("Acknowledge Error");
        acknowledge.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                acknowledgeActionPerformed(evt);
            }
        });

        jPanelVocabularies.setBorder(new javax.swing.border.SoftBevelBorder(javax.swing.border.BevelBorder.RAISED));

        title.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        title.setIcon(new javax.swing.ImageIcon(getClass().getResource("/sdn/images/Vocabularies.png"))); // NOI18N

        textArea.setEditable(false);
        textArea.setFont(new java.awt.Font("Courier New", 0, 13)); // NOI18N
        jScrollPane1.setViewportView(textArea);

        javax.swing.GroupLayout jPanelVocabulariesLayout = new javax.swing.GroupLayout(jPanelVocabularies);
        jPanelVocabularies.setLayout(jPanelVocabulariesLayout);
        jPanelVocabulariesLayout.setHorizontalGroup(
            jPanelVocabulariesLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanelVocabulariesLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanelVocabulariesLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(title, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, 542, Short.MAX_VALUE)
                    .addComponent(progress, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 542, Short.MAX_VALUE))
                .addContainerGap())
        );
        jPanelVocabulariesLayout.setVerticalGroup(
            jPanelVocabulariesLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanelVocabulariesLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(title)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(jScrollPane1, javax.swing.GroupLayout.PREFERRED_SIZE, 460, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(progress, javax.swing.GroupLayout.PREFERRED_SIZE, 8, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );

        javax.swing.GroupLayout contentLayout = new javax.swing.GroupLayout(content);
        content.setLayout(contentLayout);
        contentLayout.setHorizontalGroup(
            contentLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(contentLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(contentLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jPanelVocabularies, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(acknowledge, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, 572, Short.MAX_VALUE))
                .addContainerGap())
        );
        contentLayout.setVerticalGroup(
            contentLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(contentLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jPanelVocabularies, javax.swing.GroupLayout.PREFERRED_SIZE, 571, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(acknowledge)
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(content, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(content, javax.swing.GroupLayout.DEFAULT_SIZE, 630, Short.MAX_VALUE)
        );

        pack();
    }// </editor-fold>                        

    /**
     * Hides the dialog, which makes the parent visible again.
     */
    private void acknowledgeActionPerformed(java.awt.event.ActionEvent evt) {                                            
        setVisible(false);
    }                                           
    /**
     * Showing this dialog hides the parent, and hiding it shows the parent again. Each call also
     * resets the colour and hides the error button, so run() must set them after any setVisible
     * call.
     */
    @Override
    public void setVisible(boolean visible){
        if (visible){
            // parent must be non-null here, otherwise a NullPointerException is thrown.
            parent.setVisible(!visible);
            content.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));     
        }
        else{
            parent.setVisible(!visible);
            content.setCursor(Cursor.getDefaultCursor());
        }
        content.setBackground(background);
        acknowledge.setVisible(false);
        super.setVisible(visible);
    }
    // Variables declaration - do not modify                     
    private javax.swing.JButton acknowledge;
    private javax.swing.JPanel content;
    private javax.swing.JPanel jPanelVocabularies;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JProgressBar progress;
    private javax.swing.JTextArea textArea;
    private javax.swing.JLabel title;
    // End of variables declaration                   






}
