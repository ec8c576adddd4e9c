/*
 * Starts and stops Spring Batch jobs whose run records live in a database. The constructor builds
 * a job repository, a job explorer and a simple launcher from the provider's data source and
 * product name; failures there are only logged, so those fields may stay null. Each start method
 * loads a new application context from the given XML path, takes the job bean by id and the
 * "delegateObject" bean as the Java service, adds a time-based "id=" parameter, and runs the job.
 * Stopping marks the first running execution of a job name as STOPPING in the repository.
 */
package com.fenterix.clerk.batch;

import com.fenterix.clerk.batch.api.JavaService;
import com.fenterix.clerk.batch.mapping.BatchParameterMapping;
import com.fenterix.clerk.persistence.api.database.DataSourceProvider;
import com.fenterix.clerk.pfe.api.ScriptRunner;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import javax.sql.DataSource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.batch.core.BatchStatus;
import org.springframework.batch.core.Job;
import org.springframework.batch.core.JobExecution;
import org.springframework.batch.core.JobParameters;
import org.springframework.batch.core.converter.DefaultJobParametersConverter;
import org.springframework.batch.core.converter.JobParametersConverter;
import org.springframework.batch.core.explore.JobExplorer;
import org.springframework.batch.core.explore.support.JobExplorerFactoryBean;
import org.springframework.batch.core.launch.JobExecutionNotRunningException;
import org.springframework.batch.core.launch.support.SimpleJobLauncher;
import org.springframework.batch.core.repository.JobRepository;
import org.springframework.batch.core.repository.support.JobRepositoryFactoryBean;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.context.support.FileSystemXmlApplicationContext;
import org.springframework.jdbc.datasource.DataSourceTransactionManager;
import org.springframework.util.StringUtils;

/**
 * The Class BatchManagerImpl.
 * 
 */
public class BatchManagerImpl implements BatchManager {

  /** The LOG. */
  private static final Logger LOG = LoggerFactory.getLogger(BatchManagerImpl.class);

  /** The job parameters converter used to convert String[] into JobParameters */
  private JobParametersConverter jobParametersConverter = new DefaultJobParametersConverter();

  /** The job repository */
  private JobRepository jobRepository;

  /** The SimpleJobLauncher object */
  private SimpleJobLauncher jobLauncher;

  /**
   * Reads job executions from the same data source; stopBatch uses it to find the running ones.
   */
  private JobExplorer jobExplorer;

  /**
   * Replaced by the "delegateObject" bean of the context on each getJob call that gets that far;
   * startParametrizableBatch gives it parameters and the script runner.
   */
  private JavaService javaService;

  private ScriptRunner _scriptRunner;

  /**
   * Instantiates a new batch manager impl.
   */
  public BatchManagerImpl(ScriptRunner pScriptRunner, DataSourceProvider dsp) {
    try {
      // The repository and the explorer share this data source, and the product name becomes the
      // repository's database type.
      DataSource ds = dsp.getIbapDataSource();
      String bbddType = dsp.getProductName();
      addJobRepository(ds, bbddType);
      addJobExplorer(ds);
      // With no task executor set, afterPropertiesSet supplies a synchronous one, so run returns
      // only after the job ends and the exit status can be read at once.
      jobLauncher = new SimpleJobLauncher();
      jobLauncher.setJobRepository(this.jobRepository);
      jobLauncher.afterPropertiesSet();
      _scriptRunner = pScriptRunner;
    } catch (Exception e) {
      // The object is still built after a failure, and later calls may then meet null fields.
      LOG.error(e.getMessage(), e);
    }

  }

