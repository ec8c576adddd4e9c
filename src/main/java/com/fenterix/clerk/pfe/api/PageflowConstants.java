package com.fenterix.clerk.pfe.api;

import java.util.Arrays;
import java.util.Collection;

/**
 * Set of constants used during the definition of pageflow. Some others can be used as well
 *  
 */
public class PageflowConstants {

	/**
	 * Key under which the ConstantMap is stored in the context.
	 */
	public static final String CMAP = "__CMAP";
	
	/** Registered user exceptions */
	public static final String EXCEPTION_REGISTRY = "__EXRG";
	
	/** Form cache objects */
	public static final String FORM_CACHE = "__FORM_CACHE";
	
	/**
	 * Listed twice in RESERVED_VAR_NAMES, so the collection holds a duplicate. Membership checks
	 * are unaffected.
	 */
	public static final String USER_OPTION = "__USER_OPTION";
	
	/** Model Object loader */
	public static final String LOADER = "__LOADER";

	/** Model builder */
	public static final String MODEL_BUILDER = "__MB";

	/** Model serializer */
	public static final String SERIALIZER = "__S";

	/** Pageflow query factory */
	public static final String PQF = "__PQF";

	/** Identifier generator */
	public static final String IDGEN = "__IDGEN";

	/** Logger object */
	public static final String LOGGER = "__LOG";

	/** Datatype mappings */
	public static final String DTM = "__DTM";

	/**
	 * Internal keys starting with "__" are looked up by name through context bindings. Changing
	 * any of these values breaks existing pageflow definitions that refer to them.
	 */
	public static final String PAGEFLOW_BUILDER = "__PFB";

	public static final String PAGEFLOW_BUILDER_FACTORY = "__PFBF";

	public static final String PAGEFLOW_MANAGER = "__PFM";

	public static final String WS_FACTORY = "__WSF";

	public static final String JMS_HELPER = "__JMS_HELPER";

	public static final String LDAP_INSPECTOR_FACTORY = "__LDAP_INSPECTOR_FACTORY";

	public static final String PERSISTENCE_MANAGER = "__PM";

	public static final String PAGEFLOW_CONTEXT = "__PFC";

	public static final String LOCALE = "__LOCALE";

	public static final String ARTIFACTS = "__ARTIFACTS";

	public static final String PAGEFLOW = "__PF";

	public static final String BPM_ENGINE_MANAGER = "__BPM_ENGINE_MANAGER";

	public static final String BPM_ENGINE = "__BPM_ENGINE";
	
	public static final String COMPONENT_SPACE = "__COMPONENT_SPACE";

	public static final String TX = "__TX";
	
	public static final String UTX = "__UTX";

	public static final String INDEX = "__INDEX";

	public static final String CURRENT_LOOP_COUNTER = "__CLC";

	public static final String I18N_REGISTRY = "__I18N_REG";

	public static final String PAGEFLOW_BINDINGS = "__PF_BINDINGS";

	/** Variable containing the saved pageflows for the session */
	public static final String SAVED_GAMES = "__SAVED_GAMES";

	/** Variable containing the name of the page where the pageflow starts */
	public static final String START_POINT = "__START_POINT";

	/** Variable containing a listener that should be removed upon cleanup */
	public static final String LISTENER_CLEANUP = "__LISTENER_CLEANUP";

	public static final String DESKTOP_ID_SPACE = "__DESKTOP_ID_SPACE";

	/** Name for internationalization the global variable */
	public static final String IE = "__IE";

	/**
	 * Used together with IE for internationalizing wrong-value messages.
	 */
	public static final String WRONG_VALUE = "__WRONG_VALUE";

	/*#########################################################*/
	/*					Pageflow parameters			           */
	/*#########################################################*/
	public static final String CURRENT_DATE = "__CURRENT_DATE";
	
	/** Current date plus one day */
	public static final String TOMORROW = "__TOMORROW";

	/** Current time expressed in milliseconds */
	public static final String CURRENT_TIME = "__CURRENT_TIME";

	/** Current date and time */
	public static final String CURRENT_DATE_TIME = "__CURRENT_DATE_TIME";

