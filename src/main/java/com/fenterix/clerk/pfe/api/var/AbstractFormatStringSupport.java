/*
 * Builds a read-only string value by feeding a list of arguments into a java.util.Formatter
 * expression supplied by a subclass. Arguments that are variables get this object attached as a
 * listener at construction. _reevaluate converts every argument to a plain Java value through
 * _getArgs, which evaluates conditions, unwraps variables and literals, applies per-variable or
 * per-argument formats and substitutes the null representation. It then passes the values to
 * format and stores the result through updateValue. The per-argument format array is either empty
 * or exactly as long as the argument array, and the indexing code relies on that.
 */
package com.fenterix.clerk.pfe.api.var;

import com.fenterix.clerk.pfe.api.I18NRegistry;
import com.fenterix.clerk.pfe.api.Variable;
import com.fenterix.clerk.pfe.api.condition.Condition;
import com.fenterix.sw.dt.DT;
import com.fenterix.sw.dt.DatatypeMappings;
import com.fenterix.sw.elements.Literal;
import com.fenterix.sw.elements.URIRef;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.text.DateFormat;
import java.text.NumberFormat;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.picocontainer.PicoContainer;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.zkoss.util.Locales;
import org.zkoss.zk.ui.Session;
import org.zkoss.zk.ui.Sessions;

/*
 * A variable which produces a String from a list of arguments
 * through a format string.
 */
public abstract class AbstractFormatStringSupport extends MuteableVariable<String> {

    private static final Logger LOG = LoggerFactory.getLogger(FormatStringSupport.class);
    private static final long serialVersionUID = 1857859145697069926L;


    /**
     * Text shown in place of a null argument; setNullValueRepresentation keeps it non-null.
     */
    private String _nullValueRepresentation = DefaultNullValueRepresentation.rawValue();
    protected Object[] _args;
    /**
     * Either empty, meaning no per-argument formatting, or one entry per argument, where a null
     * entry selects a default format by datatype.
     */
    protected String[] _argFormats;


    protected AbstractFormatStringSupport() {
    }

    /**
     * Creates a new instance of FormatStringSupport
     *
     * @param pArgs Arguments
     * @throws IllegalArgumentException If the argument list is null
     */
    protected AbstractFormatStringSupport(Object[] pArgs) {
        this(pArgs, new String[0]);
    }

    /**
     * Creates a FormatStringSupport with a format per argument
     *
     * @throws IllegalArgumentException If either array is null, or if the format list
     *         is non-empty and its length differs from the argument list's
     */
    protected AbstractFormatStringSupport(Object[] pArgs, String[] pArgFormats) {
        _args = checkNonNull(pArgs);
        // Attaching here makes changes in any variable argument notify this object; arguments that
        // are not Variables are not attached.
        for (Object arg : _args) {
            if (arg instanceof Variable) {
                ((Variable) arg).attach(this);
            }
        }
        _argFormats = checkNonNull(pArgFormats);
        // Example: two arguments with the formats {"%.2f"} are rejected, while two arguments with
        // an empty format array are accepted.
        if ((_argFormats.length != 0) && (_args.length != _argFormats.length)) {
            throw new IllegalArgumentException("Argument-format list length mismatch");
        }
    }

    public VarType getType() {
        return VarType.SIMPLE;
    }

    public boolean isReadOnly() {
        return true;
    }

    public boolean isStandalone() {
        return false;
    }

    /**
     * Sets the value to be used when a null is found in the interpolation
     * list (i.e. the arguments of the format expression)
     *
     * @param pNullValueRepresentation must be non-null
     * @throws IllegalArgumentException If the new value is null
     */
    public void setNullValueRepresentation(String pNullValueRepresentation) {
        _nullValueRepresentation = checkNonNull(pNullValueRepresentation);
    }

    /**
     * Returns the value used when a null is found in the interpolation list.
     *
     * @see #setNullValueRepresentation(String)
     */
    public String getNullValueRepresentation() {
        return _nullValueRepresentation;
    }

    public Object[] getArgs() {
        return _args;
    }

    protected void _reevaluate() {
        // The null representation is the fallback. If format throws, the finally block still
        // stores it, which fires a change event when it differs from the current value, and the
        // exception still reaches the caller.
        String value = _nullValueRepresentation;
        try {
            value = format(_getArgs());
        } finally {
            updateValue(value);
        }
    }

    @Override
    public void readExternal(ObjectInput pInput) throws IOException, ClassNotFoundException {
        super.readExternal(pInput);
        _nullValueRepresentation = (String) pInput.readObject();
        _args = (Object[]) pInput.readObject();
        _argFormats = (String[]) pInput.readObject();
    }

    @Override
    public void writeExternal(ObjectOutput pOutput) throws IOException {
        super.writeExternal(pOutput);
        pOutput.writeObject(_nullValueRepresentation);
        pOutput.writeObject(_args);
        pOutput.writeObject(_argFormats);
    }

    protected abstract String getExpression();

