package com.fenterix.clerk.batch.old;

import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Contract for starting, stopping, scheduling and querying batch jobs.
 */
public interface BatchManager {

    /* Metodo para obtener la información de un job */
    public BatchJob getBatchJob(String jobName);

    /* Metodo para obtener la información del job correspondiente al nombre */
    public BatchJob getBatchJobByName(String jobName);
    

    /* Metodo para ejecutar un job dado el nombre del mismo
	 * @param  String      Nombre del job a ejecutar
	 * @return String      Instancia de la ejecución */
    public String startBatch(String jobName);
    /**
     * Async variant: returns the instance id without waiting for the job to finish.
     */
    public String startBatchAsync(String jobName);


    /* Metodo para ejecutar un job dado el nombre del mismo y sus parametros
     * @param  String      Nombre del job a ejecutar
	 * @param  String      Parametros del job
	 * @return String      Instancia de la ejecución
     */
    public String startBatch(String jobName, String param1, String param2, String param3);
    
    /* Metodo para ejecutar un job con paramentros dado el objeto BatchJob
     * 
     * @param  BatchJob    Objeto Batch con los parametros cargados
     * 
     * @return String      Instancia de la ejecución */
    public String startBatch(final BatchJob batchJob);
    /**
     * Async variant of running a job with preloaded parameters.
     */
    public String startBatchAsync(final BatchJob batchJob);


    /* Metodo para ejecutar un job con paramentros dado el objeto BatchJob
     * 
     * @param  BatchJob    Objeto Batch con los parametros cargados
	 * @param  String      Parametros adicionales
     * 
     * @return String      Instancia de la ejecución */
    public String startBatch(BatchJob batchJob, String extraParams);
    
    /* Metodo para ejecutar un job en partes por dias consecutivos
     * 
     * @param  BatchJob    Objeto Batch con los parametros cargados
	 * @param  String      Parametros adicionales
     * 
     * @return String      Instancia de la ejecución */
    public String startBatchInPartsByDays(BatchJob batchJob, String extraParams);
    
    /* Metodo para ejecutar un job en partes por unidades organizativas
     * 
     * @param  BatchJob    Objeto Batch con los parametros cargados
	 * @param  String      Parametros adicionales
     * 
     * @return String      Instancia de la ejecución */
    public String startBatchInPartsByOrg(BatchJob batchJob, String extraParams);
    

    /* Metodo para parar la ejecución de un job
     * @param  String      Nombre del job
     * @param  String      Id de la instancia del job
     */
    public void stopBatch(String jobName, String jobInstance);
    
    
    /** Metodo para comprobar si un job está en ejecución
	 * @param  String      Nombre del job a comprobar
	 * @param  String      Id de la ejecución
	 * @return boolean */
    public boolean isRunning(String jobName, String batchId);

    /* Metodo para comprobar si un job se está parando
     * @param  String      Nombre del job
     * @param  String      Id de la instancia del job
     */
    public boolean isStopping(String jobName, String jobInstance);

    /* Metodo para relanzar un job
     * @param  String      Nombre del job
     * @param  String      Id de la instancia del job
     * @param  BatchJob    Información del job
     */
    public void restartBatch(String jobName, String jobInstance, BatchJob batchJob);
    
    
    /** Metodo para obtener el estado de un job dado su nombre y su id de ejecución
	 * @param  String      Nombre del job
	 * @param  String      Id de la ejecución
	 * @return BatchInstance */
    public BatchInstance getBatchStatus(String jobName, String batchId);

    
    /** Metodo para planificar la ejecución de un batch en una fecha determinada
     * @param  String      jobName - Nombre del batch a ejecutar
     * @param  Date        Fecha en la que ejecutar el batch
     * @return String      Id de la planificacion - ejecución */
    public String scheduleBatch(String jobName, Date when);

    /**
     * Names of the jobs known to the manager.
     */
    public List<String> getJobList();
    