	/** Stores username for display operations. */
	public static final String USERNAME = "__USERNAME";

	/**
	 * Calendar fields exposed as parameters. Their numbering follows the calendar implementation
	 * that fills them.
	 */
	public static final String DAY_OF_WEEK = "__DAY_OF_WEEK";

	public static final String DAY_OF_MONTH = "__DAY_OF_MONTH";
	
	public static final String DAY_OF_WEEK_IN_MONTH = "__DAY_OF_WEEK_IN_MONTH";
	
	public static final String DAY_OF_YEAR = "__DAY_OF_YEAR";
	
	public static final String WEEK_OF_MONTH = "__WEEK_OF_MONTH";
	
	public static final String WEEK_OF_YEAR = "__WEEK_OF_YEAR";
	
	public static final String YEAR = "__YEAR";
	
	public static final String TWO_DIGIT_YEAR = "__TWO_DIGIT_YEAR";

	public static final String MONTH = "__MONTH";
	
	public static final String CURRENT_HOUR = "__CURRENT_HOUR";
	
	public static final String CURRENT_HOUR_OF_DAY = "__CURRENT_HOUR_OF_DAY";
	
	public static final String CURRENT_MINUTE = "__CURRENT_MINUTE";
	
	public static final String CURRENT_SECOND = "__CURRENT_SECOND";

	/** Pi value as a Double. */
	public static final String PI = "__PI";
	
	/** Neper constant as a double. */
	public static final String E = "__E";
	
	/** Absolute path where IBAP has been installed. */
	public static final String IBAP_HOME = "__IBAP_HOME";
	
	/**
	 * Operating system values, reserved so that user variables cannot shadow them.
	 */
	public static final String FILE_SEPARATOR = "__FILE_SEPARATOR";
	
	public static final String PATH_SEPARATOR = "__PATH_SEPARATOR";
	
	/**
	 * Not in RESERVED_VAR_NAMES, so user variables are not blocked from this name. The same is
	 * true of PAGEFLOW_BUILDER_FACTORY, PAGEFLOW_CONTEXT, ARTIFACTS, PAGEFLOW, COMPONENT_SPACE,
	 * INDEX, LISTENER_CLEANUP and CURRENT_DATE_TIME's neighbour, the __CURRENT_TIME string, is
	 * listed.
	 */
	public static final String REPORT_MANAGER = "__REPORT_MANAGER";

	
	
	/*#########################################################*/
	/*						Reserved names						*/
	/*#########################################################*/
	public static final Collection<String> RESERVED_VAR_NAMES =
			Arrays.asList(new String[] {
				CMAP, DESKTOP_ID_SPACE, FORM_CACHE, USER_OPTION, LOADER, MODEL_BUILDER, SERIALIZER, PQF, IDGEN, DTM, I18N_REGISTRY, TX, UTX
				,
				//PM and div
				PAGEFLOW_MANAGER, PERSISTENCE_MANAGER, WS_FACTORY, JMS_HELPER, LDAP_INSPECTOR_FACTORY
				,
				//Misc
				CURRENT_LOOP_COUNTER, LOGGER, EXCEPTION_REGISTRY, PAGEFLOW_BINDINGS, PAGEFLOW_BUILDER, LOCALE
				,
				//Parameters
				CURRENT_DATE, TOMORROW, CURRENT_DATE_TIME, USERNAME, USER_OPTION, CURRENT_TIME, SAVED_GAMES, START_POINT
				, DAY_OF_MONTH, DAY_OF_WEEK, DAY_OF_WEEK_IN_MONTH, DAY_OF_YEAR, WEEK_OF_MONTH, WEEK_OF_YEAR, MONTH, TWO_DIGIT_YEAR, YEAR, CURRENT_HOUR, CURRENT_HOUR_OF_DAY, CURRENT_MINUTE, CURRENT_SECOND
				,
				//Engines
				BPM_ENGINE_MANAGER, BPM_ENGINE
				,
				//Math
				PI, E
				,
				//Internationalization
				IE, WRONG_VALUE
				,
				//OS
				IBAP_HOME, FILE_SEPARATOR, PATH_SEPARATOR
			});
}
