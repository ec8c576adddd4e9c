package com.fenterix.clerk.conf.jpa;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.OneToMany;
import javax.persistence.Table;

/**
 * PIM information of a project (one row per project, key "&lt;project&gt;Info"): the project name,
 * the revision of the sources (number, author, date, url), the local path of the sources, the date
 * and revision of the last scomp build, the deployed revision and the date of the last BPMN
 * deployment. Dates are stored as text "dd-MM-yyyy HH:mm:ss", as PimInfoImpl reads them.
 */
@Entity
@Table(name = "IBAP_PIMINFO")
public class Ibap_PimInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	@Id
	private String id;
	private String name;
	/**
	 * Revision counters are primitive longs, so an unset value reads as 0, never null.
	 */
	private long revision;
	private String revisionAuthor;
	private String revisionDate;
	private String revisionUrl;
	private String scompLocalPath;
	private String scompDate;
	private long scompRevision;
	private long deployRevision;
	private String bpmnDeploymentDate;
	/**
	 * With cascade ALL, persisting, merging or removing the info does the same to its audit rows.
	 */
	@OneToMany(cascade = CascadeType.ALL)
	private List<Ibap_PimInfoAudit> audit;

	public Ibap_PimInfo() {
	}

	/**
	 * Only this constructor creates the audit list; with the no-arg constructor it stays null
	 * until JPA fills it.
	 */
	public Ibap_PimInfo(String id, String name) {
		this.id = id;
		this.name = name;
		this.audit = new ArrayList<Ibap_PimInfoAudit>();
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public long getRevision() {
		return revision;
	}

	public void setRevision(long revision) {
		this.revision = revision;
	}

	public String getRevisionAuthor() {
		return revisionAuthor;
	}

	public void setRevisionAuthor(String revisionAuthor) {
		this.revisionAuthor = revisionAuthor;
	}

	public String getRevisionDate() {
		return revisionDate;
	}

	public void setRevisionDate(String revisionDate) {
		this.revisionDate = revisionDate;
	}

	public String getRevisionUrl() {
		return revisionUrl;
	}

	public void setRevisionUrl(String revisionUrl) {
		this.revisionUrl = revisionUrl;
	}

	public String getScompLocalPath() {
		return scompLocalPath;
	}

	public void setScompLocalPath(String scompLocalPath) {
		this.scompLocalPath = scompLocalPath;
	}

	public String getScompDate() {
		return scompDate;
	}

	public void setScompDate(String scompDate) {
		this.scompDate = scompDate;
	}

	public long getScompRevision() {
		return scompRevision;
	}

	public void setScompRevision(long scompRevision) {
		this.scompRevision = scompRevision;
	}

	public long getDeployRevision() {
		return deployRevision;
	}

	public void setDeployRevision(long deployRevision) {
		this.deployRevision = deployRevision;
	}

	public String getBpmnDeploymentDate() {
		return bpmnDeploymentDate;
	}

	public void setBpmnDeploymentDate(String bpmnDeploymentDate) {
		this.bpmnDeploymentDate = bpmnDeploymentDate;
	}

	/**
	 * The list itself is returned, not a copy, so entries added to it are persisted with the info
	 * through the cascade.
	 */
	public List<Ibap_PimInfoAudit> getAudit() {
		return audit;
	}

	/**
	 * A detached copy with the same id; audit entries are cloned one by one (as in
	 * Ibap_BrtConf.clone).
	 */
	@Override
	public Ibap_PimInfo clone() {
		// The copy keeps the same id, so merging it writes to the original row.
		Ibap_PimInfo info = new Ibap_PimInfo(id, name);
		info.setRevision(revision);
		info.setRevisionAuthor(revisionAuthor);
		info.setRevisionDate(revisionDate);
		info.setRevisionUrl(revisionUrl);
		info.setScompLocalPath(scompLocalPath);
		info.setScompDate(scompDate);
		info.setScompRevision(scompRevision);
		info.setDeployRevision(deployRevision);
		info.setBpmnDeploymentDate(bpmnDeploymentDate);
		// The guard covers an instance built with the no-arg constructor whose list was never
		// filled.
		if (audit != null) {
			for (Ibap_PimInfoAudit a : audit) {
				info.getAudit().add(a.clone());
			}
		}
		return info;
	}
}
