/*
 * Holds one RDF literal derived from a container, optionally tied to a datatype that governs
 * capture and which display format may be set. capture turns null, literals, strings and other
 * Java objects into a Literal, stores it through setValue, and wraps conversion failures in
 * InvalidValueException. toJava converts back, and the datatype is externalized ahead of the
 * inherited state.
 */
package com.fenterix.clerk.pfe.api.var.dvar;

import com.fenterix.clerk.pfe.api.var.ClerzkFormat;
import com.fenterix.clerk.pfe.api.var.Constraint;
import com.fenterix.clerk.pfe.api.var.Container;
import com.fenterix.clerk.pfe.api.var.InvalidValueException;
import com.fenterix.clerk.pfe.api.var.LiteralUtils;
import com.fenterix.clerk.pfe.api.var.LiteralVar;
import com.fenterix.sw.dt.DT;
import com.fenterix.sw.dt.DatatypeMappings;
import com.fenterix.sw.elements.Literal;
import com.fenterix.sw.elements.URIRef;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.text.DecimalFormat;
import java.text.Format;
import java.text.SimpleDateFormat;

public class DerivedLiteral extends DerivedRdfElement<Literal> implements LiteralVar
{
	private static final DatatypeMappings DTM = DatatypeMappings.getInstance();

	private URIRef _datatype;
	private ClerzkFormat _format;

	public DerivedLiteral()
	{
		super();
	}

	public DerivedLiteral(String name, Container ctn, ReferenceProvider path)
	{
		super(name, ctn, path);
	}

	public DerivedLiteral(String name, Container ctn, ReferenceProvider path, URIRef datatype)
	{
		// The datatype is assigned after the inherited constructor has already run its first
		// reevaluation.
		this(name, ctn, path);
		setDatatype(datatype);
	}

	public DerivedLiteral(String name, Container ctn, ReferenceProvider path, URIRef datatype, Constraint pConstraint)
	{
		this(name, ctn, path, datatype);
		setConstraint(pConstraint);
	}

	@Override
	public boolean hasDatatype()
	{
		return _datatype != null;
	}

	@Override
	public URIRef getDatatype()
	{
		return _datatype;
	}

	@Override
	public ClerzkFormat getFormat()
	{
		return _format;
	}

	@Override
	public void setFormat(String pFormat)
	{
		// A null pattern clears the format; any other pattern needs a datatype. Numeric XSD types
		// get a DecimalFormat, so xsd:int with "#,##0" builds one. Date, dateTime and time get a
		// SimpleDateFormat, and any other datatype throws RuntimeException.
		if (pFormat == null)
		{
			_format = null;
		}
		else
		{
			if (_datatype == null)
			{
				throw new IllegalStateException("Illegal attempt to set a format on a variable with no datatype");
			}

			Format format;

			switch (DT.getDTFor(_datatype))
			{
				case XSD_SHORT:
				case XSD_UNSIGNED_SHORT:
				case XSD_INT:
				case XSD_UNSIGNED_INT:
				case XSD_INTEGER:
				case XSD_LONG:
				case XSD_UNSIGNED_LONG:
				case XSD_FLOAT:
				case XSD_DOUBLE:
				case XSD_DECIMAL:
					format = new DecimalFormat(pFormat);
					break;
				case XSD_DATE:
				case XSD_DATE_TIME:
				case XSD_TIME:
					format = new SimpleDateFormat(pFormat);
					break;
				default:
					throw new RuntimeException(String.format("Variable with datatype %s: cannot handle format %s", _datatype,
							pFormat));
			}

			_format = new ClerzkFormat(pFormat, format);
		}
	}

	@Override
	public void capture(Object obj)
	{
		if (obj == null)
		{
			setValue(null);
		}
		else if (obj instanceof Literal)
		{
			Literal lit = (Literal) obj;

			// sanity checks
			if (hasDatatype() && !_datatype.equals(lit.getDatatype()))
			{
				throw new InvalidValueException(String.format("%s: datatype mismatch when trying to assign value %s", this, obj),
						obj);
			}

			setValue(lit);
		}
		else if (obj instanceof String && hasDatatype())
		{
			// easy, since we know the datatype, we can produce a new literal
			// directly from the string representation.
			try
			{
				String str = (String) obj;
				// The converted value is discarded: the call only shows that the string parses for
				// the datatype before the literal is built from the raw string.
				DTM.toJava(str, getDatatype());
				setValue(new Literal(str, getDatatype()));
			}
			catch (Exception ex)
			{
				throw new InvalidValueException(String.format("%s: an exception was raised when trying to assign value %s",
						this, obj), obj);
			}
		}
		else
		{
			try
			{
				// Reached by any other object, including a string when there is no datatype.
				Literal lit;

				if (hasDatatype())
				{
					lit = DTM.toTypedLiteral(obj, getDatatype());
				}
				else
				{
					lit = DTM.toTypedLiteral(obj);
				}

				setValue(lit);
			}
			catch (Exception ex)
			{
				throw new InvalidValueException(String.format("%s: an exception was raised when trying to assign value %s",
						this, obj), obj);
			}
		}
	}

	@Override
	public Object toJava()
	{
		return LiteralUtils.toJava(getValue());
	}

	@Override
	public void writeExternal(ObjectOutput out) throws IOException
	{
		// Order must match readExternal; _format is not part of the stream.
		out.writeObject(_datatype);
		super.writeExternal(out);
	}

	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
	{
		_datatype = (URIRef) in.readObject();
		super.readExternal(in);
	}

	protected void setDatatype(URIRef datatype)
	{
		_datatype = datatype;
	}
}