    /** Metodo para planificar la ejecución de un batch en n fechas determinadas
     * @param  String      jobName - Nombre del batch a ejecutar
     * @param  Date        Fecha en la que ejecutar el batch
     * @param  long        Milisegundos entre cada ejecución
     * @return String      Id de la planificacion - ejecución */
    public String scheduleBatch(String jobName, Date when, long interval);
        
    /** Metodo para reprogramar un job
     */
    public void rescheduleBatch(String scheduleId, Date when, int numRepeat, long interval);
    
    /** Metodo para planificar la ejecución de un batch en n fechas determinadas
     * @param  String      jobName - Nombre del batch a ejecutar
     * @param  Date        Fecha en la que ejecutar el batch
     * @param  int         Numero de repeticiones del job
     * @param  long        Milisegundos entre cada ejecución
     * @return String      Id de la planificacion - ejecución */
    public String scheduleBatch(String jobName, Date when, int repeat, long interval);

    
    /** Metodo para planificar la ejecución de un batch en n fechas determinadas
     * @param  BatchJob    BatchJob con la información del batch a ejecutar
     * @param  Date        Fecha en la que ejecutar el batch
     * @param  int         Numero de repeticiones del job
     * @param  long        Milisegundos entre cada ejecución
     * @return String      Id de la planificacion - ejecución */
    public String scheduleBatch(BatchJob jobName, Date when, int repeat, long interval);
    
    /* Metodo para obtener las ejecuciones planificadas de un job dado su nombre y su id de planificación
     * @param  String      Nombre del job
     * @param  String      Id de planificación
     * @return Map<String, BatchInstance> */
    public Map<String, BatchInstance> getBatchInstancesFromScheduleJob(String jobName, String scheduleId);
   
    /* Metodo para obtener la última instancia de 
     * 	las ejecuciones planificadas de un job dado su nombre y su id de planificación
     * @param  String      Nombre del job
     * @param  String      Id de planificación
     * @return BatchInstance */
    public BatchInstance getLastBatchInstanceFromScheduleJob(String jobName, String scheduleId);

    
    /* Metodo para obtener la lista de los jobs planificados
     * @return List<ScheduleBatchStatus> */
    public List<ScheduleBatchStatus> getScheduleBatchList();

    /* Metodo para obtener los jobs disponibles para usar
     * @return Map<String, String[]> */
    public Map<String, String[]> getJobsAvailables();
    
    /**
     * Full job definitions, as opposed to the names returned by getJobList.
     */
    public List<BatchJob> getJobs();
    
    /**
     * Resolves a job name to its id.
     */
    public String getJobId(String jobName);
    
    /* Metodo para limpiar los metadatos de batch */
    public void cleanBatchMetadata();
    
    /* Metodo para limpiar los metadatos de quartz */
    public void cleanQuartzMetadata();

    /**
     * Job names as returned for the current user.
     */
    public List<String> getUsernameJobList();
    
    /* Metodo para obtener los jobs dado un nombre de job
     * 
     * @param  String     Nombre del Job a buscar
     *     
     * @return List<BatchJob> */
    public List<BatchJob> findJobListByName(String jobName);

    /* Metodo para borrar un job ya planificado
     * 
     * @param  String     Id de planificación de un job */
    public void deleteScheduleBatch(String scheduleId);

    /* Metodo para relanzar un job de la lista ya planificado
     * 
     * @param  String     Id de planificación de un job */
    public void restartScheduleBatch(String scheduleId);
    
    /* Metodo para pausar un job de la lista ya planificado
     * 
     * @param  String     Id de planificación de un job */
    public void pauseScheduleBatch(String scheduleId);
    
    /* Metodo para obtener la lista de instancias de ejecución de un job
     * 
     * @param  String     Nombre del Job a buscar
     * @param  String     Parametros de una instancia de job
     * @param  int        Cantidad máxima de filas a devolver
     *     
     * @return List<InstanceExecutionStatus> */
    public List<InstanceExecutionStatus> getJobInstancesInfo(String name, String params, int maxRows);

}