  /*
   * (non-Javadoc)
   * 
   * @see com.fenterix.clerk.batch.BatchManager#startBatch (java.lang.String,
   * java.lang.String)
   */
  @Override
  public void startBatch(final String id, final String path) {

    // Any Throwable, including a failure caused by a null job from getJob, is only logged, so the
    // caller gets no signal.
    try {
      final Job job = getJob(id, path);

      // Only the generated id is passed; for example "id=123456789" splits at "=" into key "id"
      // and value "123456789". A new value on each launch gives a new job instance, so a completed
      // job can run again.
      final String[] parameters = new String[1];
      parameters[0] = generateBatchId();
      final JobParameters jobParameters = this.jobParametersConverter.getJobParameters(StringUtils.splitArrayElementsIntoProperties(
        parameters, "="));
      // Repeats the constructor's launcher set-up before every run.
      this.jobLauncher.setJobRepository(this.jobRepository);
      this.jobLauncher.afterPropertiesSet();
      this.jobLauncher.run(job, jobParameters);

      LOG.debug("Launched job {}", id);
    } catch (Throwable e) {
      LOG.error("Launch of work with errors", e);
    }

  }

  /*
   * (non-Javadoc)
   * 
   * @see com.fenterix.clerk.batch.BatchManager#startBatch (java.lang.String,
   * java.lang.String, java.lang.String[])
   */
  @Override
  public boolean startBatch(final String id, final String path, final String[] params) throws Exception {
    // getJob returns null if loading fails; the launcher then rejects the null job and the
    // exception reaches the caller.
    final Job job = getJob(id, path);
    // Caller parameters are copied and the id goes last, so {"file=a.csv"} becomes {"file=a.csv",
    // "id=123456789"}. Elements without "=" are dropped by the split, and a caller "id" is
    // replaced by the later one.
    final String[] parameters = new String[params.length + 1];
    for (int i = 0; i < params.length; i++) {
      parameters[i] = params[i];
    }
    parameters[params.length] = generateBatchId();
    final JobParameters jobParameters = this.jobParametersConverter.getJobParameters(StringUtils.splitArrayElementsIntoProperties(
      parameters, "="));
    this.jobLauncher.setJobRepository(this.jobRepository);
    this.jobLauncher.afterPropertiesSet();
    final JobExecution jobExecution = this.jobLauncher.run(job, jobParameters);
    LOG.debug("Launched job {}", id);
    // Any exit code other than "FAILED", such as "STOPPED" or "UNKNOWN", counts as success.
    return !jobExecution.getExitStatus().getExitCode().equals("FAILED");
  }

  @Override
  public boolean startParametrizableBatch(final String id, final String path, final String[] params,
    Collection<BatchParameterMapping> mappings) throws Exception {
    // Must come first, since it installs the new context's delegateObject bean as javaService, and
    // the parameters below are set on that bean for the job to read.
    Job job = getJob(id, path);
    Map<String, Object> javaParams = new HashMap<String, Object>();
    // A name given twice keeps its last value; no mappings gives an empty map.
    for (BatchParameterMapping m : mappings) {
      javaParams.put(m.getName(), m.getValue());
    }
    javaService.setParameters(javaParams);
    javaService.setScriptRunner(_scriptRunner);

    final String[] parameters = new String[params.length + 1];
    for (int i = 0; i < params.length; i++) {
      parameters[i] = params[i];
    }
    parameters[params.length] = generateBatchId();
    final JobParameters jobParameters = this.jobParametersConverter.getJobParameters(StringUtils.splitArrayElementsIntoProperties(
      parameters, "="));
    this.jobLauncher.setJobRepository(this.jobRepository);
    this.jobLauncher.afterPropertiesSet();
    final JobExecution jobExecution = this.jobLauncher.run(job, jobParameters);
    LOG.debug("Launched job {}", id);
    return !jobExecution.getExitStatus().getExitCode().equals("FAILED");
  }

  /**
   * Returns the Java service from the latest getJob call, or null before any.
   */
  public JavaService getParamService() {
    return javaService;
  }

