package com.fenterix.clerk.pfe.api.var.function;

import com.fenterix.clerk.pfe.api.Variable;
import com.fenterix.clerk.pfe.api.var.Container;
import com.fenterix.clerk.pfe.api.var.StandaloneReference;
import com.fenterix.clerk.pfe.api.var.VarType;
import com.fenterix.clerk.pfe.api.var.events.VarListener;
import com.fenterix.clerk.pfe.api.var.path.RelativePath;
import com.fenterix.sw.elements.Element;
import com.fenterix.sw.elements.URIRef;

import java.util.Collection;
import java.util.Collections;

/**
 * A {@link Function} building a {@link #getReference() cursor reference} over a {@link Container}.
 * 
 */
public class NCursor
	extends AbstractFunction<Collection<Element>>
	implements VarListener
{
	private static final long serialVersionUID = 6146889197403104713L;

	private StandaloneReference _ref;
	private Container _ctn;
	private RelativePath _rpath;

	/**
	 * Default constructor; used by {@link Externalizable} support.
	 */
	public NCursor()
	{
	}

	/**
	 * Creates a new instance for the provided arguments.
	 * 
	 * @param pRef
	 *            a reference to a resource acting as a cursor on an object
	 * @param pCtn
	 *            a container for resource {@code ref}
	 * @param pRpath
	 *            a path between {@code pCtn} and {@code pRef}.
	 */
	public NCursor ( final StandaloneReference pRef, final Container pCtn, final RelativePath pRpath )
	{
		_ref = checkNonNull( pRef );
		_ctn = checkNonNull( pCtn );
		_rpath = checkNonNull( pRpath );

		// The container is attached before the reference, so both changes trigger re-evaluation;
		// the reference is not reported by getDependencies or getParams.
		_ctn.attach( this );
		_ref.attach( this );
	}

	/**
	 * Creates a new instance for the provided arguments; a {@link RelativePath} is created at this point.
	 * 
	 * @param pRef
	 *            a reference to a resource acting as a cursor on an object
	 * @param pCtn
	 *            a container for resource {@code ref}
	 * @param pPath
	 *            a path between {@code pCtn} and {@code pRef}.
	 */
	public NCursor ( final StandaloneReference pRef, final Container pCtn, final URIRef... pPath )
	{
		this( pRef, pCtn, new RelativePath( pPath ) );
	}

	/**
	 * Creates a new instance for the provided arguments; a {@link RelativePath} is created at this point.
	 * 
	 * @param pCtn
	 *            a container for resource {@code ref}
	 * @param pPath
	 *            a path between {@code pCtn} and {@code pRef}.
	 */
	public NCursor ( final Container pCtn, final URIRef... pPath )
	{
		this( pCtn, new RelativePath( pPath ) );
	}

	/**
	 * Creates a new instance for the provided arguments; a {@link RelativePath} is created at this point.
	 * 
	 * @param pCtn
	 *            a container for resource {@code ref}
	 * @param pRpath
	 *            a path between {@code pCtn} and {@code pRef}.
	 */
	public NCursor ( final Container pCtn, final RelativePath pRpath )
	{
		// Without an explicit reference, each instance gets its own fresh reference, so two such
		// cursors never share one.
		this( new StandaloneReference( "[anon cursor ref]" ), pCtn, pRpath );
	}

	/**
	 * Returns the cursor resource.
	 */
	public StandaloneReference getReference ()
	{
		return _ref;
	}

	public Collection<Variable> getDependencies ()
	{
		// Only the container counts as a dependency; a change to the cursor reference is observed
		// through attach but is not listed here.
		return Collections.singleton( (Variable) _ctn );
	}

	public boolean isDependentOn ( final Variable var )
	{
		return var == _ctn;
	}

	@Override
	public VarType getType ()
	{
		return VarType.COLLECTION;
	}

	public Variable[] getParams ()
	{
		return new Variable[] { (Variable) _ctn };
	}

	/**
	 * Resolves the relative path for the cursor reference's value within the container's value, and assigns the result.
	 */
	@Override
	protected void _reevaluate ()
	{
		// The path is resolved from the reference's current value inside the container's current
		// value, so both must be set before evaluation.
		updateValue( _rpath.resolveN( _ref.getValue(), _ctn.getValue() ) );
	}

	/**
	 * Throws an {@link IllegalArgumentException} if the provided arg is null; otherwise, returns the supplied arg.
	 */
	protected static <T> T checkNonNull ( final T t )
	{
		// Rejects null at construction time rather than letting a null field fail later during
		// re-evaluation.
		if( t == null )
			throw new IllegalArgumentException( "Null not allowed" );
		return t;
	}
}
