/*
 * Reads and writes per-slave Ibap_SlaveInfo rows attached to one master project, choosing a row by
 * the slave project id that each per-slave method receives. Getters look up the project through
 * getEntityManager() and return 0 or null when the project or the slave row is missing. Setters,
 * addSlaveInfo and removeSlaveInfo get the EntityManager from begin(), throw
 * NoSuchProjectException for an unknown master project, and call commit() in a finally block. A
 * slave row must first be created with addSlaveInfo, because the setters skip a missing row.
 */
package com.fenterix.clerk.conf.service.impl;

import com.fenterix.clerk.conf.EntityManagerWrapper;
import com.fenterix.clerk.conf.NoSuchProjectException;
import com.fenterix.clerk.conf.SlaveInfo;
import com.fenterix.clerk.conf.jpa.Ibap_Project;
import com.fenterix.clerk.conf.jpa.Ibap_SlaveInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.persistence.EntityManager;

/**
 * This class represents slave specific project information. Every slave
 * project connected to the project gets these settings.
 */
public class SlaveInfoImpl implements SlaveInfo {

	/**
	 * Id of the master project; slave project ids arrive as method arguments instead.
	 */
	private String projectId;
	private EntityManagerWrapper entityManagerWrapper;

	public SlaveInfoImpl(String project,
			EntityManagerWrapper entityManagerWrapper) {

		projectId = project;
		this.entityManagerWrapper = entityManagerWrapper;

	}

	/**
	 * Returns the scomp revision from the last scomp generation process.
	 */
	public long getScompRevision(String pSlaveProjectId) {

		EntityManager em = entityManagerWrapper.getEntityManager();
		Ibap_Project project = em.find(Ibap_Project.class, projectId);
		// Zero is returned when the master project or the row for pSlaveProjectId is absent.
		long revision = 0;
		if (project != null) {
			Ibap_SlaveInfo info = project.getSlaveInfo(pSlaveProjectId);
			if (info != null) {
				revision = info.getScompRevision();
			}
		}
		return revision;
	}

	/**
	 * Returns the revision that was deployed last time.
	 * 
	 * @return Number, the deployment revision.
	 */
	public long getDeployRevision(String pSlaveProjectId) {

		EntityManager em = entityManagerWrapper.getEntityManager();
		Ibap_Project project = em.find(Ibap_Project.class, projectId);
		// Uses the same 0 fallback as getScompRevision for a missing project or slave row.
		long revision = 0;
		if (project != null) {
			Ibap_SlaveInfo info = project.getSlaveInfo(pSlaveProjectId);
			if (info != null) {
				revision = info.getDeployRevision();
			}
		}
		return revision;
	}

	/**
	 * Returns date of last scomp generator run, where slave scomp productions
	 * were included.
	 */
	public Date getLastScompDate(String pSlaveProjectId) throws ParseException {

		EntityManager em = entityManagerWrapper.getEntityManager();
		Ibap_Project project = em.find(Ibap_Project.class, projectId);
		String date = null;
		if (project != null) {
			Ibap_SlaveInfo info = project.getSlaveInfo(pSlaveProjectId);
			if (info != null) {
				date = info.getScompDate();
			}
		}

		// A null stored date returns null, and one that does not fit dd-MM-yyyy HH:mm:ss throws
		// ParseException.
		return getDateFromString(date);
	}

	/**
	 * Returns revision of slave project.
	 */
	public long getRevision(String pSlaveProjectId) {

		EntityManager em = entityManagerWrapper.getEntityManager();
		Ibap_Project project = em.find(Ibap_Project.class, projectId);
		long revision = 0;
		if (project != null) {
			Ibap_SlaveInfo info = project.getSlaveInfo(pSlaveProjectId);
			if (info != null) {
				revision = info.getRevision();
			}
		}
		// This is the slave's checkout revision as written by setRevisionInfo, with 0 when nothing
		// is found.
		return revision;
	}

	public String getRevisionAuthor(String pSlaveProjectId) {

		EntityManager em = entityManagerWrapper.getEntityManager();
		Ibap_Project project = em.find(Ibap_Project.class, projectId);
		String author = null;
		if (project != null) {
			Ibap_SlaveInfo info = project.getSlaveInfo(pSlaveProjectId);
			if (info != null) {
				author = info.getRevisionAuthor();
			}
		}
		return author;
	}

