/*
 * Runs a nested Maven build whose only goal is the archetype plugin's generate goal, in the
 * current session's execution root, so no existing project is needed. It layers a fixed archetype
 * catalog over the session's execution properties. It builds a fresh request from the session's
 * repository, settings and event dispatcher, then hands it to the injected Maven component.
 */
package net.sf.zenravel.lift.mojos;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.apache.maven.Maven;
import org.apache.maven.execution.DefaultMavenExecutionRequest;
import org.apache.maven.execution.MavenExecutionRequest;
import org.apache.maven.execution.MavenSession;
import org.apache.maven.plugin.AbstractMojo;
import org.apache.maven.plugin.ContextEnabled;
import org.apache.maven.plugin.MojoExecutionException;
import org.apache.maven.profiles.DefaultProfileManager;
import org.apache.maven.profiles.ProfileManager;

/**
 * Runs the archetype plugin's generate goal as a nested Maven build in the current execution root,
 * with a fixed archetype catalog.
 *
 * @goal new-project
 * @requiresProject false
 */
public class NewProjectMojo extends AbstractMojo implements ContextEnabled {

    /** @component */
    private Maven maven; 
    
    /**
     * @parameter expression="${session}"
     * @readonly
     */
    protected MavenSession session;

    public void execute() throws MojoExecutionException {
        try {
            List goals = new ArrayList();
            goals.add("org.apache.maven.plugins:maven-archetype-plugin:generate");
            // The session properties become defaults rather than entries, so the catalog override
            // changes only this new object.
            Properties prop = new Properties(session.getExecutionProperties());
            prop.setProperty("archetypeCatalog", "http://scala-tools.org/");
            
            // The profile manager gets the same properties object as the request.
            ProfileManager pm = new DefaultProfileManager(session.getContainer(), prop);
            MavenExecutionRequest request = new DefaultMavenExecutionRequest(
                    session.getLocalRepository(),
                    session.getSettings(),
                    session.getEventDispatcher(),
                    goals, session.getExecutionRootDirectory(),
                        pm, prop,
                        getLog().isErrorEnabled());
            maven.execute(request);
        }
        catch(RuntimeException exc) {
            // Runtime exceptions pass through unchanged, so only checked exceptions are wrapped
            // below, with the original kept as the cause.
            throw exc;
        }
        catch(Exception exc) {
            throw new MojoExecutionException("wrap: " + exc.getMessage(), exc);
        }
    }
}
