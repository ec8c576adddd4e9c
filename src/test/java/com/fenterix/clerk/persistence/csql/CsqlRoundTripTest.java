/*
 * Loads a CSQL query from a classpath RDF/XML resource into a model, builds a cached bean space
 * over it and checks the query's shape. It then edits the query through the beans, serializes the
 * space's model to a temporary file and reads that file back through a new bean space. The second
 * read sees only what the edits wrote into the model.
 */
package com.fenterix.clerk.persistence.csql;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.fenterix.clerk.persistence.csql.beans.DatatypeProperty;
import com.fenterix.clerk.persistence.csql.beans.ExpressionOperationEnum;
import com.fenterix.clerk.persistence.csql.beans.Parameter;
import com.fenterix.clerk.persistence.csql.beans.Property;
import com.fenterix.clerk.persistence.csql.beans.Query;
import com.fenterix.clerk.persistence.csql.beans.RelationalExpression;
import com.fenterix.clerk.persistence.csql.beans.helper.R2bHelper;
import com.fenterix.clerk.psm.PsmUnitImpl;
import com.fenterix.sw.Model;
import com.fenterix.sw.Syntax;
import com.fenterix.sw.serial.dimpl.DefaultSerializer;
import com.fenterix.sw.tools.r2b.CachedBeanSpace;
import com.fenterix.sw.tools.r2b.RdfBeanSpace;

import java.io.File;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Reads a CSQL query (RDF/XML) the way a psm unit does, views it through the generated csql beans the
 * way QueryBeans does, changes it through them, writes it out and reads the change back.
 */
public class CsqlRoundTripTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** As QueryBeans: the csql helper with the system, commons and map helpers transferred into it. */
	private static Query query(Model model) {
		// The csql helper is the target into which the three other helpers copy their mappings, so
		// one bean space can resolve types from all four vocabularies.
		R2bHelper helper = new R2bHelper();
		new com.fenterix.system.beans.helper.R2bHelper().transfer(helper);
		new com.fenterix.commons.beans.helper.R2bHelper().transfer(helper);
		new com.fenterix.clerk.persistence.map.helper.R2bHelper().transfer(helper);
		RdfBeanSpace space = new CachedBeanSpace(model, helper);
		// Takes the first query bean; if the model held none, next() would throw
		// NoSuchElementException.
		return (Query) space.getBeansByType(R2bHelper.C_CSQL_QUERY).iterator().next();
	}

	private static Model read(File file) throws Exception {
		// The unit id and file location are all asRDF needs here.
		PsmUnitImpl unit = new PsmUnitImpl();
		unit.setId("customers");
		unit.setLocation(file);
		return unit.asRDF();
	}

	@Test
	public void readChangeWrite() throws Exception {
		Query query = query(read(new File(getClass().getResource("/csql/customers-query.rdf").toURI())));
		assertEquals("customers", query.getOneName());
		assertEquals(Integer.valueOf(10), query.getOneMaxItems());
		List<Property> properties = query.getResource().getProperties().getElements();
		assertEquals(2, properties.size());
		assertTrue(properties.get(0) instanceof DatatypeProperty);
		assertEquals("NAME", ((DatatypeProperty) properties.get(0)).getColName());
		RelationalExpression filter = (RelationalExpression) query.getOneFilter();
		assertSame(ExpressionOperationEnum.EQUALS, filter.getExpressionOperation());
		// assertSame shows that the filter's first argument is the very bean in the property list,
		// so the space hands out one object per resource.
		assertSame(properties.get(0), filter.getFirstArgument());
		Parameter parameter = (Parameter) filter.getSecondArgument();
		// The filter's second argument is the same parameter that a lookup by type finds.
		assertEquals(parameter, query.getSpace().getBeansByType(R2bHelper.C_CSQL_PARAMETER).iterator().next());

		query.setMaxItems(25);
		((DatatypeProperty) properties.get(1)).setColName("TOWN");
		// Removing index 0 drops the NAME column, so the single property left after the round trip
		// is the one renamed to TOWN.
		query.getResource().getProperties().remove(0);
		parameter.setOptional(true);
		filter.setExpressionOperation(ExpressionOperationEnum.BEGINS_WITH);

		File out = tmp.newFile("customers-changed.rdf");
		// The whole model of the space is written, edits included.
		new DefaultSerializer().serialize(query.getSpace().getModel(), Syntax.RDF_XML, out);
		// A new PsmUnitImpl and a new bean space make sure every value comes from the file, not
		// from cached beans.
		Query again = query(read(out));
		assertEquals(Integer.valueOf(25), again.getOneMaxItems());
		List<Property> left = again.getResource().getProperties().getElements();
		assertEquals(1, left.size());
		assertEquals("TOWN", ((DatatypeProperty) left.get(0)).getColName());
		RelationalExpression filterAgain = (RelationalExpression) again.getOneFilter();
		assertSame(ExpressionOperationEnum.BEGINS_WITH, filterAgain.getExpressionOperation());
		assertTrue(((Parameter) filterAgain.getSecondArgument()).getOptional());
		// The changed filter must still pass its own validity check.
		assertTrue(filterAgain.getValidity().isValid());
	}
}