	public String getRevisionDate(String pSlaveProjectId) throws ParseException {

		EntityManager em = entityManagerWrapper.getEntityManager();
		Ibap_Project project = em.find(Ibap_Project.class, projectId);
		String date = null;
		if (project != null) {
			Ibap_SlaveInfo info = project.getSlaveInfo(pSlaveProjectId);
			if (info != null) {
				date = info.getRevisionDate();
			}
		}

		// The stored string is returned without parsing, unlike getLastScompDate.
		return date;
	}

	public String getRevisionUrl(String pSlaveProjectId) {

		EntityManager em = entityManagerWrapper.getEntityManager();
		Ibap_Project project = em.find(Ibap_Project.class, projectId);
		String url = null;
		if (project != null) {
			Ibap_SlaveInfo info = project.getSlaveInfo(pSlaveProjectId);
			if (info != null) {
				url = info.getRevisionUrl();
			}
		}
		return url;
	}

	@Override
	public String getLocalSourcesPath(String pSlaveProjectId) {

		EntityManager em = entityManagerWrapper.getEntityManager();
		Ibap_Project project = em.find(Ibap_Project.class, projectId);
		String path = null;
		if (project != null) {
			Ibap_SlaveInfo info = project.getSlaveInfo(pSlaveProjectId);
			if (info != null) {
				path = info.getLocalSourcesPath();
			}
		}
		// Null when the master project, the slave row or the stored path is missing.
		return path;
	}

	/**
	 * Set deploy revision.
	 */
	public void setDeployRevision(String pSlaveProjectId, long revision) {

		EntityManager em = entityManagerWrapper.begin();
		try {
			Ibap_Project project = em.find(Ibap_Project.class, projectId);
			if (project == null) {
				throw new NoSuchProjectException(projectId);
			}
			Ibap_SlaveInfo info = project.getSlaveInfo(pSlaveProjectId);
			// An unregistered slave id makes this a no-op, although commit() still runs in the
			// finally block.
			if (info != null) {
				if (info.getDeployRevision() != revision) {
					info.setDeployRevision(revision);
				}
			}
		} finally {
			// Runs even when NoSuchProjectException is thrown above.
			entityManagerWrapper.commit();
		}
	}

	/**
	 * Set date of last scomp generation run, where slave scomp productions were
	 * included.
	 */
	public void setLastScompDate(String pSlaveProjectId, String date) {

		EntityManager em = entityManagerWrapper.begin();
		try {
			Ibap_Project project = em.find(Ibap_Project.class, projectId);
			if (project == null) {
				throw new NoSuchProjectException(projectId);
			}
			Ibap_SlaveInfo info = project.getSlaveInfo(pSlaveProjectId);
			if (info != null) {
				// The null check comes first so equals is never called on null. Passing null over
				// a stored date replaces it with null.
				if (info.getScompDate() == null
						|| !info.getScompDate().equals(date)) {
					info.setScompDate(date);
				}
			}
		} finally {
			entityManagerWrapper.commit();
		}
	}

	/**
	 * Set scomp revision of the slave project.
	 */
	public void setScompRevision(String pSlaveProjectId, long revision) {

		EntityManager em = entityManagerWrapper.begin();
		try {
			Ibap_Project project = em.find(Ibap_Project.class, projectId);
			if (project == null) {
				throw new NoSuchProjectException(projectId);
			}
			Ibap_SlaveInfo info = project.getSlaveInfo(pSlaveProjectId);
			if (info != null) {
				// The revision is written only when it differs: stored 5 with argument 5 leaves
				// the row untouched.
				if (info.getScompRevision() != revision) {
					info.setScompRevision(revision);
				}
			}
		} finally {
			entityManagerWrapper.commit();
		}
	}

