package com.fenterix.clerk.pfe.impl.commands.ui;

import com.fenterix.clerk.pfe.api.Pageflow;
import com.fenterix.clerk.pfe.api.PageflowContext;
import com.fenterix.clerk.pfe.api.State;
import com.fenterix.clerk.pfe.api.Variable;
import com.fenterix.clerk.pfe.impl.commands.AbstractCommand;

import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.EventListener;
import org.zkoss.zul.Messagebox;

/**
 * Creates a validation dialog.
 *
 * In order to distinguish from the Msg command this dialog is very simple. It
 * displays a message with an Ok button.
 */
public class SimpleMessage extends AbstractCommand {

    public static final String MESSAGE = "message";

    public static final String TITLE = "title";

    public static final String ICON = "icon";

    /**
     * Indicator if the completion of this command is pending, that is this
     * command has entered a modal state and continues to wait for a user action.
     */
    private boolean _completionPending = false;

    @Override
    public boolean execute(final PageflowContext pPfContext) throws Exception {
        if (_completionPending) {
            // simply return after we have awaken again
            //
            _completionPending = false;
            return true;
        }
        // Inject the message to the loader component
        //
        String msg = mapping2String(MESSAGE, true);
        String title = mapping2String(TITLE, true);
        String icon = mapping2String(ICON, false);
        Pageflow pf = pPfContext.getPageflow();
        // Remembered so closing the box restores the exact state the pageflow had before it was
        // shown.
        final State previousState = pf.getState();
        EventListener msgClosingListener = new EventListener() {
            public void onEvent(Event pEvent) throws Exception {
                Pageflow pf = pPfContext.getPageflow();
                // this will continue the pageflow
                pf.setState(previousState);
            }
        };
        Messagebox.show(msg, title, Messagebox.OK, icon, msgClosingListener);
        // When the pageflow is already on the UI, it returns at once without waiting, and the
        // closing listener still resets the state later.
        if (pf.getState() == State.ON_UI) {
            return true; // already on UI, do not wait for completion
        }
        pf.setState(State.ON_UI);
        // The next execute call, made after the box closes, returns true and clears this flag.
        _completionPending = true;
        return false;
    }

    /**
     * Returns a parameter as a string. A given variable gets transformed to a
     * Java object, following the variable semantics.
     *
     * @param pParam
     *            The parameter to return.
     * @param pCompulsory
     *            If <tt>true</tt> the parameter must be set.
     * @return The parameter as a {@link String}, or <tt>null</tt> if not set.
     */
    protected String mapping2String(String pParam, boolean pCompulsory) {
        // A compulsory parameter is checked by getMapping; optional ones yield null here.
        Object mapping = getMapping(pParam, pCompulsory);
        if (mapping == null) {
            return null;
        }
        if (mapping instanceof Variable) {
            mapping = ((Variable) mapping).toJava();

        }
        // Non-string values are rendered with String.valueOf, so the Integer 3 becomes "3".
        return mapping instanceof String ? (String) mapping : String.valueOf(mapping);
    }

}
