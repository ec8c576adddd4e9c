// Stand-in for the maker's library com.fenterix.clerzk (ZK PDF renderer): working replacement written from the caller
// (ProjectPropertiesDeployment registers the project's pdf.print.configuration.* entries with it).
package com.fenterix.clerzk.misc;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Keeps the print configurations (id to configuration text) of the active project for PDF output.
 */
public final class PdfRenderer2 {

	private static final Map<String, String> PRINT_CONFIGURATIONS = new LinkedHashMap<String, String>();

	private PdfRenderer2() {
	}

	/** Forgets every registered print configuration. */
	public static void clearPrintConfigurations() {
		synchronized (PRINT_CONFIGURATIONS) {
			PRINT_CONFIGURATIONS.clear();
		}
	}

	/** Registers (or replaces) a print configuration. */
	public static void registerPrintConfiguration(String pId, String pConfiguration) {
		if (pId == null) {
			throw new IllegalArgumentException("Null id not allowed");
		}
		synchronized (PRINT_CONFIGURATIONS) {
			PRINT_CONFIGURATIONS.put(pId, pConfiguration);
		}
	}

	/** @return the configuration registered under the id, or null */
	public static String getPrintConfiguration(String pId) {
		synchronized (PRINT_CONFIGURATIONS) {
			return PRINT_CONFIGURATIONS.get(pId);
		}
	}

	/** @return a copy of all registered configurations */
	public static Map<String, String> getPrintConfigurations() {
		synchronized (PRINT_CONFIGURATIONS) {
			return Collections.unmodifiableMap(new LinkedHashMap<String, String>(PRINT_CONFIGURATIONS));
		}
	}
}
