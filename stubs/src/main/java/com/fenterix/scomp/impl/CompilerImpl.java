// Stand-in for the maker's library com.fenterix.scomp (the schema compiler): working replacement written from the
// callers (scomp/BasicScompManagerImpl, BCompListener, BPersistenceListener, ProjectMetadataGenerator).
package com.fenterix.scomp.impl;

import com.fenterix.clerk.scomp.CompEvent;
import com.fenterix.clerk.scomp.Compiler;
import com.fenterix.clerk.scomp.Context;
import com.fenterix.clerk.scomp.Listener;
import com.fenterix.clerk.scomp.Model;
import com.fenterix.clerk.scomp.Pim;
import com.fenterix.clerk.scomp.Scope;
import com.fenterix.clerk.scomp.Transformer;
import com.fenterix.scomp.event.End;
import com.fenterix.scomp.event.Failure;
import com.fenterix.scomp.event.PimEnd;
import com.fenterix.scomp.event.PimEndByTransformer;
import com.fenterix.scomp.event.PimFailureByTransformer;
import com.fenterix.scomp.event.PimStart;
import com.fenterix.scomp.event.Start;

import java.io.File;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Runs the registered transformers over pims, in the order given. For each pim every transformer
 * supporting its type runs; FINAL and CONTEXT results are left to the listeners (ModelPersistenceImpl
 * saves them), INTERMEDIATE results that are pims are compiled in turn. A transformer failure is
 * reported (PIM_FAILURE_BY_TRANSFORMER) and ends the compile when the transformer says so
 * (abortUponFailure). Events: see {@link com.fenterix.scomp.event.AbstractCompEvent}; the START
 * event's target folder is the context entry "psm.folder" (a File), else the temp folder.
 */
public class CompilerImpl implements Compiler {

	private static final Logger LOG = LoggerFactory.getLogger(CompilerImpl.class);

	public static final String TARGET_FOLDER_ENTRY = "psm.folder";

	private final List<Transformer> _transformers = new CopyOnWriteArrayList<Transformer>();

	private final List<Listener<CompEvent>> _listeners = new CopyOnWriteArrayList<Listener<CompEvent>>();

	@Override
	public void addListener(Listener<CompEvent> pListener) {
		if (pListener != null && !_listeners.contains(pListener)) {
			_listeners.add(pListener);
		}
	}

	@Override
	public void removeListener(Listener<CompEvent> pListener) {
		_listeners.remove(pListener);
	}

	@Override
	public void registerTransformer(Transformer pTransformer) {
		if (pTransformer != null && !_transformers.contains(pTransformer)) {
			_transformers.add(pTransformer);
		}
	}

	@Override
	public List<Transformer> getTransformers(String pTypeOfPim) {
		List<Transformer> result = new ArrayList<Transformer>();
		for (Transformer t : _transformers) {
			if (t.supports(pTypeOfPim)) {
				result.add(t);
			}
		}
		return result;
	}

	/**
	 * @throws CompilationAbortedException (unchecked) when an aborting transformer failed
	 */
	@Override
	public void compile(List<Pim> pPims, Context pContext) {
		Object target = pContext.contains(TARGET_FOLDER_ENTRY) ? pContext.getEntry(TARGET_FOLDER_ENTRY) : null;
		File targetFolder = target instanceof File ? (File) target : new File(System.getProperty("java.io.tmpdir"));
		fire(new Start(pContext, targetFolder));
		try {
			Deque<Pim> todo = new ArrayDeque<Pim>(pPims);
			while (!todo.isEmpty()) {
				Pim pim = todo.poll();
				fire(new PimStart(pContext, pim));
				List<Transformer> transformers = getTransformers(pim.getType());
				if (transformers.isEmpty()) {
					LOG.debug("No transformer for {} ({})", pim.getId(), pim.getType());
				}
				for (Transformer t : transformers) {
					Map<Model, Scope> result;
					try {
						result = t.execute(pim, pContext);
					} catch (Exception e) {
						LOG.warn("Transformer {} failed on {}: {}", new Object[] { t.getID(), pim.getId(), e.toString() });
						fire(new PimFailureByTransformer(pContext, pim, t, e));
						if (t.abortUponFailure()) {
							throw new CompilationAbortedException("Transformer " + t.getID() + " failed on " + pim.getId(), e);
						}
						continue;
					}
					if (result != null) {
						for (Map.Entry<Model, Scope> e : result.entrySet()) {
							if (e.getKey() instanceof PsmImpl && ((PsmImpl) e.getKey()).getSource() == null) {
								((PsmImpl) e.getKey()).setSource(pim);
							}
							if (e.getValue() == Scope.INTERMEDIATE && e.getKey() instanceof Pim) {
								todo.add((Pim) e.getKey());
							}
						}
					}
					fire(new PimEndByTransformer(pContext, pim, t, result));
				}
				fire(new PimEnd(pContext, pim));
			}
		} catch (RuntimeException e) {
			fire(new Failure(pContext, e));
			throw e;
		}
		fire(new End(pContext));
	}

	private void fire(CompEvent pEvent) {
		for (Listener<CompEvent> l : _listeners) {
			try {
				l.onEvent(pEvent);
			} catch (RuntimeException e) {
				LOG.error("Compile listener {} failed on {}", new Object[] { l, pEvent, e });
			}
		}
	}

	/** A compile stopped by a failing transformer. */
	public static class CompilationAbortedException extends RuntimeException {

		private static final long serialVersionUID = 1L;

		public CompilationAbortedException(String pMessage, Throwable pCause) {
			super(pMessage, pCause);
		}
	}
}
