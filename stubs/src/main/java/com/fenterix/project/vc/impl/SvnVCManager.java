// Stand-in for the maker's library com.fenterix.project (design-project version control): working replacement
// written from the callers (BasicScompManagerImpl).
package com.fenterix.project.vc.impl;

import com.fenterix.project.api.ProjectManager;
import com.fenterix.project.beans.Project;
import com.fenterix.project.exceptions.ProjectException;
import com.fenterix.project.vc.api.VCManager;
import com.fenterix.project.vc.api.WorkingCopyRevisionInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Subversion working copies (a project folder holding ".svn", as the clerk's ProjectImpl.isLocal
 * tells them): the revision is asked from the "svn" command line client ("svn info --show-item
 * revision"). A folder that is no working copy has no revision (null).
 */
public class SvnVCManager implements VCManager {

	private static final Logger LOG = LoggerFactory.getLogger(SvnVCManager.class);

	private final ProjectManager _projectManager;

	private final String _svnCommand;

	private volatile boolean _subscribed;

	public SvnVCManager(ProjectManager pProjectManager) {
		this(pProjectManager, "svn");
	}

	public SvnVCManager(ProjectManager pProjectManager, String pSvnCommand) {
		if (pProjectManager == null || pSvnCommand == null) {
			throw new IllegalArgumentException("Null not allowed");
		}
		_projectManager = pProjectManager;
		_svnCommand = pSvnCommand;
	}

	@Override
	public void subscribeToProjectEvents() {
		_subscribed = true;
	}

	@Override
	public void unsubscribeToProjectEvents() {
		_subscribed = false;
	}

	public boolean isSubscribed() {
		return _subscribed;
	}

	/**
	 * @param pProject the loaded project (its folder is the project manager's)
	 */
	@Override
	public WorkingCopyRevisionInfo getWorkingCopyRevisionInfo(Project pProject) throws ProjectException {
		if (pProject == null || pProject != _projectManager.getProject()) {
			throw new ProjectException("Not the loaded project: " + pProject);
		}
		File dir = _projectManager.getProjectDir();
		if (!new File(dir, ".svn").exists()) {
			return null;
		}
		try {
			Process p = new ProcessBuilder(_svnCommand, "info", "--show-item", "revision", dir.getAbsolutePath()).redirectErrorStream(true).start();
			StringBuilder out = new StringBuilder();
			BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream(), "UTF-8"));
			try {
				String line;
				while ((line = r.readLine()) != null) {
					out.append(line).append('\n');
				}
			} finally {
				r.close();
			}
			if (!p.waitFor(60, TimeUnit.SECONDS) || p.exitValue() != 0) {
				throw new ProjectException("svn info failed for " + dir + ": " + out.toString().trim());
			}
			final long revision = Long.parseLong(out.toString().trim());
			LOG.debug("{} is at revision {}", dir, revision);
			return new WorkingCopyRevisionInfo() {
				@Override
				public long getRevisionNumber() {
					return revision;
				}
			};
		} catch (ProjectException e) {
			throw e;
		} catch (Exception e) {
			throw new ProjectException("Cannot read the revision of " + dir + ": " + e.getMessage(), e);
		}
	}
}