  /**
   * Stop batch.
   * 
   * @param jobName
   *          the job name
   * @throws Exception
   */
  @Override
  public void stopBatch(final String jobName) throws Exception {
    // Only the first execution the set's iterator yields is handled; with none running the method
    // returns quietly.
    final Set<JobExecution> executions = this.jobExplorer.findRunningJobExecutions(jobName);
    if (!executions.isEmpty()) {

      final JobExecution jobExecution = executions.iterator().next();
      final BatchStatus status = jobExecution.getStatus();
      // Only records STOPPING in the repository; the running job sees this status and stops on its
      // own.
      if (status == BatchStatus.STARTED || status == BatchStatus.STARTING) {
        jobExecution.setStatus(BatchStatus.STOPPING);
        this.jobRepository.update(jobExecution);
        return;
      }

      // A running execution in any other status, such as STOPPING already, is refused.
      throw new JobExecutionNotRunningException("JobExecution must be running so that it can be stopped: " + jobExecution);

    }
  }

  /**
   * Gets the Job from the bean names defined in the xml File, loaded from the
   * classpath or else from the file system. Also stores the "delegateObject"
   * bean as the Java service.
   * 
   * @param id
   *          the bean id of the job
   * 
   * @param path
   *          the path to the configuration xml
   * @return the job, or null if it could not be loaded
   */
  private Job getJob(final String id, final String path) {
    try {

      ApplicationContext applicationContext = null;
      // The path is tried on the classpath first, then as a file: "jobs/import.xml" becomes
      // "file:jobs/import.xml".
      try {
        applicationContext = new ClassPathXmlApplicationContext(path);
      } catch (Exception e) {
        try {
          if (applicationContext == null) applicationContext = new FileSystemXmlApplicationContext("file:" + path);
        } catch (Exception e2) {
          // If both fail the context stays null, the next line throws, and the outer catch makes
          // getJob return null.
          LOG.warn("Can't find batch file in file system o classpath", e2);
        }
      }

      // A missing "delegateObject" bean or one of another type throws here, so getJob returns null
      // and javaService keeps its earlier value.
      this.javaService = (JavaService) ((ConfigurableApplicationContext) applicationContext).getBean("delegateObject");

      final Job job = (Job) ((ConfigurableApplicationContext) applicationContext).getBean(id);
      return job;
    } catch (Exception e) {
      LOG.error("Error getting Job defined", e);
    }
    return null;
  }

  /**
   * Generate a Batch Id based on the System time
   * 
   * @return the batch id
   */
  private String generateBatchId() {
    // Uses milliseconds, so two launches in the same millisecond get the same id; the "id=" form
    // matches the key=value split.
    return "id=" + System.currentTimeMillis();
  }

  /**
   * Initialize the JobRepositoryFactory with the correct options
   * 
   * @param dataSource
   */
  private void addJobRepository(final DataSource dataSource, String type) {
    try {
      // The factory bean is used outside a container, so afterPropertiesSet must run before
      // getObject.
      final JobRepositoryFactoryBean jobRepositoryBean = new JobRepositoryFactoryBean();
      jobRepositoryBean.setDatabaseType(type);
      jobRepositoryBean.setTransactionManager(new DataSourceTransactionManager(dataSource));
      jobRepositoryBean.setDataSource(dataSource);
      DataSourceTransactionManager transaccionMan = new DataSourceTransactionManager(dataSource);
      // The factory uses the transaction manager set last.
      jobRepositoryBean.setTransactionManager(transaccionMan);
      jobRepositoryBean.afterPropertiesSet();
      // On failure jobRepository stays null and the constructor goes on.
      jobRepository = (JobRepository) jobRepositoryBean.getObject();
    } catch (Exception e) {
      LOG.error("Error getting JobRepository", e);
    }
  }

  /**
   * Initialize the JobExplorerFactoryBean
   * 
   * @param dataSource
   */
  private void addJobExplorer(final DataSource dataSource) {
    try {
      // On failure jobExplorer stays null, and stopBatch then throws a NullPointerException.
      final JobExplorerFactoryBean jobExplorerBean = new JobExplorerFactoryBean();
      jobExplorerBean.setDataSource(dataSource);
      jobExplorerBean.afterPropertiesSet();
      jobExplorer = (JobExplorer) jobExplorerBean.getObject();
    } catch (Exception e) {
      LOG.error("Error getting JobRepository", e);
    }
  }

}
