/*
 * Reads and updates the deployment-process fields kept in one project's Ibap_PimInfo row, which
 * every call looks up fresh by project id. Getters take the wrapper's EntityManager without
 * calling begin() and fall back to 0 or null when the project or its info row is missing. Setters
 * get the EntityManager from begin(), throw NoSuchProjectException for an unknown project, write
 * only when the stored value differs, and call commit() in a finally block. Dates are stored as
 * strings: the two Date getters parse them with the dd-MM-yyyy HH:mm:ss pattern, while
 * getRevisionDate returns the raw string.
 */
package com.fenterix.clerk.conf.service.impl;

import com.fenterix.clerk.aa.Utils;
import com.fenterix.clerk.conf.EntityManagerWrapper;
import com.fenterix.clerk.conf.NoSuchProjectException;
import com.fenterix.clerk.conf.PimInfo;
import com.fenterix.clerk.conf.jpa.Ibap_PimInfo;
import com.fenterix.clerk.conf.jpa.Ibap_Project;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.persistence.EntityManager;

/**
 * Represents deployment process information, stored in the
 * {@link Ibap_PimInfo} data-row of the project.
 */
public class PimInfoImpl implements PimInfo {

	/**
	 * Key passed to em.find for Ibap_Project in every method; it is set only in the constructor.
	 */
	private String projectId;
	/**
	 * Source of the EntityManager: getters call getEntityManager(), while setters pair begin()
	 * with commit().
	 */
	private EntityManagerWrapper entityManagerWrapper;
	private static String REVISION_INFO = "revisionInfo";
	private static String NAME = "name";
	private static String SCOMP_DATE = "scompDate";
	private static String SCOMP_LOCAL_PATH = "scompLocalPath";

	private static String BPMN_DEPLOY_DATE = "bpmnDeploymentDate";
	private static String SCOMP_REVISION = "scompRevision";
	private static String DEPLOY_REVISION = "deployRevision";

	public PimInfoImpl(String project, EntityManagerWrapper pEntityManagerWrapper) {

		projectId = project;
		entityManagerWrapper = pEntityManagerWrapper;
	}

	/**
	 * Parse date String object into Date object.
	 * 
	 * @param date
	 *            String object, the date.
	 * @return Date parsed date object, or null if no date is given.
	 * @throws ParseException
	 */
	private Date getDateFromString(String date) throws ParseException {

		// A null input yields null, so a date that was never set reaches the caller as null rather
		// than as an exception.
		Date d = null;
		if (date != null) {
			// A new formatter on each call means no formatter state is shared between callers.
			// Text that cannot be parsed with this day-month-year, 24-hour-time pattern throws
			// ParseException to the caller.
			SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
			d = sdf.parse(date);
		}
		return d;
	}

	/**
	 * Return scomp revision.
	 * 
	 */
	public long getScompRevision() {

		EntityManager em = entityManagerWrapper.getEntityManager();
		Ibap_Project project = em.find(Ibap_Project.class, projectId);
		// Zero is returned when the project or its info row is absent, so that case looks the same
		// as a stored revision of 0.
		long revision = 0;
		if (project != null) {
			Ibap_PimInfo info = project.getPimInfo();
			if (info != null) {
				revision = info.getScompRevision();
			}

		}
		return revision;
	}

	/**
	 * Return deploy revision. The deploy revision is the scomp revision that
	 * was last deployed.
	 * 
	 */
	public long getDeployRevision() {

		EntityManager em = entityManagerWrapper.getEntityManager();
		Ibap_Project project = em.find(Ibap_Project.class, projectId);
		// Uses the same 0 fallback as getScompRevision when the project or info row is missing.
		long revision = 0;
		if (project != null) {
			Ibap_PimInfo info = project.getPimInfo();
			if (info != null) {
				revision = info.getDeployRevision();
			}

		}
		return revision;
	}

	/**
	 * Returns last scomp generation date.
	 * 
	 */
	public Date getLastScompDate() throws ParseException {

		EntityManager em = entityManagerWrapper.getEntityManager();
		Ibap_Project project = em.find(Ibap_Project.class, projectId);
		String date = null;
		if (project != null) {
			Ibap_PimInfo info = project.getPimInfo();
			if (info != null) {
				date = info.getScompDate();
			}
		}
		// Parsing is left to getDateFromString, so a null stored date returns null and a malformed
		// one throws ParseException.
		return getDateFromString(date);
	}