    /**
     * Produces the Formatter arguments, one per element of _args and in the same order; the stored
     * _args array is not modified.
     */
    private Object[] _getArgs() {
        Object[] args = new Object[_args.length];
        boolean format = (_argFormats.length != 0);
        for (int i = 0; i < _args.length; i++) {
            DT dtIfNoFormat = DT.XSD_STRING;
            Object aux = _args[i];
            if (aux instanceof Condition) {
                // A Condition contributes its Boolean verification result.
                aux = ((Condition) aux).isVerified();
            }
            else if (aux instanceof Variable) {
                Variable var = (Variable) aux;
                aux = var.toJava();
                if (var instanceof LiteralVar) {
                    LiteralVar lvar = (LiteralVar) var;
                    ClerzkFormat clerzkFormat = lvar.getFormat();
                    // A variable's own format is used only when the value is non-null and no
                    // per-argument format is given for this slot. Its output is final and skips
                    // null substitution and datatype formatting.
                    if ((clerzkFormat != null) && (aux != null)) {
                        if (!format || (_argFormats[i] == null)) {
                            try {
                                args[i] = clerzkFormat.getActualFormat().format(aux);
                                continue; // Skip the rest, formatting complete
                            }
                            catch (Exception ex) {
                                LOG.error(ex.getMessage(), ex);
                            }
                        }
                    }
                    URIRef ldt = lvar.getDatatype();
                    if (ldt != null) {
                        // The literal variable's declared datatype decides the default formatting
                        // used when this slot's per-argument entry is null.
                        dtIfNoFormat = DT.getDTFor(ldt);
                    }
                }
            }
            if (aux instanceof Literal) {
                URIRef ldt = ((Literal) aux).getDatatype();
                // Bare Literals are converted to their Java value, and their own datatype
                // overrides any datatype taken from a variable.
                aux = DatatypeMappings.getInstance().toJava((Literal) aux);
                if (ldt != null) {
                    dtIfNoFormat = DT.getDTFor(ldt);
                }
            }
            args[i] = aux;

            // Null values become the null representation whether or not formats are in use.
            if (args[i] == null) {
                args[i] = _nullValueRepresentation;
            }
            else if (format) {
                // Format when there is a format
                String f = _argFormats[i];
                if (f == null) {
                    // Example: with the formats {"%.2f", null}, a Double 3.14159 gives "3.14"
                    // under an English locale, and a date-typed variable gives a short date in the
                    // current ZK locale. Types not listed here fall back to %s.
                    switch (dtIfNoFormat) {
                        case XSD_DATE:
                            args[i] = DateFormat.getDateInstance(DateFormat.SHORT, Locales.getCurrent())
                                .format(args[i]);
                            break;
                        case XSD_TIME:
                            args[i] = DateFormat.getTimeInstance(DateFormat.SHORT, Locales.getCurrent())
                                .format(args[i]);
                            break;
                        case XSD_DATE_TIME:
                            args[i] = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT,
                                Locales.getCurrent()).format(args[i]);
                            break;
                        case XSD_DECIMAL:
                        case XSD_DOUBLE:
                        case XSD_FLOAT:
                        case XSD_INT:
                        case XSD_INTEGER:
                        case XSD_LONG:
                        case XSD_NEGATIVE_INTEGER:
                        case XSD_NON_NEGATIVE_INTEGER:
                        case XSD_NON_POSITIVE_INTEGER:
                        case XSD_POSITIVE_INTEGER:
                        case XSD_SHORT:
                        case XSD_UNSIGNED_INT:
                        case XSD_UNSIGNED_LONG:
                        case XSD_UNSIGNED_SHORT:
                            args[i] = NumberFormat.getInstance(Locales.getCurrent()).format(args[i]);
                            break;
                        default:
                            args[i] = String.format((getLocale()), "%s", args[i]);
                            break;
                    }
                }
                else {
                    args[i] = String.format(getLocale(), _argFormats[i], args[i]);
                }
            }
        }
        return args;
    }

    protected abstract Locale getLocale();

    /**
     * Before formatting, each %n$ specifier that addresses a null argument is replaced by the null
     * representation, where n is the one-based position. This keeps the Formatter from ever seeing
     * that conversion.
     */
    protected String format(Object[] pArgs) {
        String expr = getExpression();
        if (_argFormats.length != 0) { // Format when there is a format
            for (int i = 0; i < pArgs.length; i++) {
                Object o = pArgs[i];
                if (o == null) {
                    try {
                        Matcher m = buildPatternForIndex(i + 1).matcher(expr);
                        StringBuffer sb = new StringBuffer();
                        while (m.find()) {
                            // The replacement text goes through Matcher's special handling of '$'
                            // and '\'. If any replacement throws, the original expression is
                            // restored and the remaining null arguments are not processed.
                            m.appendReplacement(sb, _nullValueRepresentation);
                        }
                        m.appendTail(sb);
                        expr = sb.toString();
                    }
                    catch (Exception e) {
                        LOG.warn(e.getMessage(), e);
                        expr = getExpression();
                        break;
                    }
                }
            }
        }
        // Positional and sequential specifiers are resolved by java.util.Formatter using the
        // subclass's getLocale().
        return String.format(getLocale(), expr, pArgs);
    }

    /**
     * For index 2 the pattern is %2\$ followed by flags, an optional width and conversion letters,
     * so it matches "%2$s" and "%2$,10d".
     */
    protected static Pattern buildPatternForIndex(int pIndex) {
        StringBuilder sb = new StringBuilder();
        sb.append('%').append(pIndex).append('\\').append('$');
        sb.append("[-#+ 0,(]*[0-9]*[a-zA-Z%]+");
        return Pattern.compile(sb.toString());
    }

    protected static <T> T checkNonNull(T t) {
        if (t == null) {
            throw new IllegalArgumentException("Null not allowed");
        }
        return t;
    }

    protected static PicoContainer getPico() {
        // Only works on a thread bound to a ZK session; elsewhere it fails at once with
        // IllegalStateException.
        Session session = Sessions.getCurrent();
        if (session == null) {
            throw new IllegalStateException("Illegal attempt to invoke 'getPico()' "
                + "in a context where no session is available");
        }
        // The container is read from the "pico" attribute of the session's web application, and
        // getI18NRegistry depends on it.
        return (PicoContainer) session.getWebApp().getAttribute("pico");
    }

    protected static I18NRegistry getI18NRegistry() {
        return getPico().getComponent(I18NRegistry.class);
    }
}