	/**
	 * Set local sources path of the slave project.
	 */
	@Override
	public void setLocalSourcesPath(String pSlaveProjectId,
			String pLocalSourcesPath) {

		EntityManager em = entityManagerWrapper.begin();
		try {
			Ibap_Project project = em.find(Ibap_Project.class, projectId);
			if (project == null) {
				throw new NoSuchProjectException(projectId);
			}
			Ibap_SlaveInfo info = project.getSlaveInfo(pSlaveProjectId);
			if (info != null) {
				// This uses the same null-first comparison as setLastScompDate, so an identical
				// path is not written again.
				if (info.getLocalSourcesPath() == null
						|| !info.getLocalSourcesPath()
								.equals(pLocalSourcesPath)) {
					info.setLocalSourcesPath(pLocalSourcesPath);
				}
			}
		} finally {
			entityManagerWrapper.commit();
		}
	}

	/**
	 * Set revision information of slave project.
	 */
	public void setRevisionInfo(String pSlaveProjectId, long revision,
			String pUrl, String pAuthor, String date) {

		EntityManager em = entityManagerWrapper.begin();
		try {
			Ibap_Project project = em.find(Ibap_Project.class, projectId);
			if (project == null) {
				throw new NoSuchProjectException(projectId);
			}
			Ibap_SlaveInfo info = project.getSlaveInfo(pSlaveProjectId);
			if (info != null) {
				// Any differing field, or any null stored author, date or url, rewrites revision,
				// url, author and date together.
				if (info.getRevision() != revision
						|| info.getRevisionAuthor() == null
						|| !info.getRevisionAuthor().equals(pAuthor)
						|| info.getRevisionDate() == null
						|| !info.getRevisionDate().equals(date)
						|| info.getRevisionUrl() == null
						|| !info.getRevisionUrl().equals(pUrl)) {
					info.setRevision(revision);
					info.setRevisionUrl(pUrl);
					info.setRevisionAuthor(pAuthor);
					info.setRevisionDate(date);
				}
			}
		} finally {
			entityManagerWrapper.commit();
		}
	}

	/**
	 * Private method to convert String object (date) to Date object.
	 * 
	 * @param date
	 *            String object, the date.
	 * @return Date object, or null if no date is given.
	 */
	private Date getDateFromString(String date) throws ParseException {

		Date d = null;
		if (date != null) {
			// Uses the same pattern as PimInfoImpl's date parsing, and a new formatter on each
			// call shares no parse state.
			SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
			d = sdf.parse(date);
		}
		return d;
	}

	@Override
	public void addSlaveInfo(String pSlaveProjectId) {

		EntityManager em = entityManagerWrapper.begin();
		try {
			Ibap_Project project = em.find(Ibap_Project.class, projectId);
			if (project == null) {
				throw new NoSuchProjectException(projectId);
			}
			Ibap_SlaveInfo slaveInfo = project.getSlaveInfo(pSlaveProjectId);
			// The row is created only when absent, so calling again with the same slave id adds
			// nothing.
			if (slaveInfo == null) {
				slaveInfo = new Ibap_SlaveInfo(pSlaveProjectId);
				// The new row is both linked to the project and passed to em.persist, so it is
				// attached and registered as new in one transaction.
				project.addSlaveInfo(slaveInfo);
				em.persist(slaveInfo);
			}
		} finally {
			entityManagerWrapper.commit();
		}
	}

	@Override
	public void removeSlaveInfo(String pSlaveProjectId) {

		EntityManager em = entityManagerWrapper.begin();
		try {
			Ibap_Project project = em.find(Ibap_Project.class, projectId);
			if (project == null) {
				throw new NoSuchProjectException(projectId);
			}
			Ibap_SlaveInfo slaveInfo = project.getSlaveInfo(pSlaveProjectId);
			if (slaveInfo != null) {
				// The row is removed from the project's collection and deleted with em.remove. An
				// unknown slave id is ignored.
				project.removeSlaveInfo(slaveInfo);
				em.remove(slaveInfo);
			}
		} finally {
			entityManagerWrapper.commit();
		}
	}

	/**
	 * Returns true, if the project has slave projects.
	 */
	public boolean hasSlaves() {

		// Stays false when the master project does not exist.
		boolean has = false;
		EntityManager em = entityManagerWrapper.getEntityManager();
		Ibap_Project project = em.find(Ibap_Project.class, projectId);
		if (project != null) {
			// A null collection and an empty collection both count as having no slaves.
			has = project.getSlaveInfo() != null
					&& project.getSlaveInfo().size() > 0;
		}
		return has;
	}

}
