/*
 * Attaches listeners to a Container holding an in-memory model. The first test checks that edits
 * made directly on the model, and clear, reach the listeners as added-triple and removed-triple
 * events. The second checks that a listener detaching itself during notification does not stop
 * later listeners from getting the same event.
 */
package com.fenterix.clerk.pfe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fenterix.clerk.pfe.api.var.Container;
import com.fenterix.clerk.pfe.api.var.events.TripleChangeEvent;
import com.fenterix.clerk.pfe.api.var.events.VarEvent;
import com.fenterix.clerk.pfe.api.var.events.VarListener;
import com.fenterix.sw.elements.BasicTriple;
import com.fenterix.sw.elements.Literal;
import com.fenterix.sw.elements.Triple;
import com.fenterix.sw.elements.URIRef;
import com.fenterix.sw.elements.XSD;
import com.fenterix.sw.mimpl.MemMultiIndexModel;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** A Container forwards the edits of the model it holds to its listeners as triple change events. */
public class ContainerEventsTest {

	@Test
	public void forwardsModelChanges() {
		Container ctn = new Container("data");
		final List<TripleChangeEvent> events = new ArrayList<TripleChangeEvent>();
		ctn.attach(new VarListener() {
			public void notify(VarEvent pEvent) {
				// setValue also fires one event, as the second test shows; this filter keeps that
				// event out of the count of two.
				if (pEvent instanceof TripleChangeEvent) {
					events.add((TripleChangeEvent) pEvent);
				}
			}

			public boolean isActive() {
				return true;
			}
		});
		ctn.setValue(new MemMultiIndexModel());
		Triple t = new BasicTriple(new URIRef("http://ex.org/", "a"), new URIRef("http://ex.org/", "name"),
				new Literal("Ann", XSD.STRING));

		// The triple is added to the model itself, not through the container, yet the listener
		// still hears of it.
		ctn.getValue().add(t);
		// clear produces a second event whose removed triples include the one added.
		ctn.clear();

		assertEquals(2, events.size());
		assertTrue(events.get(0).getAddedTriples().contains(t));
		assertTrue(events.get(1).getRemovedTriples().contains(t));
		assertTrue(ctn.getValue().isEmpty());
	}

	@Test
	public void notifiesLaterListenersWhenOneDetaches() {
		final Container ctn = new Container("data");
		final List<VarEvent> events = new ArrayList<VarEvent>();
		ctn.attach(new VarListener() {
			public void notify(VarEvent pEvent) {
				// The listener detaches itself while the container is still delivering the event
				// to the listener list.
				ctn.detach(this);
			}

			public boolean isActive() {
				return true;
			}
		});
		ctn.attach(new VarListener() {
			public void notify(VarEvent pEvent) {
				events.add(pEvent);
			}

			public boolean isActive() {
				return true;
			}
		});
		ctn.setValue(new MemMultiIndexModel());

		// The second listener still received the setValue event after the first one detached.
		assertEquals(1, events.size());
		assertEquals(1, ctn.getListeners().size());
	}
}
