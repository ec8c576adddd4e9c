/*
 * String keys for process variables and route settings; all but four values begin with activiti_.
 */
package com.fenterix.clerk.bpm.activiti;

public class ActivitiVariables {

    public static String PROCESS_ID = "activiti_processId";

    public static String AUTO_COMPLETE = "activiti_autoComplete";

    public static String REST_CLIENT_URL = "activiti_restClientUrl";

    /**
     * A Camel endpoint URI rather than a variable name; the direct: scheme is Camel's synchronous
     * in-JVM component.
     */
    public static String BOUNDARY_COMPONENT = "direct:boundary";

    public static String ROUTE_URI = "activiti_camelRouteUri";

    public static String ROUTE_ID = "activiti_camelRouteId";
    
    /**
     * POP3_ID and JMS_ID sit beside ROUTE_ID as separate keys, one per kind of receive route.
     */
    public static String POP3_ID = "activiti_pop3RouteId";

    public static String JMS_ID = "activiti_jmsRouteId";
    
    public static String RECEIVE_EMAIL_TASK = "activiti_isReceiveEmail";

    public static String POP3_URL = "activiti_pop3Url";

    public static String FROM = "activiti_from";

    public static String SUBJECT = "activiti_subject";

    public static String BODY = "activiti_body";

    public static String ATTACHMENTS = "activiti_attachments";

    public static String ATTACHMENT_CONTENT_TYPE = "activiti_attachmentContentType";

    public static String ATTACHMENT_CHAR_SET = "activiti_attachmentCharSet";

    public static String ATTACHMENTS_PATH = "activiti_attachmentsPath";

    public static String HTML = "activiti_html";

    public static String ACTIVATION_CONDITION = "activiti_activationCondition";

    public static String DECLARED_MAIL_ID = "activiti_declaredMailId";
    
    public static String RECEIVE_WS_TASK = "activiti_isReceiveWs";

    public static String WEB_SERVICE = "activiti_service";

    /**
     * The constant is spelled OUPUT while its value is activiti_output; refer to it by the
     * constant name as spelled.
     */
    public static String WS_OUPUT = "activiti_output";

    public static String WS_RESPONSE = "activiti_responseRefVar";

    public static String RECEIVE_JMS = "activiti_isReceiveJms";

    public static String JMS_URL = "activiti_jmsUrl";

    public static String JMS_TOPIC = "activiti_jmsTopic";

    public static String JMS_MESSAGE = "activiti_jmsMessage";

    public static String DESTINATION_NAME = "activiti_destinationName";

    public static String DECLARED_JMS_ID = "activiti_declaredJmsId";

    public static String SIGNAL = "activiti_signal";

    /**
     * ERROR_EVENT, TX and ID_TX use a double-underscore prefix instead of activiti_, so a search
     * for activiti_ misses them.
     */
    public static String ERROR_EVENT = "__ERROR";

    public static String TX = "__TX";

    public static String ID_TX = "__XID";

    /**
     * Value is activiti_exec, not a direct: URI like BOUNDARY_COMPONENT, despite the shared
     * BOUNDARY prefix.
     */
    public static String BOUNDARY_EXEC = "activiti_exec";
}
