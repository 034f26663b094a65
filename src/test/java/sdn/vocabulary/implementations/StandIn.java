package sdn.vocabulary.implementations;

import bodc.soap.ConceptCollection;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.ws.Endpoint;

import vocab2.Vocabv2Stub;

/**
 * Test helper: the vocab2 stand-in of stubs/, published on a free port of this machine over a copy
 * of stubs/data, with vocab2.wsdl pointing at it.
 */
public class StandIn {

    public final File data;
    private final Endpoint endpoint;

    public StandIn(File data) throws IOException {
        this.data = data;
        // A relative path, so the tests must run from the project root.
        for (File f : new File("stubs/data").listFiles()) {
            Files.copy(f.toPath(), new File(data, f.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        int port;
        // Port 0 lets the system pick a free port. The socket is closed before publish so the
        // endpoint can bind that port.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        endpoint = Vocabv2Stub.publish(port, data);
        // Set after publish, so the WSDL is already served when the property is read.
        System.setProperty("vocab2.wsdl", "http://localhost:" + port + "/vocab2?wsdl");
    }

    public void stop() {
        endpoint.stop();
    }

    /**
     * What the stand-in answers for the accepted members of a collection.
     */
    public ConceptCollection accepted(String key) {
        // A new instance reads the files again, so it shows every bump and touch made so far.
        return new Vocabv2Stub(data).getConceptCollection(Collection.getCurrentURI(key), Collection.VOCAB2_status_accepted);
    }

    /**
     * Gives a collection of the copy the next version, modified a year later.
     */
    public void bump(String key) throws IOException {
        increment(key, "<collectionVersion>");
        touch(key);
    }

    /**
     * Gives a collection of the copy a modified date a year later, in the same version.
     */
    public void touch(String key) throws IOException {
        increment(key, "<modified>");
    }

    /**
     * Adds one to the first number after the first tag of the file of a collection.
     */
    private void increment(String key, String tag) throws IOException {
        File f = new File(data, key + ".xml");
        String xml = new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
        // The tag must be followed directly by digits. For example, <collectionVersion>12 becomes
        // <collectionVersion>13.
        Matcher number = Pattern.compile(tag + "(\\d+)").matcher(xml);
        number.find();
        // replaceFirst replaces that same first match. The replacement holds no $ or backslash, so
        // it is taken literally.
        xml = number.replaceFirst(tag + (Integer.parseInt(number.group(1)) + 1));
        Files.write(f.toPath(), xml.getBytes(StandardCharsets.UTF_8));
    }
}
