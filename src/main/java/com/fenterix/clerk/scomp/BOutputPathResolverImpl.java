/*
 * Output-path resolver that fixes the PSM output root to the folder name "psm" and passes the
 * project manager and the optional fixed-target map to its base class.
 */
package com.fenterix.clerk.scomp;

import com.fenterix.project.api.ProjectManager;
import com.fenterix.scomp.impl.AbstractOutputPathResolverImpl;

import java.io.File;
import java.util.Map;

/**
 * Returns the path for the output of a given pim
 */
public class BOutputPathResolverImpl extends AbstractOutputPathResolverImpl {

	public BOutputPathResolverImpl(ProjectManager pProjectManager, Map<String, File> pFixedTargets) {
		super(pProjectManager, pFixedTargets);
	}

	public BOutputPathResolverImpl(ProjectManager pProjectManager) {
		super(pProjectManager);
	}

	public String getPsmRoot() {
		return "psm";
	}
}
