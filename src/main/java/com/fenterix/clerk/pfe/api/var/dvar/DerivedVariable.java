/*
 * Base for variables whose value is read from a container's model through a reference provider and
 * written back to it. Construction attaches the variable to the container and to every provider
 * dependency, then evaluates once. _reevaluate evaluates the provider against the container and
 * passes its result to updateValue with model updates off, so values just read are not written
 * back. Values set from outside go first through checkRPF, and updateValue fires the event, then
 * calls the subclass's _updateModel when allowed.
 */
package com.fenterix.clerk.pfe.api.var.dvar;

import com.fenterix.clerk.pfe.api.Variable;
import com.fenterix.clerk.pfe.api.var.Container;
import com.fenterix.clerk.pfe.api.var.MuteableVariable;
import com.fenterix.clerk.pfe.api.var.events.VarEvent;
import com.fenterix.clerk.pfe.api.var.events.VarListener;
import com.fenterix.clerk.pfe.api.var.path.PropertyPath;
import com.fenterix.clerk.pfe.api.var.path.RefProviderType;
import com.fenterix.sw.Model;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.io.Serializable;
import java.util.Collection;
import java.util.HashSet;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class DerivedVariable<E> extends MuteableVariable<E>
{
	private final static Logger LOG = LoggerFactory.getLogger(DerivedVariable.class);

	private Container _ctn;
	private ReferenceProvider _refProvider;
	private boolean _mayUpdateModel = true;
	/**
	 * Set when a provider dependency fires, forcing the next updateValue to replace the value and
	 * fire even if it is equal; updateValue clears it.
	 */
	private boolean _obsoleteReference = false;

	protected DerivedVariable()
	{
	}

	protected DerivedVariable(String name, Container ctn, ReferenceProvider path)
	{
		super(name);
		setReferenceProvider(checkNonNull(path));
		setContainer(checkNonNull(ctn));
		reevaluate();
	}

	@Override
	public boolean isStandalone()
	{
		return false;
	}

	public Collection<Variable> getDependencies()
	{
		Collection<Variable> deps = new HashSet<Variable>(3);
		deps.add(_ctn);
		deps.addAll(_refProvider.getDependencies());
		return deps;
	}

	public boolean isDependentOn(Variable var)
	{
		return var == _ctn || (_refProvider != null && _refProvider.isDependentOn(var));
	}

	public ReferenceProvider getRefProvider()
	{
		return _refProvider;
	}

	public Container getDerivedFrom()
	{
		return _ctn;
	}

	@Override
	public boolean isReadOnly()
	{
		// Read-only when the container has no model or the provider is a value path. A property
		// path is first reevaluated against the container as a side effect, and is read-only when
		// it yields no property owner. Other types are writable.
		boolean readonly = false;

		if (!hasDerivedFrom() || _refProvider.getType() == RefProviderType.VALUE_PATH)
		{
			readonly = true;
		}
		else if (_refProvider.getType() == RefProviderType.PROPERTY_PATH)
		{
			_refProvider.reevaluate(_ctn);
			readonly = ((PropertyPath) _refProvider).getPropertyOwner() == null;
		}

		return readonly;
	}

	@Override
	public boolean setValue(E value)
	{
		return super.setValue(checkRPF(value));
	}

	@Override
	public void writeExternal(ObjectOutput out) throws IOException
	{
		// Order must match readExternal; _obsoleteReference is not written.
		out.writeBoolean(_mayUpdateModel);
		out.writeObject(_ctn);
		out.writeObject(_refProvider);
		super.writeExternal(out);
	}

	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
	{
		_mayUpdateModel = in.readBoolean();
		_ctn = (Container) in.readObject();
		_refProvider = (ReferenceProvider) in.readObject();
		super.readExternal(in);
	}

	protected boolean hasDerivedFrom()
	{
		return _ctn.getValue() != null;
	}

	protected Model getModel()
	{
		return _ctn.getValue();
	}

	/**
	 * Sets the container this variable is derived from.
	 * 
	 * @param ctn
	 *            the container this variable is derived from.
	 */
	protected void setContainer(Container ctn)
	{
		checkNonNull(ctn);

		if (_ctn != null)
		{
			_ctn.detach(this);
		}

		_ctn = ctn;
		_ctn.attach(this);
	}

	@Override
	protected void _reevaluate()
	{
		try
		{
			// Model updates stay off while the provider's result is applied and come back in
			// finally; exceptions are logged, not thrown.
			setMayUpdateModel(false);
			_refProvider.reevaluate(_ctn);
			updateValue(valueFromProvider());
		}
		catch (Exception ex)
		{
			LOG.error(ex.getMessage(), ex);
		}
		finally
		{
			setMayUpdateModel(true);
		}
	}

	protected abstract E valueFromProvider();

	@Override
	protected boolean updateValue(E pValue)
	{
		E oldValue = _value;
		// Example: after a dependency change sets _obsoleteReference, a reevaluation giving an
		// equal value still replaces _value and fires.
		boolean ret = isAlwaysReevaluate() || !equals(oldValue, pValue) || _obsoleteReference;

		if (ret)
		{
			if (_obsoleteReference)
			{
				_obsoleteReference = false;
			}

			_value = pValue;
			fire(buildEvent(oldValue, pValue));
		}

		if (ret)
		{
			updateModel(pValue);
		}

		return ret;
	}

	private void updateModel(E pValue)
	{
		// Writes only when allowed and the container has a model; the variable is inactive
		// meanwhile and errors are logged.
		if (mayUpdateModel() && hasDerivedFrom())
		{
			setActive(false);
			try
			{
				_updateModel(pValue);
			}
			catch (Exception ex)
			{
				LOG.error(ex.getMessage(), ex);
			}
			finally
			{
				setActive(true);
			}
		}
	}

	protected abstract void _updateModel(E value);

	protected boolean mayUpdateModel()
	{
		return _mayUpdateModel;
	}

	protected void setMayUpdateModel(boolean pMayUpdateModel)
	{
		_mayUpdateModel = pMayUpdateModel;
	}

	protected void setReferenceProvider(ReferenceProvider path)
	{
		_refProvider = path;
		ReferenceProviderListener rpl = new ReferenceProviderListener();

		// Each dependency gets the shared listener that marks the reference obsolete, and this
		// variable as well.
		for (Variable var : _refProvider.getDependencies())
		{
			var.attach(rpl);
			var.attach(this);
		}
	}

	protected abstract E checkRPF(E pValue);

	/*
	 * ======================================================( listeners
	 * )========================================================
	 */
	class ReferenceProviderListener implements VarListener, Serializable
	{
		@Override
		public boolean isActive()
		{
			return true;
		}

		@Override
		public void notify(VarEvent event)
		{
			_obsoleteReference = true;
		}
	}
}