	/**
	 * Returns the bpmn engine last deployment date.
	 * 
	 */
	public Date getLastBpmnEngineDeploymentDate() throws ParseException {

		EntityManager em = entityManagerWrapper.getEntityManager();
		Ibap_Project project = em.find(Ibap_Project.class, projectId);
		String date = null;
		if (project != null) {
			Ibap_PimInfo info = project.getPimInfo();
			if (info != null) {
				date = info.getBpmnDeploymentDate();
			}
		}
		// Like getLastScompDate, this returns null for an absent project, row or date, and the
		// parse step may throw ParseException.
		return getDateFromString(date);
	}

	/**
	 * Return name of project
	 * 
	 */
	public String getName() {

		EntityManager em = entityManagerWrapper.getEntityManager();
		Ibap_Project project = em.find(Ibap_Project.class, projectId);
		// The name is read from the info row, not from Ibap_Project itself, and is null when
		// either is missing.
		String name = null;
		if (project != null) {
			Ibap_PimInfo info = project.getPimInfo();
			if (info != null) {
				name = info.getName();
			}
		}
		return name;
	}

	/**
	 * Returns revision number of last project checkout.
	 * 
	 */
	public long getRevision() {

		EntityManager em = entityManagerWrapper.getEntityManager();
		Ibap_Project project = em.find(Ibap_Project.class, projectId);
		// This is the checkout revision written by setRevisionInfo, separate from the scomp and
		// deploy revisions.
		long revision = 0;
		if (project != null) {
			Ibap_PimInfo info = project.getPimInfo();
			if (info != null) {
				revision = info.getRevision();

			}
		}
		return revision;
	}

	public String getRevisionAuthor() {

		EntityManager em = entityManagerWrapper.getEntityManager();
		Ibap_Project project = em.find(Ibap_Project.class, projectId);
		String author = null;
		if (project != null) {
			Ibap_PimInfo info = project.getPimInfo();
			if (info != null) {
				author = info.getRevisionAuthor();
			}
		}
		return author;
	}

	public String getRevisionDate() throws ParseException {

		EntityManager em = entityManagerWrapper.getEntityManager();
		Ibap_Project project = em.find(Ibap_Project.class, projectId);
		String date = null;
		if (project != null) {
			Ibap_PimInfo info = project.getPimInfo();
			if (info != null) {
				date = info.getRevisionDate();
			}
		}
		// The stored string is returned without parsing, unlike the scomp and BPMN deployment
		// dates.
		return date;
	}

	public String getRevisionUrl() {

		EntityManager em = entityManagerWrapper.getEntityManager();
		Ibap_Project project = em.find(Ibap_Project.class, projectId);
		String url = null;
		if (project != null) {
			Ibap_PimInfo info = project.getPimInfo();
			if (info != null) {
				url = info.getRevisionUrl();
			}
		}
		return url;
	}

	/**
	 * Returns the local path of scomp generation process.
	 * 
	 */
	@Override
	public String getScompLocalPath() {

		EntityManager em = entityManagerWrapper.getEntityManager();
		Ibap_Project project = em.find(Ibap_Project.class, projectId);
		String path = null;
		if (project != null) {
			Ibap_PimInfo info = project.getPimInfo();
			if (info != null) {
				path = info.getScompLocalPath();
			}
		}
		return path;
	}

	/**
	 * Returns ip address of client. The ip is not used and always null.
	 */
	protected String getIp() {

		String ip = null;
		return ip;
	}

	/**
	 * Returns the name of the current user.
	 */
	protected String getUser() {

		// Takes the username from the user details that Utils.fetchUserDetails returns.
		return Utils.fetchUserDetails().getUsername();
	}

	/**
	 * Set deploy revision.
	 * 
	 * @param revision
	 *            Number, the revision.
	 */
	public void setDeployRevision(long revision) {

		// The EntityManager comes from begin(), and the finally block calls commit() even when
		// NoSuchProjectException is thrown below.
		EntityManager em = entityManagerWrapper.begin();
		try {
			Ibap_Project project = em.find(Ibap_Project.class, projectId);
			if (project == null) {
				throw new NoSuchProjectException(projectId);
			}
			Ibap_PimInfo info = project.getPimInfo();
			// With no info row the call does nothing but still commits, because no row is created
			// here.
			if (info != null) {
				// The setter runs only when the value differs: stored 7 with argument 7 skips it,
				// while stored 7 with argument 8 writes 8.
				if (info.getDeployRevision() != revision) {
					info.setDeployRevision(revision);
				}
			}
		} finally {
			entityManagerWrapper.commit();
		}
	}

