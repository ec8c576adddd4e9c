package com.fenterix.clerk.pfe.api.var;

import com.fenterix.clerk.pfe.api.var.events.ReevaluationPrompt;
import com.fenterix.clerk.pfe.api.var.events.VarEvent;
import com.fenterix.clerk.pfe.api.var.events.VarListener;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

/**
 * Convenience {@link AbstractVariable} subclass allowing the implementation
 * of mute functionality.
 * <br/>
 * Subclasses must use the {@link #_setMute(boolean)} method instead of
 * {@link #setMute(boolean)} to modify the mute property. However, clients
 * do not need to (actually.. they must not) use this method: just invoke
 * {@link #setMute(boolean)}.
 * 
 */
public abstract class MuteableVariable<T extends Object> extends AbstractVariable<T> implements VarListener
{
	/**
	 * Serialized form is written by writeExternal and read back by readExternal.
	 */
	private static final long serialVersionUID = 843782960785281334L;

	/**
	 * A new variable starts dirty, so the first getValue or unmute call triggers an evaluation.
	 */
	private boolean _mute = false;
	private boolean _dirty = true;
	private boolean _active = true;



	protected MuteableVariable()
	{
	}

	protected MuteableVariable(String pName)
	{
		super(pName);
	}

	
	public boolean isMute()
	{
		return _mute;
	}
	
	/**
	 * Unmuting runs any reevaluation deferred while muted. Muting only sets the flag.
	 */
	public void setMute(boolean pOn)
	{
		_setMute(pOn);
		if(!_mute && isDirty())
		{
			setDirty(false);
			reevaluate();
		}
	}

	public boolean isDirty()
	{
		return _dirty;
	}
	
	protected void setDirty(boolean pDirty)
	{
		_dirty = pDirty;	
	}
	
	public boolean isActive()
	{
		return _active;
	}

	/**
	 * Reevaluates lazily when dirty or flagged always-reevaluate. While a reevaluation is running,
	 * _active is false, so a nested call returns the current value instead of recursing.
	 */
	public T getValue()
	{
		if(_active && (isDirty() || isAlwaysReevaluate()))
		{
			setDirty(false);
			reevaluate();
		}
		return _value;
	}

	/**
	 * While muted, every event only marks the variable dirty; the work is deferred until unmute or
	 * the next getValue. A prompt is passed on to this variable's own listeners without
	 * evaluating.
	 */
	public void notify(VarEvent event)
	{
		if(_mute)
		{
			setDirty(true);
		}
		else if(event instanceof ReevaluationPrompt) // prompts do not cause reevaluation
		{
			setDirty(true);
			fire(new ReevaluationPrompt(this));
		}
		else // any event other than a reevaluation prompt causes a complete reevaluation
		{
			reevaluate();
		}
	}
	
	/**
	 * Field order here must match readExternal exactly, after the superclass state.
	 */
	public void writeExternal(ObjectOutput out) throws IOException
	{
		super.writeExternal(out);
		out.writeBoolean(_mute);
		out.writeBoolean(_dirty);
		out.writeBoolean(_active);
	};
	
	public void readExternal(ObjectInput in) throws IOException,ClassNotFoundException
	{
		super.readExternal(in);
		_mute = in.readBoolean();
		_dirty =in.readBoolean();
		_active = in.readBoolean();
		
	};
	
	protected void _setMute(boolean pOn)
	{
		_mute = pOn;
	}
	
	protected void setActive(boolean pActive)
	{
		_active = pActive;
	}
	
	/**
	 * _active is cleared around _reevaluate so getValue calls made from inside it do not start
	 * another evaluation; finally restores it even when _reevaluate throws.
	 */
	protected void reevaluate()
	{
		_active = false;
		try
		{
			_reevaluate();
		}
		finally
		{
			_active = true;
		}
	}
	
	protected abstract void _reevaluate();
	

}
