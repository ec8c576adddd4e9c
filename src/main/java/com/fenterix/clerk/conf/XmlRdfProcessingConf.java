package com.fenterix.clerk.conf;

import com.fenterix.clerk.rdfxml.DeclaredXmlRdfProcessingObject;
import com.fenterix.clerk.rdfxml.XmlRdfProcessor;

import java.util.List;

/**
 * Defines methods to manage a list of
 * {@link DeclaredXmlRdfProcessingObject}. The object {@link XmlRdfProcessor}
 * can be specified for each item. Options to specify a pre and post pipeline
 * context are also defined.
 */
public interface XmlRdfProcessingConf {

    /**
     * Sets a description for a given {@link DeclaredXmlRdfProcessingObject}.
     * 
     * @param name
     *            the name of the
     *            {@link DeclaredXmlRdfProcessingObject} to modify
     * @param description
     *            the new description of the object
     */
    public void setDescription(String name, String description);

    /**
     * Return the description of a {@link DeclaredXmlRdfProcessingObject}.
     * 
     * @param name the name of the {@link DeclaredXmlRdfProcessingObject}
     * @return the description of the object
     */
    public String getDescription(String name);

    /**
     * Sets a new the name of a {@link DeclaredXmlRdfProcessingObject}. The
     * naming is from <code>oldName</code> to <code>newName</code>.
     * 
     * @param oldName
     *            the actual name of the object
     * @param newName
     *            the new name of the object
     */
    public void setName(String oldName, String newName);

    /**
     * Return the name of a {@link DeclaredXmlRdfProcessingObject}.
     * @param name the actual name of the {@link DeclaredXmlRdfProcessingObject}
     * @return the name of the {@link DeclaredXmlRdfProcessingObject}
     */
    public String getName(String name);

    /**
     * Set a {@link XmlRdfProcessor} to a {@link DeclaredXmlRdfProcessingObject}
     * .
     * 
     * @param name
     *            the name of the {@link DeclaredXmlRdfProcessingObject}
     * @param processor
     *            the class of the {@link XmlRdfProcessor} to assign to the
     *            object
     */
    public void setProcessor(String name, String processor);

    /**
     * Retrieve the {@link XmlRdfProcessor} of the described
     * {@link DeclaredXmlRdfProcessingObject}.
     * @param name the name of the {@link DeclaredXmlRdfProcessingObject}
     *  @return the {@link XmlRdfProcessor} assigned to the object
     */
    public XmlRdfProcessor getProcessor(String name);

    /**
     * List all the declared {@link com.fenterix.clerk.rdfxml.DeclaredXmlRdfProcessingObject}.
     *
     * @return the list
     */
    public List<DeclaredXmlRdfProcessingObject> list();

    /**
     * Checks if a {@link com.fenterix.clerk.rdfxml.DeclaredXmlRdfProcessingObject} with the given name
     * already exists.
     *
     * @param projectName
     *            the name
     * @return true, if the {@link com.fenterix.clerk.rdfxml.DeclaredXmlRdfProcessingObject} exists in the db.
     */
    public boolean contains(String projectName);

    /**
     * Gets the described {@link com.fenterix.clerk.rdfxml.DeclaredXmlRdfProcessingObject} in the web
     * context.
     *
     * @param projectName
     *            the project name
     * @return the described {@link com.fenterix.clerk.rdfxml.DeclaredXmlRdfProcessingObject}
     */
    public DeclaredXmlRdfProcessingObject get(String projectName);

    /**
     * Adds a {@link com.fenterix.clerk.rdfxml.DeclaredXmlRdfProcessingObject} in the listing.
     *
     * @param project
     *            the project
     */
    public void add(DeclaredXmlRdfProcessingObject project);

    /**
     * Deletes a described {@link com.fenterix.clerk.rdfxml.DeclaredXmlRdfProcessingObject}.
     *
     * @param projectName
     *            the project name
     */
    public void delete(String projectName);

    /**
     * Retrieve default pre pipeline context implementation for the
     * {@link XmlRdfProcessor}s.
     * @return class of the {@link IPipelineContext} to be used as default pre
     *         pipeline context
     */
    public String getDefaultPre();

    /**
     * Retrieve default post pipeline context implementation for the
     * {@link XmlRdfProcessor}s.
     * @return class of the {@link IPipelineContext} to be used as default post
     *         pipeline context
     */
    public String getDefaultPost();

    /**
     * Set the default pre pipeline context implementation for the
     * {@link XmlRdfProcessor}s.
     * @param pre
     *            class of the {@link IPipelineContext} to be used as default
     *            pre pipeline context
     */
    public void setDefaultPre(String pre);

    /**
     * Change the default post {@link IPipelineContext} implementation for the
     * {@link XmlRdfProcessor}s.
     * @param post
     *            class of the {@link IPipelineContext} to be used as default
     *            post pipeline context
     */
    public void setDefaultPost(String post);

    /**
     * Update a Described {@link com.fenterix.clerk.rdfxml.DeclaredXmlRdfProcessingObject}.
     *
     * @param DeclaredXmlRdfProcessingObject
     *            {@link com.fenterix.clerk.rdfxml.DeclaredXmlRdfProcessingObject} to
     *            be updated
     */
    public void update(DeclaredXmlRdfProcessingObject DeclaredXmlRdfProcessingObject);

}
