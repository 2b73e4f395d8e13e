/*
 * Tests NewProjectMojo by making the test class itself act as the Maven runtime, which records the
 * execution request the mojo builds and can throw a preset fault. Each test sets user properties
 * or the fault, then run builds a mojo whose session is rooted at "/root", injects this object as
 * its maven field and executes it.
 */
package net.sf.zenravel.lift.mojos;

import static org.junit.Assert.*;

import java.util.Properties;

import org.apache.maven.Maven;
import org.apache.maven.execution.MavenExecutionRequest;
import org.apache.maven.execution.MavenSession;
import org.apache.maven.plugin.MojoExecutionException;
import org.apache.maven.reactor.MavenExecutionException;
import org.codehaus.plexus.util.ReflectionUtils;
import org.junit.Test;

public class NewProjectMojoTest implements Maven {

    private MavenExecutionRequest request;

    private Exception fault;

    private Properties user = new Properties();

    /**
     * Keeps the request for the assertions, then rethrows the preset fault, so fault must be null,
     * a MavenExecutionException or a RuntimeException.
     */
    public void execute(MavenExecutionRequest request) throws MavenExecutionException {
        this.request = request;
        if (fault instanceof MavenExecutionException) throw (MavenExecutionException) fault;
        if (fault != null) throw (RuntimeException) fault;
    }

    private void run() throws Exception {
        NewProjectMojo mojo = new NewProjectMojo();
        mojo.session = new MavenSession(null, null, null, null, null, null, "/root", user, null);
        // Reflection sets the field directly, so the mojo's call lands in execute above.
        ReflectionUtils.setVariableValueInObject(mojo, "maven", this);
        mojo.execute();
    }

    @Test
    public void runsArchetypeGenerateWithFixedCatalog() throws Exception {
        user.setProperty("groupId", "g");
        run();
        assertEquals("[org.apache.maven.plugins:maven-archetype-plugin:generate]", request.getGoals().toString());
        assertEquals("/root", request.getBaseDirectory());
        Properties prop = request.getExecutionProperties();
        assertEquals("http://scala-tools.org/", prop.getProperty("archetypeCatalog"));
        assertEquals("g", prop.getProperty("groupId"));
        // The catalog setting must not leak back into the session's user properties.
        assertEquals("{groupId=g}", user.toString());
    }

    @Test
    public void wrapsCheckedExceptions() throws Exception {
        fault = new MavenExecutionException("no pom");
        try {
            run();
            fail();
        } catch (MojoExecutionException exc) {
            // Checked failures must arrive wrapped, with "wrap: " before the original message.
            assertEquals("wrap: no pom", exc.getMessage());
        }
    }

    /**
     * Unchecked failures must pass through unwrapped.
     */
    @Test(expected = IllegalStateException.class)
    public void rethrowsRuntimeExceptions() throws Exception {
        fault = new IllegalStateException();
        run();
    }
}
