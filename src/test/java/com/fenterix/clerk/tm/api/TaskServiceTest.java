/*
 * Starts a Camel context whose direct:tm route is answered by each test's own processor, so
 * TaskService requests are handled in-process and the replies come back on the same exchange. A
 * test builds a task over a TaskService on that context, calls one operation, and checks how the
 * reply changed the task or surfaced as an exception. Every test must call startTaskManager,
 * because the @After method stops the camel field that it sets.
 */
package com.fenterix.clerk.tm.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.fenterix.clerk.tm.commands.CompleteTask;
import com.fenterix.clerk.tm.commands.ResetTask;
import com.fenterix.clerk.tm.commands.TaskCommandFactory;

import org.apache.camel.Exchange;
import org.apache.camel.Processor;
import org.apache.camel.builder.RouteBuilder;
import org.apache.camel.impl.DefaultCamelContext;
import org.junit.After;
import org.junit.Test;

/**
 * Task.reset goes through TaskService to "direct:tm"; the reply is a ResponseTask whose result
 * replaces the task data, or whose error becomes a TaskManagerException.
 */
public class TaskServiceTest {

	private DefaultCamelContext camel;

	@After
	public void stop() throws Exception {
		camel.stop();
	}

	@Test
	public void resetRepliesAndFailures() throws Exception {
		startTaskManager(new Processor() {
			@Override
			public void process(Exchange ex) {
				ResetTask cmd = ex.getIn().getBody(ResetTask.class);
				// Reason "ok" gives a successful reply carrying new task data named after the
				// user; any other reason gives a failure whose text names the task ID.
				Object reply = "ok".equals(cmd.getReason())
						? TaskCommandFactory.responseTask(true, new TaskData(cmd.getId(), "reset by " + cmd.getUser(), null,
								TaskType.MANUAL, TaskCreationType.HUMAN, TaskState.READY, 0, null, null, null, null, null, null, null))
						: TaskCommandFactory.responseTask(false, "task " + cmd.getId() + " can't be reset");
				ex.getIn().setBody(reply);
			}
		});
		Task task = new ManualTask(new TaskData("t1"), new TaskService(camel));

		task.reset("ann", "ok");
		// The task's name now comes from the reply's data.
		assertEquals("reset by ann", task.getName());

		try {
			task.reset("ann", "no");
			fail("an unsuccessful response must throw");
		} catch (TaskManagerException e) {
			// The failure reply's text becomes the exception message unchanged.
			assertEquals("task t1 can't be reset", e.getMessage());
		}
	}

	@Test
	public void completeRefreshesUserPfData() throws Exception {
		startTaskManager(new Processor() {
			@Override
			public void process(Exchange ex) {
				CompleteTask cmd = ex.getIn().getBody(CompleteTask.class);
				// Echoes the requested end step in a COMPLETED reply, so both assertions depend on
				// the reply replacing the task's data.
				ex.getIn().setBody(TaskCommandFactory.responseTask(true, pfData(TaskState.COMPLETED, cmd.getEndStep())));
			}
		});
		UserPfTask task = new UserPfTask(pfData(TaskState.IN_PROGRESS, null), new TaskService(camel));

		task.complete("done", null);
		assertEquals(TaskState.COMPLETED, task.getState());
		assertEquals("done", task.getEndStep());
	}

	/** The task manager's direct:tm route, answered by the given processor. */
	private void startTaskManager(final Processor tm) throws Exception {
		// A new context for each test, since the route's processor differs.
		camel = new DefaultCamelContext();
		camel.addRoutes(new RouteBuilder() {
			@Override
			public void configure() {
				from("direct:tm").process(tm);
			}
		});
		camel.start();
	}

	private static UserPfTaskData pfData(TaskState state, String endStep) {
		return new UserPfTaskData("t2", "pf", null, TaskCreationType.HUMAN, state, 0, null, null, null, null, null, null,
				null, null, "start", null, endStep, null, null);
	}
}