	/**
	 * Set last scomp generation date.
	 * 
	 * @param date
	 *            String object, the date.
	 */
	public void setLastScompDate(String date) {

		EntityManager em = entityManagerWrapper.begin();
		try {
			Ibap_Project project = em.find(Ibap_Project.class, projectId);
			if (project == null) {
				throw new NoSuchProjectException(projectId);
			}
			Ibap_PimInfo info = project.getPimInfo();
			if (info != null) {
				// The null check comes first so equals is never called on null. A null argument
				// over a non-null stored date still writes null, since equals(null) is false.
				if (info.getScompDate() == null || !info.getScompDate().equals(date)) {
					info.setScompDate(date);
				}
			}
		} finally {
			entityManagerWrapper.commit();
		}
	}

	/**
	 * Set scomp revision.
	 * 
	 * @param revision
	 *            Number.
	 */
	public void setScompRevision(long revision) {

		EntityManager em = entityManagerWrapper.begin();
		try {
			Ibap_Project project = em.find(Ibap_Project.class, projectId);
			if (project == null) {
				throw new NoSuchProjectException(projectId);
			}
			Ibap_PimInfo info = project.getPimInfo();
			if (info != null) {
				if (info.getScompRevision() != revision) {
					info.setScompRevision(revision);
				}
			}
		} finally {
			entityManagerWrapper.commit();
		}
	}

	/**
	 * Set project name.
	 * 
	 * @param name
	 *            String object, the project name.
	 */
	public void setName(String name) {

		EntityManager em = entityManagerWrapper.begin();
		try {
			Ibap_Project project = em.find(Ibap_Project.class, projectId);
			if (project == null) {
				throw new NoSuchProjectException(projectId);
			}
			Ibap_PimInfo info = project.getPimInfo();
			if (info != null) {
				// This follows the same compare-then-set rule as setLastScompDate, so a null name
				// replaces a stored one and an equal name is skipped.
				if (info.getName() == null || !info.getName().equals(name)) {
					info.setName(name);
				}
			}
		} finally {
			entityManagerWrapper.commit();
		}
	}

	/**
	 * Set last bpmn engine deploy date.
	 * 
	 * @param date
	 *            String object, the date to set.
	 */
	public void setLastBpmnEngineDeploymentDate(String date) {

		EntityManager em = entityManagerWrapper.begin();
		try {
			Ibap_Project project = em.find(Ibap_Project.class, projectId);
			if (project == null) {
				throw new NoSuchProjectException(projectId);
			}
			Ibap_PimInfo info = project.getPimInfo();
			if (info != null) {
				if (info.getBpmnDeploymentDate() == null
						|| !info.getBpmnDeploymentDate().equals(date)) {
					// The value is written only when the stored date is null or differs from the
					// argument.
					info.setBpmnDeploymentDate(date);
				}
			}
		} finally {
			entityManagerWrapper.commit();
		}
	}

	/**
	 * Set local path of scomp generation process.
	 * 
	 * @param scompLocalPath
	 *            String object, the local path.
	 */
	@Override
	public void setScompLocalPath(String scompLocalPath) {

		EntityManager em = entityManagerWrapper.begin();
		try {
			Ibap_Project project = em.find(Ibap_Project.class, projectId);
			if (project == null) {
				throw new NoSuchProjectException(projectId);
			}
			Ibap_PimInfo info = project.getPimInfo();
			if (info != null) {
				// This follows the same null-first comparison, so an identical path leaves the
				// entity untouched.
				if (info.getScompLocalPath() == null || !info.getScompLocalPath().equals(scompLocalPath)) {
					info.setScompLocalPath(scompLocalPath);
				}
			}
		} finally {
			entityManagerWrapper.commit();
		}
	}

	/**
	 * Set revision information.
	 * 
	 * @param revision
	 *            Number.
	 */
	public void setRevisionInfo(long revision, String pUrl, String pAuthor, String date) {

		EntityManager em = entityManagerWrapper.begin();
		try {
			Ibap_Project project = em.find(Ibap_Project.class, projectId);
			if (project == null) {
				throw new NoSuchProjectException(projectId);
			}
			Ibap_PimInfo info = project.getPimInfo();
			if (info != null) {
				// Any one difference rewrites all four fields together. With stored revision 12
				// and the same url, author and date, passing 13 sets all four and leaves the three
				// strings unchanged. A stored null author, date or url also forces the rewrite,
				// even when the argument is null too.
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
					StringBuffer sb = new StringBuffer();
					sb.append("revision: ");
					sb.append(revision);
					sb.append(", url: ");
					sb.append(pUrl);
					sb.append(", author: ");
					sb.append(pAuthor);
					sb.append(", date: ");
					sb.append(date);
				}
			}
		} finally {
			entityManagerWrapper.commit();
		}
	}

}
